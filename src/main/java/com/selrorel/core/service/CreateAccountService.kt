/*
 * Runs a bound service whose only effect is to show a notification while something is bound to it
 * and hide it again on unbind. Callers use bind, which returns a Completable that completes once
 * the connection is reported, and unbind, which releases that same connection. Both calls must go
 * through one instance, because the connection object is held per instance.
 */
package com.selrorel.core.service

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder

import com.selrorel.core.di.ComponentManager
import com.selrorel.core.repository.INotificationInteractor

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import javax.inject.Inject

import toothpick.Toothpick

class CreateAccountService : Service(), ICreateAccountService {

    @Inject
    lateinit var notificationInteractor: INotificationInteractor

    private val connection = Connection()

    override fun onCreate() {
        // Injection runs before super.onCreate so that notificationInteractor is set before onBind
        // can use it.
        Toothpick.inject(this, ComponentManager.appScope)

        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        notificationInteractor.showCreateAccountNotification()

        return Binder()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        notificationInteractor.hideCreateAccountNotification()

        return super.onUnbind(intent)
    }

    override fun bind(context: Context, intent: Intent): Completable {
        // The emitter is handed to the connection before bindService, so onServiceConnected
        // already has it to complete.
        return Completable.create { emitter ->
            connection.subscribe(emitter)
            context.bindService(intent, connection, BIND_AUTO_CREATE)
        }
    }

    override fun unbind(context: Context) {
        context.unbindService(connection)
    }

    private class Connection : ServiceConnection, CompletableOnSubscribe {

        private var subscriber: CompletableEmitter? = null

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            subscriber?.onComplete()
        }

        override fun onServiceDisconnected(name: ComponentName) = Unit

        override fun subscribe(completableEmitter: CompletableEmitter) {
            subscriber = completableEmitter
        }

    }

}
