package com.selrorel.sdk.screen.authorization.country.mapper;

import toothpick.Factory;
import toothpick.Scope;

public final class CountryListMapper__Factory implements Factory<CountryListMapper> {
  @Override
  public CountryListMapper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // CountryMapper comes from the scope, which allows substituting a bound instance; with its own
    // factory it is newly built each time.
    CountryMapper countryMapper = targetScope.getInstance(CountryMapper.class);
    return new CountryListMapper(countryMapper);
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
