// View binding for res/layout/activity_sync_settings.xml, in the form the view binding generator writes.
package com.zalroria.dummy_kotlin_multidex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalroria.dummy_kotlin_multidex.R;

/**
 * Holds the root CoordinatorLayout of activity_sync_settings and eleven views found by id: four
 * buttons, two layouts, a progress bar, a switch, two text views and the toolbar.
 */
public final class ActivitySyncSettingsBinding {
    private final CoordinatorLayout rootView;
    public final Button btnBackup;
    public final Button btnEncryptPassword;
    public final Button btnLogout;
    public final Button btnRestore;
    /**
     * Found by the id layout_main; findViewById also checks the root itself, so this field is the
     * root object when the root has that id.
     */
    public final CoordinatorLayout layoutMain;
    public final LinearLayout mainLayout;
    public final ProgressBar progressBar;
    public final SwitchMaterial swichToggleSync;
    public final TextView textEmail;
    public final TextView textName;
    public final MaterialToolbar toolbar;

    /**
     * The root is cast to CoordinatorLayout, which throws if the layout's top view has another
     * type. Each field is null when its id is absent.
     */
    private ActivitySyncSettingsBinding(View rootView) {
        this.rootView = (CoordinatorLayout) rootView;
        btnBackup = rootView.findViewById(R.id.btnBackup);
        btnEncryptPassword = rootView.findViewById(R.id.btnEncryptPassword);
        btnLogout = rootView.findViewById(R.id.btnLogout);
        btnRestore = rootView.findViewById(R.id.btnRestore);
        layoutMain = rootView.findViewById(R.id.layout_main);
        mainLayout = rootView.findViewById(R.id.main_layout);
        progressBar = rootView.findViewById(R.id.progressBar);
        swichToggleSync = rootView.findViewById(R.id.swichToggleSync);
        textEmail = rootView.findViewById(R.id.textEmail);
        textName = rootView.findViewById(R.id.textName);
        toolbar = rootView.findViewById(R.id.toolbar);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attachToRoot false; the caller attaches getRoot() and then
     * reaches the views through these fields.
     */
    public static ActivitySyncSettingsBinding inflate(LayoutInflater inflater) {
        return new ActivitySyncSettingsBinding(inflater.inflate(R.layout.activity_sync_settings, null, false));
    }
}
