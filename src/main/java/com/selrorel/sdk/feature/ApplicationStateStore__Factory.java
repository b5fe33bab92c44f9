package com.selrorel.sdk.feature;

import com.selrorel.core.repository.INotificationInteractor;
import com.selrorel.core.repository.partner.IPartnerRepository;
import com.selrorel.core.repository.user.IUserStateRepository;
import com.selrorel.sdk.navigation.Router;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Six dependencies are fetched in constructor order; a missing binding for any of them fails the
 * whole creation.
 */
public final class ApplicationStateStore__Factory implements Factory<ApplicationStateStore> {
  @Override
  public ApplicationStateStore createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Router router = targetScope.getInstance(Router.class);
    IUserStateRepository userStateRepository = targetScope.getInstance(IUserStateRepository.class);
    IPartnerRepository partnerRepository = targetScope.getInstance(IPartnerRepository.class);
    // ApplicationNavigationDispatcher is a nested type of ApplicationStateStore and is resolved
    // separately; it is not the IParentNavigationDispatcher used by the authorization factories.
    ApplicationStateStore.ApplicationNavigationDispatcher navigationDispatcher = targetScope.getInstance(ApplicationStateStore.ApplicationNavigationDispatcher.class);
    // Injects the Scope itself, so the store receives the scope it was resolved from and can look
    // up further bindings at runtime.
    Scope toothpickScope = targetScope.getInstance(Scope.class);
    INotificationInteractor notificationInteractor = targetScope.getInstance(INotificationInteractor.class);
    return new ApplicationStateStore(router, userStateRepository, partnerRepository, navigationDispatcher, toothpickScope, notificationInteractor);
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
