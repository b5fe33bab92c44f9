package com.selrorel.core.repository.device

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for DeviceRepository: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class DeviceRepository__Factory : Factory<DeviceRepository> {

  override fun createInstance(scope: Scope): DeviceRepository {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(com.selrorel.core.repository.device.IDeviceDataStore::class.java)
    return DeviceRepository(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
