/*
 * Assembles the selfie-taking store from three scope-resolved parts: a bootstrapper, an actor, and
 * the navigation dispatcher nested in the onboarding store.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take;

import com.selrorel.sdk.screen.onboarding.OnboardingStore;

import toothpick.Factory;
import toothpick.Scope;

public final class SelfieTakerStore__Factory implements Factory<SelfieTakerStore> {
  @Override
  public SelfieTakerStore createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SelfieTakerStore.BootStrapperImpl bootImpl = targetScope.getInstance(SelfieTakerStore.BootStrapperImpl.class);
    SelfieTakerStore.ActorImpl actorImpl = targetScope.getInstance(SelfieTakerStore.ActorImpl.class);
    OnboardingStore.OnboardingNavigationDispatcher navigationDispatcher = targetScope.getInstance(OnboardingStore.OnboardingNavigationDispatcher.class);
    // The argument order must match the store's constructor: bootstrapper, actor, dispatcher.
    return new SelfieTakerStore(bootImpl, actorImpl, navigationDispatcher);
  }

  /**
   * With no scope annotation, this factory does not pin the store to a named scope.
   */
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
