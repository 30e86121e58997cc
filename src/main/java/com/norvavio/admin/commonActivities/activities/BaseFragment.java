/*
 * Base for fragments. onCreate calls setPresenter before any view exists. onCreateView inflates
 * getLayout, onViewCreated binds Butter Knife fields to that view, and onDestroyView unbinds them
 * so the fragment stops holding the old views. Subclasses supply getLayout and setPresenter.
 * getPathFromURI turns a content Uri into a file path for them.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base Fragment which binds the fragment's views to butter knife and its presenter, the fragment
 * twin of BaseActivityButterKnife.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Stays null until the first onViewCreated, hence the null check in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The file path of a picked content Uri, or the Uri's own path when the provider has none.
     */
    protected String getPathFromURI(Context context, Uri contentUri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Asks only for the DATA column.
        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor == null) {
            // Without a cursor the Uri's own path is returned; for a file Uri that is the file
            // path.
            return contentUri.getPath();
        }
        try {
            // Throws IllegalArgumentException if the provider has no DATA column; the finally
            // block still closes the cursor.
            int column = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            return cursor.moveToFirst() ? cursor.getString(column) : contentUri.getPath();
        } finally {
            // Runs on both returns and on the exception, so the cursor is always closed.
            cursor.close();
        }
    }

    protected abstract int getLayout();

    protected abstract void setPresenter();
}
