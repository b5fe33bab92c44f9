/*
 * Creates the welcome fragment and injects its fields through the paired member injector, making
 * every lookup in the scope passed to createInstance.
 */
package com.selrorel.sdk.screen.welcome;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class WelcomeFragment__Factory implements Factory<WelcomeFragment> {
  /**
   * The injector is built once with the factory and reused for each fragment it creates.
   */
  private MemberInjector<WelcomeFragment> memberInjector =  new WelcomeFragment__MemberInjector();

  @Override
  public WelcomeFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    WelcomeFragment fragment = new WelcomeFragment();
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
