/*
 * Gives each MVI fragment the per-instance delegate that IMviFragment requires.
 */
package com.selrorel.sdk.view.base

import com.selrorel.sdk.mvi.ObservableSourceDelegate

abstract class BaseMviFragment<T> : BaseFragment(), IMviFragment<T> {

    override val observableSourceDelegate = ObservableSourceDelegate<T>()
}
