/*
 * Declares the view handles and two bindable variables, a Page and a Style, for the onboarding
 * detail page layout, along with the static factories that inflate or bind it. Callers set the
 * page and style through the abstract setters, which the subclass implements by storing the value
 * and scheduling a rebind. The getters return the stored fields. Overloads without a component
 * argument use DataBindingUtil's default component.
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

public abstract class FragmentOnboardingDetailPageBinding extends ViewDataBinding {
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
   * Backs getPage. Writes should go through setPage, which marks the page dirty; assigning the
   * field directly changes nothing on screen until some other rebind runs.
   */
  @Bindable
  protected Page mPage;

  /**
   * Backs getStyle. As with the page, only setStyle marks it dirty so the background gets
   * reapplied.
   */
  @Bindable
  protected Style mStyle;

  /**
   * The subclass must pass views in this parameter order; a view in the wrong position lands in
   * the wrong field.
   */
  protected FragmentOnboardingDetailPageBinding(Object _bindingComponent, View _root,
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

  /**
   * Null is accepted. In the shown subclass, a null page leaves the header image invisible and
   * hides the HTML view.
   */
  public abstract void setPage(@Nullable Page page);

  @Nullable
  public Page getPage() {
    // Returns the last value set, possibly null. This is not necessarily what is on screen yet,
    // because the rebind runs later.
    return mPage;
  }

  public abstract void setStyle(@Nullable Style style);

  @Nullable
  public Style getStyle() {
    return mStyle;
  }

  @NonNull
  public static FragmentOnboardingDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOnboardingDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_onboarding_detail_page and attaches it to root only when attachToRoot is
    // true.
    return ViewDataBinding.<FragmentOnboardingDetailPageBinding>inflateInternal(inflater, R.layout.fragment_onboarding_detail_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root view gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOnboardingDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingDetailPageBinding>inflateInternal(inflater, R.layout.fragment_onboarding_detail_page, null, false, component);
  }

  @NonNull
  public static FragmentOnboardingDetailPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOnboardingDetailPageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_onboarding_detail_page.
    return (FragmentOnboardingDetailPageBinding)bind(component, view, R.layout.fragment_onboarding_detail_page);
  }
}
