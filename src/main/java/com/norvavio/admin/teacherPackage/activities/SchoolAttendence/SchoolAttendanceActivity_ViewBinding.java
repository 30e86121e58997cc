/*
 * Binds SchoolAttendanceActivity's class spinner by id, using the window's decor view when no root
 * is given. unbind sets the field back to null. A second unbind throws, because the first call
 * clears the stored target.
 */
package com.norvavio.admin.teacherPackage.activities.SchoolAttendence;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvavio.admin.R;

public class SchoolAttendanceActivity_ViewBinding implements Unbinder {
  private SchoolAttendanceActivity target;

  public SchoolAttendanceActivity_ViewBinding(SchoolAttendanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SchoolAttendanceActivity_ViewBinding(SchoolAttendanceActivity target, View source) {
    this.target = target;

    target.spinner_classes = Utils.findRequiredViewAsType(source, R.id.spinner_classes, "field 'spinner_classes'", Spinner.class);
  }

  @Override
  public void unbind() {
    SchoolAttendanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner_classes = null;
  }
}
