/*
 * Base for event screen fragments that opens the fragment's dependency scope beneath the shared
 * events scope, so injections can resolve bindings from both.
 */
package com.selrorel.sdk.screen.events

import com.selrorel.sdk.di.manager.ToothpickManager
import com.selrorel.sdk.view.base.BaseScreenMviFragment
import com.selrorel.sdk.view.base.ICanShowInfoPopup
import toothpick.Scope
import toothpick.Toothpick

abstract class BaseEventsFragment<T : Any> : BaseScreenMviFragment<T>(), ICanShowInfoPopup {

    override fun initToothpickScope(): Scope {
        return Toothpick.openScopes(ToothpickManager.eventsScopeName, fragmentScope)
    }
}
