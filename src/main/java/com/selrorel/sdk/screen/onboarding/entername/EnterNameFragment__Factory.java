/*
 * Creates the enter-name fragment with its no-argument constructor, then fills its injected fields
 * from the same scope through the paired member injector.
 */
package com.selrorel.sdk.screen.onboarding.entername;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class EnterNameFragment__Factory implements Factory<EnterNameFragment> {
  private MemberInjector<EnterNameFragment> memberInjector =  new EnterNameFragment__MemberInjector();

  @Override
  public EnterNameFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    EnterNameFragment fragment = new EnterNameFragment();
    // Injection happens after construction, so injected fields are still unset while the
    // constructor runs.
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
