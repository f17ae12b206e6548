// View binding for res/layout/activity_settings.xml, in the form the view binding generator writes.
package com.zalroria.dummy_kotlin_multidex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentContainerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.zalroria.dummy_kotlin_multidex.R;

/**
 * Holds the root LinearLayout of activity_settings, the container that hosts the settings
 * fragment, and the toolbar.
 */
public final class ActivitySettingsBinding {
    private final LinearLayout rootView;
    public final FragmentContainerView fragmentSettings;
    public final MaterialToolbar toolbar;

    /**
     * The cast fails if the root is not a LinearLayout; an id that is not found leaves its field
     * null.
     */
    private ActivitySettingsBinding(View rootView) {
        this.rootView = (LinearLayout) rootView;
        fragmentSettings = rootView.findViewById(R.id.fragment_settings);
        toolbar = rootView.findViewById(R.id.toolbar);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the view is attached nowhere until the caller places
     * getRoot().
     */
    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return new ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, null, false));
    }
}
