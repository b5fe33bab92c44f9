/*
 * Keeps the app's Toothpick scope tree: a root application scope holding the core modules,
 * authorization and user scopes beneath it, onboarding and events scopes beneath the user scope,
 * and a share scope beneath events. init must run before setupApplicationScope, which reads the
 * context and helpers it stores. Each setup method opens its scope under the parent name from the
 * matching getter and records it in a field. Each release method closes the scope in Toothpick and
 * clears that field.
 */
package com.selrorel.core.di

import android.content.Context
import com.selrorel.core.di.module.ApiModule
import com.selrorel.core.di.module.AppModule
import com.selrorel.core.di.module.UserModule
import com.selrorel.core.di.module.datastore.DataStoreModule
import com.selrorel.core.di.module.datastore.DbModule
import com.selrorel.core.di.module.repository.ApplicationRepositoryModule
import com.selrorel.core.di.module.repository.ApplicationThirdPartySdkModule
import com.selrorel.core.di.module.repository.UserRepositoryModule
import com.selrorel.core.di.module.repository.UserThirdPartySdkModule
import com.selrorel.core.di.module.tools.AndroidModule
import com.selrorel.core.di.module.tools.PreferencesModule
import com.selrorel.core.di.module.tools.RxModule
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.tools.notifications.IPushNotificationTokenProvider
import com.selrorel.core.util.IFileProviderHelper
import toothpick.Scope
import toothpick.Toothpick

object ComponentManager {

    /**
     * Set only by init; reading them before init runs throws UninitializedPropertyAccessException.
     */
    private lateinit var applicationContext: Context
    private lateinit var fileProviderHelper: IFileProviderHelper
    private lateinit var pushNotificationTokenProvider: IPushNotificationTokenProvider

    /**
     * Each field holds the open scope of that kind, or null before setup and after release; only
     * this object assigns them.
     */
    var appScope: Scope? = null
        private set
    var authorizationScope: Scope? = null
        private set
    var userScope: Scope? = null
        private set
    var onboardingScope: Scope? = null
        private set
    var eventsScope: Scope? = null
        private set
    var shareScope: Scope? = null
        private set

    fun init(
        applicationContext: Context,
        fileProviderHelper: IFileProviderHelper,
        pushNotificationTokenProvider: IPushNotificationTokenProvider
    ) {
        this.applicationContext = applicationContext
        this.fileProviderHelper = fileProviderHelper
        this.pushNotificationTokenProvider = pushNotificationTokenProvider
    }

    /**
     * Each getter returns the open scope's name, falling back to the CoreScope object used as its
     * key, so a parent can be named even when its field is null; with no user scope open,
     * getUserScopeName returns CoreScope.User.
     */
    fun getUserScopeName() = userScope?.name ?: CoreScope.User
    fun getAuthorizationScopeName() = authorizationScope?.name ?: CoreScope.Authorization
    fun getOnboardingScopeName() = onboardingScope?.name ?: CoreScope.Onboarding
    fun getApplicationScopeName() = appScope?.name ?: CoreScope.Application
    fun getEventsScopeName() = eventsScope?.name ?: CoreScope.Events
    fun getShareScopeName() = shareScope?.name ?: CoreScope.Share

    /**
     * Its nested objects are used only as scope name keys passed to Toothpick.
     */
    sealed class CoreScope {
        object Application
        object Authorization
        object User
        object Onboarding
        object Events
        object Share
    }

    /**
     * Installs the application-wide modules into the root scope.
     */
    fun setupApplicationScope(): Scope {
        return Toothpick.openScope(CoreScope.Application).apply {
            installModules(
                AppModule(applicationContext),
                AndroidModule(
                    applicationContext,
                    fileProviderHelper,
                    pushNotificationTokenProvider
                ),
                RxModule(),
                DbModule(),
                ApiModule(),
                PreferencesModule(),
                DataStoreModule(),
                ApplicationRepositoryModule(),
                ApplicationThirdPartySdkModule()
            )
        }.also {
            appScope = it
        }
    }

    /**
     * Installs no modules, so lookups here fall through to the application scope's bindings.
     */
    fun setupAuthorizationScope(): Scope {
        return Toothpick.openScopes(getApplicationScopeName(), CoreScope.Authorization).also {
            authorizationScope = it
        }
    }

    fun releaseAuthorizationScope() {
        Toothpick.closeScope(CoreScope.Authorization)
        authorizationScope = null
    }

    /**
     * Gives the user scope the signed-in account and user-level repositories; Toothpick closes
     * child scopes along with their parent.
     */
    fun setupUserScope(myAccount: MyAccount): Scope {
        return Toothpick.openScopes(getApplicationScopeName(), CoreScope.User).apply {
            installModules(
                UserModule(myAccount),
                UserRepositoryModule(),
                UserThirdPartySdkModule()
            )
        }.also {
            userScope = it
        }
    }

    fun releaseUserScope() {
        Toothpick.closeScope(CoreScope.User)
        userScope = null
    }

    /**
     * A child of the user scope, so it can reach MyAccount and user repositories as well as
     * application bindings.
     */
    fun setupOnboardingScope(): Scope {
        return Toothpick.openScopes(getUserScopeName(), CoreScope.Onboarding).also {
            onboardingScope = it
        }
    }

    fun releaseOnboardingScope() {
        Toothpick.closeScope(getOnboardingScopeName())
        onboardingScope = null
    }

    fun releaseAppScope() {
        Toothpick.closeScope(getApplicationScopeName())
        appScope = null
    }

    fun setupEventsScope(): Scope {
        return Toothpick.openScopes(getUserScopeName(), CoreScope.Events).also {
            eventsScope = it
        }
    }

    fun releaseEventsScope() {
        eventsScope = null
        Toothpick.closeScope(CoreScope.Events)
    }

    /**
     * Parented to the events scope, so it sees events, user and application bindings when those
     * are open.
     */
    fun setupShareScope(): Scope {
        return Toothpick.openScopes(getEventsScopeName(), CoreScope.Share).also {
            shareScope = it
        }
    }

    fun releaseShareScope() {
        shareScope = null
        Toothpick.closeScope(CoreScope.Share)
    }
}
