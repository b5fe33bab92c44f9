/*
 * Holds process-wide settings that are set once through init: environment variables built from the
 * build type and backend environment, the Firebase app and the Facebook-sharing flag. init also
 * starts Joda time support and installs a global RxJava error handler. The lateinit fields throw
 * if read before init has run.
 */
package com.selrorel.core

import android.annotation.SuppressLint
import android.content.Context
import com.selrorel.core.statics.BackendEnvironment
import com.selrorel.core.statics.BuildType
import com.selrorel.core.statics.EnvironmentVariables
import com.selrorel.core.util.DebugTree
import com.google.firebase.FirebaseApp
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import net.danlew.android.joda.JodaTimeAndroid
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
object Core {

    lateinit var environmentVariables: EnvironmentVariables
        private set

    /**
     * Each time this is set to true, another DebugTree is planted in Timber. Setting it back to
     * false leaves any planted tree in place.
     */
    var remoteLoggingEnabled: Boolean = false
        set(value) {
            field = value
            if (value) {
                Timber.plant(DebugTree())
            }
        }
    var remotePhoneNumberForLoggingEnabled: String? = null

    lateinit var firebaseApp: FirebaseApp
        private set

    var disableFacebookSharing: Boolean = false
        private set

    private var initialized = false

    fun init(applicationContext: Context,
             buildType: BuildType,
             backendEnvironment: BackendEnvironment,
             firebaseApp: FirebaseApp,
             disableFacebookSharing: Boolean = false) {
        // Only the first successful call is allowed; any later call fails here.
        if (initialized) throw IllegalStateException("Core is already initialized!")
        // The Fsof backend is accepted only when the call chain passes through the Fsof
        // application class.
        if (backendEnvironment is BackendEnvironment.Fsof && !isCallFromFsofApp()) {
            throw IllegalArgumentException("Core.init should not be called directly")
        }

        environmentVariables = EnvironmentVariables(buildType, backendEnvironment)
        this.firebaseApp = firebaseApp
        this.disableFacebookSharing = disableFacebookSharing

        // The flag is set only after every step has passed, so a call that throws partway through
        // can be retried.
        JodaTimeAndroid.init(applicationContext)
        initErrorHandler()

        this.initialized = true
    }

    /**
     * Checks whether init is called from the Fsof application class by looking it up in the current stack trace.
     */
    private fun isCallFromFsofApp(): Boolean {
        // A new Exception records the current call stack without being thrown. A frame matches
        // only when its class name is exactly the Fsof application class, so nested or lambda
        // classes do not count.
        val e = Exception()
        return e.stackTrace.any { element -> element.className == "com.selrorel.application.FsofApplication" }
    }

    private fun initErrorHandler() {
        // UndeliverableException is logged with its cause (or with itself if it has none) and then
        // swallowed; any other error is rethrown.
        RxJavaPlugins.setErrorHandler { throwable ->
            when (throwable) {
                is UndeliverableException -> {
                    val error = throwable.cause ?: throwable
                    Timber.e(error, "Undeliverable exception received, not sure what to do")
                }
                else -> throw throwable
            }
        }
    }

}
