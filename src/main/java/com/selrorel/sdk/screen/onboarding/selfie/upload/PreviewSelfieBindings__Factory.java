/*
 * Builds the selfie preview bindings, wiring the preview fragment to the selfie-taking store, the
 * parent onboarding store and a resource provider. Unlike the take and welcome selfie bindings, it
 * also receives the onboarding store and resources.
 */
package com.selrorel.sdk.screen.onboarding.selfie.upload;

import com.selrorel.core.tools.resource.IResourceProvider;
import com.selrorel.sdk.screen.onboarding.OnboardingStore;
import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore;

import toothpick.Factory;
import toothpick.Scope;

public final class PreviewSelfieBindings__Factory implements Factory<PreviewSelfieBindings> {
  @Override
  public PreviewSelfieBindings createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PreviewSelfieFragment view = targetScope.getInstance(PreviewSelfieFragment.class);
    // The store class comes from the take package, so the preview screen reads the same store type
    // as the take screen rather than one of its own.
    SelfieTakerStore store = targetScope.getInstance(SelfieTakerStore.class);
    OnboardingStore parentStore = targetScope.getInstance(OnboardingStore.class);
    IResourceProvider resourceProvider = targetScope.getInstance(IResourceProvider.class);
    return new PreviewSelfieBindings(view, store, parentStore, resourceProvider);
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
