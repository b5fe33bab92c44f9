/*
 * Wires the events screen to its store and to the application-wide state store through MVICore
 * binder connections. Store state is mapped to a screen view model that the fragment renders, and
 * UI events from the fragment become store wishes. Store news is turned into calls on a news
 * listener. Application store news feeds wishes into the events store, and the events store's
 * integration events feed wishes back into the application store, so the two stores are linked in
 * both directions.
 */
package com.selrorel.sdk.screen.events

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.feature.ApplicationStateStore
import com.selrorel.sdk.mvi.bindings.ErrorHandlingStartStopBindings
import com.selrorel.sdk.screen.events.enums.EventType
import com.selrorel.sdk.screen.events.mapper.EventViewModelMapper
import com.selrorel.sdk.screen.events.viewmodel.EventViewModel
import com.selrorel.sdk.screen.events.viewmodel.EventsViewModel
import io.reactivex.functions.Consumer
import javax.inject.Inject

/**
 * The base bindings class receives the store's news stream and the resource provider alongside the
 * view.
 */
class EventsBindings @Inject constructor(
        view: EventsFragment,
        private val eventsStore: EventsStore,
        resourceProvider: IResourceProvider,
        private val mapper: EventViewModelMapper,
        private val eventsNewsListener: IEventsNewsListener,
        private val applicationStateStore: ApplicationStateStore
) : ErrorHandlingStartStopBindings<EventsFragment>(
        view,
        eventsStore.news,
        resourceProvider
) {

    /**
     * Calls the base setup before adding this screen's five connections on the same binder.
     */
    override fun setup(view: EventsFragment) {
        super.setup(view)

        // Transform store state to view model
        binder.bind(eventsStore to view using ViewModelTransformer(mapper))

        // Handle news
        binder.bind(eventsStore.news to NewsListener(eventsNewsListener))

        // ui events
        binder.bind(view to eventsStore using EventUiEventTransformer())

        // app state news to events store
        binder.bind(applicationStateStore.news to eventsStore using AppStateStoreNewsTransformer())

        // handle integration events
        binder.bind(eventsStore.integrationEvents to applicationStateStore using IntegrationEventsTransformer())
    }

    /**
     * Builds the whole view model from a single store state and keeps nothing between calls except
     * the mapper.
     */
    class ViewModelTransformer(
            private val mapper: EventViewModelMapper
    ) : (EventsStore.State) -> EventsViewModel {

        override fun invoke(state: EventsStore.State): EventsViewModel {
            val homeViewModels: List<EventViewModel>
            val attendedViewModels: List<EventViewModel>

            val partnerTeam = state.partnerTeam

            // Without a partner team nothing is mapped, so both lists are empty. The
            // empty-attended text then shows and orientation changes stay off, even if the store
            // holds events.
            if (partnerTeam != null) {
                // Home and attended items pass different fixed flag pairs to the mapper, together
                // with their event type and the partner team.
                homeViewModels = state.homeEventList.map { mapper.mapToViewModel(it, EventType.Home, partnerTeam, false, false) }
                attendedViewModels = state.attendedEventList.map { mapper.mapToViewModel(it, EventType.Attended, partnerTeam, true, true) }
            } else {
                homeViewModels = emptyList()
                attendedViewModels = emptyList()
            }
            // Orientation may change only while at least one item in either list reports playing
            // media. For example, two idle home items and one playing attended item give true.
            val hasPlayingHome = homeViewModels.any { it.hasPlayingMedia() }
            val hasPlayingAttended = attendedViewModels.any { it.hasPlayingMedia() }

            return EventsViewModel(
                    isLoading = state.isLoading,
                    homeEventList = homeViewModels,
                    attendedEventList = attendedViewModels,
                    shouldShowEmptyAttendedEventsText = attendedViewModels.isEmpty(),
                    canChangeOrientation = hasPlayingHome || hasPlayingAttended,
                    tabPosition = getTabPositionByEventType(state.eventType),
                    newMediaCount = state.newMediaCount
            )
        }
    }

    /**
     * Maps each fragment UI event one-to-one onto a store wish, copying ids and playback details
     * unchanged. The when has no else branch, so every new UI event subtype must be given a wish
     * here before the code compiles.
     */
    class EventUiEventTransformer : (EventsUiEvent) -> EventsStore.Wish {

        override fun invoke(event: EventsUiEvent): EventsStore.Wish {
            return when (event) {
                is EventsUiEvent.EventItemCollapse -> EventsStore.Wish.UpdateItemAfterCollapse(eventId = event.eventId)
                is EventsUiEvent.EventItemExpand -> EventsStore.Wish.UpdateItemAfterExpand(eventId = event.eventId)
                is EventsUiEvent.PlayMediaClicked -> EventsStore.Wish.UpdateItemAfterPlayClicked(mediaId = event.mediaId)
                is EventsUiEvent.PauseMediaClicked -> EventsStore.Wish.UpdateItemAfterPauseClicked(
                        mediaId = event.mediaId,
                        currentPosition = event.currentPosition,
                        lastFrame = event.lastFrame)
                is EventsUiEvent.EventCheckInChanged -> EventsStore.Wish.HandleCheckInChanged(
                        eventId = event.eventId,
                        checked = event.checked)
                is EventsUiEvent.CheckOutConfirmed -> EventsStore.Wish.CheckOut(eventId = event.eventId)
                is EventsUiEvent.UpdateEventTabType -> EventsStore.Wish.UpdateEventTabType(eventType = event.eventType)
                is EventsUiEvent.DontShowCheckInClicked -> EventsStore.Wish.DisableCheckInNotification
                is EventsUiEvent.StateClicked -> EventsStore.Wish.HandleWaitingLongStateClick(eventId = event.eventId)
                is EventsUiEvent.ExitRequested -> EventsStore.Wish.ExitRequested
                is EventsUiEvent.ExitJustClose -> EventsStore.Wish.ExitJustClose
                is EventsUiEvent.ExitAndLogout -> EventsStore.Wish.ExitAndLogout
                is EventsUiEvent.MenuDeleteClipClicked -> EventsStore.Wish.DeleteClipRequested(mediaId = event.mediaId)
                is EventsUiEvent.DeleteClipConfirm -> EventsStore.Wish.DeleteClip(mediaId = event.mediaId)
            }
        }
    }

    /**
     * Turns store news into calls on the screen's news listener. Scroll news also converts its
     * event type into a tab position, and news types not matched below are ignored.
     */
    class NewsListener(private val listener: IEventsNewsListener) : Consumer<EventsStore.News> {
        override fun accept(news: EventsStore.News) {
            when (news) {
                is EventsStore.News.SupportEmailError -> listener.hideSupportEmailAlerts()
                is EventsStore.News.WaitingFameEmailError -> listener.hideWaitingFameAlerts()
                is EventsStore.News.PauseMedia -> listener.onPausePlayMedia(eventType = news.eventType)
                is EventsStore.News.ShowRequestFame -> listener.showRequestFame(eventId = news.eventId)
                is EventsStore.News.CheckedIn -> listener.showCheckedInDialog()
                is EventsStore.News.CancelCheckInRequested -> listener.showCancelCheckInDialog(eventId = news.eventId)
                is EventsStore.News.ScrollToEvent -> listener.scrollToPosition(
                        tabPosition = getTabPositionByEventType(eventType = news.eventType), scrollPosition = news.scrollPosition)
                is EventsStore.News.ExitRequested -> listener.exit()
                is EventsStore.News.DeleteClipRequested -> listener.showDeleteEventConfirmDialog(mediaId = news.mediaId)
                else -> Unit
            }
        }
    }

    class AppStateStoreNewsTransformer : (ApplicationStateStore.News) -> EventsStore.Wish {
        /**
         * Narrows the return type to the one wish it can produce: application news only ever
         * becomes a wish to set a new event from a notification, carrying the media id.
         */
        override fun invoke(news: ApplicationStateStore.News): EventsStore.Wish.SetNewEventFromNotification {
            return when (news) {
                is ApplicationStateStore.News.NewEventFromNotification -> EventsStore.Wish.SetNewEventFromNotification(mediaId = news.mediaId)
            }
        }
    }

    class IntegrationEventsTransformer : (EventsStore.IntegrationEvent) -> ApplicationStateStore.Wish {
        /**
         * Every integration event becomes a logout wish for the application store. The when has no
         * else branch, so it compiles only while this single branch covers every integration
         * event.
         */
        override fun invoke(event: EventsStore.IntegrationEvent): ApplicationStateStore.Wish.PerformLogout {
            return when (event) {
                is EventsStore.IntegrationEvent.PerformLogout -> ApplicationStateStore.Wish.PerformLogout
            }
        }
    }
}
