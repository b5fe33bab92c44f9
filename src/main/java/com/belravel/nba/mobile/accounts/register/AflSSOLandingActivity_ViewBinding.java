/*
 * Fills the activity's annotated view fields and clears them again, without reflection. The
 * constructor looks up each field's view by id in a source view, and unbind sets every field back
 * to null. Each lookup goes through findRequiredViewAsType, which throws when the id is missing or
 * the view has the wrong type. The activity's layout must therefore be set before this binding is
 * created.
 */
package com.belravel.nba.mobile.accounts.register;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class AflSSOLandingActivity_ViewBinding implements Unbinder {
  /**
   * This reference is non-null only while the bindings are in place; unbind clears it.
   */
  private AflSSOLandingActivity target;

  public AflSSOLandingActivity_ViewBinding(AflSSOLandingActivity target) {
    // With no source given, the window's decor view is searched, so every id in the content view
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AflSSOLandingActivity_ViewBinding(AflSSOLandingActivity target, View source) {
    this.target = target;

    // The string argument names the field in the exception message when the view cannot be found
    // or cast to the given class.
    target.introText = Utils.findRequiredViewAsType(source, R.id.login_activity_intro_text, "field 'introText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.login_activity_create_text, "field 'descriptionText'", TextView.class);
    target.buttonFrame = Utils.findRequiredViewAsType(source, R.id.login_activity_button_frame, "field 'buttonFrame'", LinearLayout.class);
    target.createButton = Utils.findRequiredViewAsType(source, R.id.create_button, "field 'createButton'", Button.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstName'", TextView.class);
    target.firstError = Utils.findRequiredViewAsType(source, R.id.first_error, "field 'firstError'", TextView.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", TextView.class);
    target.lastError = Utils.findRequiredViewAsType(source, R.id.last_error, "field 'lastError'", TextView.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddress'", TextView.class);
    target.emailError = Utils.findRequiredViewAsType(source, R.id.email_error, "field 'emailError'", TextView.class);
    target.createPassword = Utils.findRequiredViewAsType(source, R.id.create_password, "field 'createPassword'", TextView.class);
    target.passError1 = Utils.findRequiredViewAsType(source, R.id.pass_error_1, "field 'passError1'", TextView.class);
    target.passMatchError1 = Utils.findRequiredViewAsType(source, R.id.pass_match_error_1, "field 'passMatchError1'", TextView.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", TextView.class);
    target.passError2 = Utils.findRequiredViewAsType(source, R.id.pass_error_2, "field 'passError2'", TextView.class);
    target.passMatchError2 = Utils.findRequiredViewAsType(source, R.id.pass_match_error_2, "field 'passMatchError2'", TextView.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
    target.privacyButton = Utils.findRequiredViewAsType(source, R.id.privacy_button, "field 'privacyButton'", Button.class);
  }

  @Override
  public void unbind() {
    AflSSOLandingActivity target = this.target;
    // target also acts as the bound flag. It is cleared before the fields, so a second call to
    // unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the views of the old layout.
    target.introText = null;
    target.descriptionText = null;
    target.buttonFrame = null;
    target.createButton = null;
    target.firstName = null;
    target.firstError = null;
    target.lastName = null;
    target.lastError = null;
    target.emailAddress = null;
    target.emailError = null;
    target.createPassword = null;
    target.passError1 = null;
    target.passMatchError1 = null;
    target.confirmPassword = null;
    target.passError2 = null;
    target.passMatchError2 = null;
    target.privacyText = null;
    target.privacyButton = null;
  }
}
