/*
 * Sets the take-selfie fragment's bindings field by resolving the bindings class from the scope.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class TakeSelfieFragment__MemberInjector implements MemberInjector<TakeSelfieFragment> {
  @Override
  public void inject(TakeSelfieFragment target, Scope scope) {
    target.bindings = scope.getInstance(TakeSelfieBindings.class);
  }
}
