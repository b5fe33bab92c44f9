package com.selrorel.sdk.screen.authorization.country.mapper;

import toothpick.Factory;
import toothpick.Scope;

public final class TitleListMapper__Factory implements Factory<TitleListMapper> {
  @Override
  public TitleListMapper createInstance(Scope scope) {
    // No dependencies, so the scope is ignored and a new TitleListMapper is returned on every
    // request.
    return new TitleListMapper();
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
