package com.selrorel.sdk.feature

import com.selrorel.sdk.di.manager.ToothpickManager

/**
 * Resolves the store from the app-wide Toothpick scope on every call, so that scope must already
 * be open.
 */
fun acceptApplicationStateStoreWish(
    wish: ApplicationStateStore.Wish,
) = ToothpickManager.appScope
    .getInstance(ApplicationStateStore::class.java)
    .accept(wish)
