/*
 * Factory functions that build the Toothpick modules ToothpickManager installs into the
 * application scope. Every call returns a new module, so each rebuilt application scope gets its
 * own navigation objects and singletons.
 */
package com.selrorel.sdk.di.module

import com.selrorel.core.analytics.AnalyticsHelper
import com.selrorel.core.repository.INotificationInteractor
import com.selrorel.core.util.module
import com.selrorel.sdk.analytics.AnalyticsHelperImpl
import com.selrorel.sdk.feature.ApplicationStateStore
import com.selrorel.sdk.navigation.IParentNavigationDispatcher
import com.selrorel.sdk.navigation.Router
import com.selrorel.sdk.use_case.NotificationInteractor

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder

import toothpick.config.Module

fun navigationModule(): Module {
    return module {
        // One dispatcher instance is bound under both its concrete type and
        // IParentNavigationDispatcher, so either key resolves to the same object.
        val parentDispatcher: ApplicationStateStore.ApplicationNavigationDispatcher =
            ApplicationStateStore.ApplicationNavigationDispatcher()
        // The router and navigator holder come from the same Cicerone, so commands sent through
        // the injected Router reach whatever navigator is attached to the injected
        // NavigatorHolder.
        val cicerone = Cicerone.create(Router())
        bind(Router::class.java).toInstance(cicerone.router)
        bind(NavigatorHolder::class.java).toInstance(cicerone.navigatorHolder)

        // One ApplicationStateStore is created on first request and reused within the scope that
        // holds this module.
        bind(ApplicationStateStore::class.java).singletonInScope()
        bind(ApplicationStateStore.ApplicationNavigationDispatcher::class.java).toInstance(
            parentDispatcher
        )
        bind(IParentNavigationDispatcher::class.java).toInstance(parentDispatcher)
    }
}

fun notificationsModule(): Module {
    return module {
        // Requests for the interface get a single NotificationInteractor for each scope that
        // installs this module.
        bind(INotificationInteractor::class.java).to(NotificationInteractor::class.java)
            .singletonInScope()
    }
}

fun analyticsModule(): Module {
    return module {
        // Requests for AnalyticsHelper resolve to one AnalyticsHelperImpl for each scope that
        // installs this module.
        bind(AnalyticsHelper::class.java).to(AnalyticsHelperImpl::class.java).singletonInScope()
    }
}
