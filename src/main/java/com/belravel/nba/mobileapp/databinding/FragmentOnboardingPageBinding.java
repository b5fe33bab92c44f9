/*
 * Holds typed references to the views of the fragment_onboarding_page layout: header images,
 * title, text and HTML content views, skip and action buttons, and the Page and Style bound to
 * them. Static inflate and bind overloads funnel into ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id. They return a subclass whose constructor has filled
 * every final view field. Page and Style are set through abstract setters that the concrete class
 * implements to schedule a refresh, and the getters return the stored value, which is null until
 * one is set.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.onboarding.modern.Page;
import com.belravel.common.android.onboarding.modern.Style;
import com.belravel.nba.mobileapp.R;

public abstract class FragmentOnboardingPageBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonOne;

  @NonNull
  public final TextView buttonThree;

  @NonNull
  public final TextView buttonTwo;

  @NonNull
  public final TextView buttonTwoHorizontal;

  /**
   * View whose background the subclass paints from the style's background color string.
   */
  @NonNull
  public final View contentBackground;

  @NonNull
  public final FrameLayout contentView;

  /**
   * Shown only when the page's HTML description is non-empty, and then the plain text view is
   * hidden. The subclass sets only this view's visibility, never its content.
   */
  @NonNull
  public final WebView contentViewHtml;

  @NonNull
  public final TextView contentViewText;

  @NonNull
  public final Guideline headerGuideline;

  /**
   * Full-size header image. The subclass makes it INVISIBLE when the page has no background image
   * URL.
   */
  @NonNull
  public final ImageView headerImageFullSize;

  /**
   * Top header image, loaded from the page's top image URL and INVISIBLE when that URL is null.
   */
  @NonNull
  public final ImageView headerImageTop;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final ImageView sponsorImage;

  @NonNull
  public final TextView title;

  /**
   * Plain view whose visibility the subclass ties to the style's gradient flag.
   */
  @NonNull
  public final View view;

  @Bindable
  protected Page mPage;

  @Bindable
  protected Style mStyle;

  /**
   * Expects the views in exactly this parameter order. Swapping two TextView arguments would still
   * compile but would bind the wrong view to each field.
   */
  protected FragmentOnboardingPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonOne, TextView buttonThree, TextView buttonTwo,
      TextView buttonTwoHorizontal, View contentBackground, FrameLayout contentView,
      WebView contentViewHtml, TextView contentViewText, Guideline headerGuideline,
      ImageView headerImageFullSize, ImageView headerImageTop, TextView skipButton,
      ImageView sponsorImage, TextView title, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonOne = buttonOne;
    this.buttonThree = buttonThree;
    this.buttonTwo = buttonTwo;
    this.buttonTwoHorizontal = buttonTwoHorizontal;
    this.contentBackground = contentBackground;
    this.contentView = contentView;
    this.contentViewHtml = contentViewHtml;
    this.contentViewText = contentViewText;
    this.headerGuideline = headerGuideline;
    this.headerImageFullSize = headerImageFullSize;
    this.headerImageTop = headerImageTop;
    this.skipButton = skipButton;
    this.sponsorImage = sponsorImage;
    this.title = title;
    this.view = view;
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
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot true the new view is added to root;
    // otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method exists for compatibility and is deprecated.
   * New code should use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPageBinding>inflateInternal(inflater, R.layout.fragment_onboarding_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and has no parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method exists for compatibility and is deprecated.
   * New code should use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPageBinding>inflateInternal(inflater, R.layout.fragment_onboarding_page, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_onboarding_page; the cast in the overload below
   * assumes that layout.
   */
  public static FragmentOnboardingPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method exists for compatibility and is deprecated.
   * New code should use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentOnboardingPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOnboardingPageBinding)bind(component, view, R.layout.fragment_onboarding_page);
  }
}
