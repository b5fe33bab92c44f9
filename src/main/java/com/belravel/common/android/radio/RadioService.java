package com.belravel.common.android.radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The RadioService exercises complete control over the "global" radio capability.
 * 
 *  This means that only one instance of the RadioService, MediaPlayer, and so on is allocated. 
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

	public static String streamId;
	public volatile static String streamName;

	public static boolean PLAYING = false; //indicates that the radio is playing
	public static boolean BUFFERING = false;
	public static boolean RUNNING = false;

	//Notification ID used for the foreground notification of this service.
	private static final int NOTIFICATION_ID = 43;

	private static boolean pausedForCall = false;

	public static String url;

	public static int RESOURCE_ID_URL;
	public static int APP_ICON_ID;
	public static int STOP_ICON_ID;

	protected static MediaPlayer player; //an Android MediaPlayer used for playing radio content
	private static PhoneStateListener phoneListener;
	private static CopyOnWriteArrayList<RadioServiceListener> radioServiceListeners;

	/**
	 * The interface that resolves the way we pass events back to the listener
	 * It will only allow the following events to travel to listeners, and enforces their individual parameter types
	 */
	public interface RadioServiceListener {
		void onBufferingStarted();
		void onStarted();
		void onStopped(RadioStoppageReason reason);
	}

	public enum RadioStoppageReason {
		COMPLETION,
		ERROR,
		KILLED
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		createRadioNotificationChannel();
		startForeground(NOTIFICATION_ID, createNotification());
	}

	private static final String RADIO_CHANNEL_ID = "46";
	private static final String ACTION_STOP_SERVICE = "com.belravel.nba.radio.STOP";
	private static final int REQ_CODE_PI_HOME = 44;
	private static final int REQ_CODE_PI_RADIOSERVICE = 45;

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		// A null intent throws here, which START_NOT_STICKY makes unlikely but does not rule out.
		if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
			// The stop action comes from the notification's Stop button. It ends the service
			// without touching the player; the player is released in onDestroy.
			stopForeground(true);
			stopSelf();
		} else {
			//create the phone listener, if it hasn't been done yet
			if(phoneListener == null) { 

				phoneListener = new PhoneStateListener() {
					/**
					 * To handle calls / other interruptions we pause the audio while it's happening and then begin again
					 */
					@Override
					public void onCallStateChanged(int state, String incomingNumber) {

						if(!RadioService.RUNNING) //ignore any cancellation if we're not even running...
							return;

						DLog.v("Radio","Received stat callback for phone: " + state);
						if(state == android.telephony.TelephonyManager.CALL_STATE_RINGING) {
							try{
								if(player != null) { //may be null while the player is being recreated
									if(player.isPlaying()) {
										// The flag records that this listener paused the player,
										// so the return to idle resumes only playback it stopped
										// itself.
										pausedForCall = true;
										player.pause();
									}
								}
							}catch (IllegalStateException ise) {
								DLog.v("Radio","Caught ISE pausing player in phone Listener: " + ise.getMessage());
								ise.printStackTrace();
							}
						}
						else {
							try{
								if(state == android.telephony.TelephonyManager.CALL_STATE_IDLE) {
									if(player != null) {//may be null while the player is being recreated
										if(pausedForCall) {
											pausedForCall = false;
											player.start();
										}
									}
								}
							}catch (IllegalStateException ise) {
								DLog.v("Radio","Caught ISE pausing player in phone Listener: " + ise.getMessage());
								ise.printStackTrace();
							}
						}
						super.onCallStateChanged(state, incomingNumber);
					}
				};

			}

			startPlayer();
		}

		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {

		RUNNING = false;
		PLAYING = false;
		BUFFERING = false;

		if(RadioService.radioServiceListeners != null) {
			for(RadioServiceListener l: RadioService.radioServiceListeners) {
				if(l != null) { //simply check for null...we also check this before sending the call to fire the listeners
					l.onStopped(RadioStoppageReason.KILLED);
				}
			}
		}

		// killPlayer runs on its own thread, so stop and release do not block onDestroy. The
		// static flags are already cleared above, so listeners and UI see the stopped state at
		// once.
		Thread t = new Thread() {
			public void run() {
				killPlayer();
			}
		};

		t.start();


		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		PLAYING = true;
		BUFFERING = false;
		// The static player is used instead of mp. It is the same object unless startPlayer has
		// replaced it in the meantime.
		player.start();

		if(RadioService.radioServiceListeners != null) {
			for(RadioServiceListener l: RadioService.radioServiceListeners) {
				if(l != null) { //simply check for null...we also check this before sending the call to fire the listeners
					l.onStarted();
				}
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		return false;
	}

	/**
	 * Subclasses should override this and implement more robust error-reporting capability
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// PLAYING is cleared here, and true is returned so MediaPlayer does not go on to
		// call onCompletion.
		PLAYING = false;
		BUFFERING = false;

		DLog.v("Radio","RadioService onError: what: "+what+" extra: "+extra);

		if(RadioService.radioServiceListeners != null) {
			for(RadioServiceListener l: RadioService.radioServiceListeners) {
				if(l != null) { //simply check for null...we also check this before sending the call to fire the listeners
					l.onStopped(RadioStoppageReason.ERROR);
				}
			}
		}

		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		PLAYING = false;
		BUFFERING = false;
		killPlayer();

		if(RadioService.radioServiceListeners != null) {
			for(RadioServiceListener l: RadioService.radioServiceListeners) {
				if(l != null) { //simply check for null...we also check this before sending the call to fire the listeners
					l.onStopped(RadioStoppageReason.COMPLETION);
				}
			}
		}

		serviceStopSelf();

	}

	/**
	 * Reclaim memory by killing persistent resources.
	 */
	protected static void killPlayer() {

		// Stop and release are each guarded on their own, so a player that was never prepared, or
		// a null player, still gets released as far as it can.
		BUFFERING = false; PLAYING = false;
		streamName = null;

		try{
			player.stop();
		}catch (IllegalStateException ISE) {}
		catch (NullPointerException NPE) {}
		try{
			player.release();
		}catch (IllegalStateException ISE) {}
		catch (NullPointerException NPE) {}

	}

	/**
	 * Creates a new player for the static url and starts preparing it.
	 */
	protected void startPlayer() {

		try {

			//the static URL for radio must be set before starting
			if(url == null) {
				DLog.v("Url was found to be null. Calling stopSelf()");
				serviceStopSelf();
				return;
			}

			RUNNING = true;

			// A previous player is released and dropped before the new one is made, so only one
			// MediaPlayer is ever held.
			if(player != null) {
				killPlayer();
				player = null;
			}

			player = new MediaPlayer();

			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnBufferingUpdateListener(this);
			player.setOnInfoListener(this);

			player.setDataSource(url);
			// Preparing runs asynchronously, and onPrepared starts playback. Listeners learn of
			// buffering only after the data source is accepted.
			player.prepareAsync();
			BUFFERING = true;

			if(RadioService.radioServiceListeners != null) {
				for(RadioServiceListener l: RadioService.radioServiceListeners) {
					if(l != null) { //simply check for null...we also check this before sending the call to fire the listeners
						l.onBufferingStarted();
					}
				}
			}

		}catch(Exception e) {
			DLog.v("Caught exception in startPlayer()");
			serviceStopSelf();
		}

		// This runs even after a failure or a null url has stopped the service, so the phone
		// listener may be registered after it was unregistered.
		registerTelephonyListener();
	}

	protected void serviceStopSelf() {
		unregisterTelephonyListener();
		super.stopSelf();
	}

	public void registerTelephonyListener() {

		//register the listener for a phone call
		TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		if(tel != null) {
			// Asking only for call-state changes keeps the listener limited to the ringing and
			// idle handling above.
			tel.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}else {
			DLog.v("Radio","No Telephony Manager found in radio service");
		}

	}

	public void unregisterTelephonyListener() {

		if(RadioService.phoneListener == null)
			return;

		TelephonyManager tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		if(tel != null) {
			tel.listen(RadioService.phoneListener, PhoneStateListener.LISTEN_NONE);
		}else {
			DLog.v("Radio","No Telephony Manager found in radio service");
		}

	}

	/**
	 * Replaces the registered listeners with the given non-null listeners.
	 * Multiple views might exist for a single RadioService.
	 * 
	 * This resets the listeners.
	 */
	public static void setRadioListeners(RadioServiceListener... listeners) {
		
		if(RadioService.radioServiceListeners == null)
			RadioService.radioServiceListeners = new CopyOnWriteArrayList<RadioService.RadioServiceListener>();
		
		RadioService.radioServiceListeners.clear();

		for(RadioServiceListener l: listeners) {
			if(l != null)
				radioServiceListeners.add(l);
		}
	}

	/**
	 * Replaces the registered listeners with the given non-null listeners.
	 * Multiple views might exist for a single RadioService.
	 * 
	 * This resets the listeners.
	 */
	public static void setRadioListeners(ArrayList<RadioServiceListener> listeners) {
		
		if(radioServiceListeners == null) {
			radioServiceListeners = new CopyOnWriteArrayList<RadioServiceListener>();
		}

		radioServiceListeners.clear();

		for(RadioServiceListener l: listeners) {
			if(l != null)
				radioServiceListeners.add(l);
		}
	}

	/**
	 * Adds a listener to the registered listeners.
	 */
	public static void addRadioListener(RadioServiceListener l) {
		
		if(radioServiceListeners == null)
			radioServiceListeners = new CopyOnWriteArrayList<RadioServiceListener>();

		// Unlike the setters, this adds null and duplicate listeners unchanged; the null checks
		// when events fire cover the nulls.
		radioServiceListeners.add(l);
	}
	
	/**
	 * This will clear/reset the list of RadioListeners.
	 * Typically, this method should be called at the start of a Section
	 * to prevent AMs from receiving FM events and vice-versa, or when switching back and forth
	 * between similar Activities.
	 */
	public static void clearRadioListeners() {
		if(radioServiceListeners == null) {
			radioServiceListeners = new CopyOnWriteArrayList<RadioServiceListener>();
		}else {
			radioServiceListeners.clear();
		}
	}
	
	/**
	 * Removes an implementation of the RadioServiceListener from the list of registered listeners
	 */
	public static void removeRadioListener(RadioServiceListener l) {
		
		if(radioServiceListeners == null)
			return;
		
		if(radioServiceListeners.contains(l))
			radioServiceListeners.remove(l);
		
	}

	/**
	 * Returns a boolean indicating if the RadioServiceListener is currently a registered listener with the service
	 */
	public static boolean isRegisteredListener(RadioServiceListener l) {
		if(radioServiceListeners == null)
			return false;
		return radioServiceListeners.contains(l);
	}

	private Notification createNotification() {
		// With FLAG_UPDATE_CURRENT, a repeat request with the same code updates the extras of the
		// existing pending intent instead of making a new one.
		PendingIntent launchPendingIntent = PendingIntent.getActivity(this, REQ_CODE_PI_HOME,
				getPackageManager().getLaunchIntentForPackage(getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT);

		Intent stopSelf = new Intent(this, RadioService.class);
		stopSelf.setAction(ACTION_STOP_SERVICE);
		PendingIntent stopSelfPI = PendingIntent.getService(this, REQ_CODE_PI_RADIOSERVICE, stopSelf, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, RADIO_CHANNEL_ID)
				.setSmallIcon(APP_ICON_ID)
				.setContentTitle(createNotificationTitle())
				.setContentIntent(launchPendingIntent)
				.addAction(STOP_ICON_ID, "Stop", stopSelfPI);

		return builder.build();
	}

	private String createNotificationTitle() {
		// With no stream name, for example after killPlayer clears it, a generic title is used.
		if (!TextUtils.isEmpty(streamName)) {
			return "Now Playing: " + streamName;
		}
		return "Playing Radio";
	}

	private void createRadioNotificationChannel() {
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(RADIO_CHANNEL_ID, "Radio", importance);
			channel.setDescription("For radio playback");
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			NotificationManager notificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(channel);
		}
	}
}
