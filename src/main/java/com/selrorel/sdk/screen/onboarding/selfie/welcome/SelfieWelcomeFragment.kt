/*
 * Runs the selfie welcome screen, which shows a rotating carousel of example selfies and a submit
 * button that asks for camera permission before telling the store to start taking a selfie. The
 * bindings must already be injected when onCreate calls their setup. A repeating timer advances
 * currentIndex and starts the slide-out animation. The slide-out's end listener then swaps in the
 * drawable at that index and slides it in. A permission result leads to one of three things: a
 * delayed SubmitClicked event, a rationale dialog, or a settings dialog.
 */
package com.selrorel.sdk.screen.onboarding.selfie.welcome

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView

import com.selrorel.core.tools.rx.AutoDisposable
import com.selrorel.core.tools.rx.addTo
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.SelfieWelcomeModule
import com.selrorel.sdk.view.base.BaseOnboardingFragment
import com.selrorel.sdk.view.base.ICloseButtonMenuSupport
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import toothpick.Scope

class SelfieWelcomeFragment : BaseOnboardingFragment<SelfieWelcomeUiEvent>(), ICloseButtonMenuSupport {

    /**
     * The value is read as milliseconds because postDelayed takes its delay in milliseconds. Being
     * lazy, the resource is first read only when a permission grant arrives.
     */
    private val clickAfterGetPermissionsDuration by lazy { resources.getInteger( R.integer.fsof_sdk__wait_time_to_effect_after_get_permissions).toLong() }

    /**
     * The carousel timer and the permission request subscriptions are both added to this, and it
     * is tied to the fragment lifecycle in onCreate.
     */
    private val autoDisposable = AutoDisposable()

    @Inject
    lateinit var bindings: SelfieWelcomeBindings

    /**
     * The timer advances this value and animOut's end listener reads it, so it always indexes the
     * image that is showing or about to show.
     */
    internal var currentIndex = 0

    override fun getLayoutResourceId() = R.layout.fsof_sdk__selfie__welcome_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        autoDisposable.bindTo(lifecycle)
        bindings.setup(this)
    }

    override fun setupUI(view: View) {
        requireView().findViewById<Button>(R.id.submitBtn).setOnClickListener {
            requestPermissions()
        }

        // Slides to the next selfie example on every tick while the screen is visible
        Observable.timer(SELFIE_EXAMPLE_DELAY_SECONDS, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // timer emits once after three seconds and repeat resubscribes, so this runs every
                // three seconds. While the fragment is hidden, a tick leaves the index and image
                // unchanged.
                if (isVisible){
                    // The index wraps around the array: with four images, index 3 becomes (3 + 1)
                    // % 4 = 0.
                    currentIndex = (currentIndex + 1) % images.size
                    // This only starts the slide-out. The image itself changes when the slide-out
                    // ends.
                    requireView().findViewById<AppCompatImageView>(R.id.selfieImg).startAnimation(animOut)
                }
            }
            .repeat()
            .subscribe()
            .addTo(autoDisposable)
    }

    private fun requestPermissions(){
        // A new RxPermissions is created on each submit click.
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .requestEachCombined(*SELFIE_PERMISSIONS)
            .subscribe { permission ->
                if (permission.granted) {
                    // With CAMERA as the only permission, the combined result is the camera grant.
                    // SubmitClicked is sent only after the configured delay, not at once.
                    Handler().postDelayed({
                        onNextUiEvent(SelfieWelcomeUiEvent.SubmitClicked)
                    }, clickAfterGetPermissionsDuration)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // The user denied, but the system still allows a rationale. The dialog only
                    // explains, so the user must tap submit again to ask again.
                    showRationaleDialog()
                } else {
                    // The user denied and no rationale may be shown, so the dialog offers a path
                    // to the app's settings page instead.
                    showSettingsDialog()
                }
            }
            .addTo(autoDisposable)
    }

    private fun showRationaleDialog() {
        context?.let { ctx ->
            AlertDialog.Builder(ctx)
                .setMessage(R.string.fsof_sdk__selfie_welcome__permission_request_message)
                .setPositiveButton(R.string.fsof_sdk__selfie_welcome__permission_ok, null)
                .show()
        }
    }

    private fun showSettingsDialog() {
        context?.let { ctx ->
            AlertDialog.Builder(ctx)
                .setMessage(R.string.fsof_sdk__selfie_welcome__permission_request_message)
                .setPositiveButton(R.string.fsof_sdk__selfie_welcome__permission_go_to_settings) { dialog, _ ->
                    val intent = Intent()
                    intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
                    // The package URI points the settings screen at this app's own details page.
                    intent.data = Uri.fromParts("package", ctx.applicationContext.packageName, null)
                    startActivity(intent)
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * The carousel cycles through these in array order.
     */
    internal val images:IntArray = intArrayOf(
        R.drawable.fsof_sdk__selfie_example_1,
        R.drawable.fsof_sdk__selfie_example_2,
        R.drawable.fsof_sdk__selfie_example_3,
        R.drawable.fsof_sdk__selfie_example_4
    )

    internal val animIn by lazy {
        AnimationUtils.loadAnimation(context, R.anim.fsof_sdk__slide_in_right)
    }

    private val animOut by lazy {
        AnimationUtils.loadAnimation(context, R.anim.fsof_sdk__slide_out_left).also { anim ->
            anim.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // This runs after the slide-out, so it shows the drawable for the index that
                    // the timer has already advanced.
                    requireView().findViewById<AppCompatImageView>(R.id.selfieImg).setImageResource(images[currentIndex])
                    requireView().findViewById<AppCompatImageView>(R.id.selfieImg).startAnimation(animIn)
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
        }
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        // This registers the fragment in the scope so that SelfieWelcomeBindings can be built with
        // it as the view.
        scope.installModules(SelfieWelcomeModule(this))
    }

    companion object {
        /**
         * This is the interval, in seconds, between carousel ticks.
         */
        const val SELFIE_EXAMPLE_DELAY_SECONDS = 3L

        val SELFIE_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }
}
