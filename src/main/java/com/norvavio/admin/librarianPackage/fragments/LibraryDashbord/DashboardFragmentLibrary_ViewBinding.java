/*
 * Connects the fragment's list and empty-state fields to views inside the given root. The
 * constructor looks each one up by id and fails if it is missing or of the wrong type, and unbind
 * sets both to null again.
 */
package com.norvavio.admin.librarianPackage.fragments.LibraryDashbord;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvavio.admin.R;

public class DashboardFragmentLibrary_ViewBinding implements Unbinder {
  private DashboardFragmentLibrary target;

  public DashboardFragmentLibrary_ViewBinding(DashboardFragmentLibrary target, View source) {
    this.target = target;

    target.list_book_requests = Utils.findRequiredViewAsType(source, R.id.list_book_requests, "field 'list_book_requests'", RecyclerView.class);
    target.empty_results_layout = Utils.findRequiredViewAsType(source, R.id.empty_results_layout, "field 'empty_results_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DashboardFragmentLibrary target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_book_requests = null;
    target.empty_results_layout = null;
  }
}
