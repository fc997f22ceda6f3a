/*
 * Keeps an expanded flag and an integer id hint for a view, and saves and restores both through a
 * Bundle under the keys "expanded" and "expandedComponentIdHint". When a restore finds the view
 * expanded, a parent CoordinatorLayout, if there is one, is told the view changed so that views
 * depending on it can update.
 */
package app.expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableHelper {
    private boolean expanded = false;
    private int expandedComponentIdHint = 0;
    private final View view;

    public ExpandableHelper(ExpandableView view) {
        // The argument must also be a View, or this cast throws ClassCastException.
        this.view = (View) view;
    }

    // 通知上層 CoordinatorLayout 此 View 的狀態已改變
    private void notifyCoordinatorLayout() {
        ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
            coordinatorLayout.dispatchDependentViewsChanged(view);
        }
    }

    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void onRestoreState(Bundle savedInstanceState) {
        // When a key is absent, the view is restored as collapsed with a hint of 0. The Bundle
        // itself must not be null.
        expanded = savedInstanceState.getBoolean("expanded", false);
        expandedComponentIdHint = savedInstanceState.getInt("expandedComponentIdHint", 0);
        if (expanded) {
            notifyCoordinatorLayout();
        }
    }

    public Bundle onSaveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return bundle;
    }


    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
