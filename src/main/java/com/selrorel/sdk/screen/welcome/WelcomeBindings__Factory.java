/*
 * Builds the welcome screen's bindings from five scope lookups: the welcome fragment as view, its
 * welcome store, the authorization store, the application state store and a resource provider.
 * Among the bindings factories here, it is the only one that pulls in the authorization and
 * application-state stores.
 */
package com.selrorel.sdk.screen.welcome;

import com.selrorel.core.tools.resource.IResourceProvider;
import com.selrorel.sdk.feature.ApplicationStateStore;
import com.selrorel.sdk.screen.authorization.AuthorizationStore;

import toothpick.Factory;
import toothpick.Scope;

public final class WelcomeBindings__Factory implements Factory<WelcomeBindings> {
  @Override
  public WelcomeBindings createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    WelcomeFragment view = targetScope.getInstance(WelcomeFragment.class);
    WelcomeStore store = targetScope.getInstance(WelcomeStore.class);
    AuthorizationStore authStore = targetScope.getInstance(AuthorizationStore.class);
    ApplicationStateStore applicationStateStore = targetScope.getInstance(ApplicationStateStore.class);
    IResourceProvider resourceProvider = targetScope.getInstance(IResourceProvider.class);
    // The argument order follows the constructor: view, store, auth store, app state store,
    // resources.
    return new WelcomeBindings(view, store, authStore, applicationStateStore, resourceProvider);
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
