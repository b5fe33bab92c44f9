/*
 * Injects the selfie welcome fragment by assigning its bindings field a SelfieWelcomeBindings
 * taken from the scope.
 */
package com.selrorel.sdk.screen.onboarding.selfie.welcome;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SelfieWelcomeFragment__MemberInjector implements MemberInjector<SelfieWelcomeFragment> {
  @Override
  public void inject(SelfieWelcomeFragment target, Scope scope) {
    target.bindings = scope.getInstance(SelfieWelcomeBindings.class);
  }
}
