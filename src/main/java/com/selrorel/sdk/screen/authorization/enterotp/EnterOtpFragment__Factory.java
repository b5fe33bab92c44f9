package com.selrorel.sdk.screen.authorization.enterotp;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class EnterOtpFragment__Factory implements Factory<EnterOtpFragment> {
  private MemberInjector<EnterOtpFragment> memberInjector = new EnterOtpFragment__MemberInjector();

  @Override
  public EnterOtpFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Field injection, not constructor injection, so the fragment keeps the no-argument
    // constructor it needs; the fields are filled in on the next line.
    EnterOtpFragment enterOtpFragment = new EnterOtpFragment();
    memberInjector.inject(enterOtpFragment, targetScope);
    return enterOtpFragment;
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
