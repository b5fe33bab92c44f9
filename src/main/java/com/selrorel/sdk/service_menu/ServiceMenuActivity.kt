/*
 * Shows a debug service menu where the user picks which backend environment the app talks to and
 * toggles debug and logging flags, all stored in AppData. Dependencies come from the Toothpick
 * application scope, and init restores every switch from AppData before attaching its listener.
 * The environment switches act as a single choice: a pick is held in currentSelectedServices and
 * only saved when the change button is pressed. Saving recreates the application scope. If a user
 * is signed in, saving first waits for logout and then closes the screen.
 */
package com.selrorel.sdk.service_menu

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.selrorel.core.Core
import com.selrorel.core.model.UserState
import com.selrorel.core.preferences.AppData
import com.selrorel.core.repository.INotificationInteractor
import com.selrorel.core.repository.user.IUserStateRepository
import com.selrorel.core.statics.BackendEnvironment
import com.selrorel.core.statics.EnvironmentVariables
import com.selrorel.sdk.R
import com.selrorel.sdk.di.manager.ToothpickManager
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.fsof_sdk__service_menu_activity.*
import timber.log.Timber
import toothpick.Toothpick

class ServiceMenuActivity : FragmentActivity() {

    @Inject
    internal lateinit var userStateRepository: IUserStateRepository

    @Inject
    internal lateinit var appData: AppData

    @Inject
    internal lateinit var notificationInteractor: INotificationInteractor

    /**
     * Environment chosen on screen but not yet saved. It is set in init before adjustStatus, which
     * reads it to show the host.
     */
    private lateinit var currentSelectedServices: BackendEnvironment.DevWebServices
    /**
     * Throws if read before init assigns it, so init must set it before calling adjustStatus.
     * Sign-out completion later refreshes it from isUserLoggedIn.
     */
    private var signedIn by Delegates.notNull<Boolean>()
    private var performedChangeOfServices = false
    private var performedSignOut = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fsof_sdk__service_menu_activity)

        Toothpick.inject(this, ToothpickManager.appScope)
        init()
    }

    /**
     * Makes the environment switches behave like radio buttons: it unchecks the switch of the
     * previous pick, records the new pick and enables the change button only when the pick differs
     * from the saved value. For example, with QA02 saved, picking API test enables the button, and
     * picking QA02 again disables it.
     */
    private fun servicesSwitchChecked(services: BackendEnvironment.DevWebServices) {
        // Turning the old switch off fires its listener with false, which the listeners in init
        // ignore, so this does not recurse. Values without a switch fall to the empty else branch.
        when (currentSelectedServices) {
            BackendEnvironment.DevWebServices.MobilePreproductionTest -> testMobileAppServicesSwitch.isChecked = false

            BackendEnvironment.DevWebServices.ApiTestMobile -> apiTestingServicesSwitch.isChecked = false

            BackendEnvironment.DevWebServices.Production -> productionServicesSwitch.isChecked = false

            BackendEnvironment.DevWebServices.BackendTestQa02 -> backendQa02ServicesSwitch.isChecked = false

            BackendEnvironment.DevWebServices.BackendTestDev -> backendDev03ServicesSwitch.isChecked = false

            BackendEnvironment.DevWebServices.BackendTestQa03 -> backendQa03ServicesSwitch.isChecked = false

            else -> {
            }
        }

        currentSelectedServices = services

        changeBaseUrlBtn.isEnabled = appData.devWebServices != currentSelectedServices
    }

    /**
     * Saves the pick and refreshes the status text. It then rebuilds the application scope so
     * objects obtained from that scope afterwards use the new environment.
     */
    private fun changeBaseUrl() {
        appData.devWebServices = currentSelectedServices
        adjustStatus()

        relaunchApplicationStore()
        // Disabled because the saved value now equals the pick. It stays disabled until
        // servicesSwitchChecked sees a different pick.
        findViewById<View>(R.id.changeBaseUrlBtn).isEnabled = false
        performedChangeOfServices = true
    }

    private fun relaunchApplicationStore() {
        ToothpickManager.recreateApplicationScope()
    }

    private fun changeWithoutSignOutClicked() {
        changeBaseUrl()
    }

    private fun closeClicked() {
        finish()
    }

    /**
     * Logs out on an IO thread and handles the result on the main thread, because the completion
     * updates views. With changeUrl true, the new environment is saved and the screen closes.
     * Otherwise the scope is rebuilt and the status is redrawn.
     */
    private fun signOutClicked(changeUrl: Boolean) {
        userStateRepository.performLogout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}

                override fun onComplete() {
                    // Reread rather than set to false, so the status shows whatever login state
                    // the repository reports after logout.
                    signedIn = userStateRepository.isUserLoggedIn()
                    performedSignOut = true
                    if (changeUrl) {
                        // changeBaseUrl calls adjustStatus with the refreshed signedIn before the
                        // screen finishes.
                        changeBaseUrl()
                        closeClicked()
                    } else {
                        relaunchApplicationStore()
                        adjustStatus()
                    }
                }

                // On failure nothing is saved, and signedIn and the environment keep their
                // previous values.
                override fun onError(e: Throwable) {
                    Timber.e(e, "Can't relogin")
                    Toast.makeText(this@ServiceMenuActivity, "Can't relogin", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Builds the HTML status from the login state and the host of the on-screen pick. It also
     * picks the change button label, since a signed-in user must be logged out before the URL
     * changes.
     */
    private fun adjustStatus() {

        val userAccount = userStateRepository.getUserAccount()

        // Both a signed-in flag and an existing account are needed. If either is missing, the
        // not-signed-in text is used, and missing email or phone fall back to placeholder text.
        val status = if (signedIn && userAccount != null) {
            val email = userAccount.email ?: "no email"
            val phoneNumber = userAccount.phoneNumber ?: "no number"

            getString(R.string.service_status_signed_in, "$email / $phoneNumber")
        } else {
            getString(R.string.service_status_not_signed_in)
        }

        // Uses the unsaved pick, but servicesSwitchChecked does not call this method, so the host
        // shown changes only after a save or a sign-out.
        val statusTxt : String = status + getString(R.string.web_services_url,Core.environmentVariables.backendEnvironment.getHost(currentSelectedServices))
        findViewById<TextView>(R.id.statusTxt).text = Html.fromHtml(statusTxt)

        findViewById<View>(R.id.signOutBtn).visibility = if (!signedIn) View.GONE else View.VISIBLE

        if (signedIn) {
            findViewById<Button>(R.id.changeBaseUrlBtn).text = getString(R.string.sign_out_and_change)
        } else {
            findViewById<Button>(R.id.changeBaseUrlBtn).text = getString(R.string.change_url)
        }
    }

    /**
     * Keeps the send-logs switch tied to the two selfie debug switches: turning either on checks
     * it, and it is cleared only when both are off. It is enabled while at least one of them is
     * on.
     */
    private fun selfieFaceTrackerDebugChanged(on: Boolean) {
        appData.isFaceTrackingDebugModeOn = on

        if (on) {
            sendLogsFromSelfieTakerSwitch.isChecked = true
        } else {
            // Example: with image processing on, turning face tracking off leaves send-logs
            // checked and enabled, because the other debug switch still needs it.
            if (!imageProcessingDebugSwitch.isChecked) {
                sendLogsFromSelfieTakerSwitch.isChecked = false
            }
        }

        sendLogsFromSelfieTakerSwitch.isEnabled = on || imageProcessingDebugSwitch.isChecked
    }

    /**
     * Mirror of selfieFaceTrackerDebugChanged, with the two debug switches swapped.
     */
    private fun imageProcessingDebugChanged(on: Boolean) {
        appData.isSelfieImageProcessingDebugOn = on

        if (on) {
            sendLogsFromSelfieTakerSwitch.isChecked = true
        } else {
            if (!selfieFaceTrackerDebugSwitch.isChecked) {
                sendLogsFromSelfieTakerSwitch.isChecked = false
            }
        }

        sendLogsFromSelfieTakerSwitch.isEnabled = on || selfieFaceTrackerDebugSwitch.isChecked
    }

    private fun selfieSendLogsChanged(on: Boolean) {
        appData.isSelfieSendLogsOn = on
    }

    private fun disableIsoCheckChanged(disabled: Boolean){
        appData.isIsoCheckDisabled = disabled
    }

    private fun ugcRecorderCheckLocationChanged(enabled: Boolean){
        appData.isUgcRecorderCheckLocationEnabled = enabled
    }

    private fun ugcRecorderCheckUserPermissionChanged(enabled: Boolean){
        appData.isUgcRecorderCheckUserPermissionEnabled = enabled
    }

    /**
     * The order matters: signedIn and currentSelectedServices are set before adjustStatus, and
     * each switch gets its stored state before its listener is attached, so restoring the screen
     * writes nothing back and makes no environment change.
     */
    private fun init() {
        // The production choice is offered only in development builds. A stored Production value
        // still gets checked below, just on a hidden switch.
        if (EnvironmentVariables.DEVELOPMENT_VERSION) {
            productionServicesSwitch.visibility = View.VISIBLE
        } else {
            productionServicesSwitch.visibility = View.GONE
        }

        // Any state other than NotSignedIn counts as signed in, including states that are neither
        // of the two named here.
        signedIn = userStateRepository.getUserState() !== UserState.NotSignedIn

        currentSelectedServices = appData.devWebServices

        buildNameTxt.text = getString(R.string.service_version, "1.1.35", "1135")

        findViewById<View>(R.id.signOutBtn).setOnClickListener { signOutClicked(false) }

        adjustStatus()

        // Checks the switch for the saved environment. Listeners are not attached yet, so this
        // does not call servicesSwitchChecked.
        when (appData.devWebServices) {
            BackendEnvironment.DevWebServices.MobilePreproductionTest -> testMobileAppServicesSwitch.isChecked = true
            BackendEnvironment.DevWebServices.ApiTestMobile -> apiTestingServicesSwitch.isChecked = true
            BackendEnvironment.DevWebServices.Production -> productionServicesSwitch.isChecked = true
            BackendEnvironment.DevWebServices.BackendTestQa02 -> backendQa02ServicesSwitch.isChecked = true
            BackendEnvironment.DevWebServices.BackendTestDev -> backendDev03ServicesSwitch.isChecked = true
            BackendEnvironment.DevWebServices.BackendTestQa03 -> backendQa03ServicesSwitch.isChecked = true
            else -> {
            }
        }

        testMobileAppServicesSwitch.disableUncheckOnClick()
        backendQa02ServicesSwitch.disableUncheckOnClick()
        backendQa03ServicesSwitch.disableUncheckOnClick()
        backendDev03ServicesSwitch.disableUncheckOnClick()
        apiTestingServicesSwitch.disableUncheckOnClick()
        productionServicesSwitch.disableUncheckOnClick()

        // Only a switch turning on counts as a pick. The false callbacks come from
        // servicesSwitchChecked clearing the previous switch.
        testMobileAppServicesSwitch.setOnCheckedChangeListener { isChecked ->
            if (isChecked) { servicesSwitchChecked(BackendEnvironment.DevWebServices.MobilePreproductionTest) }
        }
        backendQa02ServicesSwitch.setOnCheckedChangeListener { isChecked ->
            if (isChecked) { servicesSwitchChecked(BackendEnvironment.DevWebServices.BackendTestQa02) }
        }
        backendQa03ServicesSwitch.setOnCheckedChangeListener { isChecked ->
            if (isChecked) { servicesSwitchChecked(BackendEnvironment.DevWebServices.BackendTestQa03) }
        }

        backendDev03ServicesSwitch.setOnCheckedChangeListener { isChecked ->
            if (isChecked) { servicesSwitchChecked(BackendEnvironment.DevWebServices.BackendTestDev) }
        }

        apiTestingServicesSwitch.setOnCheckedChangeListener { isChecked ->
            if (isChecked) { servicesSwitchChecked(BackendEnvironment.DevWebServices.ApiTestMobile) }
        }

        productionServicesSwitch.setOnCheckedChangeListener { isChecked ->
            if (isChecked) { servicesSwitchChecked(BackendEnvironment.DevWebServices.Production) }
        }

        // Starts disabled because the pick equals the saved value until another environment is
        // chosen.
        findViewById<View>(R.id.changeBaseUrlBtn).isEnabled = false

        // The button label was set by adjustStatus. A signed-in user is logged out first and the
        // screen then closes, while otherwise the new environment is saved at once.
        findViewById<View>(R.id.changeBaseUrlBtn).setOnClickListener {
            if (signedIn) {
                signOutClicked(true)
            } else changeWithoutSignOutClicked()
        }

        findViewById<View>(R.id.closeBtn).setOnClickListener { closeClicked() }

        mviLogsSwitch.isChecked = appData.mviLogsEnabled
        mviLogsSwitch.setOnCheckedChangeListener { isChecked -> appData.mviLogsEnabled = isChecked }

        sendAllLogsSwitch.isChecked = appData.isSendAllLogsOn
        // Besides storing the flag, it shows or removes the logging notification so that it
        // matches the switch.
        sendAllLogsSwitch.setOnCheckedChangeListener { isChecked ->
            appData.isSendAllLogsOn = isChecked

            if (isChecked) {
                notificationInteractor.showLoggingNotification()
            } else {
                notificationInteractor.removeLoggingNotification()
            }
        }

        // Always starts checked regardless of the stored flag, and it cannot be unchecked by a
        // click.
        sendCrashLogsSwitch.isChecked = true
        sendCrashLogsSwitch.disableUncheckOnClick()
        sendCrashLogsSwitch.setOnCheckedChangeListener { isChecked -> appData.isSendCrashLogsOn = isChecked }

        logPermissionsSwitch.isChecked = appData.isLogPermissions
        logPermissionsSwitch.setOnCheckedChangeListener { isChecked -> appData.isLogPermissions = isChecked }

        decreaseProcessingFameTimeSwitch.isChecked = appData.isDecreaseFameProcessingTime
        decreaseProcessingFameTimeSwitch.setOnCheckedChangeListener { isChecked ->
            appData.isDecreaseFameProcessingTime = isChecked
        }

        locationDebugSwitch.isChecked = appData.isLocationDebugModeOn
        locationDebugSwitch.setOnCheckedChangeListener { isChecked -> appData.isLocationDebugModeOn = isChecked }

        ignoreLocationSendingTimeoutSwitch.isChecked = appData.isIgnoreLocationSendingTimeout
        ignoreLocationSendingTimeoutSwitch.setOnCheckedChangeListener { isChecked ->
            appData.isIgnoreLocationSendingTimeout = isChecked
        }

        selfieFaceTrackerDebugSwitch.isChecked = appData.isFaceTrackingDebugModeOn
        selfieFaceTrackerDebugSwitch.setOnCheckedChangeListener { isChecked ->
            selfieFaceTrackerDebugChanged(isChecked)
        }

        sendLogsFromSelfieTakerSwitch.isChecked = appData.isSelfieSendLogsOn
        sendLogsFromSelfieTakerSwitch.setOnCheckedChangeListener { isChecked ->
            selfieSendLogsChanged(isChecked)
        }
        // The image processing switch is not set yet, so its stored value is read here
        sendLogsFromSelfieTakerSwitch.isEnabled =
            selfieFaceTrackerDebugSwitch.isChecked || appData.isSelfieImageProcessingDebugOn

        // Restored after the send-logs enabled state is computed above. Its listener is attached
        // only after its stored value is applied, so startup does not reset send-logs.
        imageProcessingDebugSwitch.isChecked = appData.isSelfieImageProcessingDebugOn
        imageProcessingDebugSwitch.setOnCheckedChangeListener { isChecked ->
            imageProcessingDebugChanged(isChecked)
        }

        // These switches only copy their state to the matching AppData flag.
        disableIsoCheckSwitch.isChecked = appData.isIsoCheckDisabled
        disableIsoCheckSwitch.setOnCheckedChangeListener { isChecked -> disableIsoCheckChanged(isChecked) }

        ugcRecorderCheckLocationSwitch.isChecked = appData.isUgcRecorderCheckLocationEnabled
        ugcRecorderCheckLocationSwitch.setOnCheckedChangeListener {
            isChecked -> ugcRecorderCheckLocationChanged(isChecked)
        }

        ugcRecorderCheckUserPermissionSwitch.isChecked = appData.isUgcRecorderCheckUserPermissionEnabled
        ugcRecorderCheckUserPermissionSwitch.setOnCheckedChangeListener {
            isChecked -> ugcRecorderCheckUserPermissionChanged(isChecked)
        }
    }
}
