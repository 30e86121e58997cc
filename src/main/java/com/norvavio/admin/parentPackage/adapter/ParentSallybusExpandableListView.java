/*
 * Animates the opening and closing of groups in an expandable list. Expanding marks the group in
 * the adapter for ANIMATION_DURATION ms, and each child view the adapter hands out during that
 * time starts a grow-and-fade-in animation; the mark is then cleared. Collapsing starts the
 * reverse animation on the group's visible children and collapses the group only once that has
 * run. The opening animation needs the adapter to be an AnimatedExpandableListAdapter; the closing
 * one works with any adapter.
 */
package com.norvavio.admin.parentPackage.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with an animation: opening children grow and
 * fade in; closing children shrink and fade out before the group collapses.
 */
public class ParentSallybusExpandableListView extends ExpandableListView {
    private static final long ANIMATION_DURATION = 250;
    private AnimatedExpandableListAdapter adapter;

    public ParentSallybusExpandableListView(Context context) {
        super(context);
    }

    public ParentSallybusExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentSallybusExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves the field null, so expandGroupWithAnimation then only expands.
        this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter != null) {
            // Set before expandGroup so the child views built for the expansion see it. It is
            // cleared after one animation length so that later rebinds of the group's children do
            // not animate again.
            adapter.openingGroup = groupPos;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.openingGroup = -1;
                }
            }, ANIMATION_DURATION);
        }
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(final int groupPos) {
        boolean animated = false;
        // getChildAt counts only rows on screen. Index i is turned into a flat list position by
        // adding the first visible position, then unpacked to find the children of groupPos.
        for (int i = 0; i < getChildCount(); i++) {
            long pos = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(pos) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(pos) == groupPos) {
                getChildAt(i).startAnimation(animation(false));
                animated = true;
            }
        }
        // No child of the group is on screen, for example because it is already collapsed or
        // scrolled away. The group collapses at once and collapseGroup's own result is returned.
        if (!animated) {
            return collapseGroup(groupPos);
        }
        // The collapse runs after the shrink has played. The method reports true before the
        // collapse has actually happened.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
        return true;
    }

    /**
     * Scales only the height (x stays 1), about the top-left corner, and fades alpha with it.
     * Opening goes from 0 to 1, closing from 1 to 0.
     */
    static Animation animation(boolean opening) {
        float from = opening ? 0f : 1f;
        float to = opening ? 1f : 0f;
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 1f, from, to));
        set.addAnimation(new AlphaAnimation(from, to));
        set.setDuration(ANIMATION_DURATION);
        // Closing keeps its end state, so the shrunk, transparent rows stay hidden until the
        // delayed collapse removes them. Opening rows return to normal once the animation ends.
        set.setFillAfter(!opening);
        return set;
    }

    /**
     * An adapter whose child rows come from getRealChildView/getRealChildrenCount and are animated
     * while their group opens.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * The group currently opening, or -1 for none. The list view writes it and getChildView
         * reads it.
         */
        int openingGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView != null) {
                // A recycled row may still carry an earlier animation, including the hidden end
                // state of a closing one. Clearing it stops that state from carrying over to the
                // new row.
                convertView.clearAnimation();
            }
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == openingGroup) {
                view.startAnimation(animation(true));
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
