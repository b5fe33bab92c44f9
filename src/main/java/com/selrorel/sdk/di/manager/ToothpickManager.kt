/*
 * Provides the SDK's Toothpick dependency scopes. Creating and releasing each scope is delegated
 * to ComponentManager, and this SDK's own modules are installed into the scopes it creates. init
 * stores the context and the optional device id, then initialises ComponentManager and builds the
 * application scope. The scope getters return the existing scope, or set one up when
 * ComponentManager holds none. releaseScopes tears down six scopes, and recreateApplicationScope
 * rebuilds from the stored values once init has run.
 */
package com.selrorel.sdk.di.manager

import android.content.Context

import com.selrorel.core.di.ComponentManager
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.tools.notifications.FirebasePushNotificationTokenProvider
import com.selrorel.core.tools.notifications.IPushNotificationTokenProvider
import com.selrorel.sdk.di.module.analyticsModule
import com.selrorel.sdk.di.module.navigationModule
import com.selrorel.sdk.di.module.notificationsModule
import com.selrorel.sdk.di.module.stores.AuthorizationStoreModule
import com.selrorel.sdk.di.module.stores.EventsStoreModule
import com.selrorel.sdk.di.module.stores.OnboardingStoreModule
import com.selrorel.sdk.di.module.stores.ShareStoreModule
import com.selrorel.sdk.tools.notifications.CustomPushNotificationTokenProvider
import com.selrorel.sdk.tools.utils.FileProviderHelperImpl

import toothpick.Scope

object ToothpickManager {
    /**
     * Set only by init; initInternal reads it, and initInternal runs only after init has assigned
     * it.
     */
    private lateinit var applicationContext: Context
    /**
     * Becomes true in init and stays true, so recreateApplicationScope is a no-op until init has
     * been called once.
     */
    private var isInitialized = false
    /**
     * Kept so that recreateApplicationScope can choose the same token provider again; null selects
     * the Firebase provider.
     */
    private var pushNotificationsDeviceId: String? = null

    /**
     * Both fields are assigned before initInternal runs because initInternal reads them.
     */
    fun init(applicationContext: Context, pushNotificationsDeviceId: String?) {
        this.applicationContext = applicationContext
        this.pushNotificationsDeviceId = pushNotificationsDeviceId
        isInitialized = true
        initInternal()
    }

    /**
     * ComponentManager is initialised before the application scope is set up, because setting up
     * that scope is delegated to it.
     */
    private fun initInternal() {
        // A supplied device id replaces the Firebase token provider
        val notificationTokenProvider: IPushNotificationTokenProvider =
            pushNotificationsDeviceId?.let { CustomPushNotificationTokenProvider(it) }
                ?: FirebasePushNotificationTokenProvider()
        ComponentManager.init(applicationContext, FileProviderHelperImpl(), notificationTokenProvider)
        setupApplicationScope()
    }

    /**
     * If ComponentManager currently holds no application scope, a new one is set up here with the
     * analytics, navigation and notifications modules installed.
     */
    val appScope: Scope get() = ComponentManager.appScope ?: setupApplicationScope()

    private fun setupApplicationScope(): Scope {
        val scope = ComponentManager.setupApplicationScope()
        scope.installModules(
            analyticsModule(),
            navigationModule(),
            notificationsModule()
        )
        return scope
    }

    /**
     * An existing authorization scope is returned as is, so AuthorizationStoreModule is installed
     * only when the scope is newly set up.
     */
    fun getAuthorizationScope(): Scope =
        ComponentManager.authorizationScope ?: setupAuthorizationScope()

    /**
     * Calling this directly skips the existing-scope check that getAuthorizationScope performs.
     */
    fun setupAuthorizationScope(): Scope {
        val scope = ComponentManager.setupAuthorizationScope()
        scope.installModules(AuthorizationStoreModule())
        return scope
    }

    val authorizationScopeName: Any get() = ComponentManager.getAuthorizationScopeName()

    /**
     * Unlike the other setup methods, this one installs no SDK module into the scope it returns.
     */
    fun setupUserScope(myAccount: MyAccount): Scope = ComponentManager.setupUserScope(myAccount)

    /**
     * myAccount is used only when no user scope exists; an existing scope is returned regardless
     * of which account is passed.
     */
    fun getUserScope(myAccount: MyAccount): Scope =
        ComponentManager.userScope ?: setupUserScope(myAccount)

    fun getOnboardingScope(): Scope =
        ComponentManager.onboardingScope ?: setupOnboardingScope()

    val applicationScopeName: Any get() = ComponentManager.getApplicationScopeName()

    fun setupOnboardingScope(): Scope {
        val scope = ComponentManager.setupOnboardingScope()
        scope.installModules(OnboardingStoreModule())
        return scope
    }

    val onboardingScopeName: Any get() = ComponentManager.getOnboardingScopeName()


    val eventsScopeName: Any get() = ComponentManager.getEventsScopeName()

    val shareScopeName: Any get() = ComponentManager.getShareScopeName()


    fun releaseAuthorizationScope() {
        ComponentManager.releaseAuthorizationScope()
    }

    fun releaseUserScope() {
        ComponentManager.releaseUserScope()
    }

    fun releaseOnboardingScope() {
        ComponentManager.releaseOnboardingScope()
    }

    private fun releaseAppScope() {
        ComponentManager.releaseAppScope()
    }

    /**
     * The events and share scopes have no getter here, so every call sets up a scope through
     * ComponentManager and installs a new store module into it.
     */
    fun setupEventsScope(): Scope = ComponentManager.setupEventsScope().apply {
        installModules(EventsStoreModule())
    }

    fun releaseEventsScope() = ComponentManager.releaseEventsScope()

    fun setupShareScope(): Scope = ComponentManager.setupShareScope().apply {
        installModules(ShareStoreModule())
    }

    fun releaseShareScope() {
        ComponentManager.releaseShareScope()
    }

    /**
     * The authorization, user, onboarding, events and share scopes are released first, and the
     * application scope last.
     */
    fun releaseScopes() {
        releaseAuthorizationScope()
        releaseUserScope()
        releaseOnboardingScope()

        releaseEventsScope()
        releaseShareScope()
        releaseAppScope()
    }

    /**
     * Releases every scope and then runs initInternal with the stored context and device id, so
     * the new application scope gets freshly built modules, including a new Cicerone.
     */
    fun recreateApplicationScope() {
        if (isInitialized.not()) {
            return
        }
        releaseScopes()
        initInternal()
    }

}
