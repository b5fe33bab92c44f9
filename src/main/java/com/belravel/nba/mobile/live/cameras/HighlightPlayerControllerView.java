/*
 * Shows playback controls for a highlight video on top of an anchor ViewGroup. show() adds this
 * view to the anchor, and hide() removes it. A Handler runs both the auto-hide timeout and a
 * once-per-second progress refresh. A static Mode (LOADING, START, PLAYING, END) decides which
 * controls disableUnsupportedButtons makes visible; the notify methods, clicks and seeks change
 * it. The player is reached only through MediaPlayerControl. setAnchorView must run before show(),
 * because it inflates the controls and gives show() its anchor. setCameraAngleData fills a
 * camera-angle picker that two animators slide in and out, and its thumbnails arrive later through
 * onImageRetreived.
 */
package com.belravel.nba.mobile.live.cameras;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.live.cameras.data.CameraAngle;
import com.belravel.nba.mobile.live.cameras.data.CameraData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A view containing controls for a MediaPlayer. Typically contains the
 * buttons like "Play/Pause", "Restart", "Fast Forward" and a progress slider. It takes care of
 * synchronizing the controls with the state of the MediaPlayer.
 * <p>
 * The way to use this class is to instantiate it programatically. The
 * controls are added on top of the view specified with setAnchorView(). They will disappear if left idle for
 * three seconds and reappear when the user touches the anchor view.
 */
public class HighlightPlayerControllerView extends FrameLayout implements View.OnClickListener, ImageCache.ImageCacheListener, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

	/**
	 * Milliseconds the controls stay up before FADE_OUT hides them; the no-argument show() uses
	 * this value.
	 */
	private static final int DEFAULT_TIMEOUT = 3000;
	/**
	 * Handler message codes: FADE_OUT removes the controls, and SHOW_PROGRESS refreshes the seek
	 * bar and reschedules itself.
	 */
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	/**
	 * Passing this to show() schedules no FADE_OUT, so the controls stay until hide() is called.
	 */
	private static final int NO_TIMEOUT = 0;

	// Current playback state, shared across controller instances
	private static Mode currentMode = Mode.LOADING;
	/**
	 * Static, so every call to initControllerView replaces both animators with new ones bound to
	 * that instance's cameraLayout and listeners.
	 */
	private static ObjectAnimator moveCameraLayoutDown;
	private static ObjectAnimator moveCameraLayoutUp;

	private Context context;
	private MediaPlayerControl player;
	/**
	 * showing tracks whether this view is attached to the anchor. dragging stops progress updates
	 * during a user drag. anglePickerVisible flips only when a slide animation ends, and while it
	 * is true hide() does nothing.
	 */
	private boolean showing, dragging, anglePickerVisible = false;
	private boolean useFastForward;
	private View rootView, pauseButton;
	private ImageView pauseButtonIcon;
	private View ffwButton, restartButton;
	private View cameraButton;
	private View nextButton, prevButton;
	private View overlay, replayControls;
	private SeekBar progressBar;
	private ViewGroup anchor;
	private RelativeLayout cameraLayout;
	private LinearLayout cameraAngleList;
	private Handler handler;
	protected ViewFormatter format;
	/**
	 * Maps each inflated angle row to its CameraAngle; onClick and selectButtonView look rows up
	 * here.
	 */
	private Map<View, CameraAngle> buttonMap;
	/**
	 * Lets onImageRetreived find the ImageView for an angle whose thumbnail arrives later.
	 */
	private Map<CameraAngle, ImageView> thumbMap;

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStartTrackingTouch(SeekBar bar) {
			// A one-hour timeout keeps the controls up for the whole drag; onStopTrackingTouch
			// then shortens it with show(1000).
			show(60 * 60 * 1000);
			dragging = true;
			// Ends the refresh loop for the drag; onStopTrackingTouch restarts it.
			handler.removeMessages(SHOW_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (player == null || !player.isValid())
				return;

			if (!fromuser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}

			// Progress runs from 0 to 1000 (see setMax), so duration 120000 with progress 250
			// gives 30000 ms. The long math keeps a large product such as 3000000 * 1000 from
			// overflowing int.
			long newposition = (long) player.getDuration() * progress / 1000L;
			player.seekTo((int) newposition);
			// Any user seek counts as playing, which leaves the END layout.
			currentMode = Mode.PLAYING;
		}

		public void onStopTrackingTouch(SeekBar bar) {
			dragging = false;
			// dragging is cleared first so this setProgress is not skipped.
			setProgress();
			updatePausePlay();
			show(1000);

			// Ensure that progress is properly updated in the future,
			// the call to show() does not guarantee this because it is a
			// no-op if we are already showing.
			handler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};

	/**
	 * Interface for the media player
	 */
	public interface MediaPlayerControl {
		void start();

		void pause();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		int getBufferPercentage();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		void changeCameraAngle(CameraAngle angle);

		void changeReplay(String id);

		String getPreviousHighlightTitle();

		String getNextHighlightTitle();

		String getPreviousHighlightId();

		String getNextHighlightId();

		boolean isValid();
	}

	/** Indicates the state of the view's player */
	private enum Mode {
		LOADING, START, PLAYING, END
	};

	/**
	 * Only the superclass is set up here; context, handler and format are assigned only by the
	 * other constructors, and show(), makeControllerView and setCameraAngleData use them.
	 */
	public HighlightPlayerControllerView(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * useFastForward decides in initControllerView whether the fast-forward and restart buttons
	 * are shown.
	 */
	public HighlightPlayerControllerView(Context context, boolean useFastForward) {
		super(context);
		this.context = context;
		this.useFastForward = useFastForward;
		// The handler keeps only a weak reference to this view.
		handler = new MessageHandler(this);
		format = new ViewFormatter();
	}

	public HighlightPlayerControllerView(Context context) {
		this(context, true);
	}

	@Override
	public void onFinishInflate() {
		// rootView is set only by makeControllerView, so this does nothing until setAnchorView has
		// run.
		if (rootView != null)
			initControllerView(rootView);
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
		// Brings the icon in line with the new player; this does nothing if the controls are not
		// inflated yet.
		updatePausePlay();
	}

	/**
	 * Set the view that acts as the anchor for the control view. This can for
	 * example be a VideoView, or your Activity's main view.
	 * 
	 * @param view
	 *            The view to which to anchor the controller when it is visible.
	 */
	public void setAnchorView(ViewGroup view) {
		anchor = view;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// This FrameLayout holds a single controller view, so any earlier one is dropped before
		// the new one is inflated.
		removeAllViews();
		View v = makeControllerView();
		addView(v, frameParams);
	}

	/**
	 * Create the view that holds the widgets that control playback. Derived
	 * classes can override this to create their own.
	 * 
	 * @return The controller view.
	 */
	protected View makeControllerView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; setAnchorView supplies the layout params when it adds the view.
		rootView = inflater.inflate(R.layout.highlight_player_controller, null);
		// Background taps reach onClick, which hides the controls or retracts an open picker.
		rootView.setOnClickListener(this);
		initControllerView(rootView);

		return rootView;
	}

	/**
	 * Indicates whether the controller is currently visible.
	 * 
	 * @return The current visibility state.
	 */
	public boolean isShowing() {
		return showing;
	}

	/**
	 * Show the controller on screen. It will go away automatically after
	 * DEFAULT_TIMEOUT milliseconds of inactivity.
	 */
	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * Show the controller on screen. It will go away automatically after
	 * 'timeout' milliseconds of inactivity.
	 * 
	 * @param timeout
	 *            The timeout in milliseconds. Use 0 to show the controller
	 *            until hide() is called.
	 */
	public void show(int timeout) {
		// The view is attached only once. Later calls only refresh the buttons, restart the
		// progress tick and re-arm the fade.
		if (!showing && anchor != null) {
			setProgress();
			if (pauseButton != null)
				pauseButton.requestFocus();

			FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			anchor.addView(this, tlp);
			showing = true;

		}
		disableUnsupportedButtons();
		updatePausePlay();

		// cause the progress bar to be updated even if we are paused.
		handler.sendEmptyMessage(SHOW_PROGRESS);
		// The message is always obtained but sent only when a timeout is given and the mode is not
		// END. The old FADE_OUT is removed first, so show(3000) followed a second later by
		// show(1000) hides one second after the second call.
		Message msg = handler.obtainMessage(FADE_OUT);
		if (timeout != NO_TIMEOUT && currentMode != Mode.END) {
			handler.removeMessages(FADE_OUT);
			handler.sendMessageDelayed(msg, timeout);
		}
	}

	/** Remove the controller from the screen. */
	public void hide() {
		// While the picker is down the controls can't be removed; onAnimationEnd calls hide()
		// again after flipping the flag.
		if (anchor == null || anglePickerVisible)
			return;

		try {
			anchor.removeView(this);
			handler.removeMessages(SHOW_PROGRESS);
		} catch (IllegalArgumentException ex) {
			DLog.e("MediaController already removed", ex);
		}
		showing = false;
	}

	private void initControllerView(View v) {
		// Camera angle picker
		cameraLayout = (RelativeLayout) v.findViewById(R.id.highlight_player_camera_layout);
		// The picker is pulled up by a negative top margin of its own height. The down animator
		// translates it by the same height to reveal it, and the up animator translates it back to
		// 0.
		int translate = (int) getResources().getDimension(R.dimen.highlight_player_angle_picker_height);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraLayout.getLayoutParams();
		params.setMargins(0, translate * -1, 0, 0);
		cameraLayout.setLayoutParams(params);
		cameraLayout.invalidate();

		cameraButton = v.findViewById(R.id.highlight_player_camera_button);
		cameraButton.setOnClickListener(this);
		cameraAngleList = (LinearLayout) v.findViewById(R.id.highlight_player_angle_picker_list);

		// Angle picker slide animations
		moveCameraLayoutDown = ObjectAnimator.ofFloat(cameraLayout, "translationY", 0, translate);
		moveCameraLayoutDown.addListener(this);
		moveCameraLayoutDown.addUpdateListener(this);
		moveCameraLayoutUp = ObjectAnimator.ofFloat(cameraLayout, "translationY", translate, 0);
		moveCameraLayoutUp.addListener(this);
		moveCameraLayoutUp.addUpdateListener(this);

		// Pause button
		pauseButton = v.findViewById(R.id.highlight_player_pause_button);
		pauseButtonIcon = (ImageView) v.findViewById(R.id.highlight_player_pause_button_icon);
		if (pauseButton != null) {
			pauseButton.requestFocus();
			pauseButton.setOnClickListener(this);
		}

		replayControls = v.findViewById(R.id.highlight_player_replay_controls);

		// FastForward
		ffwButton = v.findViewById(R.id.highlight_player_ffw_button);
		if (ffwButton != null) {
			ffwButton.setOnClickListener(this);
			// Fast-forward and restart follow the constructor flag; the same flag drives
			// restartButton below.
			ffwButton.setVisibility(useFastForward ? View.VISIBLE : View.GONE);
		}

		// Restart
		restartButton = v.findViewById(R.id.highlight_player_restart_button);
		if (restartButton != null) {
			restartButton.setOnClickListener(this);
			restartButton.setVisibility(useFastForward ? View.VISIBLE : View.GONE);
		}

		// Previous item button
		prevButton = v.findViewById(R.id.highlight_player_prev_item);
		if (prevButton != null) {
			prevButton.setOnClickListener(this);
			// Previous and next start hidden; only in END mode do formatPrevButton and
			// formatNextButton show them.
			prevButton.setVisibility(View.GONE);
		}

		overlay = v.findViewById(R.id.highlight_player_overlay);

		// Next item button
		nextButton = v.findViewById(R.id.highlight_player_next_item);
		if (nextButton != null) {
			nextButton.setOnClickListener(this);
			nextButton.setVisibility(View.GONE);
		}

		// Playback seekbar
		progressBar = (SeekBar) v.findViewById(R.id.highlight_player_progress_bar);
		if (progressBar != null) {
			progressBar.setOnSeekBarChangeListener(seekListener);
			// Progress is kept in thousandths of the duration; setProgress and the seek listener
			// both use this scale.
			progressBar.setMax(1000);
		}
	}

	public void setCameraAngleData(CameraData angles) {
		// New angle data sets START, which shows the camera button but hides pause and the replay
		// controls.
		currentMode = Mode.START;
		cameraAngleList.removeAllViews();
		buttonMap = new HashMap<View, CameraAngle>();
		thumbMap = new HashMap<CameraAngle, ImageView>();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each angle gets a row, first drawn from the bitmap already on angle.thumb.
		// ThumbnailCache fetches the thumbnail asynchronously and hands the angle back to
		// onImageRetreived as its data.
		for (CameraAngle angle : angles) {
			View v = inflater.inflate(R.layout.camera_angle_item, null);
			format.formatTextView(v, R.id.camera_angle_item_text, angle.title);
			format.formatImageView(v, R.id.camera_angle_item_thumb, angle.thumb);
			thumbMap.put(angle, (ImageView) v.findViewById(R.id.camera_angle_item_thumb));
			ThumbnailCache.retreiveImage(handler, angle.thumbUrl, this, angle);

			v.setOnClickListener(this);
			buttonMap.put(v, angle);
			cameraAngleList.addView(v);
		}

		// The first row starts selected; with no angles the child is null and no row is selected.
		selectButtonView(cameraAngleList.getChildAt(0));
	}

	public void notifySurfacePrepared() {
		// A ready surface moves to PLAYING and shows the controls with the default timeout.
		currentMode = Mode.PLAYING;
		show();
	}

	public void notifyEndOfStream() {
		DLog.v("End of stream reached");
		currentMode = Mode.END;
		// In END the controls stay up: NO_TIMEOUT schedules no fade, and the handler also skips
		// FADE_OUT in this mode.
		show(NO_TIMEOUT);
	}

	private void disableUnsupportedButtons() {
		disableUnsupportedButtons(false, false);
	}

	/**
	 * Sets visibility per mode and does nothing without a player. overlay, cameraButton,
	 * prevButton, nextButton, pauseButton and replayControls are used without null checks, so the
	 * layout must contain them all.
	 */
	private void disableUnsupportedButtons(boolean firstShow, boolean showPrevNext) {
		if (player == null)
			return;

		switch (currentMode) {
		case LOADING:
			overlay.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);
			replayControls.setVisibility(View.GONE);
			break;
		case START:
			overlay.setVisibility(View.GONE);
			cameraButton.setVisibility(View.VISIBLE);
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);
			replayControls.setVisibility(View.GONE);
			break;
		case PLAYING:
			overlay.setVisibility(View.GONE);
			cameraButton.setVisibility(View.VISIBLE);
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			replayControls.setVisibility(View.VISIBLE);
			break;
		case END:
			overlay.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.VISIBLE);
			// In END, prev and next are visible only when the player returns a non-empty id for
			// them.
			formatPrevButton(player.getPreviousHighlightTitle(), player.getPreviousHighlightId());
			formatNextButton(player.getNextHighlightTitle(), player.getNextHighlightId());
			pauseButton.setVisibility(View.GONE);
			replayControls.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void formatPrevButton(String title, String id) {
		// A null or empty id hides the button, whatever the title.
		if (id == null || "".equals(id)) {
			prevButton.setVisibility(View.GONE);
			return;
		}
		
		format.formatTextView(prevButton, R.id.highlight_player_controller_nav_item_title, title);
		prevButton.setOnClickListener(this);
		prevButton.setVisibility(View.VISIBLE);
	}

	private void formatNextButton(String title, String id) {
		if (id == null || "".equals(id)) {
			nextButton.setVisibility(View.GONE);
			return;
		}
		
		format.formatTextView(nextButton, R.id.highlight_player_controller_nav_item_title, title);
		nextButton.setOnClickListener(this);
		nextButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the position in ms, or 0 when skipped; the handler uses it to time the next tick.
	 */
	private int setProgress() {
		if (player == null || dragging || !player.isValid())
			return 0;

		int position = player.getCurrentPosition();
		int duration = player.getDuration();
		if (progressBar != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
			}
			int percent = player.getBufferPercentage();
			// Multiplying the buffer percentage by 10 puts it on the same 0 to 1000 scale as the
			// primary progress.
			progressBar.setSecondaryProgress(percent * 10);
		}

		return position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on the controls re-arms the timeout, and returning true consumes the event.
		show(DEFAULT_TIMEOUT);
		return true;
	}

	public boolean onTrackballEvent(MotionEvent ev) {
		show(DEFAULT_TIMEOUT);
		// Returns false, so the trackball event is not consumed.
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Without a valid player every key is consumed and ignored.
		if (player == null || !player.isValid())
			return true;

		int keyCode = event.getKeyCode();
		// Only the first down of a key press acts; repeats and key-ups are still consumed for
		// these keys.
		final boolean uniqueDown = event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				|| keyCode == KeyEvent.KEYCODE_SPACE) {
			if (uniqueDown) {
				doPauseResume();
				show(DEFAULT_TIMEOUT);
				if (pauseButton != null)
					pauseButton.requestFocus();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
			if (uniqueDown && !player.isPlaying()) {
				player.start();
				updatePausePlay();
				show(DEFAULT_TIMEOUT);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
			if (uniqueDown && player.isPlaying()) {
				player.pause();
				updatePausePlay();
				show(DEFAULT_TIMEOUT);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			// don't show the controls for volume adjustment
			return super.dispatchKeyEvent(event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			// Back and Menu are consumed and hide the controls, unless the picker is down, which
			// makes hide() do nothing.
			if (uniqueDown)
				hide();
			return true;
		}

		// Other keys re-arm the timeout and then go through normal dispatch.
		show(DEFAULT_TIMEOUT);
		return super.dispatchKeyEvent(event);
	}

	public void updatePausePlay() {
		if (rootView == null || pauseButton == null)
			return;

		if (player == null || !player.isValid())
			return;

		// The icon shows pause while playing and play while paused.
		if (player.isPlaying())
			pauseButtonIcon.setImageResource(R.drawable.video_player_play_button_icon_pause);
		else
			pauseButtonIcon.setImageResource(R.drawable.video_player_play_button_icon_play);
	}

	private void doPauseResume() {
		if (player == null || !player.isValid())
			return;

		if (player.isPlaying()) {
			player.pause();
			// Pausing keeps the controls for the default timeout, while resuming fades them after
			// one second.
			show();
		} else {
			player.start();
			show(1000);
		}
		updatePausePlay();
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (pauseButton != null) {
			pauseButton.setEnabled(enabled);
		}
		if (ffwButton != null) {
			ffwButton.setEnabled(enabled);
		}
		if (restartButton != null) {
			restartButton.setEnabled(enabled);
		}
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}

		// Reapplies the current mode's visibility after the enabled state changes.
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}

	public void onClick(View v) {
		// Without a valid player all clicks are ignored, background taps included.
		if (player == null || !player.isValid())
			return;

		if (cameraButton.equals(v)) {
			// The picker flag changes only in onAnimationEnd, so here it still reflects the state
			// before this animation.
			if (anglePickerVisible) {
				moveCameraLayoutUp.start();
			} else {
				moveCameraLayoutDown.start();
			}
		} else if (pauseButton.equals(v)) {
			doPauseResume();
		} else if (buttonMap != null && buttonMap.containsKey(v)) {
			// Picking an angle closes an open picker, marks the row, switches the player's angle
			// and returns to START until the surface is prepared.
			if (anglePickerVisible) {
				moveCameraLayoutUp.start();
			}
			CameraAngle angle = buttonMap.get(v);
			selectButtonView(v);
			player.changeCameraAngle(angle);
			currentMode = Mode.START;
		} else if (restartButton.equals(v)) {
			player.seekTo(0);
			currentMode = Mode.PLAYING;
			show(1000);
		} else if (ffwButton.equals(v)) {
			// Jumps 5000 ms ahead with no clamp here, so at 88000 of a 90000 ms clip the player
			// gets 93000.
			int pos = player.getCurrentPosition() + 5000;
			player.seekTo(pos);
			currentMode = Mode.PLAYING;
			setProgress();
			show(DEFAULT_TIMEOUT);
		} else if (prevButton.equals(v)) {
			// LOADING hides every control until notifySurfacePrepared sets PLAYING; the same steps
			// apply to the next button.
			currentMode = Mode.LOADING;
			player.changeReplay(player.getPreviousHighlightId());
			hide();
		} else if (nextButton.equals(v)) {
			currentMode = Mode.LOADING;
			player.changeReplay(player.getNextHighlightId());
			hide();
		} else if (rootView.equals(v) && showing) {
			// A background tap hides the controls, or retracts the picker first if it is open.
			if (!anglePickerVisible) {
				hide();
			} else {
				moveCameraLayoutUp.start();
			}
		}

	}

	private void selectButtonView(View selected) {
		// Only the text child of each row gets the selected state.
		for (View v : buttonMap.keySet()) {
			View text = v.findViewById(R.id.camera_angle_item_text);
			if (v.equals(selected)) {
				text.setSelected(true);
			} else {
				text.setSelected(false);
			}
		}
	}

	// Handles thumbnail image requests for camera angle thumbnails
	public void onImageRetreived(String id, Bitmap image, Object data) {
		CameraAngle angle = (CameraAngle) data;
		// The bitmap is stored on the angle, so later formatImageView calls for it in
		// setCameraAngleData can draw it.
		angle.thumb = image;

		// thumbMap is null until setCameraAngleData first runs.
		if (thumbMap == null)
			return;

		ImageView iv = thumbMap.get(angle);
		format.formatImageView(iv, image);
	}

	public void onAnimationCancel(Animator animation) {}

	public void onAnimationEnd(Animator animation) {
		// Runs when either animator ends, so the flag becomes true after the down slide and false
		// after the up slide. The following hide() therefore does nothing after opening and
		// removes the controls after closing.
		anglePickerVisible = !anglePickerVisible;
		hide();
	}

	public void onAnimationRepeat(Animator animation) {}

	public void onAnimationStart(Animator animation) {}

	public void onAnimationUpdate(ValueAnimator animation) {
		// A layout is requested on every frame so the anchor redraws as translationY changes.
		anchor.requestLayout();
	}

	/**
	 * Static with a WeakReference, so queued messages do not keep the view alive.
	 */
	private static class MessageHandler extends Handler {
		private final WeakReference<HighlightPlayerControllerView> viewRef;

		MessageHandler(HighlightPlayerControllerView controller) {
			viewRef = new WeakReference<HighlightPlayerControllerView>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			HighlightPlayerControllerView view = viewRef.get();
			// Messages are dropped once the view is collected or the player is invalid, which also
			// ends the progress loop.
			if (view == null || view.player == null || !view.player.isValid())
				return;

			int pos;
			switch (msg.what) {
			case FADE_OUT:
				// END keeps the controls even if a FADE_OUT was queued before the mode changed.
				if (currentMode != Mode.END) {
					view.hide();
				}
				break;
			case SHOW_PROGRESS:
				pos = view.setProgress();
				if (!view.dragging && view.showing && view.player.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					// Aligns the next tick with the next whole second of playback, so pos 12340
					// waits 660 ms. The loop stops while dragging, hidden or paused, and show()
					// restarts it.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	}
}
