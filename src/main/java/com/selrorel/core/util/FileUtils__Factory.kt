package com.selrorel.core.util

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for FileUtils: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class FileUtils__Factory : Factory<FileUtils> {

  override fun createInstance(scope: Scope): FileUtils {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    return FileUtils(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
