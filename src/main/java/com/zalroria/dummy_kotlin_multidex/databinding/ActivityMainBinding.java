// View binding for res/layout/activity_main.xml, in the form the view binding generator writes.
package com.zalroria.dummy_kotlin_multidex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.zalroria.dummy_kotlin_multidex.R;

/**
 * Holds the root CoordinatorLayout of activity_main and the four child views looked up by id, so
 * callers reach them without their own findViewById calls.
 */
public final class ActivityMainBinding {
    private final CoordinatorLayout rootView;
    public final BottomAppBar bottomAppBar;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final MaterialToolbar toolbar;

    /**
     * The cast throws ClassCastException if the layout's root is not a CoordinatorLayout. If an id
     * is not found, its field stays null, since findViewById returns null in that case.
     */
    private ActivityMainBinding(View rootView) {
        this.rootView = (CoordinatorLayout) rootView;
        bottomAppBar = rootView.findViewById(R.id.bottom_app_bar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        toolbar = rootView.findViewById(R.id.toolbar);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must attach getRoot() to the
     * screen itself.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
