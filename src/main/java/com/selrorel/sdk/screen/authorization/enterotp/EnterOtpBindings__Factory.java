package com.selrorel.sdk.screen.authorization.enterotp;

import com.selrorel.core.tools.resource.IResourceProvider;
import com.selrorel.sdk.screen.authorization.AuthorizationStore;

import toothpick.Factory;
import toothpick.Scope;

public final class EnterOtpBindings__Factory implements Factory<EnterOtpBindings> {
  @Override
  public EnterOtpBindings createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    EnterOtpFragment enterOtpFragment = targetScope.getInstance(EnterOtpFragment.class);
    // AuthorizationStore is resolved here; to share state with other screens it must be bound as
    // one instance in the scope, since its factory creates a new one otherwise.
    AuthorizationStore authorizationStore = targetScope.getInstance(AuthorizationStore.class);
    IResourceProvider resourceProvider = targetScope.getInstance(IResourceProvider.class);
    return new EnterOtpBindings(enterOtpFragment, authorizationStore, resourceProvider);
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
