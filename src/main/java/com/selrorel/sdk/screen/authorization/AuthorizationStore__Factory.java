package com.selrorel.sdk.screen.authorization;

import com.selrorel.sdk.feature.ApplicationStateStore;
import com.selrorel.sdk.model.domain.PhoneNumber;
import com.selrorel.sdk.navigation.IParentNavigationDispatcher;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds a new AuthorizationStore on each request; the flags report no scope or singleton
 * annotation, so a shared store must come from the scope binding.
 */
public final class AuthorizationStore__Factory implements Factory<AuthorizationStore> {
  @Override
  public AuthorizationStore createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // PhoneNumber is resolved as a bound instance, so the scope that creates this store must
    // already hold a PhoneNumber binding.
    PhoneNumber phoneNumber = targetScope.getInstance(PhoneNumber.class);
    AuthorizationStore.ActorImpl authorizationStoreActor = targetScope.getInstance(AuthorizationStore.ActorImpl.class);
    IParentNavigationDispatcher navigationDispatcher = targetScope.getInstance(IParentNavigationDispatcher.class);
    ApplicationStateStore.ApplicationStateIntegrationBinder applicationStateIntegrationBinder = targetScope.getInstance(ApplicationStateStore.ApplicationStateIntegrationBinder.class);
    // Argument order matches the constructor: phone number, actor, navigation dispatcher, then
    // state integration binder.
    return new AuthorizationStore(phoneNumber, authorizationStoreActor, navigationDispatcher, applicationStateIntegrationBinder);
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
