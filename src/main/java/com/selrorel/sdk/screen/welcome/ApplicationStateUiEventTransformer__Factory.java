/*
 * Supplies the application-state event transformer by calling its no-argument constructor. The
 * scope goes unused because the class has no dependencies.
 */
package com.selrorel.sdk.screen.welcome;

import toothpick.Factory;
import toothpick.Scope;

public final class ApplicationStateUiEventTransformer__Factory implements Factory<ApplicationStateUiEventTransformer> {
  @Override
  public ApplicationStateUiEventTransformer createInstance(Scope scope) {
    return new ApplicationStateUiEventTransformer();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * With no singleton flag here, caching depends on scope bindings.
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
