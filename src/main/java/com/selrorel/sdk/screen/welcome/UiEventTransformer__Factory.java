/*
 * Provides the UI event transformer through its no-argument constructor and ignores the scope,
 * since nothing needs resolving.
 */
package com.selrorel.sdk.screen.welcome;

import toothpick.Factory;
import toothpick.Scope;

public final class UiEventTransformer__Factory implements Factory<UiEventTransformer> {
  @Override
  public UiEventTransformer createInstance(Scope scope) {
    return new UiEventTransformer();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  /**
   * Returning the given scope means Toothpick creates the transformer in whichever scope requested
   * it.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
