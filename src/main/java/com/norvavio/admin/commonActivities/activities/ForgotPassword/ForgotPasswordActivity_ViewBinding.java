/*
 * Wires the three reset-form fields of ForgotPasswordActivity to their views by id and nulls them
 * on unbind, under ButterKnife's Unbinder contract. A missing or wrongly typed view makes the
 * lookup throw at bind time rather than later inside the activity.
 */
package com.norvavio.admin.commonActivities.activities.ForgotPassword;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvavio.admin.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    target.password_reset_layout = Utils.findRequiredViewAsType(source, R.id.password_reset_layout, "field 'password_reset_layout'", LinearLayout.class);
    target.otp_edt = Utils.findRequiredViewAsType(source, R.id.otp_edt, "field 'otp_edt'", EditText.class);
    target.new_password_edt = Utils.findRequiredViewAsType(source, R.id.new_password_edt, "field 'new_password_edt'", EditText.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password_reset_layout = null;
    target.otp_edt = null;
    target.new_password_edt = null;
  }
}
