/*
 * Shows events in two tabbed lists, home and attended, inside a ViewPager, and plays their video
 * clips. Each list has its own EventsAdapter, but both adapters share one ExoPlayer, so starting a
 * clip first pauses the visible list, and the player is only re-prepared when the clip URL
 * changes. State arrives as EventsViewModel snapshots through accept, and user actions leave as
 * EventsUiEvent values through onNextUiEvent. The inner listener classes carry view-holder and
 * dialog callbacks back into that event stream. EventsNewsListenerImpl is handed to EventsModule,
 * so code outside the fragment can open dialogs, pause playback or scroll a list.
 */
package com.selrorel.sdk.screen.events

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import com.selrorel.core.presentation.navigation.NavigationBuilder
import com.selrorel.core.presentation.navigation.menu.MenuActions
import com.selrorel.core.tools.rx.AutoDisposable
import com.selrorel.core.tools.rx.addTo
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.EventsModule
import com.selrorel.sdk.model.presentation.event.EventMediaPresentationModel
import com.selrorel.sdk.screen.dialog.CancelCheckInDialogFragment
import com.selrorel.sdk.screen.dialog.CheckedInDialogFragment
import com.selrorel.sdk.screen.dialog.howitworks.HowItWorksDialogFragment
import com.selrorel.sdk.screen.dialog.share.ShareDialogFragment
import com.selrorel.sdk.screen.dialog.waiting_fame.WaitingFameDialogFragment
import com.selrorel.sdk.screen.events.adapter.EventViewHolder
import com.selrorel.sdk.screen.events.adapter.EventsAdapter
import com.selrorel.sdk.screen.events.adapter.ViewPagerAdapter
import com.selrorel.sdk.screen.events.enums.EventType
import com.selrorel.sdk.screen.events.viewmodel.EventsViewModel
import com.selrorel.sdk.view.base.BaseDialogFragment
import com.selrorel.sdk.view.custom.EventRecyclerView
import com.selrorel.sdk.view.custom.StatelessVideoView
import com.selrorel.sdk.view.dialog.DeleteClipConfirmSheetDialog
import com.selrorel.sdk.view.dialog.EventMenuSheetDialog
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import toothpick.Scope

/**
 * Implements Consumer so view model snapshots can be pushed straight into accept. The two dialog
 * listener interfaces let CancelCheckInDialogFragment and CheckedInDialogFragment report their
 * results back here.
 */
class EventsFragment :
    BaseEventsFragment<EventsUiEvent>(),
    Consumer<EventsViewModel>,
    CancelCheckInDialogFragment.ICheckOutConfirmedListener,
    CheckedInDialogFragment.IDisableCheckInNotificationListener {

    /**
     * These positions must match the page order passed to ViewPagerAdapter in setupUI: eventsList
     * is page 0 and attendedListContainer is page 1.
     */
    companion object {
        const val HOME_TAB_POSITION = 0
        const val ATTENDED_TAB_POSITION = 1
    }

    /**
     * Read in onCreate right after super.onCreate, so it must already be injected by then, or the
     * lateinit access throws.
     */
    @Inject
    lateinit var bindings: EventsBindings

    override fun getLayoutResourceId(): Int = R.layout.fsof_sdk__events_fragment

    /**
     * Keeps the most recently shown instance so hideWaitingFameAlerts can dismiss it; each
     * showRequestFame call replaces it.
     */
    private var waitingFameDialog: WaitingFameDialogFragment? = null
    /**
     * One instance is reused, both to show the dialog from the toolbar menu and to dismiss it in
     * hideSupportEmailAlerts.
     */
    private val howItWorksDialog: BaseDialogFragment by lazy { HowItWorksDialogFragment() }

    /**
     * Read from integer resources as milliseconds; it is the delay before scrolledListener is
     * re-attached.
     */
    private val shortAnimationDuration: Long by lazy {
        resources.getInteger(R.integer.fsof_sdk__short_animation_time).toLong()
    }
    /**
     * Delay in milliseconds between a page being selected and the fragment acting on that tab
     * change.
     */
    private val longAnimationDuration: Long by lazy {
        resources.getInteger(R.integer.fsof_sdk__long_animation_time).toLong()
    }

    /**
     * Uses requireContext, so the first access to this or factory has to happen while the fragment
     * is attached.
     */
    private val dataSourceFactory: DefaultDataSourceFactory by lazy {
        DefaultDataSourceFactory(
            requireContext(),
            Util.getUserAgent(requireContext(), requireContext().applicationInfo.name)
        )
    }
    private val factory: ProgressiveMediaSource.Factory by lazy {
        ProgressiveMediaSource.Factory(dataSourceFactory)
    }
    /**
     * A single player backs both adapters. It is released in onDestroy, and because the lazy value
     * is cached, the same released instance would be returned if touched afterwards.
     */
    private val videoPlayer: SimpleExoPlayer by lazy {
        ExoPlayerFactory.newSimpleInstance(context)
    }

    private lateinit var eventsAdapter: EventsAdapter
    private lateinit var attendedAdapter: EventsAdapter
    /**
     * Updated only after the delayed timer in onPageSelected, not at the moment the page changes.
     */
    private var currentTabPosition = HOME_TAB_POSITION
    /**
     * The URL currently prepared in videoPlayer; updateMedia compares against it to skip
     * re-preparing the same clip.
     */
    private var currentMediaUrl: String = ""

    private val videoStateListenerImpl = VideoStateListenerImpl()
    private val expandStateListenerImpl = ExpandStateListenerImpl()
    private val checkActionListenerImpl = CheckActionListenerImpl()
    private val labelClickListenerImpl = LabelClickListenerImpl()
    private val eventsNewsListenerImpl = EventsNewsListenerImpl()
    private val autoDisposable = AutoDisposable()

    /**
     * Does something only while the attended tab is current; scrolling the home list never reaches
     * onPauseMediaAfterScrolled through this listener.
     */
    private val scrolledListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (currentTabPosition == ATTENDED_TAB_POSITION) {
                requireView().findViewById<EventRecyclerView>(R.id.attendedList).onPauseMediaAfterScrolled()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ties the timer subscriptions added with addTo to the fragment lifecycle.
        autoDisposable.bindTo(lifecycle)
        bindings.setup(this)
    }

    override fun setupUI(view: View) {
        // Page ids and titles are paired by index, giving the home list first and the attended
        // container second.
        requireView().findViewById<ViewPager>(R.id.pager).adapter =
            ViewPagerAdapter(
                listOf(R.id.eventsList, R.id.attendedListContainer),
                listOf(
                    getString(R.string.fsof_sdk__events__home_events),
                    getString(R.string.fsof_sdk__events__attended)
                )
            )
        // Links the tabs to the pager, so selecting a tab in accept also changes the page and
        // fires onPageSelected.
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.pager))

        (requireView().findViewById<EventRecyclerView>(R.id.eventsList).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false

        requireView().findViewById<EventRecyclerView>(R.id.eventsList).layoutManager =
            LinearLayoutManager(context)
        // Both adapters get the same listener instances and the same player, so callbacks from
        // either list reach the same handlers.
        eventsAdapter = EventsAdapter(
            videoStateListenerImpl,
            expandStateListenerImpl,
            checkActionListenerImpl,
            labelClickListenerImpl,
            videoPlayer
        )
        requireView().findViewById<EventRecyclerView>(R.id.eventsList).adapter = eventsAdapter

        requireView().findViewById<EventRecyclerView>(R.id.attendedList).layoutManager =
            LinearLayoutManager(context)
        attendedAdapter = EventsAdapter(
            videoStateListenerImpl,
            expandStateListenerImpl,
            checkActionListenerImpl,
            labelClickListenerImpl,
            videoPlayer
        )
        requireView().findViewById<EventRecyclerView>(R.id.attendedList).adapter = attendedAdapter

        requireView().findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The tab change is applied after longAnimationDuration. Until then currentTabPosition
            // still holds the old tab. For example, if onPause runs during that delay after a
            // swipe from 0 to 1, it still pauses the home list.
            override fun onPageSelected(position: Int) {
                Observable.timer(longAnimationDuration, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        currentTabPosition = position
                        val type =
                            if (currentTabPosition == HOME_TAB_POSITION) EventType.Home else EventType.Attended
                        onNextUiEvent(EventsUiEvent.UpdateEventTabType(type))
                    }
                    .addTo(autoDisposable)
            }
        })

        // When playback reaches its end, only the list of the tab current at that moment is told,
        // via onPauseAfterEnded.
        videoPlayer.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    if (currentTabPosition == HOME_TAB_POSITION) {
                        requireView().findViewById<EventRecyclerView>(R.id.eventsList).onPauseAfterEnded()
                    } else {
                        requireView().findViewById<EventRecyclerView>(R.id.attendedList).onPauseAfterEnded()
                    }
                }
            }
        })
    }

    /**
     * Playback in the visible list is paused before the base class handles the pause.
     */
    override fun onPause() {
        onPausePlayMedia(currentTabPosition)
        super.onPause()
    }

    /**
     * The parameter shadows the field. Any value other than HOME_TAB_POSITION is treated as the
     * attended tab.
     */
    private fun onPausePlayMedia(currentTabPosition: Int) {
        if (currentTabPosition == HOME_TAB_POSITION) {
            requireView().findViewById<EventRecyclerView>(R.id.eventsList).onPauseEventListView()
        } else {
            requireView().findViewById<EventRecyclerView>(R.id.attendedList).onPauseEventListView()
        }
    }

    /**
     * Passes the fragment and eventsNewsListenerImpl into the scope, so objects built from
     * EventsModule can reach both.
     */
    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(EventsModule(this, eventsNewsListenerImpl))
    }

    /**
     * Each snapshot reapplies the whole screen: loading state, orientation lock, both lists, the
     * attended empty text, tab selection and the badge.
     */
    override fun accept(vm: EventsViewModel) {
        Timber.d("EventsFragment::accept: model=$vm")

        if (vm.isLoading) {
            showLoading()
        } else {
            hideLoading()
        }

        // Sensor orientation when the model allows rotation; otherwise the activity is locked to
        // portrait.
        if (vm.canChangeOrientation) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        eventsAdapter.submitList(vm.homeEventList)
        attendedAdapter.submitList(vm.attendedEventList)

        // Either the attended list or its empty text is visible, never both.
        if (vm.shouldShowEmptyAttendedEventsText) {
            requireView().findViewById<EventRecyclerView>(R.id.attendedList).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.attendedEmptyTxt).visibility = View.VISIBLE
        } else {
            requireView().findViewById<EventRecyclerView>(R.id.attendedList).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.attendedEmptyTxt).visibility = View.GONE
        }

        // A tab is selected only when the model's position differs from the applied one. Because
        // the applied position changes after the page delay, snapshots arriving within that window
        // select the same tab again. getTabAt returns null for an out-of-range index, and then
        // nothing happens.
        val tabPosition = vm.tabPosition
        if (currentTabPosition != tabPosition) {
            requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(tabPosition)?.select()
        }

        // Example: a count of 3 shows a badge reading 3; a count of 0 or less removes the badge.
        // The colours are set only while a context is available.
        requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(ATTENDED_TAB_POSITION)?.apply {
            vm.newMediaCount.let { counter ->
                if (counter > 0) {
                    // The badge is created on first use if the tab has none yet, and the count is
                    // applied to it.
                    this.orCreateBadge.apply {
                        number = counter
                        context?.let {
                            backgroundColor = ContextCompat.getColor(
                                it,
                                R.color.fsof_sdk_color_red
                            )
                            badgeTextColor = ContextCompat.getColor(
                                it,
                                R.color.fsof_sdk_white_color
                            )
                        }
                    }
                } else {
                    this.removeBadge()
                }
            }
        }
    }

    /**
     * Detached before a play or pause call is handled, so scrolls caused by that change do not
     * trigger the attended list's scroll pause.
     */
    private fun removedScrollListener() {
        requireView().findViewById<EventRecyclerView>(R.id.eventsList).removeOnScrollListener(scrolledListener)
        requireView().findViewById<EventRecyclerView>(R.id.attendedList).removeOnScrollListener(scrolledListener)
    }

    /**
     * Re-attaching waits shortAnimationDuration and is then done on the main thread; the timer is
     * disposed with the lifecycle.
     */
    private fun addOnScrollListener() {
        Observable.timer(shortAnimationDuration, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requireView().findViewById<EventRecyclerView>(R.id.eventsList).addOnScrollListener(scrolledListener)
                requireView().findViewById<EventRecyclerView>(R.id.attendedList).addOnScrollListener(scrolledListener)
            }
            .addTo(autoDisposable)
    }

    /**
     * Converts the cancel-check-in dialog's confirmation into a UI event that carries the event
     * id.
     */
    override fun onCheckOutConfirmed(eventId: Long) {
        onNextUiEvent(EventsUiEvent.CheckOutConfirmed(eventId))
    }

    /**
     * Fired when the user opts out of further check-in notifications from the checked-in dialog.
     */
    override fun onDisableCheckInNotification() {
        onNextUiEvent(EventsUiEvent.DontShowCheckInClicked)
    }

    /**
     * Adds the toolbar: the left menu's button opens the how-it-works dialog, and the close item
     * sends ExitRequested.
     */
    override fun buildNavigation(): NavigationBuilder =
        super.buildNavigation()
            .includeToolbar()
            .toolbarTitleRes(R.string.fsof_sdk__events__title)
            .leftMenuRes(
                R.menu.fsof_sdk__events_left_menu,
                MenuActions.MenuActionItem.item(R.id.howItWorksBtn) {
                    eventsNewsListenerImpl.showHowItWorksDialog()
                }
            )
            .menuRes(
                R.menu.fsof_sdk__toolbar_menu_close,
                MenuActions.MenuActionItem.item(R.id.menu_close) {
                    onNextUiEvent(EventsUiEvent.ExitRequested)
                }
            )

    /**
     * Example: playing clip A, then A again, prepares once; playing B afterwards prepares B and
     * records it. Repeated plays of the same URL therefore keep the player's existing source.
     */
    private fun updateMedia(mediaUrl: String) {
        if (currentMediaUrl != mediaUrl) {
            val videoSource = factory.createMediaSource(Uri.parse(mediaUrl))
            videoPlayer.prepare(videoSource)
            currentMediaUrl = mediaUrl
        }
    }

    /**
     * Releases the player before the base class destroys the fragment.
     */
    override fun onDestroy() {
        videoPlayer.release()
        super.onDestroy()
    }

    /**
     * Receives play, pause, share and menu actions from the video views in both lists.
     */
    inner class VideoStateListenerImpl : StatelessVideoView.VideoStateListener {

        /**
         * The order matters: detach the scroll listener, pause the visible list, switch the player
         * source if needed, report the play, then schedule the listener's return.
         */
        override fun play(media: EventMediaPresentationModel) {
            removedScrollListener()
            onPausePlayMedia(currentTabPosition)
            updateMedia(media.mediaUrl)
            onNextUiEvent(EventsUiEvent.PlayMediaClicked(media.mediaId))
            addOnScrollListener()
        }

        /**
         * Reports the position and the last frame, possibly null, with the media id, wrapped by
         * the same scroll listener detach and re-attach as play.
         */
        override fun pause(media: EventMediaPresentationModel, lastFrame: Bitmap?, currentPosition: Long) {
            removedScrollListener()
            onNextUiEvent(EventsUiEvent.PauseMediaClicked(media.mediaId, currentPosition, lastFrame))
            addOnScrollListener()
        }

        /**
         * Playback is paused before the share dialog opens. commitAllowingStateLoss lets this run
         * even after state is saved, though the dialog may then be lost on restore.
         */
        override fun share(media: EventMediaPresentationModel) {
            onPausePlayMedia(currentTabPosition)
            childFragmentManager
                .beginTransaction()
                .add(ShareDialogFragment.newInstance(media), null)
                .commitAllowingStateLoss()
        }

        /**
         * The sheet is shown only while the fragment has an activity; playback is paused either
         * way.
         */
        override fun moreMenu(media: EventMediaPresentationModel) {
            onPausePlayMedia(currentTabPosition)
            getActivity()?.let {
                EventMenuSheetDialog(it, media.mediaId, observableSourceDelegate).show()
            }
        }
    }

    /**
     * Forwards expand and collapse of an event card as UI events carrying the event id.
     */
    inner class ExpandStateListenerImpl : EventViewHolder.ExpandStateListener {

        override fun onEventItemCollapse(eventId: Long) {
            onNextUiEvent(EventsUiEvent.EventItemCollapse(eventId))
        }

        override fun onEventItemExpand(eventId: Long) {
            onNextUiEvent(EventsUiEvent.EventItemExpand(eventId))
        }
    }

    /**
     * Forwards check-in toggles with the event id and the new checked state.
     */
    inner class CheckActionListenerImpl : EventViewHolder.CheckActionListener {

        override fun onCheckAction(eventId: Long, isChecked: Boolean) {
            onNextUiEvent(EventsUiEvent.EventCheckInChanged(eventId, isChecked))
        }
    }

    /**
     * A tap on an event's state label becomes a StateClicked event.
     */
    inner class LabelClickListenerImpl : EventViewHolder.LabelClickListener {

        override fun onClick(eventId: Long) {
            onNextUiEvent(EventsUiEvent.StateClicked(eventId))
        }
    }

    /**
     * Given to EventsModule so injected code can drive dialogs, playback and scrolling on this
     * screen.
     */
    inner class EventsNewsListenerImpl : IEventsNewsListener {

        override fun showCheckedInDialog() {
            childFragmentManager
                .beginTransaction()
                .add(CheckedInDialogFragment(), null)
                .commitAllowingStateLoss()
        }

        override fun showCancelCheckInDialog(eventId: Long) {
            childFragmentManager
                .beginTransaction()
                .add(CancelCheckInDialogFragment.newInstance(eventId), null)
                .commitAllowingStateLoss()
        }

        /**
         * Shows the shared howItWorksDialog instance, the same one that hideSupportEmailAlerts
         * dismisses.
         */
        override fun showHowItWorksDialog() {
            childFragmentManager
                .beginTransaction()
                .add(howItWorksDialog, null)
                .commitAllowingStateLoss()
        }

        /**
         * Checks the view and the layout manager first, so a call before setupUI has run, or after
         * the view is gone, does nothing. Any type other than Home targets the attended list.
         */
        override fun onPausePlayMedia(eventType: EventType) {
            when (eventType) {
                EventType.Home -> {
                    view?.findViewById<EventRecyclerView>(R.id.eventsList)?.run {
                        if (layoutManager != null) {
                            requireView().findViewById<EventRecyclerView>(R.id.eventsList).onPauseEventListView()
                        }
                    }
                }
                else -> {
                    view?.findViewById<EventRecyclerView>(R.id.attendedList)?.run {
                        if (layoutManager != null) {
                            requireView().findViewById<EventRecyclerView>(R.id.attendedList).onPauseEventListView()
                        }
                    }
                }
            }
        }

        /**
         * The new dialog replaces the stored reference before it is added.
         */
        override fun showRequestFame(eventId: Long) {
            waitingFameDialog = WaitingFameDialogFragment.newInstance(eventId)
            waitingFameDialog?.let {
                childFragmentManager
                    .beginTransaction()
                    .add(it, null)
                    .commitAllowingStateLoss()
            }
        }

        /**
         * Dismisses only while the dialog is showing and not already being removed, so repeated
         * calls do nothing.
         */
        override fun hideSupportEmailAlerts() {
            with(howItWorksDialog) {
                if (dialog?.isShowing == true && !isRemoving) {
                    dismissAllowingStateLoss()
                }
            }
        }

        /**
         * Same guard as above, applied to the last waiting-fame dialog shown; nothing happens if
         * none was shown.
         */
        override fun hideWaitingFameAlerts() {
            waitingFameDialog?.let {
                if (it.dialog?.isShowing == true && !it.isRemoving) {
                    it.dismissAllowingStateLoss()
                }
            }
        }

        /**
         * If the item already exists, the list centers on it at once. Otherwise the scroll waits
         * for the next adapter change. Example: with 5 items and position 7, the scroll is
         * deferred. Tab values other than 0 and 1 are ignored.
         */
        override fun scrollToPosition(tabPosition: Int, scrollPosition: Int) {
            when (tabPosition) {
                HOME_TAB_POSITION -> {
                    if (eventsAdapter.itemCount > scrollPosition) {
                        requireView().findViewById<EventRecyclerView>(R.id.eventsList)
                            .scrollToPositionInCenter(scrollPosition)
                    } else {
                        scrollToPosition(requireView().findViewById(R.id.eventsList), scrollPosition)
                    }
                }

                ATTENDED_TAB_POSITION -> {
                    if (attendedAdapter.itemCount > scrollPosition) {
                        requireView().findViewById<EventRecyclerView>(R.id.attendedList)
                            .scrollToPositionInCenter(scrollPosition)
                    } else {
                        scrollToPosition(requireView().findViewById(R.id.attendedList), scrollPosition)
                    }
                }
            }
        }

        // Item isn't loaded yet: scroll on the adapter's next data change, then stop observing.
        private fun scrollToPosition(recycler: EventRecyclerView, scrollPosition: Int) {
            // With no adapter attached, nothing is registered. Whichever change callback fires
            // first scrolls to the position and unregisters the observer, whatever the new item
            // count is.
            recycler.adapter?.run {
                registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                        recycler.scrollToPositionInCenter(scrollPosition)
                        unregisterAdapterDataObserver(this)
                    }

                    override fun onItemRangeChanged(
                        positionStart: Int,
                        itemCount: Int,
                        payload: Any?
                    ) {
                        recycler.scrollToPositionInCenter(scrollPosition)
                        unregisterAdapterDataObserver(this)
                    }

                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        recycler.scrollToPositionInCenter(scrollPosition)
                        unregisterAdapterDataObserver(this)
                    }

                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                        recycler.scrollToPositionInCenter(scrollPosition)
                        unregisterAdapterDataObserver(this)
                    }

                    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                        recycler.scrollToPositionInCenter(scrollPosition)
                        unregisterAdapterDataObserver(this)
                    }

                    override fun onChanged() {
                        recycler.scrollToPositionInCenter(scrollPosition)
                        unregisterAdapterDataObserver(this)
                    }
                })
            }
        }

        /**
         * Sends ExitJustClose, unlike the toolbar close item, which sends ExitRequested.
         */
        override fun exit() {
            onNextUiEvent(EventsUiEvent.ExitJustClose)
        }

        /**
         * The confirmation sheet is built with the media id and shown only while an activity is
         * attached.
         */
        override fun showDeleteEventConfirmDialog(mediaId: Long) {
            getActivity()?.let {
                DeleteClipConfirmSheetDialog(it, mediaId, observableSourceDelegate).show()
            }
        }
    }
}
