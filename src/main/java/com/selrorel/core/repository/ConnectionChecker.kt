/*
 * Wraps a connectivity check in a Completable. Each subscription checks AppUtils.isOnline again,
 * completing when it reports online and otherwise failing with NoNetworkException.
 */
package com.selrorel.core.repository

import android.content.Context
import com.selrorel.core.di.ForApplication
import com.selrorel.core.exceptions.NoNetworkException
import com.selrorel.core.util.AppUtils
import io.reactivex.Completable
import javax.inject.Inject

class ConnectionChecker @Inject
constructor(@ForApplication private val context: Context) {

    fun check(): Completable = Completable.fromAction {
        if (AppUtils.isOnline(context)) return@fromAction
        else throw NoNetworkException()
    }
}
