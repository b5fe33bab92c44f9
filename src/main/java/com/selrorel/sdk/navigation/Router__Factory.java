package com.selrorel.sdk.navigation;

import toothpick.Factory;
import toothpick.Scope;

public final class Router__Factory implements Factory<Router> {
  @Override
  public Router createInstance(Scope scope) {
    // Router has no injected dependencies, so the scope argument goes unused and each call returns
    // a fresh instance.
    return new Router();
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
