package com.selrorel.sdk.screen.onboarding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.mvi.bindings.LifecycleBindings
import com.selrorel.sdk.mvi.newslistener.ErrorNewsListener
import com.selrorel.sdk.view.base.ICanShowInfoPopup

/**
 * Base of the registration screens' bindings: the onboarding store's errors show on the screen in
 * front, between onResume and onPause.
 */
abstract class OnboardingBindings<V : ICanShowInfoPopup>(
    lifecycleOwner: LifecycleOwner,
    protected val onboardingStore: OnboardingStore,
    private val resourceProvider: IResourceProvider
) : LifecycleBindings<V>(lifecycleOwner, Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE) {

    override fun setup(view: V) {
        binder.bind(onboardingStore.news to ErrorNewsListener(view, resourceProvider))
    }
}
