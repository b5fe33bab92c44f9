package com.selrorel.sdk.screen.authorization.country.mapper;

import toothpick.Factory;
import toothpick.Scope;

public final class CountryMapper__Factory implements Factory<CountryMapper> {
  @Override
  public CountryMapper createInstance(Scope scope) {
    // No dependencies, so the scope is ignored and a new CountryMapper is returned on every
    // request.
    return new CountryMapper();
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
