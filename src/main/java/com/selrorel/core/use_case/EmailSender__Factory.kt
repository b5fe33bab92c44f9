package com.selrorel.core.use_case

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for EmailSender: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class EmailSender__Factory : Factory<EmailSender> {

  override fun createInstance(scope: Scope): EmailSender {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    val param2 = targetScope.getInstance(com.selrorel.core.util.IFileProviderHelper::class.java)
    return EmailSender(param1, param2)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
