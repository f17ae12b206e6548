// View binding for res/layout/activity_view.xml, in the form the view binding generator writes.
package com.zalroria.dummy_kotlin_multidex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.zalroria.dummy_kotlin_multidex.R;

/**
 * Holds the views of the activity_view layout, each looked up by id once when the binding is
 * built; inflate is the only way to build one.
 */
public final class ActivityViewBinding {
    private final CoordinatorLayout rootView;
    public final BottomAppBar bottomAppBar;
    public final ImageView codeView;
    public final CoordinatorLayout layoutMain;
    public final MaterialToolbar toolbar;

    private ActivityViewBinding(View rootView) {
        // The cast needs the layout's root element to be a CoordinatorLayout, or building the
        // binding throws ClassCastException.
        this.rootView = (CoordinatorLayout) rootView;
        // findViewById searches the whole inflated tree and returns null for an id the layout
        // lacks, so these fields can be null.
        bottomAppBar = rootView.findViewById(R.id.bottom_app_bar);
        codeView = rootView.findViewById(R.id.codeView);
        layoutMain = rootView.findViewById(R.id.layout_main);
        toolbar = rootView.findViewById(R.id.toolbar);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityViewBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the new root unattached; the caller has to
        // attach getRoot() itself.
        return new ActivityViewBinding(inflater.inflate(R.layout.activity_view, null, false));
    }
}
