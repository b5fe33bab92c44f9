/*
 * Toothpick module that makes ShareStore one shared instance within its scope.
 */
package com.selrorel.sdk.di.module.stores

import com.selrorel.sdk.screen.dialog.share.ShareStore
import toothpick.config.Module

internal class ShareStoreModule : Module() {

    init {
        bind(ShareStore::class.java).singletonInScope()
    }
}
