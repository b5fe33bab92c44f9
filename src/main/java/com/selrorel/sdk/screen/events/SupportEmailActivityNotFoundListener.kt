/*
 * Bridges EmailSender's callback for a missing email app into an Rx stream by failing the emitter
 * with the error the actor builds, which ends that Observable.
 */
package com.selrorel.sdk.screen.events

import com.selrorel.core.use_case.EmailSender

import io.reactivex.ObservableEmitter

class SupportEmailActivityNotFoundListener(
    private val emitter: ObservableEmitter<EventsStore.Effect>,
    private val actor: EventsStore.ActorImpl
) : EmailSender.IActivityNotFound {

    override fun onActivityNotFoundAppForSendEmail() {
        emitter.onError(actor.getActivityNotFoundAppForSendEmailError())
    }
}
