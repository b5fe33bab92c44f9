/*
 * Creates the selfie welcome fragment, then injects its bindings field from the scope through the
 * paired member injector before handing the fragment back.
 */
package com.selrorel.sdk.screen.onboarding.selfie.welcome;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class SelfieWelcomeFragment__Factory implements Factory<SelfieWelcomeFragment> {
  private MemberInjector<SelfieWelcomeFragment> memberInjector =  new SelfieWelcomeFragment__MemberInjector();

  @Override
  public SelfieWelcomeFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SelfieWelcomeFragment fragment = new SelfieWelcomeFragment();
    // Construction comes before injection, so the bindings field stays unset until this call
    // returns.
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
