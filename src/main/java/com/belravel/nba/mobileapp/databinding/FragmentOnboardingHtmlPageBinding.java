/*
 * Holds typed references to the views of the fragment_onboarding_html_page layout, together with
 * the Page and Style values bound to it, and offers static factories that create or attach such a
 * holder. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and
 * both bind overloads end in ViewDataBinding.bind. Either way the caller gets a subclass instance
 * whose constructor has already filled the final view fields. The Page and Style setters are
 * abstract so the concrete subclass can record the change and schedule a view refresh, while the
 * getters here only return the stored fields.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.onboarding.modern.Page;
import com.belravel.common.android.onboarding.modern.Style;
import com.belravel.nba.mobileapp.R;

public abstract class FragmentOnboardingHtmlPageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView buttonOne;

  @NonNull
  public final TextView buttonOneHorizontal;

  @NonNull
  public final TextView buttonThree;

  @NonNull
  public final TextView buttonTwo;

  @NonNull
  public final TextView buttonTwoHorizontal;

  @NonNull
  public final View contentBackground;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final WebView contentViewHtml;

  @NonNull
  public final ImageView headerImageFullSize;

  /**
   * Current page data, written only through the subclass's setPage; it stays null until a page is
   * set, and getPage returns it unchanged.
   */
  @Bindable
  protected Page mPage;

  @Bindable
  protected Style mStyle;

  /**
   * The view arguments must already be found in the inflated tree and arrive in exactly this
   * order. The fields are final, so they are set once here and never replaced later.
   */
  protected FragmentOnboardingHtmlPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout buttonLayout, TextView buttonOne,
      TextView buttonOneHorizontal, TextView buttonThree, TextView buttonTwo,
      TextView buttonTwoHorizontal, View contentBackground, FrameLayout contentView,
      WebView contentViewHtml, ImageView headerImageFullSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLayout = buttonLayout;
    this.buttonOne = buttonOne;
    this.buttonOneHorizontal = buttonOneHorizontal;
    this.buttonThree = buttonThree;
    this.buttonTwo = buttonTwo;
    this.buttonTwoHorizontal = buttonTwoHorizontal;
    this.contentBackground = contentBackground;
    this.contentView = contentView;
    this.contentViewHtml = contentViewHtml;
    this.headerImageFullSize = headerImageFullSize;
  }

  public abstract void setPage(@Nullable Page Page);

  @Nullable
  public Page getPage() {
    return mPage;
  }

  public abstract void setStyle(@Nullable Style Style);

  @Nullable
  public Style getStyle() {
    return mStyle;
  }

  @NonNull
  public static FragmentOnboardingHtmlPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil. With attachToRoot true the new view
    // is added to root; otherwise root only supplies layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method exists for compatibility and is deprecated.
   * New code should use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentOnboardingHtmlPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_onboarding_html_page and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<FragmentOnboardingHtmlPageBinding>inflateInternal(inflater, R.layout.fragment_onboarding_html_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingHtmlPageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the overload below passes null and false, and the inflated root comes
    // back detached and without parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method exists for compatibility and is deprecated.
   * New code should use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentOnboardingHtmlPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingHtmlPageBinding>inflateInternal(inflater, R.layout.fragment_onboarding_html_page, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_onboarding_html_page. The cast in the overload
   * below assumes the view came from that layout.
   */
  public static FragmentOnboardingHtmlPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method exists for compatibility and is deprecated.
   * New code should use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentOnboardingHtmlPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOnboardingHtmlPageBinding)bind(component, view, R.layout.fragment_onboarding_html_page);
  }
}
