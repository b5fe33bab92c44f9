package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belravel.nba.jazz.R;

/**
 * Binding of layout_sso_signup: the sign-up form (names, e-mail, password twice, show-password toggle) under a top image and title.
 */
public abstract class LayoutSsoSignupBinding extends ViewDataBinding {
  @NonNull
  public final EditText signupConfirmPassword;

  @NonNull
  public final TextView signupCreateAccountButton;

  @NonNull
  public final EditText signupEmail;

  @NonNull
  public final EditText signupFirstName;

  @NonNull
  public final EditText signupLastName;

  @NonNull
  public final EditText signupPassword;

  @NonNull
  public final ImageView signupShowPassword;

  @NonNull
  public final TextView signupTitle;

  @NonNull
  public final ImageView topImageUrl;

  protected LayoutSsoSignupBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText signupConfirmPassword, TextView signupCreateAccountButton, EditText signupEmail, EditText signupFirstName, EditText signupLastName, EditText signupPassword, ImageView signupShowPassword, TextView signupTitle, ImageView topImageUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signupConfirmPassword = signupConfirmPassword;
    this.signupCreateAccountButton = signupCreateAccountButton;
    this.signupEmail = signupEmail;
    this.signupFirstName = signupFirstName;
    this.signupLastName = signupLastName;
    this.signupPassword = signupPassword;
    this.signupShowPassword = signupShowPassword;
    this.signupTitle = signupTitle;
    this.topImageUrl = topImageUrl;
  }

  @NonNull
  public static LayoutSsoSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for backwards compatibility
   */
  @Deprecated
  @NonNull
  public static LayoutSsoSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSsoSignupBinding>inflateInternal(inflater, R.layout.layout_sso_signup, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSsoSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSsoSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutSsoSignupBinding>inflateInternal(inflater, R.layout.layout_sso_signup, null, false, component);
  }

  @NonNull
  public static LayoutSsoSignupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSsoSignupBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSsoSignupBinding)bind(component, view, R.layout.layout_sso_signup);
  }
}
