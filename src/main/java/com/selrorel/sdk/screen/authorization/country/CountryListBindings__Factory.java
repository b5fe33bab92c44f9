package com.selrorel.sdk.screen.authorization.country;

import com.selrorel.sdk.screen.authorization.country.mapper.CountryListMapper;
import com.selrorel.sdk.screen.authorization.country.mapper.TitleListMapper;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Wires the fragment, the store and both mappers together; each one is fetched from the scope
 * passed in, never cached here.
 */
public final class CountryListBindings__Factory implements Factory<CountryListBindings> {
  @Override
  public CountryListBindings createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The dialog fragment is resolved from the scope; with the unannotated fragment factory this
    // is a fresh fragment unless the scope binds the existing one.
    CountryListDialogFragment countryListDialogFragment = targetScope.getInstance(CountryListDialogFragment.class);
    CountryListStore countryListStore = targetScope.getInstance(CountryListStore.class);
    CountryListMapper countryListMapper = targetScope.getInstance(CountryListMapper.class);
    TitleListMapper titleListMapper = targetScope.getInstance(TitleListMapper.class);
    return new CountryListBindings(countryListDialogFragment, countryListStore, countryListMapper, titleListMapper);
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
