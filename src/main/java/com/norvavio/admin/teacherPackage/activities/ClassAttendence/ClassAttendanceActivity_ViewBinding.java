/*
 * Connects a ClassAttendanceActivity to its layout views. The constructor looks up the list, the
 * class spinner, the date text and the date layout by id and stores them in the activity's fields.
 * It also gives the date text a click handler that calls the activity's attendance_date method.
 * unbind clears those fields and removes the click listener. It can run only once, because the
 * first call nulls the stored target.
 */
package com.norvavio.admin.teacherPackage.activities.ClassAttendence;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvavio.admin.R;

public class ClassAttendanceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. unbind uses null here to detect that it is
   * being called a second time.
   */
  private ClassAttendanceActivity target;

  /**
   * Kept separately so unbind can still remove the click listener after the activity's own field
   * has been set to null.
   */
  private View attendanceDateView;

  public ClassAttendanceActivity_ViewBinding(ClassAttendanceActivity target) {
    // Uses the window's decor view as the root for every id lookup below.
    this(target, target.getWindow().getDecorView());
  }

  public ClassAttendanceActivity_ViewBinding(final ClassAttendanceActivity target, View source) {
    this.target = target;

    target.attendence_list = Utils.findRequiredViewAsType(source, R.id.attendence_list, "field 'attendence_list'", RecyclerView.class);
    target.spinner_classes = Utils.findRequiredViewAsType(source, R.id.spinner_classes, "field 'spinner_classes'", Spinner.class);
    View view;
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.attendance_date, "field 'attendance_date' and method 'attendance_date'");
    target.attendance_date = Utils.castView(view, R.id.attendance_date, "field 'attendance_date'", TextView.class);
    attendanceDateView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so rapid taps reach attendance_date only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attendance_date();
      }
    });
    target.date_select_layout = Utils.findRequiredViewAsType(source, R.id.date_select_layout, "field 'date_select_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ClassAttendanceActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attendence_list = null;
    target.spinner_classes = null;
    target.attendance_date = null;
    target.date_select_layout = null;

    attendanceDateView.setOnClickListener(null);
    attendanceDateView = null;
  }
}
