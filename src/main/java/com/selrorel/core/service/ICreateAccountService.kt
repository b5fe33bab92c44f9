package com.selrorel.core.service

import android.content.Context
import android.content.Intent
import io.reactivex.Completable

/**
 * Keeps a service bound, and so its notification shown, while the account is being created.
 */
interface ICreateAccountService {
    /** Binds the service the intent names; completes once it is connected. */
    fun bind(context: Context, intent: Intent): Completable

    fun unbind(context: Context)
}
