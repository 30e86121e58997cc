/*
 * Connects ManageTeachersFragment to its layout with ButterKnife. The constructor looks up the
 * three spinners and the assigned-teachers list by id into the fragment's fields, and routes
 * clicks on the assign button to assign_teacher_to_class. unbind reverses this; it may run only
 * once, and afterwards the fragment's view fields are null.
 */
package com.norvavio.admin.commonActivities.fragments.ManageTeachers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvavio.admin.R;

public class ManageTeachersFragment_ViewBinding implements Unbinder {
  private ManageTeachersFragment target;

  /**
   * Kept so that unbind can remove the click listener from the assign button.
   */
  private View view2131361865;

  public ManageTeachersFragment_ViewBinding(final ManageTeachersFragment target, View source) {
    this.target = target;

    View view;
    target.list_teachers = Utils.findRequiredViewAsType(source, R.id.list_teachers, "field 'list_teachers'", Spinner.class);
    target.list_sections = Utils.findRequiredViewAsType(source, R.id.list_sections, "field 'list_sections'", Spinner.class);
    target.list_classes = Utils.findRequiredViewAsType(source, R.id.list_classes, "field 'list_classes'", Spinner.class);
    target.list_assigned_teachers = Utils.findRequiredViewAsType(source, R.id.list_assigned_teachers, "field 'list_assigned_teachers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.assign_teacher_to_class, "method 'assign_teacher_to_class'");
    view2131361865 = view;
    // The debouncing listener ignores clicks that follow too soon after one already handled, so a
    // quick double tap does not call assign twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.assign_teacher_to_class();
      }
    });
  }

  @Override
  public void unbind() {
    ManageTeachersFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_teachers = null;
    target.list_sections = null;
    target.list_classes = null;
    target.list_assigned_teachers = null;

    view2131361865.setOnClickListener(null);
    view2131361865 = null;
  }
}
