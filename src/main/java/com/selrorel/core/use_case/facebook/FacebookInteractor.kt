/*
 * Wraps Facebook SDK sign-in and sharing behind an injectable class. Sign-in checks connectivity,
 * starts the LoginManager flow from a fragment, then blocks the subscribing thread on a lock. It
 * stays blocked until the host forwards the activity result to activityResultReceived, whose
 * FacebookLoginCallback stores a FacebookLoginResult and wakes the waiter. The callback manager,
 * the processed flag and the result exist once per instance, so every sign-in on that instance
 * uses the same set. Sharing shows a ShareDialog for one local photo or video file, with a
 * callback that only logs the outcome.
 */
package com.selrorel.core.use_case.facebook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareVideo
import com.facebook.share.model.ShareVideoContent
import com.facebook.share.widget.ShareDialog
import com.selrorel.core.di.ForApplication
import com.selrorel.core.exceptions.ApplicationException
import com.selrorel.core.exceptions.NoNetworkException
import com.selrorel.core.ui.IHasFacebookCallbackManager
import com.selrorel.core.util.AppUtils

import io.reactivex.Single

import java.io.File

import javax.inject.Inject

import timber.log.Timber

class FacebookInteractor @Inject constructor(@ForApplication private val context: Context){

    /**
     * Created lazily, either when a login starts or when a login result arrives first; both paths
     * register FacebookLoginCallback with LoginManager.
     */
    private var facebookLoginCallbackManager: CallbackManager? = null
    /**
     * Monitor that loginToFacebookAndGetSessionToken waits on and
     * notifyObserverThatFacebookLoginFinished signals.
     */
    private val facebookActivityResultLock = Object()
    /**
     * Reset to false for each login and set to true only under the lock, by the login callback.
     */
    private var facebookLoginResponseProcessed: Boolean = false
    /**
     * Outcome of the latest login, written by FacebookLoginCallback before it notifies the waiter,
     * and cleared at the start of each login.
     */
    private var facebookLoginResult: FacebookLoginResult? = null

    /**
     * Only logs the share outcome; nothing is passed back to the caller of shareMoment.
     */
    private val fbCallback = object : FacebookCallback<Sharer.Result> {

        override fun onSuccess(result: Sharer.Result) {
            Timber.i("FacebookInteractor::shareMoment SUCCESS")

        }

        override fun onCancel() {
            Timber.d("FacebookInteractor::shareMoment SHARING Cancelled")
        }

        override fun onError(error: FacebookException) {
            Timber.e("FacebookInteractor::shareMoment ERROR: " + error.message)
        }
    }

    fun canShowShareDialog(isVideo: Boolean): Boolean {
        return if (isVideo) ShareDialog.canShow(ShareVideoContent::class.java)
        else ShareDialog.canShow(SharePhotoContent::class.java)
    }

    /**
     * Opens Facebook's Share Dialog
     */
    fun shareMoment(activity: Activity, isVideo: Boolean, file: File) {

        val shareDialog = ShareDialog(activity)
        // The activity must implement IHasFacebookCallbackManager, otherwise this cast throws
        // ClassCastException.
        shareDialog.registerCallback((activity as IHasFacebookCallbackManager).facebookCallbackManager, fbCallback)

        shareDialog.show(
            if (isVideo)
                ShareVideoContent.Builder().setVideo(ShareVideo.Builder()
                    .setLocalUrl(Uri.fromFile(file)).build()).build()
            else
                SharePhotoContent.Builder().addPhoto(SharePhoto.Builder()
                    .setImageUrl(Uri.fromFile(file)).build()).build(),
            ShareDialog.Mode.AUTOMATIC)
    }

    /**
     * Offline, this fails at once with NoNetworkException and no login starts. Online, a token
     * whose permissions lack email, e.g. only public_profile, becomes
     * UserRejectedFacebookEmailPermissionException.
     */
    fun getFacebookSignInToken(fragment: Fragment): Single<AccessToken> {
        return if (AppUtils.isOnline(context)) {
            loginToFacebookAndGetSessionToken(fragment, getSignInPermissions())
                .map<AccessToken> { token ->
                    if (!token.permissions.contains(EMAIL_PERMISSION)) {
                        throw UserRejectedFacebookEmailPermissionException()
                    }
                    token
                }
        } else {
            Single.error(NoNetworkException())
        }
    }

    /**
     * The create block blocks its thread until a login callback arrives, then turns the stored
     * result into exactly one success or error.
     */
    private fun loginToFacebookAndGetSessionToken(fragment: Fragment, permissions: List<String>): Single<AccessToken> {
        return Single.create { emitter ->
            triggerFacebookLoginFlow(fragment, permissions)
            facebookLoginResponseProcessed = false
            facebookLoginResult = null
            synchronized(facebookActivityResultLock) {
                // The loop rechecks the flag after every wake-up. An interrupt is printed and
                // waiting continues, so only the callback's flag ends the wait.
                while (!facebookLoginResponseProcessed) {
                    try {
                        facebookActivityResultLock.wait()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                }
            }
            // The callback writes the result before its synchronized notify, so reacquiring the
            // lock makes that write visible here.
            val result = facebookLoginResult
            ?: throw IllegalStateException("facebookLoginResult can't be null")
            // Cancel is checked first, then success. Anything else is treated as a failure and
            // relies on the result carrying an exception.
            if (result.isLoginCanceled()) {
                emitter.onError(SignInCanceledException())
            } else if (result.isSuccessful()) {
                emitter.onSuccess(result.getFacebookToken()!!)
            } else {
                emitter.onError(result.getException()!!)
            }
        }
    }

    private fun triggerFacebookLoginFlow(fragment: Fragment, permissions: List<String>) {
        if (facebookLoginCallbackManager == null) {
            createFacebookCallbackManager()
        }

        // The sign-in list holds only public_profile and email, so sign-in always takes the
        // read-permission branch.
        if (permissions.contains(SHARE_ACTIONS_PERMISSION)) {
            LoginManager.getInstance().logInWithPublishPermissions(fragment, permissions)
        } else {
            LoginManager.getInstance().logInWithReadPermissions(fragment, permissions)
        }
    }

    /**
     * The host must forward its onActivityResult here; results with any other request code are
     * ignored.
     */
    fun activityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            if (facebookLoginCallbackManager == null) {
                createFacebookCallbackManager()
            }
            // Dispatches the result to FacebookLoginCallback through the manager registered in
            // createFacebookCallbackManager.
            facebookLoginCallbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun createFacebookCallbackManager() {
        facebookLoginCallbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(facebookLoginCallbackManager, FacebookLoginCallback())
    }

    private fun notifyObserverThatFacebookLoginFinished() {
        // Set under the lock the waiter checks it in, so the notify cannot fall between its check
        // and its wait, and a thread woken by notifyAll sees the flag and leaves its loop.
        synchronized(facebookActivityResultLock) {
            facebookLoginResponseProcessed = true
            facebookActivityResultLock.notifyAll()
        }
    }

    /**
     * Permissions requested on sign-in; getFacebookSignInToken later requires that email was
     * granted.
     */
    private fun getSignInPermissions(): List<String> {
        val permissions = ArrayList<String>()
        permissions.add(PUBLIC_PROFILE_PERMISSION)
        permissions.add(EMAIL_PERMISSION)
        return permissions
    }

    /**
     * Emitted when the user cancels the Facebook login.
     */
    inner class SignInCanceledException : RuntimeException()

    //region Class: FacebookLoginCallback
    protected inner class FacebookLoginCallback : FacebookCallback<LoginResult> {

        /**
         * Each callback method stores its outcome before notifying, so the waiting thread never
         * sees the flag without a result.
         */
        override fun onSuccess(loginResult: LoginResult) {
            Timber.d("facebook login success")
            val facebookToken = loginResult.accessToken
            facebookLoginResult = FacebookLoginResult(facebookToken)
            notifyObserverThatFacebookLoginFinished()
        }

        override fun onCancel() {
            Timber.d("facebook login canceled")
            facebookLoginResult = FacebookLoginResult(true)
            notifyObserverThatFacebookLoginFinished()
        }

        override fun onError(exception: FacebookException) {
            Timber.e("facebook login error %s", exception.toString())
            facebookLoginResult = FacebookLoginResult(exception)
            notifyObserverThatFacebookLoginFinished()
        }
    }
    //endregion

    companion object {
        const val FB_APP_PACKAGE = "com.facebook.katana"
        private const val PUBLIC_PROFILE_PERMISSION = "public_profile"
        private const val EMAIL_PERMISSION = "email"
        private const val SHARE_ACTIONS_PERMISSION = "publish_actions"
    }

    /**
     * Thrown inside the map of getFacebookSignInToken, which turns the successful login into an
     * error.
     */
    class UserRejectedFacebookEmailPermissionException: ApplicationException("User has rejected email permission")
}
