package com.selrorel.sdk.screen.authorization

import androidx.lifecycle.LifecycleOwner
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.mvi.bindings.ErrorHandlingResumePauseBindings
import com.selrorel.sdk.view.base.ICanShowInfoPopup

/**
 * Base of the sign-in screens' bindings: they share the authorization store, whose errors show on
 * the screen in front.
 */
abstract class AuthorizationBindings<V>(
    view: V,
    protected val authorizationStore: AuthorizationStore,
    resourceProvider: IResourceProvider
) : ErrorHandlingResumePauseBindings<V>(view, authorizationStore.news, resourceProvider)
        where V : LifecycleOwner, V : ICanShowInfoPopup
