/*
 * Puts its own scroll listener on a ListView. That listener compares each callback's first visible
 * row with the one saved from the previous callback and tells a ScrollDirectionListener which way
 * the list moved. It then passes every scroll event on to the caller's OnScrollListener.
 */
package com.norvavio.admin.Other;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A FloatingActionButton that reports the scroll direction of a list it is attached to. */
public class CustomFloatingActionButton extends FloatingActionButton {
    /**
     * First visible row from the last onScroll call; it starts at 0 until the first callback
     * arrives.
     */
    private int lastFirst;

    public CustomFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToListView(ListView listView, final ScrollDirectionListener directionListener, final AbsListView.OnScrollListener scrollListener) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Neither callback checks scrollListener, so the caller must pass a non-null
                // listener.
                scrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, going from row 5 to row 3 calls onScrollDown, going from 5 to 7
                // calls onScrollUp, and staying on 5 calls neither.
                if (firstVisibleItem < lastFirst) {
                    directionListener.onScrollDown();
                } else if (firstVisibleItem > lastFirst) {
                    directionListener.onScrollUp();
                }
                lastFirst = firstVisibleItem;
                // The saved row is updated before the event is forwarded, so the caller's listener
                // runs after the direction has been reported.
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
