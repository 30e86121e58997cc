/*
 * Binds the fragment's analysis_cards_list field to the RecyclerView with that id in a given view,
 * and unbind clears it again. A second unbind throws IllegalStateException because the first call
 * drops the target reference.
 */
package com.norvavio.admin.librarianPackage.fragments.LibraryAnalysis;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvavio.admin.R;

public class LibraryAnalysisFragment_ViewBinding implements Unbinder {
    private LibraryAnalysisFragment target;

    public LibraryAnalysisFragment_ViewBinding(LibraryAnalysisFragment target, View source) {
        this.target = target;

        // Throws if source has no view with this id or that view is not a RecyclerView.
        target.analysis_cards_list = Utils.findRequiredViewAsType(source, R.id.analysis_cards_list, "field 'analysis_cards_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LibraryAnalysisFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.analysis_cards_list = null;
    }
}
