/*
 * Plays one audio item passed in by intent through an Android MediaPlayer, showing its title,
 * date, description and background image with a play button and a scrubber. onCreate builds the
 * player and starts asynchronous preparation; onPrepared starts playback on its own and launches a
 * background thread that, every 500 ms, moves the scrubber and reports the position to heartbeat
 * analytics. The scrubber callback turns progress into elapsed and remaining labels and logs
 * quarter-point milestones, while drag start and stop turn a stored target into a seek. The player
 * reference is shared by the UI thread and the progress thread under the activity's lock, and
 * releasing it nulls the field so the thread stops. Share actions build tweet, Facebook, email,
 * SMS or system-share content from the social data extra and record analytics events.
 */
package com.belravel.nba.mobile.media.audio;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.analytics.AdobeAnalyticsUtil;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.belravel.nba.mobile.media.data.SerializableMediaItem;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

/**
 * Registers itself as the scrubber and play button listener and as the player's error, prepared,
 * seek, completion and info listener, so those callbacks all act on this instance's fields.
 */
public class AudioActivity extends YinzMenuActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, Shareable, MediaPlayer.OnInfoListener
{

	/**
	 * The item extra is required, since onCreate reads its timestamp without a null check.
	 */
	public static final String EXTRA_ITEM = "Audio activity extra item";
	public static final String EXTRA_SOCIAL_DATA = "Audio activity extra social share data";
	public static final String EXTRA_ANALYTICS_RES_MAJOR = "Audio Activity Resource Major";

	private SeekBar scrubber;
	private TextView timeRemaining;
	private TextView timeElapsed;
	private ProgressUpdateThread updateThread;
	/**
	 * True while a finger is on the scrubber; the progress thread then leaves the scrubber alone
	 * so the drag is not overwritten.
	 */
	private boolean userSeeking;
	/**
	 * Until this is true, a drag only snaps the bar back to the player's real position.
	 */
	private boolean canSeek;
	private View buttonPlay;
	private TextView title;
	private TextView date;
	private TextView description;
	private ImageView backgroundView;
	/**
	 * Track fraction, from 0 to 1, at the previous progress change; it is used to detect crossing
	 * the 25, 50 and 75 percent marks.
	 */
	private double last_percent = 0;
	private static MediaPlayer instance;
	/**
	 * Time at which the player was created; the log lines subtract it to show how long buffering
	 * and preparation took.
	 */
	private long start;
	private boolean prepared;

	public String configImageUrl;

	private SocialShareData social;
	private SerializableMediaItem item;
	private Date dateObject;
	public String analyticsMajor;

	private View shareButton, buttonFacebook, buttonTwitter;

	public static int RES_DRAWABLE_AUDIO_BACKGROUND;

	/**
	 * Released and nulled under the activity's monitor; the progress thread reads it under the
	 * same monitor and treats null as its signal to stop.
	 */
	private MediaPlayer player;

	/**
	 * Request code for the tweet composer, so onActivityResult can tell its result apart.
	 */
	private static final int TWEET_COMPOSER_REQUEST_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Start unset; prepared and canSeek become true in onPrepared
		userSeeking = false;
		canSeek = false;
		prepared = false;

		final Intent intent = getIntent();
		item = (SerializableMediaItem) intent.getSerializableExtra(EXTRA_ITEM);
		social = (SocialShareData) intent.getSerializableExtra(EXTRA_SOCIAL_DATA);
		// A timestamp that fails ISO 8601 parsing leaves dateObject null, and the title bar and
		// date label then show no date.
		if (!TextUtils.isEmpty(item.timestamp))
		{
			try
			{
				dateObject = DateFormatter.parseIso8601(item.timestamp);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}

		if (intent.hasExtra(EXTRA_ANALYTICS_RES_MAJOR) && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_ANALYTICS_RES_MAJOR)))
		{
			analyticsMajor = intent.getStringExtra(EXTRA_ANALYTICS_RES_MAJOR);
		}
		else
		{
			// Default analytics
			analyticsMajor = getResources().getString(R.string.analytics_res_major_audio);
		}

		DLog.v("Social Node: " + (social != null ? "FB: " + social.facebook + " T: " + social.twitter + " Text: " + social.text : "is null"));

		// The player is built and preparation starts before super.onCreate runs.
		player = new MediaPlayer();
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnCompletionListener(this);
		player.setOnInfoListener(this);
		start = System.currentTimeMillis();
		// Logs only the buffering percent and the time since start; it does not drive the UI.
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
		{
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent)
			{
				DLog.v("OnBufferingUpdate(): " + mp.hashCode() + " : " + (System.currentTimeMillis() - start) + " : " + percent + " : " + Thread.currentThread());
			}
		});

		initPlayer();

		super.onCreate(savedInstanceState);

		showSpinner();

		config();

		LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.LISTEN_POD, item.title, item.id));
	}

	/**
	 * Reads the Background text of the audio_config configuration into configImageUrl, the
	 * fallback background for populateViews, then refreshes the title bar on the UI thread; it
	 * runs from both onCreate and populateViews.
	 */
	private void config()
	{
		this.configImageUrl = ConfigLoader.retrieveConfig("audio_config").getTextForChild("Background");

		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				DLog.v("SETTING LOADDED DATA");
				populateTitlebar();
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		DLog.v("Calling onDestroy() in AudioActivity");
		AdobeManager.trackAudioHeartbeatUnload();

		releaseMediaPlayer();

		super.onDestroy();
	}

	private void releaseMediaPlayer()
	{
		// The lock keeps the progress thread from sitting between its null check and
		// getCurrentPosition while the player is released.
		synchronized (this)
		{
			if (player != null)
			{
				player.release();
				player = null;
			}
		}
	}
	
	@Override
	protected void onResume() 
	{
		// onPause stopped only the progress thread and did not pause the player, so updates resume
		// here when playback is still under way.
		if (prepared && player.isPlaying()) 
			startUpdateThread();
		
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{

		stopUpdateThread();
		
		super.onPause();
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		// The title becomes the parsed date as abbreviated month, day and year, upper-cased in the
		// default locale; with no parsed date the title keeps whatever the superclass set.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
		if (dateObject != null)
		{
			String dateText = sdf.format(dateObject);
			if (dateText != null && !dateText.isEmpty())
			{
				setTitle(dateText.toUpperCase(Locale.getDefault()));
			}
		}

		// The share icon calls back into onClick, which routes it to systemShare when social data
		// exists.
		shareButton = titlebar.setRightIconButton(R.drawable.icon_share_android, this, BaseConfig.RESOURCE_VERSION);
		shareButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_share));
	}

	@Override
	protected void populateViews()
	{
		config();
		setContentView(R.layout.audio_activity);

		timeElapsed = format.formatTextView(this, R.id.audio_time_elapsed, "00:00");
		timeRemaining = format.formatTextView(this, R.id.audio_time_remaining, "-00:00");

		scrubber = (SeekBar) findViewById(R.id.audio_scrubber);
		if (scrubber != null)
		{
			scrubber.setOnSeekBarChangeListener(this);
			// The scrubber works in units of 1/10000 of the track, so progress 5000 means halfway.
			scrubber.setMax((int) PROGRESS_MAX);
		}

		buttonPlay = findViewById(R.id.audio_button_play);
		if (buttonPlay != null)
		{
			buttonPlay.setOnClickListener(this);
		}

		title = (TextView) findViewById(R.id.audio_title);
		if (title != null)
			title.setText(item.title);

		date = (TextView) findViewById(R.id.audio_date);
		if (date != null && dateObject != null)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy h:mm", Locale.getDefault());
			date.setText(sdf.format(dateObject).toUpperCase(Locale.getDefault()));
		}

		description = (TextView) findViewById(R.id.audio_description);
		if (description != null)
			description.setText(item.description);

		backgroundView = (ImageView) findViewById(R.id.audio_background);
		// Background order: the item's thumbnail, sized to its content and centered, else the
		// configured Background image, else a generic audio bitmap. The thumbnail branch casts the
		// layout params, so the view must sit inside a LinearLayout.
		if (!TextUtils.isEmpty(item.thumbUrl))
		{
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backgroundView.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			backgroundView.setLayoutParams(layoutParams);
			backgroundView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Picasso.get().load(item.thumbUrl).into(backgroundView);
		}
		else if (!TextUtils.isEmpty(configImageUrl))
		{
			Picasso.get().load(configImageUrl).into(backgroundView);
		}
		else
			backgroundView.setImageBitmap(MediaIconFactory.getGenericBitmap(this, MediaItem.Type.AUDIO));
	}

	private void initPlayer()
	{
		try
		{
			DLog.v("Trying url: " + item.url);

			// The player is reset before a new data source is set.
			player.reset();

			// In CANNED mode the URL is resolved through the context as a Uri; otherwise the
			// string goes straight to the player.
			if (Config.CANNED) player.setDataSource(AudioActivity.this, Uri.parse(item.url));
			else player.setDataSource(item.url);

			// Preparation ends in onPrepared or onError. A thrown exception is only logged and
			// leaves prepared false, so the next play tap retries.
			player.prepareAsync();
		}
		catch (IllegalArgumentException | IllegalStateException | IOException e)
		{
			DLog.e("Error setting data source", e);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Three states: playing pauses, prepared but paused resumes, and unprepared reloads
		// through initPlayer behind a spinner.
		if (v.equals(buttonPlay))
		{
			if (player.isPlaying())
			{
				buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
				buttonPlay.setContentDescription(getString(R.string.acc_audio_activity_play));
				player.pause();

				AdobeManager.trackAudioHeartbeatPause();
				stopUpdateThread();
			}
			else if (prepared)
			{
				buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
				buttonPlay.setContentDescription(getString(R.string.acc_audio_actiivty_pause));
				player.start();
				AdobeManager.trackAudioHeartbeatPlay();
				startUpdateThread();
			}
			else
			{
				initPlayer();
				postShowSpinner();
			}
		}
		else if (v.equals(shareButton) && social != null)
		{
			systemShare();
		}
		else if (v.equals(buttonTwitter) && social != null)
		{
			shareOnTwitter();
		}
		else if (v.equals(buttonFacebook) && social != null)
		{
			shareOnFacebook();
		}

		super.onClick(v);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// The spinner is hidden for every error, including the two codes below that show no popup.
		postHideSpinner();

		DLog.v("Error: what: " + what + " extra: " + extra);

		// Returning true marks these codes as handled, so no popup appears and MediaPlayer does
		// not go on to call onCompletion.
		if (what == -38)
		{
			DLog.v("Found error -38.  Not showing popup.");
			return true;
		}

		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == -1010)
		{
			DLog.v("Found error 1, -1010.  Not showing popup.");
			return true;
		}

		Popup.popup(this, "Error Loading Audio", "There was a problem loading this audio file.  Please check your connection and try again.");

		// Returning false makes MediaPlayer call onCompletion after the popup, which logs POD_100
		// and heartbeat completion.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		DLog.v("Calling onPrepared():  : " + mp.hashCode() + " : " + (System.currentTimeMillis() - start) + " : " + Thread.currentThread());

		// canSeek is never set back to false after this in this class, so seeking stays allowed
		// from here on.
		prepared = true;
		canSeek = true;

		// Heartbeat load needs the duration, which is only known once preparation has finished.
		AdobeManager.trackAudioHeartbeatLoad(getAnalyticsMajorString(), item.title, getIntent().getStringExtra(AdobeAnalyticsUtil.EXTRA_ANALYTICS_ID), player.getDuration());

		postHideSpinner();

		buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
		// Playback starts without a tap, with the button already showing pause to match.
		player.start();
		startUpdateThread();

		AnalyticsManager.registerAction("POD_IMP", "", getAnalyticsMajorString(), getAnalyticsMinorString());

		AdobeManager.trackAudioHeartbeatPlay();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp)
	{
		canSeek = true;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		DLog.v("Calling onComplete()");
		// Reached at the natural end of the track and also after an error that onError did not
		// handle.
		AnalyticsManager.registerAction("POD_100", "", getAnalyticsMajorString(), getAnalyticsMinorString());
		
		AdobeManager.trackAudioHeartbeatComplete();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// During a drag with seeking allowed, the new position is only stored; the seek itself
		// waits for onStopTrackingTouch.
		if (fromUser)
		{
			if (canSeek)
			{
				targetProgress = progress;
			}
			else
			{
				// Reset seek bar to actual position
				int actualProgress = (int) ((player.getCurrentPosition() / (double) player.getDuration()) * PROGRESS_MAX);
				scrubber.setProgress(actualProgress);
			}
		}

		// The labels come from progress rather than from the player, so they follow the thumb
		// during a drag. For a 185,400 ms track at progress 5000: 92,700 ms truncates to 92,000,
		// and remaining is (185 - 92) * 1000 = 93,000, shown as 01:32 and -01:33.
		double percent = (double) progress / PROGRESS_MAX;

		final int elapsedTimeMillis = (int) (player.getDuration() * percent) / 1000 * 1000;

		final int remainingTimeMillis = (player.getDuration() / 1000 - elapsedTimeMillis / 1000) * 1000;

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				timeElapsed.setText(timeText(elapsedTimeMillis));
				timeRemaining.setText("-" + timeText(remainingTimeMillis));
			}
		});


		// A mark fires when the fraction rises past it between calls, and only the first crossed
		// mark in this chain is logged per call. Seeking back below a mark lets it fire again. The
		// progress thread's setProgress also lands here, so the marks fire during normal playback.
		if (percent >= .25 && last_percent < .25)
		{
			AnalyticsManager.registerAction("POD_25", "", getAnalyticsMajorString(), getAnalyticsMinorString());
		}
		else if (percent >= .5 && last_percent < .5)
		{
			AnalyticsManager.registerAction("POD_50", "", getAnalyticsMajorString(), getAnalyticsMinorString());
		}
		else if (percent >= .75 && last_percent < .75)
		{
			AnalyticsManager.registerAction("POD_75", "", getAnalyticsMajorString(), getAnalyticsMinorString());
		}

		last_percent = percent;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		userSeeking = true;

		AdobeManager.trackAudioHeartbeatSeekStart();

	}

	/**
	 * Last user-chosen progress in scrubber units, written by onProgressChanged and read by
	 * onStopTrackingTouch.
	 */
	private int targetProgress;

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		userSeeking = false;

		// For example, target 2500 on a 200,000 ms track gives 0.25 and seekTo(50000).
		double percent = (double) targetProgress / PROGRESS_MAX;

		double targetMillis = player.getDuration() * percent;

		player.seekTo((int) targetMillis);

		AdobeManager.trackAudioHeartbeatSeekEnd();
	}

	/**
	 * Kept as a double so that dividing progress by it yields a fraction rather than integer zero.
	 */
	private static final double PROGRESS_MAX = 10000;

	/**
	 * Formats as mm:ss with no hours: 3,725,000 ms gives 62 minutes and 5 seconds, shown as 62:05.
	 */
	private static String timeText(int milliseconds)
	{
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		int minutes = milliseconds / 60000;
		int seconds = (milliseconds - (minutes * 60000)) / 1000;
		formatter.format("%02d:%02d", minutes, seconds);
		return sb.toString();
	}

	private class ProgressUpdateThread extends Thread
	{
		final static long updatePeriodMillis = 500;

		@Override
		public void run()
		{
			while (player != null)
			{
				try
				{
					sleep(updatePeriodMillis);
				}
				catch (InterruptedException e)
				{
					// An interrupt from stopUpdateThread ends the loop. An interrupt that arrives
					// outside sleep makes the next sleep throw, so at most one more update
					// follows.
					return;
				}

				final int progress;
				final int position;
				synchronized (AudioActivity.this)
				{
					// Rechecked under the lock, because releaseMediaPlayer may have run during the
					// sleep.
					if (player == null)
						break;

					position = player.getCurrentPosition();
					progress = (int) (((double) position / (double) player.getDuration()) * PROGRESS_MAX);
				}

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Skipped while the user drags or before seeking is enabled, so the thumb
						// is not pulled from under the finger.
						if (!userSeeking && canSeek && scrubber != null)
							scrubber.setProgress(progress);
					}
				});

				AdobeManager.updateAudioHeartbeatTime(position);
			}
		}
	}

	private void startUpdateThread()
	{
		// updateThread holds at most one progress thread; an existing one is interrupted before
		// the new one starts.
		if (updateThread != null)
			stopUpdateThread();
		updateThread = new ProgressUpdateThread();
		updateThread.start();
	}

	private void stopUpdateThread()
	{
		if (updateThread != null)
		{
			// The interrupt does not wait for the thread to end; it exits on its own at the next
			// sleep or null check.
			updateThread.interrupt();
			updateThread = null;
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra)
	{
		// Buffering start and end map to heartbeat buffer events; returning false leaves the info
		// unconsumed.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
		{
			AdobeManager.trackAudioHeartbeatBufferStart();
		}
		else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
		{
			AdobeManager.trackAudioHeartbeatBufferEnd();
		}

		return false;
	}

	@Override
	public void shareOnTwitter()
	{
		String minor = getResources().getString(R.string.analytics_event_minor_tweet_submit);
		// The tweet submit event is logged when the composer opens, and again in onActivityResult
		// if the composer returns RESULT_OK.
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor);

		TweetComposer.Builder tweetBuilder = new TweetComposer.Builder(this).text(social.twitter);
		try
		{
			// A malformed share URL is ignored, and the tweet carries the text only.
			tweetBuilder.url(new URL(social.url));
		}
		catch (MalformedURLException ignored) {}

		startActivityForResult(tweetBuilder.createIntent(), TWEET_COMPOSER_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == TWEET_COMPOSER_REQUEST_CODE)
		{
			// Only a successful post logs the event and reports both a tweet and a content share
			// to the loyalty program.
			if (resultCode == Activity.RESULT_OK)
			{
				String minor = getResources().getString(R.string.analytics_event_minor_tweet_submit);
				AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor);
				LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
				LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
			}
		}
	}

	@Override
	public void shareOnFacebook()
	{
		// CANNED mode shows a confirmation popup and returns before any analytics or share dialog.
		if (Config.CANNED)
		{
			Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			return;
		}
		
		String minor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor);
		
		String imageUrl = getResources().getString(R.string.facebook_url_default_image);

		DLog.v("Social Node: " + ("FB: " + social.facebook + " T: " + social.twitter + " Text: " + social.text));
		// If the dialog cannot show link content, only the analytics event above has taken effect.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle(item.title).setContentDescription(social.facebook).setImageUrl(Uri.parse(imageUrl)).setContentUrl(Uri.parse(social.url)).build();
			shareDialog.show(linkContent);
		}

	}

	@Override
	public void shareInEmail()
	{
		String minor = getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor);

		// The body is the share text and URL joined by a space, with an empty recipient left for
		// the user to fill in.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("plain/text");
		send.putExtra(Intent.EXTRA_EMAIL, "");
		send.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.audio_email_share_subject));
		send.putExtra(Intent.EXTRA_TEXT, social.text + " " + social.url);
		startActivity(Intent.createChooser(send, "Send email via"));

	}

	@Override
	public void shareInTextMessage()
	{
		String minor = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor);

		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.putExtra("address", "");
		smsIntent.putExtra("sms_body", social.text + " " + social.url);
		smsIntent.setType("vnd.android-dir/mms-sms");
		startActivity(smsIntent);
	}

	@Override
	public void systemShare()
	{
		String minor = "SYS_SHR";
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		// Text and URL are joined by a newline, and the chooser gets no title.
		String text = social.text + "\n" + social.url;
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setType("text/plain");
		startActivity(Intent.createChooser(intent, null));
	}

	@Override
	public String getAnalyticsMajorString()
	{
		return analyticsMajor;
	}

	@Override
	public String getAnalyticsMinorString()
	{
		// The item id is the minor string in every analytics action and event this class sends.
		return item.id;
	}

	@Override
	public Object getAnalyticsExtraDataObject()
	{
		return item;
	}

	@Override
	protected HashMap<String, String> getAdobeExtraVars()
	{
		// A new map is created when the superclass returns null; the audio id comes from the
		// intent extra and may be absent.
		HashMap<String, String> result = super.getAdobeExtraVars();
		if (result == null)
			result = new HashMap<String, String>();

		result.put("audio_id", getIntent().getStringExtra(AdobeAnalyticsUtil.EXTRA_ANALYTICS_ID));
		result.put("audio_name", item.title);
		return result;
	}
}
