/*
 * Wires the back_button view of the Courses screen to its back_button method through a debounced
 * click listener, and detaches that listener on unbind. The view is looked up under the activity
 * window's decor view unless another root is given, and the lookup throws if the id is missing.
 */
package com.norvavio.admin.commonActivities.activities.Courses;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvavio.admin.R;

public class Courses_ViewBinding implements Unbinder {
  private Courses target;

  private View backButtonView;

  public Courses_ViewBinding(Courses target) {
    this(target, target.getWindow().getDecorView());
  }

  public Courses_ViewBinding(final Courses target, View source) {
    this.target = target;

    backButtonView = Utils.findRequiredView(source, R.id.back_button, "method 'back_button'");
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back_button();
      }
    });
  }

  @Override
  public void unbind() {
    Courses target = this.target;
    // A second unbind call throws, since target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
