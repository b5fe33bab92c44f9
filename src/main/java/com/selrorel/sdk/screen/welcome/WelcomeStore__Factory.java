/*
 * Supplies the welcome store by direct construction. The store takes no dependencies, so the scope
 * is never consulted.
 */
package com.selrorel.sdk.screen.welcome;

import toothpick.Factory;
import toothpick.Scope;

public final class WelcomeStore__Factory implements Factory<WelcomeStore> {
  @Override
  public WelcomeStore createInstance(Scope scope) {
    return new WelcomeStore();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * Returning false leaves any reuse of the store to scope bindings.
   */
  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
