/*
 * Builds EventsStore.ActorImpl for Toothpick by resolving each of its eleven collaborators from
 * the scope it is given and passing them to the constructor. getTargetScope returns the scope it
 * receives, so every getInstance lookup runs against the caller's own scope. The actor therefore
 * depends on that scope already offering the schedulers, repositories, mappers, string and
 * resource helpers, router and email sender. Both annotation flags report false, so Toothpick
 * treats the actor as unscoped and does not keep one shared instance per scope.
 */
package com.selrorel.sdk.screen.events

import com.selrorel.core.repository.events.IFameEventsRepository
import com.selrorel.core.repository.moments.IMomentsRepository
import com.selrorel.core.repository.partner.IPartnerRepository
import com.selrorel.core.repository.user.IUserRepository
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.core.tools.rx.IRxSchedulersProvider
import com.selrorel.core.use_case.EmailSender
import com.selrorel.core.util.StringUtils
import com.selrorel.sdk.navigation.Router
import com.selrorel.sdk.screen.events.mapper.EventMapper
import com.selrorel.sdk.screen.events.mapper.MediaMapper

import toothpick.Factory
import toothpick.Scope

// Toothpick locates this factory by its class name.
class `EventsStore$ActorImpl__Factory` : Factory<EventsStore.ActorImpl> {

  override fun getTargetScope(scope: Scope) = scope

  override fun createInstance(scope: Scope): EventsStore.ActorImpl {
    val targetScope = getTargetScope(scope)
    val iRxSchedulersProvider = targetScope.getInstance(IRxSchedulersProvider::class.java)
    val iFameEventsRepository = targetScope.getInstance(IFameEventsRepository::class.java)
    val eventMapper = targetScope.getInstance(EventMapper::class.java)
    val mediaMapper = targetScope.getInstance(MediaMapper::class.java)
    val iMomentsRepository = targetScope.getInstance(IMomentsRepository::class.java)
    val iPartnerRepository = targetScope.getInstance(IPartnerRepository::class.java)
    val iUserRepository = targetScope.getInstance(IUserRepository::class.java)
    val stringUtils = targetScope.getInstance(StringUtils::class.java)
    val iResourceProvider = targetScope.getInstance(IResourceProvider::class.java)
    val router = targetScope.getInstance(Router::class.java)
    val emailSender = targetScope.getInstance(EmailSender::class.java)
    // The arguments are positional, so their order has to follow the ActorImpl constructor's
    // parameters.
    return EventsStore.ActorImpl(
        iRxSchedulersProvider,
        iFameEventsRepository,
        eventMapper,
        mediaMapper,
        iMomentsRepository,
        iPartnerRepository,
        iUserRepository,
        stringUtils,
        iResourceProvider,
        router,
        emailSender
    )
  }

  /**
   * A false value here means no scope annotation applies to the actor.
   */
  override fun hasScopeAnnotation(): Boolean {
    return false
  }

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
    return false
  }

}
