/*
 * Static helpers: an internet check handed to Internet, an email check, and a way to size a
 * ListView to the full height of its rows so it can sit inside a scrolling parent.
 */
package com.norvavio.admin.Other;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvavio.admin.commonActivities.other.Internet;

public class Utility {

    public static boolean isConnectingToInternet(Context context) {
        return Internet.isConnectingToInternet(context);
    }

    public static boolean isValidEmail(String email) {
        // Null or empty input gives false before the pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Makes a ListView inside a ScrollView as tall as all of its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        // Before the first layout the width is 0, so rows are measured with no width limit and
        // wrapped text may measure shorter.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row is built fresh with no recycled view, so a large adapter inflates all of
            // its rows here.
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                // A detached row gets full-width, content-height params so it measures as a list
                // row would.
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three rows of 100px with 10px top and bottom padding and a 2px divider give 20 + 300 + 2
        // × 2 = 324.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Only calls setListViewHeightBasedOnChildren.
     */
    public static void getItemHeightofListView(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }
}
