/*
 * Binds a CourseDashboard's view fields to views found under a root view, and routes clicks on
 * four of them to the target's methods of the same names. The constructor looks up each view by id
 * and casts it to its field's type. Unbind undoes this: it nulls every field the constructor set,
 * detaches the four click listeners and clears the stored target. Unbind may run only once, since
 * a second call finds the target already null and throws.
 */
package com.norvavio.admin.commonActivities.fragments.CourseDashboard;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvavio.admin.R;
import com.airbnb.lottie.LottieAnimationView;

public class CourseDashboard_ViewBinding implements Unbinder {
  private CourseDashboard target;

  /**
   * The four view fields keep the clickable views, which are set only in the constructor, so that
   * unbind can detach their listeners later.
   */
  private View view2131363063;

  private View view2131362043;

  private View view2131361839;

  private View view2131361885;

  public CourseDashboard_ViewBinding(final CourseDashboard target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is not under source, and the
    // description string goes into that message; the cast below fails the same way if the view's
    // type differs.
    view = Utils.findRequiredView(source, R.id.valid_upto, "field 'valid_upto' and method 'valid_upto'");
    target.valid_upto = Utils.castView(view, R.id.valid_upto, "field 'valid_upto'", TextView.class);
    view2131363063 = view;
    // The debouncing listener drops further clicks until the first one has been handled, so a
    // double tap calls valid_upto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.valid_upto();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_course_button, "field 'create_course_button' and method 'create_course_button'");
    target.create_course_button = Utils.castView(view, R.id.create_course_button, "field 'create_course_button'", Button.class);
    view2131362043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.create_course_button();
      }
    });
    // These views get no click handler, so the lookup and cast are done in one call and no
    // reference is kept for unbind.
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.course_title = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'course_title'", EditText.class);
    target.course_creation_form = Utils.findRequiredViewAsType(source, R.id.course_creation_form, "field 'course_creation_form'", LinearLayout.class);
    target.courses_list = Utils.findRequiredViewAsType(source, R.id.courses_list, "field 'courses_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_course_button, "field 'add_course_button' and method 'add_course_button'");
    target.add_course_button = Utils.castView(view, R.id.add_course_button, "field 'add_course_button'", FloatingActionButton.class);
    view2131361839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add_course_button();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button_floating, "field 'back_button_floating' and method 'back_button_floating'");
    target.back_button_floating = Utils.castView(view, R.id.back_button_floating, "field 'back_button_floating'", FloatingActionButton.class);
    view2131361885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back_button_floating();
      }
    });
    target.list_courses = Utils.findRequiredViewAsType(source, R.id.list_courses, "field 'list_courses'", RecyclerView.class);
    target.loadingViewList = Utils.findRequiredViewAsType(source, R.id.animation_course_list_view, "field 'loadingViewList'", LottieAnimationView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.av_loader, "field 'loadingView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    CourseDashboard target = this.target;
    // The target is read into a local and cleared first, so a repeated unbind fails here before it
    // touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valid_upto = null;
    target.create_course_button = null;
    target.price = null;
    target.description = null;
    target.course_title = null;
    target.course_creation_form = null;
    target.courses_list = null;
    target.add_course_button = null;
    target.back_button_floating = null;
    target.list_courses = null;
    target.loadingViewList = null;
    target.loadingView = null;

    // Clearing each listener drops the anonymous handler, which holds a reference to the target;
    // the view field is then nulled too.
    view2131363063.setOnClickListener(null);
    view2131363063 = null;
    view2131362043.setOnClickListener(null);
    view2131362043 = null;
    view2131361839.setOnClickListener(null);
    view2131361839 = null;
    view2131361885.setOnClickListener(null);
    view2131361885 = null;
  }
}
