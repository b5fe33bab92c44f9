/*
 * Binds one event row in a RecyclerView: team logo, title and date, a state label with an optional
 * check-in checkbox, and a first video followed by an expandable list of further videos that all
 * share one Player. onBind must run before any click or pause call, because every other method
 * reads the lateinit eventViewModel. A tap on the action area toggles the expandable layout and
 * tells expandStateListener once the animation time has passed. Checkbox taps are undone on the
 * spot and only reported to checkActionListener. The pause methods and getPlayingVideoView find
 * playing views by matching each media model's isPlaying flag to the child at the same position in
 * contentLayout.
 */
package com.selrorel.sdk.screen.events.adapter

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selrorel.sdk.R
import com.selrorel.sdk.di.manager.ToothpickManager
import com.selrorel.sdk.screen.events.viewmodel.EventViewModel
import com.selrorel.sdk.view.custom.StatelessVideoView
import com.google.android.exoplayer2.Player
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.fsof_sdk__item_event.view.*
import net.cachapa.expandablelayout.ExpandableLayout
import toothpick.Toothpick

class EventViewHolder(
    override val containerView: View,
    private val videoStateListener: StatelessVideoView.VideoStateListener,
    private val expandStateListener: ExpandStateListener,
    private val checkActionListener: CheckActionListener,
    private val waitingFameClickListener: LabelClickListener,
    private val player: Player,
    private val mediaHeight: Int
) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Set on every bind; the click listeners, pause methods and getPlayingVideoView read it, so
     * using them before the first onBind throws UninitializedPropertyAccessException.
     */
    lateinit var eventViewModel: EventViewModel

    /**
     * Read once from resources on first use and used as a millisecond delay, so the listeners hear
     * about expand or collapse only after the animated change has had time to finish.
     */
    private val expandedAnimationDuration by lazy {
        containerView.context.resources.getInteger(R.integer.fsof_sdk__expanded_animation_time)
    }

    init {
        containerView.actionArea.setOnClickListener {
            // The branch follows the layout's current isExpanded state, not
            // eventViewModel.isExpanded, so the view model learns of the change only through the
            // listener calls below.
            if (containerView.expandableLayout.isExpanded) {
                containerView.expandableLayout.collapse(true)
                handleVideosCollapsed()

                Observable.timer(expandedAnimationDuration.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The event id is read when the timer fires, so it comes from whatever
                        // view model is bound at that moment.
                        expandStateListener.onEventItemCollapse(eventViewModel.eventId)
                    }
            } else {
                containerView.expandableLayout.expand(true)
                handleVideosExpanded()

                Observable.timer(expandedAnimationDuration.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        expandStateListener.onEventItemExpand(eventViewModel.eventId)
                    }
            }
        }

        containerView.stateTxt.setOnClickListener {
            // Taps on the label are passed on only when the bound state is clickable; otherwise
            // they do nothing.
            if (eventViewModel.stateIsClickable) {
                waitingFameClickListener.onClick(eventViewModel.eventId)
            }
        }
        Toothpick.inject(this, ToothpickManager.appScope)
    }

    fun onBind(viewModel: EventViewModel) {
        this.eventViewModel = viewModel

        updateEventInfo()
        updateState()

        val firstMedia = eventViewModel.firstMedia
        // Without a first media the row shows no videos and no action area; contentLayout is left
        // untouched, so children from an earlier bind stay inside the collapsed layout.
        if (firstMedia == null) {
            containerView.setBackgroundResource(R.color.fsof_sdk_color_black_20)
            containerView.expandableLayout.collapse()
            containerView.actionArea.visibility = View.GONE
            containerView.firstVideo.visibility = View.GONE
        } else {
            containerView.setBackgroundResource(R.color.fsof_sdk_color_black_50)
            containerView.firstVideo.setHeight(mediaHeight)

            eventViewModel.firstMedia?.let { firstMedia ->
                containerView.firstVideo.visibility = View.VISIBLE
                containerView.firstVideo.setVideoStateListener(videoStateListener)
                containerView.firstVideo.update(player, firstMedia)
            }

            val nextMediaModels = eventViewModel.nextMediaList
            val mediaViewsSize = containerView.contentLayout.childCount
            // Existing children are reused only when the counts match: 3 children and 3 models
            // update in place, while 3 children and 2 models remove all three and build 2 new
            // views, so child index i always matches nextMediaList[i].
            if (mediaViewsSize == nextMediaModels.size) {
                nextMediaModels.forEachIndexed { index, statelessVideoMediaModel ->
                    val statelessVideoView = containerView.contentLayout.getChildAt(index)
                    // A child that is not a StatelessVideoView is skipped and its model gets no
                    // view updated.
                    if (statelessVideoView is StatelessVideoView) {
                        statelessVideoView.setVideoStateListener(videoStateListener)
                        statelessVideoView.update(player, statelessVideoMediaModel)
                    }
                }
            } else {
                if (mediaViewsSize > 0) {
                    containerView.contentLayout.removeAllViews()
                }
                nextMediaModels.forEach { statelessVideoMediaModel ->
                    StatelessVideoView(containerView.context).apply {
                        setHeight(mediaHeight)
                        // Only a top padding is set, which adds space between the stacked videos.
                        setPadding(
                            0,
                            containerView.context.resources.getDimension(R.dimen.fsof_sdk__main_padding_small)
                                .toInt(),
                            0,
                            0
                        )
                        setVideoStateListener(videoStateListener)
                        update(player, statelessVideoMediaModel)
                        containerView.contentLayout.addView(this)
                    }
                }
            }

            // The no-argument expand and collapse calls restore the stored state, which matters
            // when a recycled holder still shows the previous item's state; the action area is
            // shown only when there is something to expand.
            if (eventViewModel.nextMediaList.isNotEmpty()) {
                if (eventViewModel.isExpanded) {
                    containerView.expandableLayout.expand()
                    handleVideosExpanded()
                } else {
                    containerView.expandableLayout.collapse()
                    handleVideosCollapsed()
                }

                containerView.actionArea.visibility = View.VISIBLE
            } else {
                containerView.actionArea.visibility = View.GONE
            }
        }
    }

    private fun updateEventInfo() {
        Glide.with(containerView.context.applicationContext)
            .load(eventViewModel.teamLogoUrl)
            .into(containerView.teamImg)
        containerView.teamTxt.text = eventViewModel.teamTitle
        containerView.dateTxt.text = eventViewModel.date
    }

    private fun updateState() {
        val stateTitle = eventViewModel.stateTxt
        containerView.stateTxt.visibility = View.VISIBLE
        if (eventViewModel.stateIsClickable) {
            val content = SpannableString(stateTitle)
            // The underline spans the whole label, from 0 to its length.
            content.setSpan(UnderlineSpan(), 0, stateTitle.length, 0)
            containerView.stateTxt.text = content
        } else {
            containerView.stateTxt.text = stateTitle
        }
        // The listener is detached while the stored state is applied, so setting isChecked here
        // does not report a check action; onCheckInChangedListener is declared after the init
        // block, so this code must not be moved into init.
        containerView.stateCheckbox.setOnCheckedChangeListener(null)
        containerView.stateCheckbox.isChecked = eventViewModel.isCheckedIn
        containerView.stateCheckbox.isEnabled = eventViewModel.isCheckActionEnabled
        containerView.stateCheckbox.setOnCheckedChangeListener(onCheckInChangedListener)
        if (eventViewModel.isCheckActionVisible) {
            showCheckInCheckbox()
        } else {
            hideCheckInCheckbox()
        }
    }

    private fun showCheckInCheckbox() {
        containerView.stateCheckbox.visibility = View.VISIBLE
        // The constraints are rebuilt on each bind because recycled rows may carry the other
        // layout; here stateTxt's top is attached to the checkbox's bottom.
        val constraintSet = ConstraintSet()
        constraintSet.clone(containerView.eventLayout)
        constraintSet.connect(
            R.id.stateTxt,
            ConstraintSet.TOP,
            R.id.stateCheckbox,
            ConstraintSet.BOTTOM,
            0
        )
        constraintSet.applyTo(containerView.eventLayout)
    }

    private fun hideCheckInCheckbox() {
        containerView.stateCheckbox.visibility = View.GONE
        val constraintSet = ConstraintSet()
        constraintSet.clone(containerView.eventLayout)
        // With the checkbox gone, stateTxt's top is attached to the parent's top instead.
        constraintSet.connect(R.id.stateTxt, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraintSet.applyTo(containerView.eventLayout)
    }

    // The toggle is undone here; the listener receives the requested state
    private val onCheckInChangedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        buttonView.isChecked = !isChecked
        // The checkbox changes visibly only when a later bind sets isCheckedIn from the view
        // model; the listener receives the state the user asked for.
        checkActionListener.onCheckAction(eventViewModel.eventId, isChecked);
    }


    private fun handleVideosExpanded() {
        // Called both from the click handler and from onBind, so the label and end icon always
        // follow the expanded state.
        containerView.actionArea.text = containerView.context.getString(R.string.fsof_sdk__events__view_less)
        containerView.actionArea.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, R.drawable.fsof_sdk__ic_expanded, 0
        )
    }

    private fun handleVideosCollapsed() {
        containerView.actionArea.text = containerView.context.getString(R.string.fsof_sdk__events__view_more)
        containerView.actionArea.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, R.drawable.fsof_sdk__ic_collapsed, 0
        )
    }

    fun onPause() {
        // Rows without a first media pause nothing, not even next media; only views whose model
        // reports isPlaying are paused.
        eventViewModel.firstMedia?.let { firstMedia ->
            if (firstMedia.isPlaying) {
                containerView.firstVideo.onPause()
            }
            if (containerView.contentLayout.childCount > 0) {
                // Position in nextMediaList is used as the child index in contentLayout, which
                // holds because onBind creates or updates the children in list order.
                eventViewModel.nextMediaList.forEachIndexed { index, statelessVideoMediaModel ->
                    if (statelessVideoMediaModel.isPlaying) {
                        val statelessVideoView = containerView.contentLayout.getChildAt(index)
                        if (statelessVideoView is StatelessVideoView) {
                            statelessVideoView.onPause()
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup as onPause, but each playing view gets onPauseAfterEnded instead.
     */
    fun onPauseAfterEnded() {
        eventViewModel.firstMedia?.let { firstMedia ->
            if (firstMedia.isPlaying) {
                containerView.firstVideo.onPauseAfterEnded()
            }
            if (containerView.contentLayout.childCount > 0) {
                eventViewModel.nextMediaList.forEachIndexed { index, statelessVideoMediaModel ->
                    if (statelessVideoMediaModel.isPlaying) {
                        val statelessVideoView = containerView.contentLayout.getChildAt(index)
                        if (statelessVideoView is StatelessVideoView) {
                            statelessVideoView.onPauseAfterEnded()
                        }
                    }
                }
            }
        }
    }

    fun getPlayingVideoView(): StatelessVideoView? {
        // The first video wins when it plays; otherwise the first playing entry in nextMediaList
        // is used.
        val isFirstMedia = eventViewModel.firstMedia?.isPlaying == true
        if (!isFirstMedia) {
            // index is -1 when nothing plays, which yields no child
            val index = eventViewModel.nextMediaList.indexOfFirst { it.isPlaying }
            // The cast throws ClassCastException if the child at that position is not a
            // StatelessVideoView.
            return containerView.contentLayout.getChildAt(index) as StatelessVideoView?
        }
        return containerView.firstVideo
    }

    /**
     * The parameter is the eventId of the bound view model, reported after the expand or collapse
     * delay.
     */
    interface ExpandStateListener {
        fun onEventItemExpand(eventId: Long)
        fun onEventItemCollapse(eventId: Long)
    }

    /**
     * isChecked is the state the user requested, not the state the checkbox shows.
     */
    interface CheckActionListener {
        fun onCheckAction(eventId: Long, isChecked: Boolean)
    }

    /**
     * Called only when the label is tapped while stateIsClickable is true.
     */
    interface LabelClickListener {
        fun onClick(eventId: Long)
    }

}
