/*
 * Builds the selfie welcome bindings from the welcome fragment and the selfie-taking store, so the
 * welcome screen works against the same store type used by the take and preview screens.
 */
package com.selrorel.sdk.screen.onboarding.selfie.welcome;

import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore;

import toothpick.Factory;
import toothpick.Scope;

public final class SelfieWelcomeBindings__Factory implements Factory<SelfieWelcomeBindings> {
  @Override
  public SelfieWelcomeBindings createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Both lookups use the incoming scope unchanged.
    SelfieWelcomeFragment view = targetScope.getInstance(SelfieWelcomeFragment.class);
    SelfieTakerStore store = targetScope.getInstance(SelfieTakerStore.class);
    return new SelfieWelcomeBindings(view, store);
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
