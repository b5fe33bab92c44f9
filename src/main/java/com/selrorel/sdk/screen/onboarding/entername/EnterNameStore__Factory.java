/*
 * Builds the enter-name store from a single dependency, its bootstrapper implementation, which is
 * resolved from the given scope.
 */
package com.selrorel.sdk.screen.onboarding.entername;

import toothpick.Factory;
import toothpick.Scope;

public final class EnterNameStore__Factory implements Factory<EnterNameStore> {
  @Override
  public EnterNameStore createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    EnterNameStore.BootstrapperImpl bootstrapperImpl = targetScope.getInstance(EnterNameStore.BootstrapperImpl.class);
    return new EnterNameStore(bootstrapperImpl);
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * Returning false means Toothpick does not keep the store as a scope singleton on this factory's
   * account, so any sharing depends on scope bindings.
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
