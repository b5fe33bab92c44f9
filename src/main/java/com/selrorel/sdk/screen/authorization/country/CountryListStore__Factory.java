package com.selrorel.sdk.screen.authorization.country;

import toothpick.Factory;
import toothpick.Scope;

public final class CountryListStore__Factory implements Factory<CountryListStore> {
  @Override
  public CountryListStore createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Only the nested ActorImpl is injected; a fresh CountryListStore wraps it on each call.
    CountryListStore.ActorImpl actor = targetScope.getInstance(CountryListStore.ActorImpl.class);
    return new CountryListStore(actor);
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
