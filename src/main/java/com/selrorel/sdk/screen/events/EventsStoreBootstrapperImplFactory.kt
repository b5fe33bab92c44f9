/*
 * Supplies EventsStore.BootstrapperImpl to Toothpick, resolving its single dependency, the device
 * repository, from the scope passed in.
 */
package com.selrorel.sdk.screen.events

import com.selrorel.core.repository.device.IDeviceRepository

import toothpick.Factory
import toothpick.Scope

// Toothpick locates this factory by its class name.
class `EventsStore$BootstrapperImpl__Factory` : Factory<EventsStore.BootstrapperImpl> {

  override fun getTargetScope(scope: Scope) = scope

  override fun createInstance(scope: Scope): EventsStore.BootstrapperImpl {
    val iDeviceRepository = getTargetScope(scope).getInstance(IDeviceRepository::class.java)
    return EventsStore.BootstrapperImpl(iDeviceRepository)
  }

  /**
   * Both flags are false, so the bootstrapper is unscoped and not kept as a per-scope singleton.
   */
  override fun hasScopeAnnotation(): Boolean {
    return false
  }

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
    return false
  }

}
