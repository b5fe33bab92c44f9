package com.selrorel.sdk.screen.events

import android.graphics.Bitmap
import android.telephony.TelephonyManager
import com.selrorel.core.model.entity.MediaPublicationStatus
import com.selrorel.core.model.entity.db.fame_event.CheckInStatus
import com.selrorel.core.repository.CachingStrategy
import com.selrorel.core.repository.device.IDeviceRepository
import com.selrorel.core.repository.events.IFameEventsRepository
import com.selrorel.core.repository.moments.IMomentsRepository
import com.selrorel.core.repository.partner.IPartnerRepository
import com.selrorel.core.repository.user.IUserRepository
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.core.tools.rx.IRxSchedulersProvider
import com.selrorel.core.use_case.EmailSender
import com.selrorel.core.util.StringUtils
import com.selrorel.sdk.R
import com.selrorel.sdk.extensions.isToday
import com.selrorel.sdk.model.domain.event.EventModel
import com.selrorel.sdk.model.domain.event.MediaModel
import com.selrorel.sdk.model.domain.event.PartnerTeamModel
import com.selrorel.sdk.mvi.ActorErrorHandler
import com.selrorel.sdk.mvi.newslistener.ErrorNewsListener
import com.selrorel.sdk.mvi.store.BaseStore
import com.selrorel.sdk.navigation.INavigationEvent
import com.selrorel.sdk.navigation.Router
import com.selrorel.sdk.screen.events.enums.EventType
import com.selrorel.sdk.screen.events.EventsStore.Effect
import com.selrorel.sdk.screen.events.EventsStore.IntegrationEvent
import com.selrorel.sdk.screen.events.EventsStore.NavigationEvent
import com.selrorel.sdk.screen.events.EventsStore.News
import com.selrorel.sdk.screen.events.EventsStore.State
import com.selrorel.sdk.screen.events.EventsStore.Wish
import com.selrorel.sdk.screen.events.handler.EventMediaHandler
import com.selrorel.sdk.screen.events.mapper.EventMapper
import com.selrorel.sdk.screen.events.mapper.MediaMapper
import io.reactivex.Observable
import io.reactivex.Observable.empty
import io.reactivex.Observable.just
import io.reactivex.Observable.merge
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Maybes
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Wires the events screen store. Each Wish is passed straight through as the action, and ActorImpl
 * turns it into a stream of Effects. ReducerImpl folds each effect into State, and
 * PostprocessorImpl may queue a follow-up UpdateEvents wish. The two publishers turn selected
 * effects into one-off News or IntegrationEvent values. The bootstrapper supplies the startup
 * wishes and the pause requests driven by the call state.
 */
class EventsStore @Inject constructor(
    actor: ActorImpl,
    bootstrapper : BootstrapperImpl,
    newsPublisher: NewsPublisherImpl
) : BaseStore<Wish, Wish, Effect, State, News, IntegrationEvent, NavigationEvent>(
    initialState = State(),
    bootstrapper = bootstrapper,
    wishToAction = { wish -> wish },
    actor = actor,
    reducer = ReducerImpl(),
    postProcessor = PostprocessorImpl(),
    newsPublisher = newsPublisher,
    integrationEventPublisher = IntegrationEventPublisherImpl()
) {
    // Requests the screen can make. Some pairs split a request from the action itself. For
    // example, DeleteClipRequested only produces DeleteClipRequested news, while DeleteClip
    // actually unpublishes the clip. Likewise, ExitRequested only produces news, while
    // ExitJustClose and ExitAndLogout act.
    sealed class Wish {
        object ClearImageCacheEvents : Wish()
        object PauseMedia : Wish()
        object LoadEventsOnStart : Wish()
        object RegisterDeviceForPushNotifications : Wish()
        object UpdateEvents : Wish()
        object SendSupportEmail : Wish()
        data class SendWaitingFameEmail(val eventId: Long) : Wish()
        object DisableCheckInNotification : Wish()
        object ExitRequested : Wish()
        object ExitJustClose : Wish()
        object ExitAndLogout : Wish()
        data class DeleteClipRequested(val mediaId: Long) : Wish()
        data class DeleteClip(val mediaId: Long) : Wish()
        data class UpdateItemAfterCollapse(val eventId: Long) : Wish()
        data class UpdateItemAfterExpand(val eventId: Long) : Wish()
        data class UpdateItemAfterPlayClicked(val mediaId: Long) : Wish()
        /**
         * lastFrame is optional. When present, it is cached under the media id. currentPosition
         * becomes the media's pausePosition.
         */
        data class UpdateItemAfterPauseClicked(val mediaId: Long, val currentPosition: Long, val lastFrame: Bitmap?) : Wish()
        data class HandleCheckInChanged(val eventId: Long, val checked: Boolean) : Wish()
        data class CheckOut(val eventId: Long) : Wish()
        data class UpdateEventTabType(val eventType: EventType) : Wish()
        data class HandleWaitingLongStateClick(val eventId: Long) : Wish()
        /**
         * Handled by a forced server reload. It switches to the Attended tab and scrolls to the
         * event whose media list contains this media id.
         */
        data class SetNewEventFromNotification(val mediaId: Long) : Wish()
        data class SetNewFameCount(val count: Int) : Wish()
    }

    // Results of the actor. Only the cases handled in ReducerImpl change State. The others leave
    // it unchanged and exist to drive news, integration events or the postprocessor.
    sealed class Effect {
        object LoadEventsStarted : Effect()
        data class LoadEventsFinished(val homeEventList: List<EventModel>, val attendedEventList: List<EventModel>) : Effect()
        data class EventsUpdated(val homeEventList: List<EventModel>, val attendedEventList: List<EventModel>) : Effect()
        object NoNetwork : Effect()
        data class GetErrorUnknownError(val error: Throwable) : Effect()
        data class UpdatedHomeEventList(val homeEventList: List<EventModel>) : Effect()
        data class UpdatedAttendedEventList(val attendedEventList: List<EventModel>) : Effect()
        data class CancelCheckInRequested(val eventId: Long) : Effect()
        object CheckedIn : Effect()
        object StartedLoading : Effect()
        object StoppedLoading : Effect()
        data class PausedMedia(val eventType: EventType) : Effect()
        data class UpdatedEventTabType(val eventType: EventType, val homeEventList: List<EventModel>, val attendedEventList: List<EventModel>) : Effect()
        data class ShowRequestFame(val eventId: Long) : Effect()
        object IgnoredLoadEventsOnStart : Effect()
        data class PartnerTeamInfoUpdated(val team: PartnerTeamModel) : Effect()
        data class ActivityNotFoundAppForSendSupportEmailError(val error: Throwable) : Effect()
        data class ActivityNotFoundAppForSendWaitingFameEmailError(val error: Throwable) : Effect()
        object ExitRequested : Effect()
        object PerformLogout : Effect()
        data class DeleteClipRequested(val mediaId: Long) : Effect()
        data class ClipDeleted(val attendedEventList: List<EventModel>) : Effect()
        /**
         * The WithPosition variants carry a list index, which NewsPublisherImpl turns into
         * ScrollToEvent news. Plain LoadEventsFinished carries no index, so no scroll news follows
         * it.
         */
        data class LoadEventsFinishedWithPosition(val homeEventList: List<EventModel>, val attendedEventList: List<EventModel>, val scrollPosition: Int) : Effect()
        data class LoadEventsFinishedWithPositionOnStart(val homeEventList: List<EventModel>, val attendedEventList: List<EventModel>, val scrollPosition: Int) : Effect()
        data class ChangedEventType(val eventType: EventType) : Effect()
        data class SetNewFameCount(val count: Int) : Effect()
    }

    // Snapshot handed to the actor with each wish. In every load path, attendedEventList is built
    // by filtering the loaded home list on isAttended. So the same eventId appears in both lists,
    // and per-event flags such as isExpanded are applied to both where needed.
    data class State(
        val eventType: EventType = EventType.Home,
        val date: Date = Date(),
        val isLoading: Boolean = false,
        val homeEventList: List<EventModel> = listOf(),
        val attendedEventList: List<EventModel> = listOf(),
        val partnerTeam: PartnerTeamModel? = null,
        val newMediaCount: Int = 0
    )

    // One-off messages for the UI. The error entries implement ErrorNewsListener marker interfaces
    // and carry the throwable, so they can be handled by type.
    sealed class News {
        object NoNetwork : News(), ErrorNewsListener.INoConnectionError
        data class ApiError(override val error: Throwable) : News(), ErrorNewsListener.IUnknownError
        data class SupportEmailError(override val error: Throwable) : News(), ErrorNewsListener.IUnknownError
        data class WaitingFameEmailError(override val error: Throwable) : News(), ErrorNewsListener.IUnknownError
        data class CancelCheckInRequested(val eventId: Long) : News()
        object CheckedIn : News()
        data class PauseMedia(val eventType: EventType) : News()
        data class ShowRequestFame(val eventId: Long) : News()
        /**
         * scrollPosition can be -1 when the chosen list has no matching event, for example when
         * the list is empty.
         */
        data class ScrollToEvent(val eventType: EventType, val scrollPosition: Int) : News()
        object ExitRequested : News()
        data class DeleteClipRequested(val mediaId: Long) : News()
    }

    sealed class NavigationEvent : INavigationEvent

    // Signals for code outside this screen. PerformLogout comes from the PerformLogout effect,
    // which the ExitAndLogout wish produces.
    sealed class IntegrationEvent {
        object PerformLogout : IntegrationEvent()
    }

    // Maps each wish to an Observable of effects. Repository work subscribes on the io scheduler
    // and is observed on the Android thread. Most repository failures are turned by
    // ActorErrorHandler into a NoNetwork or GetErrorUnknownError effect instead of a stream error.
    // The email and cache-clearing paths have no such handler.
    class ActorImpl @Inject constructor(private val schedulers: IRxSchedulersProvider,
                                        private val eventsRepository: IFameEventsRepository,
                                        private val eventMapper: EventMapper,
                                        val mediaMapper: MediaMapper,
                                        private val momentsRepository: IMomentsRepository,
                                        private val partnerRepository: IPartnerRepository,
                                        private val userRepository: IUserRepository,
                                        private val stringUtils: StringUtils,
                                        private val resourceProvider: IResourceProvider,
                                        private val router: Router,
                                        private val emailSender: EmailSender): (State, Wish) -> Observable<out Effect> {
        /**
         * These hold the subscriptions of the server load in updateEvents and the local load in
         * loadEventsOnStart while they run. Each is set on subscribe and reset to null when its
         * stream terminates or is disposed. This lets updateEventsAfterNewFame dispose whichever
         * one is still running before its own forced reload.
         */
        private var disposableGetEventsRequest: Disposable? = null
        private var disposableGetLocalEvents: Disposable? = null

        /**
         * state is the snapshot at the time the wish arrives, and every branch reads its lists
         * from it. The resulting effects therefore replace whole lists instead of merging with
         * changes made while they were being computed.
         */
        override fun invoke(state: State, wish: Wish): Observable<out Effect> = when (wish) {
            is Wish.LoadEventsOnStart -> loadLocalEventsWithPartnerTeam(state)
            is Wish.UpdateEvents -> updateEvents(state)
            is Wish.UpdateItemAfterCollapse -> changeExpandableState(wish.eventId, false, state)
            is Wish.UpdateItemAfterExpand -> changeExpandableState(wish.eventId, true, state)
            is Wish.UpdateItemAfterPlayClicked -> updateAfterPlay(state, wish.mediaId)
            is Wish.UpdateItemAfterPauseClicked -> updateAfterPause(state, wish.mediaId, wish.currentPosition, wish.lastFrame)
            is Wish.HandleCheckInChanged -> handleCheckInChanged(wish.eventId, wish.checked, state)
            is Wish.CheckOut -> checkOut(wish.eventId, state)
            is Wish.ClearImageCacheEvents -> clearLruCacheData()
            is Wish.DisableCheckInNotification -> disableCheckInNotification()
            is Wish.UpdateEventTabType -> updateEventsAfterChangeEventType(state, wish.eventType)
            is Wish.PauseMedia -> just(Effect.PausedMedia(state.eventType))
            is Wish.HandleWaitingLongStateClick -> just(Effect.ShowRequestFame(wish.eventId))
            is Wish.SendSupportEmail -> checkAndSendSupportEmail(state.partnerTeam)
            is Wish.SendWaitingFameEmail -> checkAndSendWaitingFameEmail(wish.eventId, state.partnerTeam)
            is Wish.SetNewEventFromNotification -> updateEventsAfterNewFame(state, wish.mediaId)
            is Wish.RegisterDeviceForPushNotifications -> registerDeviceForPushNotifications()
            is Wish.SetNewFameCount -> just(Effect.SetNewFameCount(wish.count))
            is Wish.ExitRequested -> just(Effect.ExitRequested)
            is Wish.ExitJustClose -> {
                // Closing happens as a side effect inside invoke, before anything subscribes, and
                // no effect is emitted.
                router.finishChain()
                empty()
            }
            is Wish.ExitAndLogout -> just(Effect.PerformLogout)
            is Wish.DeleteClipRequested -> just(Effect.DeleteClipRequested(wish.mediaId))
            is Wish.DeleteClip -> deleteEvent(wish.mediaId, state.attendedEventList)
        }

        /**
         * Marks the clip NotPublished through the moments repository, then removes it from the
         * cache and from the attended list. StartedLoading is emitted first and ClipDeleted on
         * success. The reducer clears isLoading for ClipDeleted and for both error effects.
         */
        private fun deleteEvent(mediaId: Long, attendedEventList: List<EventModel>): Observable<out Effect> {
            return momentsRepository
                .setMediaPublicationStatus(mediaId, MediaPublicationStatus.NotPublished.value)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
                .toSingle {
                    // The supplier runs only after the status change completes. A failed request
                    // therefore leaves the cache and the list untouched.
                    momentsRepository.removeMediaFromCache(mediaId)
                    removeMediaFromAttended(mediaId, attendedEventList)
                }
                .map<Effect> { Effect.ClipDeleted(it) }
                .toObservable()
                .startWith(Effect.StartedLoading)
                .onErrorReturn(ActorErrorHandler(
                    errorValue = Effect.NoNetwork,
                    errorMapper = { error: Throwable -> Effect.GetErrorUnknownError(error) }
                ))
        }

        // Removes the media in place from the media list of the event that holds it
        private fun removeMediaFromAttended(mediaId: Long, attendedEventList: List<EventModel>): List<EventModel> {
            // Finds the first attended event whose media list contains the id. If none does,
            // eventWithMedia is null, no event matches below, and nothing is removed.
            val eventWithMedia = attendedEventList.firstOrNull { event ->
                event.mediaList.any {
                    it.mediaId == mediaId
                }
            }

            // Only the outer list is copied. The EventModel objects and their media lists are
            // shared with the input list.
            val list = attendedEventList.toMutableList()
            val event = list.firstOrNull { eventWithMedia?.eventId == it.eventId }
            // The removal only happens when the cast to MutableList succeeds. Otherwise medialList
            // is null and the list is returned without any change.
            val medialList = event?.mediaList as? MutableList<MediaModel>
            medialList?.removeAll {
                it.mediaId == mediaId
            }

            return list
        }

        /**
         * Emits no effect on success. A failure becomes an error effect, which NewsPublisherImpl
         * turns into NoNetwork or ApiError news.
         */
        private fun registerDeviceForPushNotifications(): Observable<out Effect> {
            return userRepository
                .registerDeviceForPushNotifications()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
                .andThen(empty<Effect>())
                .onErrorReturn(ActorErrorHandler(
                    errorValue = Effect.NoNetwork,
                    errorMapper = { error: Throwable -> Effect.GetErrorUnknownError(error) }
                ))
        }

        /**
         * StartedLoading and ChangedEventType(Attended) are emitted before any loading, so the
         * Attended tab is selected first. The partner team is fetched only when State has none,
         * and only after the event load completes.
         */
        private fun updateEventsAfterNewFame(state: State, mediaId: Long): Observable<Effect> {
            val updateEventsAfterNewFameObservable = if (state.partnerTeam != null) {
                updateEventsAfterNewFame(mediaId)
            } else {
                Observable.concat(updateEventsAfterNewFame(mediaId), getPartnerTeam())
            }

            return updateEventsAfterNewFameObservable.startWithArray(
                Effect.StartedLoading, Effect.ChangedEventType(EventType.Attended)
            )
        }

        /**
         * Forces a server reload and picks the attended event to scroll to. For example, take an
         * attended list of A holding media 5 and 6 and B holding media 9, with mediaId 9: the
         * position is 1. If no event holds the media, it falls back to the first attended event
         * starting today, or -1 if there is none.
         */
        private fun updateEventsAfterNewFame(mediaId: Long): Observable<Effect> {
            // Both in-flight loads are disposed so that neither emits further effects once this
            // reload is set up.
            if (disposableGetLocalEvents?.isDisposed == false) {
                disposableGetLocalEvents?.dispose()
            }

            if (disposableGetEventsRequest?.isDisposed == false) {
                disposableGetEventsRequest?.dispose()
            }

            return loadEventsWithMedia(CachingStrategy.ObligatoryFetchFromServer)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
                .map<Effect> { homeEventList ->
                    val attendedList = homeEventList.filter { it.isAttended }
                    val newEventPosition = attendedList.indexOfFirst { event ->
                        event.mediaList.any { it.mediaId == mediaId }
                    }.takeIf { it != -1 }

                    // Unlike getEventScrollPosition, this fallback does not look for the nearest
                    // past event.
                    val scrollPosition = newEventPosition ?: attendedList.indexOfFirst { it.startDate.isToday() }
                    // Carries the full home list as well, so both tabs are refreshed from the
                    // server data.
                    Effect.LoadEventsFinishedWithPosition(homeEventList, attendedList, scrollPosition)
                }
                .onErrorReturn(ActorErrorHandler(
                    errorValue = Effect.NoNetwork,
                    errorMapper = { error: Throwable -> Effect.GetErrorUnknownError(error) }
                ))
        }

        /**
         * Expects the list sorted by startDate, newest first, as loadEventsWithMedia returns it.
         * Returns the first event that started before today, comparing year, then day of year.
         * With events two days ahead, two days ago and five days ago, that is index 1. If no event
         * is earlier than today, it returns lastIndex, which is -1 for an empty list.
         */
        private fun findPositionNearestDateEvent(list: List<EventModel>): Int {
            val today = DateTime.now()
            val dayOfYear = today.dayOfYear
            val year = today.year
            val position = list.indexOfFirst {
                it.startDate.year < year || (it.startDate.year == year && it.startDate.dayOfYear < dayOfYear)
            }
            return if (position == -1) list.lastIndex else position
        }

        /**
         * The partner team is needed for the subject. When State has none, the team is fetched
         * first, and PartnerTeamInfoUpdated is emitted ahead of the email effects so the reducer
         * stores it. If the fetch yields an error effect instead, that effect is passed on and no
         * email is sent.
         */
        private fun checkAndSendWaitingFameEmail(eventId: Long, partnerTeam: PartnerTeamModel?): Observable<Effect> {
            return if (partnerTeam == null) {
                getPartnerTeam().flatMap { effect ->
                    if (effect is Effect.PartnerTeamInfoUpdated) {
                        sendWaitingFameEmail(eventId, effect.team).startWith(effect)
                    } else {
                        just(effect)
                    }
                }
            } else {
                sendWaitingFameEmail(eventId, partnerTeam)
            }
        }

        /**
         * Uses the same team-fetch flow as checkAndSendWaitingFameEmail, for the support email.
         */
        private fun checkAndSendSupportEmail(partnerTeam: PartnerTeamModel?): Observable<Effect> {
            return if (partnerTeam == null) {
                getPartnerTeam().flatMap { effect ->
                    if (effect is Effect.PartnerTeamInfoUpdated) {
                        sendSupportEmail(effect.team).startWith(effect)
                    } else {
                        just(effect)
                    }
                }
            } else {
                sendSupportEmail(partnerTeam)
            }
        }

        /**
         * Wraps the localized message in a plain Throwable so it can travel in the error effects
         * and News.
         */
        fun getActivityNotFoundAppForSendEmailError(): Throwable {
            return Throwable(resourceProvider.getString(R.string.unable_to_access_your_email_app_error))
        }

        /**
         * Pauses every media item in the list of the tab being left (state.eventType); the new tab
         * comes from the wish. Leaving Home pauses only the home list and passes the attended list
         * through as it is. The reducer then resets newMediaCount to 0, and the postprocessor
         * queues UpdateEvents.
         */
        private fun updateEventsAfterChangeEventType(state: State, eventType: EventType): Observable<out Effect> {
            return when (state.eventType) {
                EventType.Home -> just(Effect.UpdatedEventTabType(eventType, getPausedList(state.homeEventList), state.attendedEventList))
                EventType.Attended -> just(Effect.UpdatedEventTabType(eventType, state.homeEventList, getPausedList(state.attendedEventList)))
            }
        }

        /**
         * Returns copies with isPlaying false on every media item. Pause positions are kept as
         * they are.
         */
        private fun getPausedList(events: List<EventModel>) =
            events.map {
                it.copy(mediaList = it.mediaList.map { media -> media.copy(isPlaying = false) })
            }

        /**
         * Calls the repository synchronously inside invoke and emits nothing.
         */
        private fun disableCheckInNotification(): Observable<out Effect> {
            eventsRepository.disableCheckInNotification()
            return empty()
        }

        /**
         * Completes without an effect. A failure here is not mapped to an effect.
         */
        private fun clearLruCacheData(): Observable<out Effect> {
            return eventsRepository
                .clearLruCacheData()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
                .andThen(empty<Effect>())
        }

        /**
         * Only the list of the current tab is updated. If the same media also sits in the other
         * list, that copy keeps its previous flags.
         */
        private fun updateAfterPause(state: State, mediaId: Long, position: Long, lastFrame: Bitmap?): Observable<out Effect> {
            return when (state.eventType) {
                EventType.Home -> just(Effect.UpdatedHomeEventList(getPausedList(state.homeEventList, mediaId, position, lastFrame)))
                EventType.Attended -> just(Effect.UpdatedAttendedEventList(getPausedList(state.attendedEventList, mediaId, position, lastFrame)))
            }
        }

        /**
         * Marks the clicked media as playing and every other media in the current tab's list as
         * not playing, so at most one item plays in that list.
         */
        private fun updateAfterPlay(state: State, mediaId: Long): Observable<out Effect> {
            return when (state.eventType) {
                EventType.Home -> just(Effect.UpdatedHomeEventList(updateEventsOnPlay(state.homeEventList, mediaId)))
                EventType.Attended -> just(Effect.UpdatedAttendedEventList(updateEventsOnPlay(state.attendedEventList, mediaId)))
            }
        }

        /**
         * Sets the pause position and clears isPlaying only for the matching media. Other items
         * are returned unchanged.
         */
        private fun getPausedList(events: List<EventModel>, mediaId: Long, position: Long, lastFrame: Bitmap?) =
            events.map {
                it.copy(mediaList = it.mediaList.map { media ->
                    if (media.mediaId == mediaId) {
                        // The frame is cached while the list is being mapped, keyed by the media
                        // id as a string, before the effect reaches the reducer.
                        lastFrame?.let { bitmap -> eventsRepository.addBitmapToCache(media.mediaId.toString(), bitmap) }
                        return@map media.copy(pausePosition = position, isPlaying = false)
                    }
                    return@map media
                })
            }

        /**
         * Checking in calls the repository right away. Unchecking only emits
         * CancelCheckInRequested, which becomes news; the status change itself happens through the
         * separate CheckOut wish.
         */
        private fun handleCheckInChanged(eventId: Long, isChecked: Boolean, state: State): Observable<out Effect> {
            return if (isChecked) {
                checkIn(eventId, state)
            } else {
                just(Effect.CancelCheckInRequested(eventId))
            }
        }

        /**
         * Sets CheckedIn, waits 500 ms, then runs updateEvents against the state captured now.
         * Every effect from that reload is followed by StoppedLoading. A LoadEventsFinished is
         * additionally followed by CheckedIn when the repository says the check-in notification
         * should show. With a known team and a non-empty home list, the order is: StartedLoading,
         * SetNewFameCount, StoppedLoading, LoadEventsFinished, CheckedIn, StoppedLoading.
         */
        private fun checkIn(eventId: Long, state: State): Observable<out Effect> {
            return eventsRepository.changeCheckInStatus(eventId, CheckInStatus.CheckedIn)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.androidThread())
                    .delay(500, TimeUnit.MILLISECONDS)
                    .andThen(updateEvents(state))
                    .flatMap { loadEventsFinishedEffect ->
                        if (loadEventsFinishedEffect is Effect.LoadEventsFinished && eventsRepository.shouldShowCheckInNotification()) {
                            Observable.just(loadEventsFinishedEffect, Effect.CheckedIn, Effect.StoppedLoading)
                        } else {
                            Observable.just(loadEventsFinishedEffect, Effect.StoppedLoading)
                        }
                    }
                    .startWith(Observable.just(Effect.StartedLoading))
                    .onErrorReturn(ActorErrorHandler(
                        errorValue = Effect.NoNetwork,
                        errorMapper = { error: Throwable -> Effect.GetErrorUnknownError(error) }
                    ))
        }

        /**
         * Same sequence as checkIn, but with DoNotDisturb as the status and without the CheckedIn
         * step.
         */
        private fun checkOut(eventId: Long, state: State): Observable<out Effect> {
            return eventsRepository.changeCheckInStatus(eventId, CheckInStatus.DoNotDisturb)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.androidThread())
                    .delay(500, TimeUnit.MILLISECONDS)
                    .andThen(updateEvents(state))
                    .flatMap { loadEventsFinishedEffect -> just(loadEventsFinishedEffect, Effect.StoppedLoading) }
                    .startWith(Observable.just(Effect.StartedLoading))
                    .onErrorReturn(ActorErrorHandler(
                        errorValue = Effect.NoNetwork,
                        errorMapper = { error: Throwable -> Effect.GetErrorUnknownError(error) }
                    ))
        }

        /**
         * Produces new copies of every event and media item, including those whose flag stays the
         * same.
         */
        private fun updateEventsOnPlay(events: List<EventModel>, mediaId: Long): List<EventModel> {
            return events.map { event ->
                event.copy(mediaList = event.mediaList.map { media ->
                    media.copy(isPlaying = (media.mediaId == mediaId))
                })
            }
        }

        /**
         * Applies the flag to both lists because an attended event also appears in the home list
         * under the same eventId.
         */
        private fun changeExpandableState(eventId: Long, isExpand: Boolean, state: State): Observable<out Effect> {
            val attendedList = getExpandedList(eventId, isExpand, state.attendedEventList)
            val homeList = getExpandedList(eventId, isExpand, state.homeEventList)

            return just(Effect.EventsUpdated(homeList, attendedList))
        }

        /**
         * Events with other ids are returned as the same objects. An unknown id leaves every event
         * as it was.
         */
        private fun getExpandedList(eventId: Long, isExpanded: Boolean, events: List<EventModel>) =
            events.map { event ->
                if (event.eventId == eventId) event.copy(isExpanded = isExpanded) else event
            }

        /**
         * Startup load: local events first, then the partner team. The team request starts only
         * after the local load completes.
         */
        private fun loadLocalEventsWithPartnerTeam(state: State): Observable<out Effect> {
            return Observable.concat(loadEventsOnStart(state), getPartnerTeam())
        }

        /**
         * Reads local data only. With no attended events it emits IgnoredLoadEventsOnStart, which
         * changes no state. Otherwise it emits both lists with a scroll position. Either way, the
         * postprocessor then queues UpdateEvents for a server reload. The reducer does not clear
         * isLoading for the OnStart effect, so the flag set by LoadEventsStarted stays on until a
         * later effect clears it.
         */
        private fun loadEventsOnStart(state: State): Observable<out Effect> {
            return loadEventsWithMedia(CachingStrategy.UseLocalData)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
                .map<Effect> { homeEventList ->
                    val attendedList = homeEventList.filter { it.isAttended }
                    if (attendedList.isEmpty()) {
                        Effect.IgnoredLoadEventsOnStart
                    } else {
                        val scrollPosition = getEventScrollPosition(state.eventType, homeEventList, attendedList)
                        Effect.LoadEventsFinishedWithPositionOnStart(homeEventList, attendedList, scrollPosition)
                    }
                }
                .startWith(Observable.just(Effect.LoadEventsStarted))
                .onErrorReturn(ActorErrorHandler(
                    errorValue = Effect.NoNetwork,
                    errorMapper = { error: Throwable -> Effect.GetErrorUnknownError(error) }
                ))
                .doOnSubscribe { disposable -> disposableGetLocalEvents = disposable }
                .doFinally { disposableGetLocalEvents = null }
        }

        /**
         * Fetches the partner team and maps it to a model. Errors become an effect, so callers
         * tell success from failure by checking for PartnerTeamInfoUpdated.
         */
        private fun getPartnerTeam(): Observable<Effect> {
            return partnerRepository
                .getTeam()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
                .map<Effect> { team -> Effect.PartnerTeamInfoUpdated(eventMapper.mapPartnerTeamToModel(team)) }
                .onErrorReturn {
                    ActorErrorHandler<Effect>(
                        errorValue = Effect.NoNetwork,
                        errorMapper = { error: Throwable -> Effect.GetErrorUnknownError(error) }
                    ).apply(it)
                }
        }

        /**
         * Forces a server reload. The new attended list keeps the expanded flags from the old one.
         * SetNewFameCount, holding EventMediaHandler's count of new media between the old and new
         * attended lists, is emitted before the lists. When the current home list is empty, a
         * scroll position is attached for the first fill. Without a partner team in State, the
         * team is fetched first.
         */
        private fun updateEvents(state: State): Observable<Effect> {
            val updateEventsObservable = loadEventsWithMedia(CachingStrategy.ObligatoryFetchFromServer)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
                .switchMap { homeEvents ->
                    val attendedList = getNewAttendedEvents(state.attendedEventList, homeEvents)
                    val newMediaCount = Effect.SetNewFameCount((EventMediaHandler.findNewMediaCount(state.attendedEventList, attendedList)))
                    val currentHomeList = state.homeEventList
                    Timber.d("EventsStore::updateEvents(): homeEvents=${homeEvents.joinToString()}, attendedList=${attendedList.joinToString()}")
                    if (currentHomeList.isNotEmpty()) {
                        Observable.just(newMediaCount, Effect.LoadEventsFinished(homeEvents, attendedList))
                    } else {
                        val scrollPosition = getEventScrollPosition(state.eventType, homeEvents, attendedList)
                        Observable.just(newMediaCount, Effect.LoadEventsFinishedWithPosition(homeEvents, attendedList, scrollPosition))
                    }
                }
                .onErrorReturn(ActorErrorHandler(errorValue = Effect.NoNetwork, errorMapper = { error: Throwable -> Effect.GetErrorUnknownError(error) }))
                .doOnSubscribe { disposable -> disposableGetEventsRequest = disposable }
                .doFinally { disposableGetEventsRequest = null }

            return if (state.partnerTeam != null) {
                updateEventsObservable
            } else {
                Observable.concat(getPartnerTeam(), updateEventsObservable)
            }
        }

        /**
         * Takes the attended events from the new home list. Any event whose eventId was expanded
         * in the old attended list is marked isExpanded. Events no longer present are dropped, and
         * new ones keep their mapped flag.
         */
        private fun getNewAttendedEvents(oldAttendedEvents: List<EventModel>, newHomeEvents: List<EventModel>): List<EventModel> {
            var attendedList = newHomeEvents.filter { it.isAttended }
            val expandedList = oldAttendedEvents.filter { it.isExpanded }
            if (expandedList.isNotEmpty()) {
                attendedList = attendedList.map { event ->
                    if (expandedList.any { it.eventId == event.eventId }) {
                        event.copy(isExpanded = true)
                    } else {
                        event
                    }
                }
            }
            return attendedList
        }

        /**
         * Picks the list that belongs to the given tab.
         */
        private fun getEventScrollPosition(eventType: EventType, homeEventList: List<EventModel>, attendedEventList: List<EventModel>): Int {
            return if (eventType == EventType.Home) {
                getEventScrollPosition(homeEventList)
            } else {
                getEventScrollPosition(attendedEventList)
            }
        }

        /**
         * Prefers the first event starting today. Only when there is none does it fall back to
         * findPositionNearestDateEvent.
         */
        private fun getEventScrollPosition(list: List<EventModel>): Int {
            val todayEventPosition = list.indexOfFirst { it.startDate.isToday() }
            return if (todayEventPosition == -1) {
                findPositionNearestDateEvent(list)
            } else {
                todayEventPosition
            }
        }

        /**
         * Joins events with their moments for the given caching strategy. Events are sorted by
         * start date, newest first. Each event gets the moments with a matching eventId, oldest
         * entryDate first, mapped to MediaModel. Maybes.zip emits only when both sources emit; if
         * either completes empty, no list is produced and the callers' map steps emit no load
         * effect.
         */
        private fun loadEventsWithMedia(cachingStrategy: CachingStrategy): Observable<List<EventModel>> {
            val getEvents = eventsRepository.getObjects(cachingStrategy)

            val getMomentsForEvents = momentsRepository.getObjects(cachingStrategy)

            return Maybes.zip(getEvents, getMomentsForEvents) { events, moments ->
                events
                    .sortedByDescending { it.startDate }
                    .map { event ->
                        val mediaList = moments
                            .asSequence()
                            .filter { it.eventId == event.id }
                            .sortedBy { it.entryDate }
                            .map { mediaMapper.mapToMediaModel(it) }
                            .toList()

                        eventMapper.mapToModel(event, mediaList)
                    }
            }.toObservable()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
        }

        /**
         * Builds the support email from the user account and the team name and hands it to
         * EmailSender. The stream completes right after sendEmail returns. Its only possible
         * effect comes from the listener, when no email app is found. A null user account throws
         * inside create, which Observable.create delivers as an error.
         */
        private fun sendSupportEmail(partnerTeam: PartnerTeamModel): Observable<Effect> {
            return Observable
                .create { emitter ->
                    val userAccount = userRepository.getUserAccount()!!
                    val body = resourceProvider.getString(R.string.fsof_sdk__how_it_works__email_body,
                        userAccount.phoneNumber.orEmpty(), userAccount.email.orEmpty(),
                        userAccount.firstName.orEmpty(), userAccount.lastName.orEmpty())

                    val subject =
                        resourceProvider.getString(R.string.fsof_sdk__how_it_works__email_subject, partnerTeam.sportsTeamName)

                    emailSender.sendEmail(
                        recipient = resourceProvider.getString(R.string.fsof_sdk__how_it_works__support_email),
                        subject = subject,
                        body = body,
                        listener = object : EmailSender.IActivityNotFound {
                            override fun onActivityNotFoundAppForSendEmail() {
                                emitter.onNext(Effect.ActivityNotFoundAppForSendSupportEmailError(getActivityNotFoundAppForSendEmailError()))
                            }
                        })

                    emitter.onComplete()
                }
        }

        private fun sendWaitingFameEmail(eventId: Long, partnerTeam: PartnerTeamModel): Observable<Effect> {
            return Observable
                .create { emitter ->
                    val userAccount = userRepository.getUserAccount()!!
                    // This is only a cached lookup. When the event is not cached, no email is sent
                    // and the stream simply completes.
                    val eventModel = eventsRepository.getCachedObjectWithId(eventId)
                    eventModel?.let {
                        // The subject is the team name, a dash and the event's full date
                        // description. The body also includes the event id.
                        val subject = partnerTeam.sportsTeamName + " - " + stringUtils.getFullDateDescription(it.startDate.toDate())
                        val to = resourceProvider.getString(R.string.fsof_sdk__how_it_works__support_email)
                        val body = resourceProvider.getString(R.string.fsof_sdk__how_it_works__waiting_fame_email_body,
                            userAccount.phoneNumber.orEmpty(), userAccount.email.orEmpty(),
                            userAccount.firstName.orEmpty(), userAccount.lastName.orEmpty(), eventId)

                        emailSender.sendEmail(
                            recipient = to,
                            subject = subject,
                            body = body,
                            listener = object : EmailSender.IActivityNotFound {
                                override fun onActivityNotFoundAppForSendEmail() {
                                    emitter.onNext(Effect.ActivityNotFoundAppForSendWaitingFameEmailError(getActivityNotFoundAppForSendEmailError()))
                                }
                            })
                    }

                    emitter.onComplete()
                }
        }
    }

    // Each effect replaces whole lists or single fields. Effects without a case here return the
    // state unchanged.
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            val newState = when (effect) {
                is Effect.LoadEventsStarted -> state.copy(isLoading = true)
                is Effect.LoadEventsFinished -> state.copy(homeEventList = effect.homeEventList, attendedEventList = effect.attendedEventList, isLoading = false)
                is Effect.EventsUpdated -> state.copy(homeEventList = effect.homeEventList, attendedEventList = effect.attendedEventList)
                is Effect.NoNetwork -> state.copy(isLoading = false)
                is Effect.GetErrorUnknownError -> state.copy(isLoading = false)
                is Effect.UpdatedHomeEventList -> state.copy(homeEventList = effect.homeEventList)
                is Effect.UpdatedAttendedEventList -> state.copy(attendedEventList = effect.attendedEventList)
                is Effect.UpdatedEventTabType -> state.copy(
                    eventType = effect.eventType,
                    homeEventList = effect.homeEventList,
                    attendedEventList = effect.attendedEventList,
                    newMediaCount = 0
                )
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.StoppedLoading -> state.copy(isLoading = false)
                is Effect.PartnerTeamInfoUpdated -> state.copy(partnerTeam = effect.team)
                is Effect.ChangedEventType -> state.copy(eventType = effect.eventType)
                is Effect.LoadEventsFinishedWithPosition -> state.copy(homeEventList = effect.homeEventList, attendedEventList = effect.attendedEventList, isLoading = false)
                is Effect.LoadEventsFinishedWithPositionOnStart -> state.copy(homeEventList = effect.homeEventList, attendedEventList = effect.attendedEventList)
                is Effect.SetNewFameCount -> state.copy(newMediaCount = effect.count)
                is Effect.ClipDeleted -> state.copy(isLoading = false, attendedEventList = effect.attendedEventList)
                else -> state
            }
            // Logs every reduction, including both full states with their lists.
            Timber.d("EventsStore::reduce: effect=$effect, oldState=$state, newState=$newState")
            return newState
        }
    }

    // Chains reloads: a tab change, or either outcome of the startup local load, queues
    // UpdateEvents so server data follows. Every other case returns null and queues nothing.
    class PostprocessorImpl : (Wish, Effect, State) -> Wish? {
        override fun invoke(wish: Wish, effect: Effect, state: State): Wish.UpdateEvents? {
            return when (wish) {
                is Wish.UpdateEventTabType -> Wish.UpdateEvents
                else -> when (effect) {
                    is Effect.LoadEventsFinishedWithPositionOnStart,
                    is Effect.IgnoredLoadEventsOnStart -> Wish.UpdateEvents
                    else -> null
                }
            }
        }
    }

    // Turns effects into one-off News regardless of the wish. Effects without a case produce null.
    class NewsPublisherImpl @Inject constructor() : (Wish, Effect, State) -> News? {
        override fun invoke(action: Wish, effect: Effect, state: State): News? {
            return when {
                effect is Effect.NoNetwork -> News.NoNetwork
                effect is Effect.GetErrorUnknownError -> News.ApiError(effect.error)
                effect is Effect.CancelCheckInRequested -> News.CancelCheckInRequested(effect.eventId)
                effect is Effect.CheckedIn -> News.CheckedIn
                effect is Effect.PausedMedia -> News.PauseMedia(effect.eventType)
                effect is Effect.ShowRequestFame -> News.ShowRequestFame(effect.eventId)
                effect is Effect.ActivityNotFoundAppForSendSupportEmailError -> News.SupportEmailError(effect.error)
                effect is Effect.ActivityNotFoundAppForSendWaitingFameEmailError -> News.WaitingFameEmailError(effect.error)
                // The tab comes from the state argument, not from the effect.
                effect is Effect.LoadEventsFinishedWithPosition -> News.ScrollToEvent(state.eventType, effect.scrollPosition)
                effect is Effect.LoadEventsFinishedWithPositionOnStart -> News.ScrollToEvent(state.eventType, effect.scrollPosition)
                effect is Effect.ExitRequested -> News.ExitRequested
                effect is Effect.DeleteClipRequested -> News.DeleteClipRequested(effect.mediaId)
                else -> null
            }
        }
    }

    // Only the PerformLogout effect, which the ExitAndLogout wish produces, leaves the screen as
    // an integration event.
    class IntegrationEventPublisherImpl : (Wish, Effect, State) -> IntegrationEvent? {
        override fun invoke(action: Wish, effect: Effect, state: State): IntegrationEvent? =
            when {
                effect is Effect.PerformLogout -> IntegrationEvent.PerformLogout
                else -> null
            }
    }

    // Supplies the startup wishes plus pause requests driven by the device call state.
    class BootstrapperImpl @Inject constructor(deviceRepository: IDeviceRepository) : () -> Observable<Wish> {

        /**
         * Emitted in this order: clear the image cache, load local events, then register for push
         * notifications.
         */
        private val initObservable: Observable<Wish> = just(
            Wish.ClearImageCacheEvents,
            Wish.LoadEventsOnStart,
            Wish.RegisterDeviceForPushNotifications
        )

        // Playback is paused whenever the reported call state is CALL_STATE_RINGING
        private val callStateObservable =
            deviceRepository.checkCallState()
                .filter { state -> state == TelephonyManager.CALL_STATE_RINGING }
                .map { Wish.PauseMedia }

        /**
         * The two streams are merged, so a ringing call can produce PauseMedia at any time,
         * independent of the startup wishes.
         */
        override fun invoke(): Observable<Wish> = merge(callStateObservable, initObservable)
    }
}
