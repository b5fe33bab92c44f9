/*
 * Fills the preview fragment's bindings field with a PreviewSelfieBindings resolved from the scope
 * it is given.
 */
package com.selrorel.sdk.screen.onboarding.selfie.upload;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class PreviewSelfieFragment__MemberInjector implements MemberInjector<PreviewSelfieFragment> {
  @Override
  public void inject(PreviewSelfieFragment target, Scope scope) {
    target.bindings = scope.getInstance(PreviewSelfieBindings.class);
  }
}
