/*
 * Connects the four view fields of LibraryActivity to views in its layout and clears them again.
 * The constructor looks each id up under a root view, and unbind sets the target fields back to
 * null.
 */
package com.norvavio.admin.parentPackage.activities.Library;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvavio.admin.R;

public class LibraryActivity_ViewBinding implements Unbinder {
  private LibraryActivity target;

  public LibraryActivity_ViewBinding(LibraryActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails with an exception naming the field when an id is absent or the
   * view is not of the given class.
   */
  public LibraryActivity_ViewBinding(LibraryActivity target, View source) {
    this.target = target;

    target.library_books = Utils.findRequiredViewAsType(source, R.id.list_library, "field 'library_books'", ListView.class);
    target.list_library_layout = Utils.findRequiredViewAsType(source, R.id.list_library_layout, "field 'list_library_layout'", RelativeLayout.class);
    target.btn_request_book = Utils.findRequiredViewAsType(source, R.id.btn_request_book, "field 'btn_request_book'", Button.class);
    target.nodatafound = Utils.findRequiredViewAsType(source, R.id.librarydatanotfound, "field 'nodatafound'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LibraryActivity target = this.target;
    // A second unbind fails here, because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.library_books = null;
    target.list_library_layout = null;
    target.btn_request_book = null;
    target.nodatafound = null;
  }
}
