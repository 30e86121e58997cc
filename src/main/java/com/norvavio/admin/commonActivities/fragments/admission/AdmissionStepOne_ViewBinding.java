/*
 * Connects AdmissionStepOne's view fields to the form's views by id and wires the date_of_birth
 * and submit_button click handlers, and unbind undoes all of it. The constructor fills fields that
 * the fragment's onViewCreated dereferences, so it has to run first. unbind may be called only
 * once per binding.
 */
package com.norvavio.admin.commonActivities.fragments.admission;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvavio.admin.R;

public class AdmissionStepOne_ViewBinding implements Unbinder {
  private AdmissionStepOne target;

  /**
   * Kept so unbind can remove the date_of_birth click listener.
   */
  private View view2131362059;

  /**
   * Kept so unbind can remove the submit button's click listener.
   */
  private View view2131362705;

  public AdmissionStepOne_ViewBinding(final AdmissionStepOne target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source lacks the id or the view has another type, and the message
    // names the field.
    target.spinnerAreaofinterests = Utils.findRequiredViewAsType(source, R.id.areaofinterests, "field 'spinnerAreaofinterests'", Spinner.class);
    target.institute_spinner = Utils.findRequiredViewAsType(source, R.id.institute_spinner, "field 'institute_spinner'", Spinner.class);
    target.courses_spinner = Utils.findRequiredViewAsType(source, R.id.courses_spinner, "field 'courses_spinner'", Spinner.class);
    target.layout_institute = Utils.findRequiredViewAsType(source, R.id.layout_institute, "field 'layout_institute'", LinearLayout.class);
    target.layout_course = Utils.findRequiredViewAsType(source, R.id.layout_course, "field 'layout_course'", LinearLayout.class);
    target.last_name = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'last_name'", EditText.class);
    target.first_name = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'first_name'", EditText.class);
    target.mobile_number = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobile_number'", EditText.class);
    // date_of_birth is both a field and a click target, so it is found once, cast for the field,
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.date_of_birth, "field 'date_of_birth' and method 'date_of_birth'");
    target.date_of_birth = Utils.castView(view, R.id.date_of_birth, "field 'date_of_birth'", TextView.class);
    view2131362059 = view;
    // DebouncingOnClickListener ignores a repeat tap arriving right after the first, so a quick
    // double tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.date_of_birth();
      }
    });
    target.emailaddress = Utils.findRequiredViewAsType(source, R.id.emailaddress, "field 'emailaddress'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", EditText.class);
    target.pincode = Utils.findRequiredViewAsType(source, R.id.pincode, "field 'pincode'", EditText.class);
    target.locality = Utils.findRequiredViewAsType(source, R.id.locality, "field 'locality'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    // The submit button has no field; it is looked up only to attach submit_button.
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'submit_button'");
    view2131362705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_button();
      }
    });
  }

  @Override
  public void unbind() {
    AdmissionStepOne target = this.target;
    // target is cleared first, so a second unbind throws here instead of touching views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerAreaofinterests = null;
    target.institute_spinner = null;
    target.courses_spinner = null;
    target.layout_institute = null;
    target.layout_course = null;
    target.last_name = null;
    target.first_name = null;
    target.mobile_number = null;
    target.date_of_birth = null;
    target.emailaddress = null;
    target.city = null;
    target.pincode = null;
    target.locality = null;
    target.address = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    view2131362059.setOnClickListener(null);
    view2131362059 = null;
    view2131362705.setOnClickListener(null);
    view2131362705 = null;
  }
}
