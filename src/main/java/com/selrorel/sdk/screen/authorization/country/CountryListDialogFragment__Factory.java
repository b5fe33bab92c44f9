package com.selrorel.sdk.screen.authorization.country;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class CountryListDialogFragment__Factory implements Factory<CountryListDialogFragment> {
  /**
   * A single member injector is created per factory and reused for every instance this factory
   * builds.
   */
  private MemberInjector<CountryListDialogFragment> memberInjector = new CountryListDialogFragment__MemberInjector();

  @Override
  public CountryListDialogFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    CountryListDialogFragment countryListDialogFragment = new CountryListDialogFragment();
    // Field injection runs after construction, because the fragment keeps a no-argument
    // constructor; its injected fields are unset until this returns.
    memberInjector.inject(countryListDialogFragment, targetScope);
    return countryListDialogFragment;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
