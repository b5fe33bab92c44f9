package com.selrorel.core.repository.partner

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for PartnerRepository: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class PartnerRepository__Factory : Factory<PartnerRepository> {

  override fun createInstance(scope: Scope): PartnerRepository {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(com.selrorel.core.rest.service.ApiService::class.java)
    return PartnerRepository(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
