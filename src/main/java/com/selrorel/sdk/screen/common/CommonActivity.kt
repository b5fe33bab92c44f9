/*
 * Hosts the SDK's fragments in one container and sends app-level events to the application state
 * store. On create it sets the layout, binds its back-press events, may show a logging
 * notification and reads the launch intent. Later intents arrive through onNewIntent. The
 * navigator is attached only between onResumeFragments and onPause. Back presses go to the top
 * fragment first, and Facebook activity results are forwarded to a callback manager kept for the
 * activity's lifetime.
 */
package com.selrorel.sdk.screen.common

import android.content.Intent
import android.os.Bundle
import com.facebook.CallbackManager
import com.selrorel.core.Core
import com.selrorel.core.preferences.AppData
import com.selrorel.core.repository.INotificationInteractor
import com.selrorel.core.statics.EnvironmentVariables
import com.selrorel.core.ui.IHasFacebookCallbackManager
import com.selrorel.core.use_case.RemoteConfigInteractor
import com.selrorel.core.util.IFileProviderHelper
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.CommonModule
import com.selrorel.sdk.feature.ApplicationStateStore
import com.selrorel.sdk.feature.acceptApplicationStateStoreWish
import com.selrorel.sdk.navigation.AppNavigator
import com.selrorel.sdk.tools.utils.SdkUtils
import com.selrorel.sdk.view.base.BaseMviActivity
import com.selrorel.sdk.view.base.IBackPressed
import com.selrorel.sdk.view.dialog.NoNetworkSheetDialog
import javax.inject.Inject
import ru.terrakok.cicerone.NavigatorHolder
import toothpick.Scope

class CommonActivity :
    BaseMviActivity<CommonUiEvent>(),
    IHasFacebookCallbackManager {

    companion object {
        /**
         * The id of the view the navigator places fragments into.
         */
        val CONTAINER_ID = R.id.fragment
    }

    @Inject
    lateinit var navigatorHolder: NavigatorHolder

    @Inject
    lateinit var bindings: CommonBindings

    @Inject
    internal lateinit var notificationInteractor: INotificationInteractor

    @Inject
    internal lateinit var fileProviderHelper: IFileProviderHelper

    @Inject
    lateinit var appData: AppData

    @Inject
    internal lateinit var remoteConfigInteractor: RemoteConfigInteractor

    /**
     * Created once per activity instance. getFacebookCallbackManager returns it, and
     * onActivityResult forwards results to it.
     */
    private val fbCallbackManager = CallbackManager.Factory.create()

    private val navigator = AppNavigator(this, CONTAINER_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusAndNavigation()
        setContentView(R.layout.fsof_sdk__activity_common)
        bindings.setup(this)
        initLoggingNotification()
        checkIntent(intent = intent, isFirstStart = true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkIntent(intent, false)
    }

    private fun initLoggingNotification() {
        // && binds tighter than ||, so remote logging alone shows the notification even in
        // production. The local send-all-logs setting counts only outside production builds.
        if (!EnvironmentVariables.PRODUCTION_VERSION && appData.isSendAllLogsOn || Core.remoteLoggingEnabled) {
            notificationInteractor.showLoggingNotification()
        }
    }

    private fun checkIntent(intent: Intent?, isFirstStart: Boolean) {
        // A null intent is ignored. Only the first matching extra is handled: if both are present,
        // logs are sent and the media id is never read.
        intent ?: return

        when {
            intent.hasExtra("send_logs") -> {
                sendLogsToEmail("Sample App Logs")
            }
            intent.hasExtra("open_my_fame") -> {
                // A missing media id arrives as 0. isFirstStart tells the store whether a new
                // activity was created or an existing one received the intent.
                val newFameId = intent.getLongExtra("new_media_id", 0L)
                acceptApplicationStateStoreWish(ApplicationStateStore.Wish.NotificationNewFameClicked(isFirstStart, newFameId))
            }
        }
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(CommonModule(this))
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Attaching here, after fragments resume, means navigation commands run only once fragment
        // transactions can be applied.
        navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        // Detached before super.onPause, so no navigator is set while the activity is paused.
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onDestroy() {
        // Removed on every destroy, whether or not it was shown in onCreate.
        notificationInteractor.removeLoggingNotification()
        super.onDestroy()
    }

    private fun showNoConnection() {
        NoNetworkSheetDialog(this).show()
    }

    override fun onBackPressed() {
        // The last fragment in the manager is taken as the top one. With no fragment, or one that
        // is not IBackPressed, default handling runs. If the fragment returns false, the store
        // gets the back-stack depth; for example, 2 entries sends OnBackPressed(2). If it returns
        // true, nothing more happens.
        val currentFragment = supportFragmentManager.fragments.lastOrNull()
        when {
            currentFragment == null -> super.onBackPressed()
            currentFragment !is IBackPressed -> super.onBackPressed()
            !currentFragment.onBackPressed() -> {
                onNextUiEvent(CommonUiEvent.OnBackPressed(supportFragmentManager.backStackEntryCount))
            }
        }
    }

    private fun sendLogsToEmail(subject: String) {
        SdkUtils.sendLogs(applicationContext, subject, null)
    }

    override fun getFacebookCallbackManager(): CallbackManager = fbCallbackManager

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fbCallbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
