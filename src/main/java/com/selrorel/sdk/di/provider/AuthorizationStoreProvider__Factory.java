package com.selrorel.sdk.di.provider;

import com.selrorel.sdk.feature.ApplicationStateStore;
import com.selrorel.sdk.navigation.IParentNavigationDispatcher;
import com.selrorel.sdk.screen.authorization.AuthorizationStore;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds a new AuthorizationStoreProvider on each request; any sharing must come from how the
 * scope binds it, because this factory never caches.
 */
public final class AuthorizationStoreProvider__Factory implements Factory<AuthorizationStoreProvider> {
  @Override
  public AuthorizationStoreProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Dependencies are resolved from the same scope that was passed in, so every binding must be
    // visible from that scope or its parents.
    AuthorizationStore.ActorImpl authorizationStoreActor = targetScope.getInstance(AuthorizationStore.ActorImpl.class);
    IParentNavigationDispatcher navigationDispatcher = targetScope.getInstance(IParentNavigationDispatcher.class);
    ApplicationStateStore.ApplicationStateIntegrationBinder stateIntegrationBinder = targetScope.getInstance(ApplicationStateStore.ApplicationStateIntegrationBinder.class);
    // Argument order must match the AuthorizationStoreProvider constructor; the two
    // navigation-related types are distinct, so swapping them would fail to compile.
    return new AuthorizationStoreProvider(authorizationStoreActor, navigationDispatcher, stateIntegrationBinder);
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
