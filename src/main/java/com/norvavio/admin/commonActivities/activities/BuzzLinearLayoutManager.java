/*
 * Linear layout manager that turns off predictive item animations and keeps RecyclerView layout
 * passes from crashing when the base layout throws.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BuzzLinearLayoutManager extends LinearLayoutManager {
    public BuzzLinearLayoutManager(Context context) {
        super(context);
    }

    public BuzzLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public BuzzLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass it uses to animate items moving
     * in and out of view.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    // Swallows exceptions thrown while laying out children
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
