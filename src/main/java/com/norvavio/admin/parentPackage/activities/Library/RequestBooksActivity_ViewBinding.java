/*
 * Connects RequestBooksActivity's view fields to the views of its layout, and its two search
 * buttons to the methods of the same name. The constructor looks up each view by id inside the
 * source view (the window's decor view by default), casts it, and writes it directly into the
 * activity's fields. Those fields must therefore keep their names, types and non-private access.
 * unbind clears the fields and listeners and may be called only once.
 */
package com.norvavio.admin.parentPackage.activities.Library;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvavio.admin.R;

public class RequestBooksActivity_ViewBinding implements Unbinder {
  private RequestBooksActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131362745;

  private View view2131362588;

  public RequestBooksActivity_ViewBinding(RequestBooksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RequestBooksActivity_ViewBinding(final RequestBooksActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view, so every id bound here
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.textBookBtn, "field 'textBookBtn' and method 'textBookBtn'");
    target.textBookBtn = Utils.castView(view, R.id.textBookBtn, "field 'textBookBtn'", TextView.class);
    view2131362745 = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a quick double tap starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textBookBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.referenceBookBtn, "field 'referenceBookBtn' and method 'referenceBookBtn'");
    target.referenceBookBtn = Utils.castView(view, R.id.referenceBookBtn, "field 'referenceBookBtn'", TextView.class);
    view2131362588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.referenceBookBtn();
      }
    });
    target.book_title = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'book_title'", EditText.class);
    target.books_result_list = Utils.findRequiredViewAsType(source, R.id.books_result_list, "field 'books_result_list'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RequestBooksActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBookBtn = null;
    target.referenceBookBtn = null;
    target.book_title = null;
    target.books_result_list = null;
    target.toolbar = null;

    // Removing the listeners stops these views from calling into an activity whose fields are now
    // null.
    view2131362745.setOnClickListener(null);
    view2131362745 = null;
    view2131362588.setOnClickListener(null);
    view2131362588 = null;
  }
}
