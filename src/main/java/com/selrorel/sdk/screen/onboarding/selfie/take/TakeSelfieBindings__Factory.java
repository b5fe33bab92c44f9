/*
 * Builds the take-selfie bindings from the take-selfie fragment and the selfie-taking store, both
 * looked up in the scope passed to createInstance.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take;

import toothpick.Factory;
import toothpick.Scope;

public final class TakeSelfieBindings__Factory implements Factory<TakeSelfieBindings> {
  @Override
  public TakeSelfieBindings createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    TakeSelfieFragment view = targetScope.getInstance(TakeSelfieFragment.class);
    // The preview and welcome selfie bindings request this same store type. Whether they share one
    // instance rests on the scope's bindings, because the store's factory keeps no singleton.
    SelfieTakerStore store = targetScope.getInstance(SelfieTakerStore.class);
    return new TakeSelfieBindings(view, store);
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
