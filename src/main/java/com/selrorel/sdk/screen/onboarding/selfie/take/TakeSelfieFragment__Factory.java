/*
 * Creates the take-selfie fragment, then injects its bindings field through the paired member
 * injector, using the scope given to createInstance.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class TakeSelfieFragment__Factory implements Factory<TakeSelfieFragment> {
  /**
   * One injector is created with the factory and reused for every fragment it builds.
   */
  private MemberInjector<TakeSelfieFragment> memberInjector =  new TakeSelfieFragment__MemberInjector();

  @Override
  public TakeSelfieFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    TakeSelfieFragment fragment = new TakeSelfieFragment();
    memberInjector.inject(fragment, targetScope);
    return fragment;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
