/*
 * Declares the typed view handles for the team stats card layout and the static entry points that
 * create them. The inflate overloads inflate the card_stats_e8 layout, and the bind overloads wrap
 * a view already inflated from it. Overloads without a component argument fill in
 * DataBindingUtil's default component and delegate to the deprecated overloads that take one. A
 * subclass supplies the constructor arguments. The fields are final, so each handle stays fixed
 * for the life of the binding, and the class declares no bindable variables.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.R;

public abstract class CardStatsE8Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cardParentContainer;

  /**
   * Label and value fields come in pairs for the away team's overall, away-game and home-game
   * records, and the home team has the same six fields. Text is not bound here, so callers set it
   * on these handles directly.
   */
  @NonNull
  public final TextView cardStatsAwayOverallRecordLabel;

  @NonNull
  public final TextView cardStatsAwayOverallRecordValue;

  @NonNull
  public final TextView cardStatsAwayTeamAwayRecordLabel;

  @NonNull
  public final TextView cardStatsAwayTeamAwayRecordValue;

  @NonNull
  public final TextView cardStatsAwayTeamHomeRecordLabel;

  @NonNull
  public final TextView cardStatsAwayTeamHomeRecordValue;

  @NonNull
  public final ImageView cardStatsAwayTeamLogo;

  @NonNull
  public final TextView cardStatsHomeOverallRecordLabel;

  @NonNull
  public final TextView cardStatsHomeOverallRecordValue;

  @NonNull
  public final TextView cardStatsHomeTeamAwayRecordLabel;

  @NonNull
  public final TextView cardStatsHomeTeamAwayRecordValue;

  @NonNull
  public final TextView cardStatsHomeTeamHomeRecordLabel;

  @NonNull
  public final TextView cardStatsHomeTeamHomeRecordValue;

  @NonNull
  public final ImageView cardStatsHomeTeamLogo;

  /**
   * Separators are typed as plain View, so only View methods are available on them without a cast.
   */
  @NonNull
  public final View cardStatsSeparator1;

  @NonNull
  public final View cardStatsSeparator2;

  @NonNull
  public final View cardStatsSeparator3;

  @NonNull
  public final View cardStatsSeparator4;

  @NonNull
  public final View cardStatsVerticalSeparator;

  /**
   * This is a ConstraintLayout guideline handle; it draws nothing and only serves as an anchor
   * that other views constrain against.
   */
  @NonNull
  public final Guideline vguideline;

  /**
   * Parameters are ordered alphabetically by field name, and the subclass must pass views in
   * exactly this order. _localFieldCount is the number of observable fields the subclass tracks,
   * and the shown subclass passes 0.
   */
  protected CardStatsE8Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cardParentContainer, TextView cardStatsAwayOverallRecordLabel,
      TextView cardStatsAwayOverallRecordValue, TextView cardStatsAwayTeamAwayRecordLabel,
      TextView cardStatsAwayTeamAwayRecordValue, TextView cardStatsAwayTeamHomeRecordLabel,
      TextView cardStatsAwayTeamHomeRecordValue, ImageView cardStatsAwayTeamLogo,
      TextView cardStatsHomeOverallRecordLabel, TextView cardStatsHomeOverallRecordValue,
      TextView cardStatsHomeTeamAwayRecordLabel, TextView cardStatsHomeTeamAwayRecordValue,
      TextView cardStatsHomeTeamHomeRecordLabel, TextView cardStatsHomeTeamHomeRecordValue,
      ImageView cardStatsHomeTeamLogo, View cardStatsSeparator1, View cardStatsSeparator2,
      View cardStatsSeparator3, View cardStatsSeparator4, View cardStatsVerticalSeparator,
      Guideline vguideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardParentContainer = cardParentContainer;
    this.cardStatsAwayOverallRecordLabel = cardStatsAwayOverallRecordLabel;
    this.cardStatsAwayOverallRecordValue = cardStatsAwayOverallRecordValue;
    this.cardStatsAwayTeamAwayRecordLabel = cardStatsAwayTeamAwayRecordLabel;
    this.cardStatsAwayTeamAwayRecordValue = cardStatsAwayTeamAwayRecordValue;
    this.cardStatsAwayTeamHomeRecordLabel = cardStatsAwayTeamHomeRecordLabel;
    this.cardStatsAwayTeamHomeRecordValue = cardStatsAwayTeamHomeRecordValue;
    this.cardStatsAwayTeamLogo = cardStatsAwayTeamLogo;
    this.cardStatsHomeOverallRecordLabel = cardStatsHomeOverallRecordLabel;
    this.cardStatsHomeOverallRecordValue = cardStatsHomeOverallRecordValue;
    this.cardStatsHomeTeamAwayRecordLabel = cardStatsHomeTeamAwayRecordLabel;
    this.cardStatsHomeTeamAwayRecordValue = cardStatsHomeTeamAwayRecordValue;
    this.cardStatsHomeTeamHomeRecordLabel = cardStatsHomeTeamHomeRecordLabel;
    this.cardStatsHomeTeamHomeRecordValue = cardStatsHomeTeamHomeRecordValue;
    this.cardStatsHomeTeamLogo = cardStatsHomeTeamLogo;
    this.cardStatsSeparator1 = cardStatsSeparator1;
    this.cardStatsSeparator2 = cardStatsSeparator2;
    this.cardStatsSeparator3 = cardStatsSeparator3;
    this.cardStatsSeparator4 = cardStatsSeparator4;
    this.cardStatsVerticalSeparator = cardStatsVerticalSeparator;
    this.vguideline = vguideline;
  }

  @NonNull
  public static CardStatsE8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null if none was ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardStatsE8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates card_stats_e8 and attaches it to root only when attachToRoot is
    // true. Otherwise root only supplies layout params. It returns the binding created for that
    // layout.
    return ViewDataBinding.<CardStatsE8Binding>inflateInternal(inflater, R.layout.card_stats_e8, root, attachToRoot, component);
  }

  @NonNull
  public static CardStatsE8Binding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like the three-argument form with no parent and no attachment, so the returned root
    // gets no layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardStatsE8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and attachToRoot false, which is the form the single-inflater overload
    // delegates to.
    return ViewDataBinding.<CardStatsE8Binding>inflateInternal(inflater, R.layout.card_stats_e8, null, false, component);
  }

  @NonNull
  public static CardStatsE8Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardStatsE8Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose tree was inflated from card_stats_e8; views from other
    // layouts do not produce this type.
    return (CardStatsE8Binding)bind(component, view, R.layout.card_stats_e8);
  }
}
