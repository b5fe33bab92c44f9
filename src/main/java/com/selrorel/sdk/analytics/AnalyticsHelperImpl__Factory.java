package com.selrorel.sdk.analytics;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Toothpick factory for AnalyticsHelperImpl; a new instance per request, because both annotation
 * flags return false.
 */
public final class AnalyticsHelperImpl__Factory implements Factory<AnalyticsHelperImpl> {
  @Override
  public AnalyticsHelperImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Resolves the Context bound under the "com.selrorel.core.di.ForApplication" name, not the unnamed
    // Context binding; renaming the qualifier breaks this lookup.
    Context context = targetScope.getInstance(Context.class, "com.selrorel.core.di.ForApplication");
    return new AnalyticsHelperImpl(context);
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
