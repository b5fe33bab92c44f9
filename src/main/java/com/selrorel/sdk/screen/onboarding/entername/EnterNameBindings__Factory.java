/*
 * Builds the enter-name screen's bindings by pulling four collaborators from the scope: the
 * fragment as view, the screen store, the parent onboarding store and a resource provider. It
 * passes them to the constructor in that order.
 */
package com.selrorel.sdk.screen.onboarding.entername;

import com.selrorel.core.tools.resource.IResourceProvider;
import com.selrorel.sdk.screen.onboarding.OnboardingStore;

import toothpick.Factory;
import toothpick.Scope;

public final class EnterNameBindings__Factory implements Factory<EnterNameBindings> {
  @Override
  public EnterNameBindings createInstance(Scope scope) {
    // Lookups run in the scope handed in, because getTargetScope returns it unchanged.
    Scope targetScope = getTargetScope(scope);
    EnterNameFragment view = targetScope.getInstance(EnterNameFragment.class);
    EnterNameStore store = targetScope.getInstance(EnterNameStore.class);
    OnboardingStore parentStore = targetScope.getInstance(OnboardingStore.class);
    IResourceProvider resourceProvider = targetScope.getInstance(IResourceProvider.class);
    return new EnterNameBindings(view, store, parentStore, resourceProvider);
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
