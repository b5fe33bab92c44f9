/*
 * Creates the preview fragment with its no-argument constructor, then sets its bindings through
 * the paired member injector from the same scope.
 */
package com.selrorel.sdk.screen.onboarding.selfie.upload;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class PreviewSelfieFragment__Factory implements Factory<PreviewSelfieFragment> {
  private MemberInjector<PreviewSelfieFragment> memberInjector =  new PreviewSelfieFragment__MemberInjector();

  @Override
  public PreviewSelfieFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PreviewSelfieFragment fragment = new PreviewSelfieFragment();
    // This asks the scope for PreviewSelfieBindings, whose factory in turn asks the scope for the
    // preview fragment.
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
