/*
 * Collects app usage actions as small XML fragments, keeps them in a SharedPreferences buffer, and
 * posts them in batches to a report URL taken from resources. startSession reads the resource ids,
 * creates the session, the pending-action maps and the Google Analytics tracker, starts a
 * SendThread, re-queues any report left over from an unfinished send, and starts the
 * advertising-id lookup. Each register method gets an AnalyticsAction from currentSession,
 * serializes it with getActionString and appends it through sendString. Start/end pairs park the
 * action in a guid-keyed map until the end call reports it. Every 30 seconds the SendThread moves
 * the buffer to a "current sending" slot, wraps it in a Report element and POSTs it, keeping the
 * slot for recovery until the server answers 200 or 500. Most methods read currentSession, the
 * maps and preferences, so startSession must run first.
 */
package com.belravel.common.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.belravel.common.android.analytics.AnalyticsAction.ActionType;
import com.belravel.common.android.analytics.events.AnalyticsPageViewEndEvent;
import com.belravel.common.android.analytics.events.AnalyticsPageViewStartEvent;
import com.belravel.common.android.bus.events.AdvertisingIdAvailableEvent;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlSerializer;

/**
 * Every member is static, so the process has one session, one set of buffers and one
 * preference-backed send queue. A second startSession replaces them all.
 */
public class AnalyticsManager {

	public static boolean ANALYTICS_ENABLED = false;
	/**
	 * Passed as the last argument to most DLog.v calls in this class; a few calls pass no flag or
	 * a literal true instead.
	 */
	public static boolean LOGGING = false;

	//The client analytics version
	public static String CLIENT_ANALYTICS_VERSION = "0";

	//The version of the report
	public static String REPORT_VERSION = "0";
	
	//The string resource reference for the configuration element
	public static int RES_STRING_APP_VERSION = 0;

	//The string resource for the configuration element
	public static int RES_STRING_APP_ID = 0;
	
	//The string resource reference for the configuration element
	public static int RES_STRING_URL_REPORT = 0;
	
	//The string resource reference for the google analytics configuration element
	public static int RES_STRING_GAN_ID = 0;

	/**
	 * Loaded from RES_STRING_URL_REPORT in startSession; sendStringSync POSTs every report to it.
	 */
	private static String URL_REPORT;

	/* The preference information */
	private static final String PREFS_FILE_NAME = "Analytics manager preferences file name";

	/**
	 * Key of the random UUID that getUserId creates on first use and then reuses across sessions
	 * as the device Id.
	 */
	private static final String PREF_USER_ID = "Analytics manager preference user id";

	/**
	 * Key of the concatenated XML fragments (Start, Action, End) waiting for the next flush.
	 * sendString appends to it or prepends to it, and sendBufferedInfo empties it.
	 */
	private static final String PREF_SEND_BUFFER = "Analytics manager send buffer";

	/**
	 * Key of the fragment text of the report being posted. It is cleared after a 200 or 500
	 * answer; if it survives, the next startSession puts it back at the front of the send buffer.
	 */
	private static final String PREF_CURRENT_SENDING = "Analytics manager current sending";

	/**
	 * Key under which storeYinzId persists yinzId; startSession reads it back so a restarted app
	 * keeps tagging actions.
	 */
	private static final String PREF_YINZ_ID = "Analytics manager yinz id";

	/**
	 * Key under which storeYinzId persists ycTicket alongside the yinz id; removeYinzId deletes
	 * both keys together.
	 */
	private static final String PREF_YC_TICKET = "Analytics manager yinz ticket";

	/* The date/time format (ISO 8601) */
	private static SimpleDateFormat dateFormat;

	/* The current analytics session */
	public static AnalyticsSession currentSession;

	/**
	 * Filled by GetAdvertisingIdTask.onPostExecute and still null before that or when the lookup
	 * failed. getDeviceString omits the DeviceAdId element while it is null.
	 */
	public static String advertisingId = null;

	/**
	 * Created by every startSession. Under Robolectric it is never executed, and sendBufferedInfo
	 * cancels it whenever it sends the Start message itself.
	 */
	public static AsyncTask<Context, Void, String> advertisingIdTask;

	/**
	 * Cached by getSharedPreferences. It is also the lock object for every read-modify-write of
	 * the send buffer, so it must be non-null before sendString or sendBufferedInfo runs.
	 */
	private static SharedPreferences preferences;

	/**
	 * When non-null, getActionString adds a YID element to every action serialized afterwards.
	 */
	public static String yinzId = null;

	/**
	 * Fallback team id. getActionString writes it only for actions that carry no team id of their
	 * own, and only when it is non-empty.
	 */
	private static String teamId;

	/**
	 * When non-null, each report POST carries it in the X-BelraVel-Ticket header.
	 */
	private static String ycTicket = null;

	/**
	 * Copied from startSession's isBackground flag. getDeviceString writes "|T=B|" into the MDN
	 * element when it is true, so it has to be set before any Start message is built.
	 */
	private static boolean setMdn = false;

	/**
	 * Becomes true only after sendStartMessage has queued a Start fragment. Nothing in this class
	 * sets it back to false, so after the first Start in a process, sendBufferedInfo no longer
	 * builds one itself.
	 */
	private static boolean startStringSent = false;

	/**
	 * Started in startSession and dispatched and stopped in endSession. startPageLoad and
	 * startPageView forward non-null gan paths to it independently of the XML report.
	 */
	private static GoogleAnalyticsTracker ganTracker;

	//The thread to do the actual sending and retries
	private static SendThread sendThread;

	//Whether a send operation is in process
	private static boolean sending = false;

	//The period of the send thread
	private static final long SEND_THREAD_PERIOD_MILLIS = 30 * 1000;

	/**
	 * Context from the latest startSession. The SendThread has no context of its own and uses this
	 * one to build the Start message.
	 */
	private static Context analyticsContext;

	//The maximum string size for the locally saved string
	private static final int MAX_BUFFER_LENGTH = 2097152;

	/**
	 * Start the analytics package
	 * @param context the context to start in
	 * @param isBackground whether the app is in the background or not
	 */
	public static void startSession (Context context, boolean isBackground) {

		// Stored first because the device fragment of any Start message built from here on reads
		// it.
		setMdn = isBackground;

		Resources res = context.getResources();
		// Kept for the send thread, which may need a context to build the Start message before the
		// advertising-id task finishes.
		analyticsContext = context;

		// The 'Z' is a quoted literal, not a zone pattern. For a time of 14:05:09 UTC the time
		// part comes out as T14:05:09Z.
		AnalyticsManager.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		// Because the Z suffix is fixed text, leaving the default zone would label local time as
		// UTC; forcing GMT keeps the suffix true.
		AnalyticsManager.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT")); //Set time zone to GMT to get timezone information in the date string

		// Needed before the sendString call further down, which synchronizes on this object.
		preferences = getSharedPreferences(context);

		// RES_STRING_URL_REPORT and RES_STRING_GAN_ID must be set to real string resource ids
		// before this call, because Resources.getString throws NotFoundException for an unknown id
		// such as the default 0.
		URL_REPORT = res.getString(RES_STRING_URL_REPORT);

		//Set up the current analytics session
		currentSession = new AnalyticsSession();
		
		ganTracker = GoogleAnalyticsTracker.getInstance();
		
		String ganId = res.getString(RES_STRING_GAN_ID);
		
		// The tracker uses the context of this call; endSession is the only place here that stops
		// it.
		ganTracker.start(ganId, 30, context);
		
		/* The buffer */
		pageLoadBuffer = new HashMap<String, AnalyticsAction>();

		// Each session starts with empty maps, so page loads, views and requests started in an
		// earlier session and never ended are dropped without being reported.
		pageViewBuffer = new HashMap<String, AnalyticsAction>();

		requestBuffer = new HashMap<String, AnalyticsAction>();

		// Visibility keys also start empty, so a card already counted in the previous session is
		// counted again the first time it comes on screen.
		visibleSet = new HashSet<String>();

		// Both values come back from disk so actions and report headers keep their identity across
		// app restarts.
		yinzId = getSharedPreferences(context).getString(PREF_YINZ_ID, null);

		ycTicket = getSharedPreferences(context).getString(PREF_YC_TICKET, null);

		//If there is an analytics report that has not been sent yet, queue it again
		//ahead of the data of the current session
		sendThread = new SendThread();
		// The thread's first flush happens 30 seconds after start, so the report re-queued just
		// below goes out in that flush together with this session's data.
		sendThread.start();

		// A non-null value means an earlier flush put the text here and never got a 200 or 500
		// answer, for example because the process died during the POST.
		final String previous = preferences.getString(PREF_CURRENT_SENDING, null);
		if (previous != null)
		{
			// The stored text is the unwrapped fragment list, not the full Report, so putting it
			// at the front makes the next flush wrap it again with the current time ahead of newer
			// fragments.
			sendString(previous, true);
			// Removed right after re-queuing so the same text is not queued a second time by a
			// later startSession.
			SharedPreferences.Editor e = preferences.edit();
			e.remove(PREF_CURRENT_SENDING);
			e.commit();
		}

		// Robolectric test runs report this fingerprint; the task is made but not run there, which
		// avoids calling Play Services in tests. sendBufferedInfo then cancels it and sends the
		// start message itself.
		if(!"robolectric".equals(Build.FINGERPRINT)) {
			// Asynchronously get the google play advertising id
			advertisingIdTask = new GetAdvertisingIdTask().execute(context);
		} else {
			// Must still be non-null, because sendBufferedInfo calls cancel on it without
			// checking.
			advertisingIdTask = new GetAdvertisingIdTask();
		}
	}

	/**
	 * Foreground variant; the device fragment's MDN element stays empty.
	 */
	public static void startSession (Context context) {
		startSession(context,false);
	}

	/**
	 * Get the shared preferences instance and create it if it hasn't been
	 * created already
	 * @param context
	 * @return The shared preferences instance
	 */
	public static SharedPreferences getSharedPreferences (Context context) {
		// The first context to reach this call decides the instance; contexts passed later are
		// ignored. getUserId and storeYinzId can therefore run before startSession.
		if (preferences == null)
			preferences = context.getSharedPreferences(AnalyticsManager.PREFS_FILE_NAME, Context.MODE_PRIVATE);

		return preferences;
	}

	/**
	 * Ends the analytics session nicely and flushes out the current buffers
	 */
	public static void endSession() {

		DLog.v("Analytics","in endSession",LOGGING);
		DLog.v("\n\n\n\n\nEnd session",LOGGING);

		// The tracker is flushed and stopped before the ended check, so a second endSession call
		// still dispatches and stops it again. ganTracker must already exist, which requires a
		// prior startSession.
		ganTracker.dispatch();
		ganTracker.stop();

		// Makes ending idempotent for the session: the End fragment and the thread interrupt
		// happen once per session.
		if (currentSession.isEnded())
			return;

		currentSession.endSession();

		//Send the end message and interrupt the send thread
		DLog.v("Analytics","In endSession about to sendEndMessage()",LOGGING);
		// Appends an End fragment carrying the session id, time and action count to the buffer, so
		// the final flush triggered below includes it.
		sendEndMessage();

		// Wakes the send thread from its sleep. Its catch block then flushes once more, unless a
		// flush is already running, and leaves the loop.
		sendThread.interrupt();
	}

	/**
	 * The thread to send analytics information
	 */
	private static class SendThread extends Thread {

		/** Whether it has been interrupted */
		private boolean interrupted;

		/**
		 * Channel the super constructor
		 */
		public SendThread () {
			super();
			interrupted = false;
		}

		/**
		 * Run it
		 */
		public void run()
		{
			// In CANNED mode the thread exits at once and never posts; sendString also skips
			// storing in that mode.
			if (BaseConfig.CANNED)
				return;

			// The loop runs until an interrupt arrives during the sleep; nothing else ends it.
			while(!interrupted)
			{
				try
				{
					// Sleep
					Thread.sleep(AnalyticsManager.SEND_THREAD_PERIOD_MILLIS);
				}
				catch (InterruptedException e)
				{
					// The loop condition would end the thread anyway. The flush in this branch
					// gives data registered just before endSession, including the End fragment,
					// one last send.
					interrupted = true;
					// sending is shared by every SendThread instance. If an older thread from an
					// earlier startSession is mid-flush, this one skips its turn instead of
					// overlapping.
					if (!sending)
						sendBufferedInfo();
					break;
				}

				// Regular periodic flush, once per 30-second cycle; it is skipped while another
				// flush is in progress.
				if (!sending)
					sendBufferedInfo();
			}
		}

		/**
		 * Send the buffered info stored in preferences
		 */
		public void sendBufferedInfo() {

			// Set before anything else so another send thread that wakes meanwhile sees a flush in
			// progress.
			sending = true;
			
			// Until a Start fragment has been queued, the flush builds one itself. It cancels the
			// advertising-id task first so onPostExecute cannot queue a second Start, which means
			// this Start has no DeviceAdId unless the id arrived earlier.
			if (!startStringSent) {
				advertisingIdTask.cancel(true);
				// The Start fragment is appended to the buffer that is read just below, so it goes
				// out in this same flush. If building it fails, the flag stays false and the next
				// flush tries again.
				AnalyticsManager.sendStartMessage(analyticsContext);
			}
				

			/* Pull the key and string buffer from preferences */
			String str = null;

			/* Synchronize access to the buffers */
			synchronized(preferences)
			{
				// Reading, copying and clearing happen under the same lock that sendString uses. A
				// fragment registered concurrently therefore lands either in this batch or in the
				// next one.
				str = preferences.getString(PREF_SEND_BUFFER, "");

				SharedPreferences.Editor e = preferences.edit();
				// The batch is parked in the current-sending slot before the network call, so
				// startSession can recover it if the process dies mid-POST.
				e.putString(PREF_CURRENT_SENDING, str);
				e.putString(PREF_SEND_BUFFER, "");

				// commit writes synchronously, so the move is on disk before the POST starts.
				e.commit();
			}

			// An empty buffer means no POST. The current-sending slot then holds an empty string,
			// which a later startSession re-queues as nothing.
			if (str.length() > 0) {
				sendStringSync(str);
			}
			
			// Cleared once the send attempt and any re-queue have finished.
			sending = false;
		}
		
		/**
		 * Wraps the buffered fragments in a Report envelope, posts it, and decides by status code
		 * whether the batch is finished or goes back to the buffer. The body looks like
		 * <Report><ReportInfo>time,
		 * versions</ReportInfo><Start>…</Start><Action>…</Action></Report>.
		 */
		private void sendStringSync (String str) {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter writer  = new StringWriter();
			
			String report;

			try {
				xmlSerializer.setOutput(writer);

				// No startDocument call is made, so the body starts directly with the Report
				// element and carries no XML declaration.
				xmlSerializer.startTag("", "Report");
				
				//Write the report info
				xmlSerializer.startTag("", "ReportInfo");
					xmlSerializer.startTag("", "CurrentTime");
					xmlSerializer.text(getDateTimeString());
					xmlSerializer.endTag("", "CurrentTime");
					xmlSerializer.startTag("", "Version");
					xmlSerializer.text(REPORT_VERSION);
					xmlSerializer.endTag("", "Version");
					xmlSerializer.startTag("", "ClientAnalyticsVersion");
					xmlSerializer.text(CLIENT_ANALYTICS_VERSION);
					xmlSerializer.endTag("", "ClientAnalyticsVersion");
				xmlSerializer.endTag("", "ReportInfo");
				
				// Flushes the serializer's pending output to the writer so the raw fragments
				// written next land after the closed ReportInfo element and not inside a pending
				// tag.
				xmlSerializer.flush();
				// The buffer is already serialized XML and is written straight to the writer so it
				// is not escaped. The serializer still believes Report is its open element.
				writer.write(str);
				// Closes the Report element the serializer opened; the raw fragments between its
				// start and end tags are not known to the serializer.
				xmlSerializer.endTag("", "Report");

				xmlSerializer.endDocument();
				
				report = writer.toString();

			} catch (IOException e) {
				DLog.v("Caught IOException generating report XML");
				return;
			}
			// A batch can hold more than 2 MB of characters, so building the log string is guarded
			// against running out of memory and the send goes ahead anyway.
			try { if (LOGGING) DLog.v("Sending string (" + report + ")",LOGGING); } catch (OutOfMemoryError me) {
				DLog.v("Caught out of memory error printing string");
				me.printStackTrace();
			}

			Map<String,String>headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/xml");
			headers.put("Connection", "close");

			// The ticket header is added only while setYinzId has supplied one; clearYinzId
			// removes it from later posts.
			if (ycTicket != null) {
				DLog.v("Appending YC ticket to request header",LOGGING);
				headers.put("X-BelraVel-Ticket", ycTicket);
			} 

			// getBytes uses the platform default charset, which is UTF-8 on Android.
			final Connection conn = ConnectionFactory.getConnection(URL_REPORT, ConnectionFactory.RequestMethod.POST, report.getBytes(), headers, null, true, false, false);

			// Only 200 and 500 finish the batch. Any other code, for example 503, puts the
			// unwrapped text back at the front of the buffer, ahead of actions logged during the
			// POST. The current-sending slot keeps its copy until the next flush overwrites it.
			DLog.v("Sent with code [" + conn.code + "]",LOGGING);

			//If the message in successful or rejected, remove it from the current sending queue
			//Otherwise the message must be reset to be sent
			//This way, there is only ever one report sending and one report in queue

			if (conn.code == 200 || conn.code == 500)
			{
				//Success or failure, remove the stored string
				synchronized(preferences){
					// Done under the buffer lock so it cannot interleave with sendBufferedInfo
					// writing a new batch into the same slot.
					SharedPreferences.Editor e2 = preferences.edit();
					e2.remove(PREF_CURRENT_SENDING);
					e2.commit();
				}
			}
			else {
				//Re-register the string as buffered so it will be sent again
				sendString(str,true);
			}
		}
	}

	/**
	 * Class for getting the google advertising id
	 */
	public static class GetAdvertisingIdTask extends AsyncTask<Context, Void, String> {
		
		/**
		 * Held weakly, so a pending lookup does not keep the context from being garbage collected;
		 * onPostExecute skips the Start message when the context is gone.
		 */
		private WeakReference<Context> context;

		@Override
		protected String doInBackground(Context... params) {
			// doInBackground runs on a background thread, which getAdvertisingIdInfo requires
			// because it blocks.
			DLog.v("Analytics","in GetAdvertisingIdTask doInBackground");

			String adId = null;

			try {
				context = new WeakReference<Context>(params[0]);
				if (context.get() != null) {
	    			// A blocking call into Google Play services. Each caught failure below leaves
	    			// adId null, and the session continues without an advertising id.
	    			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.get());
	    			adId = adInfo.getId();
				}
			} catch (GooglePlayServicesRepairableException e) {
				DLog.v("Analytics","GooglePlayServicesRepairableException");
			    e.printStackTrace();
			} catch (GooglePlayServicesNotAvailableException e) {
				DLog.v("Analytics","GooglePlayServicesNotAvailableException");
			    e.printStackTrace();
			} catch (IOException e) {
				DLog.v("Analytics","IOException");
			    e.printStackTrace();
			} catch (IllegalStateException e) {
				DLog.v("Analytics","IllegalStateException");
				e.printStackTrace();
			}

			DLog.v("Analytics","doInBackround returning " + adId);
			return adId ;
		}

		@Override
		protected void onPostExecute(String id) {
			// onPostExecute runs on the main thread. It does not run at all if sendBufferedInfo
			// cancelled the task first, so only one of the two paths queues the Start fragment.
			advertisingId = id ;
			DLog.v("Device Analytics|Segmentation","GetAdvertisingId setting advertisingId to " + advertisingId);
			// Queues the Start fragment with the id, possibly null, included in the device data.
			// This path does not check startStringSent, so it also sends Start for sessions
			// started after the first one.
			if (context.get() != null) {
				AnalyticsManager.sendStartMessage(context.get());
			}
			ConnectionFactory.DEFAULT_HEADERS.put("X-BelraVel-DeviceId", id);
			// Subscribers receive the id over RxBus even when the lookup failed and the id is
			// null.
			RxBus.getInstance().post(new AdvertisingIdAvailableEvent(id));
		}
	}

	/** The pageLoadBuffer of pageLoads that have not ended yet */
	private static Map<String, AnalyticsAction>pageLoadBuffer;

	/**
	 * Register the start of a new page load
	 * @param majorResource The major resource
	 * @param minorResource The minor resource
	 * @param gan GAN String
	 * @param teamId the team id
	 * @return The key
	 */
	public static String startPageLoad (String majorResource, String minorResource, String gan, String teamId) {

		// With no resource at all nothing is tracked and null is returned. endPageLoad,
		// loadedPageLoad and errorPageLoad ignore a null key, so callers can pass the result along
		// unchecked.
		if (majorResource == null && minorResource == null)
			return null;

		AnalyticsAction ac = currentSession.getPageLoad(majorResource, minorResource, teamId);
		// A random UUID keys the pending load, so concurrent loads of the same page stay separate.
		String guid = UUID.randomUUID().toString();

		pageLoadBuffer.put(guid, ac);

		DLog.v("Registering GAN path (" + gan + ")",LOGGING);
		
		// The Google Analytics page view is sent at start, independently of whether the load is
		// later ended or fails.
		if (gan != null)
			ganTracker.trackPageView(gan);

		return guid;
	}

	/**
	 * Mark a page load as having actually received content, not just an empty response
	 * @param key the guid
	 * @param in_venue whether fail is in venue or out of venue : true - in venue, false - out of venue
	 */
	public static void loadedPageLoad (String key, boolean in_venue) {

		// A missing or unknown key, including one already ended, is ignored silently.
		if (key == null)
			return;

		if (!pageLoadBuffer.containsKey(key))
			return;

		// The action stays in the map after being marked; it is reported only by endPageLoad or
		// errorPageLoad.
		pageLoadBuffer.get(key).setLoaded(in_venue);
	}

	/**
	 * Mark a page load as having resulted in an error
	 * @param key the guid
	 * @param error the error type
	 */
	public static void errorPageLoad (String key, String error) {

		if (key == null)
			return;

		if (!pageLoadBuffer.containsKey(key))
			return;

		// Removing the action here makes a later endPageLoad with the same key a no-op, so each
		// load is reported once, as either error or end.
		AnalyticsAction ac = pageLoadBuffer.remove(key);
		ac.setErrorType(error);
		ac.setInvisible();

		registerAction(ac);
	}

	/**
	 * Register the end of the page load
	 * @param key The key to match with the start of the page load
	 */
	public static void endPageLoad (String key) {

		if (key == null)
			return;

		if (!pageLoadBuffer.containsKey(key))
			return;

		// Removed before reporting, so repeated end calls with the same key report the load once.
		AnalyticsAction ac = pageLoadBuffer.remove(key);
		ac.setInvisible();

		registerAction(ac);
	}

	/** The buffer of page views that have not ended yet */
	private static Map<String, AnalyticsAction>pageViewBuffer;
	
    /**
     * Register the start of viewing a page
     * @param majorResource The page or section type (major)
     * @param minorResource The page id (minor)
     * @param gan GAN String
     * @param teamId the team id
     * @return The configuration guid
     */
    public static String startPageView (String majorResource, String minorResource, String gan, String teamId) {
    
		// Same contract as startPageLoad: null resources return a null guid that endPageView
		// ignores.
		if(majorResource == null && minorResource == null)
			return null;
		
		AnalyticsAction ac = currentSession.getPageView(majorResource, minorResource, teamId);
		String guid = UUID.randomUUID().toString();
		
		// pageViewBuffer is shared with full page ads and tab views; a guid from any of those
		// starters is found by any of their end methods.
		pageViewBuffer.put(guid, ac);

		DLog.v("Registering GAN path (" + gan + ")",LOGGING);
		
		if (gan != null)
			ganTracker.trackPageView(gan);

		// The guid goes into the start event so subscribers can pair it with the end event that
		// endPageView posts.
		RxBus.getInstance().post(new AnalyticsPageViewStartEvent(majorResource, minorResource, teamId, guid));
		return guid;
    }

	/**
	 * Drops the pending view without reporting it or posting an end event; an unknown or null key
	 * does nothing.
	 */
	public static void discardPageView(String key) {
		pageViewBuffer.remove(key);
	}

	/**
     * Register the end of viewing a page
     * @param guid The guid returned by startPageView
     * in startPageView
     */
    public static void endPageView (String guid) {

		if (guid == null)
			return;

		if (!pageViewBuffer.containsKey(guid))
			return;

		// Removed before the duration check, so a view discarded as too short cannot be ended
		// again.
		AnalyticsAction ac = pageViewBuffer.remove(guid);
		long curTime = System.currentTimeMillis();
		// The view's request time, set when the action was created, is its start; this assumes
		// getPageView gave the action a request time.
		long viewTime = ac.getTimeRequest().getTime().getTime();
		// Views shorter than 500 ms are dropped. A view started at 10,000 ms and ended at 10,300
		// ms has a diff of 300 and is discarded without an end event. Ended at 10,700 ms, its diff
		// of 700 passes and it is reported.
		long diff = curTime - viewTime;
		DLog.v("Analytics", "checking page view duraton for validity cur: " + curTime + " view:" + viewTime + " diff:" + diff, LOGGING);

		// if not a valid view based on timing we complete the bookkeeping but do not submit the action
		if (diff < 500) {
			DLog.v("Analytics", "discarding page view with duration: " + diff, LOGGING);
			return;
		}

		ac.setInvisible();

		// Posted only for views that passed the duration check, and before the action is queued
		// for sending.
		RxBus.getInstance().post(new AnalyticsPageViewEndEvent(ac.getMajorResource(), ac.getMinorResource(), ac.getTeamId(), guid));

		registerAction(ac);
    }

	/**
	 * Register the start of a full page advertisement
	 * @param majorResource The page or section type (major)
	 * @param minorResource The page id (minor)
	 * @param minorType the type of full page ad
	 * @param teamId the team id
	 * @return The configuration guid
	 */
	public static String startFullPageAdView (String majorResource, String minorResource, String minorType, String teamId) {

		// Full page ads are parked in the page-view map but have no duration check, no Google
		// Analytics tracking and no RxBus events.
		if (majorResource == null && minorResource == null)
			return null;

		AnalyticsAction ac = currentSession.getFullPageImpression(majorResource, minorResource, minorType, teamId);
		String guid = UUID.randomUUID().toString();

		// Reuses pageViewBuffer, so endPageView would also accept this guid and apply its 500 ms
		// rule.
		pageViewBuffer.put(guid, ac);

		return guid;
	}

	/**
	 * Register the end of viewing a full page advertisement
	 * @param guid The guid returned by startPageView
	 * in startPageView
	 */
	public static void endFullPageAdView (String guid) {

		if (guid == null)
			return;

		if (!pageViewBuffer.containsKey(guid))
			return;

		AnalyticsAction ac = pageViewBuffer.remove(guid);

		ac.setInvisible();

		registerAction(ac);
	}

	/**
	 * Tab views carry no team id, so getActionString falls back to the global teamId, if one is
	 * set, when they are reported.
	 */
	public static String startTabView(String majorResource, String minorResource, String minorType) {
		DLog.v("Registering TAB_VIEW start with major: " + majorResource + ", minor: " + minorResource + ", minorType: " + minorType, LOGGING);
		if(majorResource == null && minorResource == null)
			return null;

		AnalyticsAction ac = currentSession.getTabViewEvent(majorResource, minorResource, minorType, null);
		String guid = UUID.randomUUID().toString();

		pageViewBuffer.put(guid, ac);

		return guid;
	}

	public static void endTabView(String guid) {
		if (guid == null)
			return;

		if (!pageViewBuffer.containsKey(guid))
			return;

		AnalyticsAction ac = pageViewBuffer.remove(guid);

		ac.setInvisible();
		// Logged after removal, from the action itself, because only the guid is passed in.
		DLog.v("Registering TAB_VIEW end with major: " + ac.getMajorResource() + ", minor: " + ac.getMinorResource() + ", minorType: " + ac.getMinorType(), LOGGING);
		registerAction(ac);
	}

	/*********************************/
	/* Analytics buffer manipulation */
	/*********************************/
	
	/** The buffer of requests that have not ended yet */
	private static Map<String, AnalyticsAction>requestBuffer;
	
	/**
	 * Keys of items currently counted as on screen. Card views, cards and inline ads share this
	 * one set, so a card and a card view with the same minorType use the same entry.
	 */
	static HashSet<String> visibleSet; 

	/**
	 * Register viewing on screen
	 * @param majorResource The major resource
	 * @param minorResource The minor resource
	 * @param minorType The minor type, used as the visibility key
	 * @param teamId what team this view belongs to
	 */
	public static void registerCardViewOnScreenEvent (String majorResource, String minorResource, String minorType, String teamId) {
		// Null or empty types are never counted.
		if (minorType == null || "".equals(minorType))
			return;
		// Only the first on-screen report counts until the matching off-screen call removes the
		// key. The sequence on, on, off, on registers two impressions.
		if (!visibleSet.contains(minorType)) {
			visibleSet.add(minorType);
			// registerCardViewImpressionEvent hands its first three arguments on as the event's
			// major resource, minor resource and type, in that order; the team id is always null.
			registerCardViewImpressionEvent(majorResource, minorResource, minorType, null);
		}
	}
	/**
	 * Register leaving the screen
	 * @param majorResource The major resource
	 * @param minorResource The minor resource
	 * @param minorType The minor type, used as the visibility key
	 * @param teamId what team this view belongs to
	 */
	public static void registerCardViewOffScreenEvent (String majorResource, String minorResource, String minorType, String teamId) {
		// Removing an absent key has no effect, so off-screen calls may repeat.
		visibleSet.remove(minorType);
	}

	/**
	 * Register viewing on screen
	 * @param majorResource The major resource
	 * @param minorResource The minor resource
	 * @param minorType The minor type, used as the visibility key
	 * @param teamId what team this view belongs to
	 */
	public static void registerCardOnScreenEvent (String majorResource, String minorResource, String minorType, String teamId) {
		// There is no null check here, and HashSet accepts null, so a null minorType acts as one
		// shared key. The arguments fill registerCardImpressionEvent's typeMinor, majorResource
		// and minorResource parameters in that order, with a null team id.
		if (!visibleSet.contains(minorType)) {
			visibleSet.add(minorType);
			registerCardImpressionEvent(majorResource, minorResource, minorType, null);
		}
	}
	/**
	 * Register leaving the screen
	 * @param majorResource The major resource
	 * @param minorResource The minor resource
	 * @param minorType The minor type, used as the visibility key
	 * @param teamId what team this view belongs to
	 */
	public static void registerCardOffScreenEvent (String majorResource, String minorResource, String minorType, String teamId) {
		visibleSet.remove(minorType);
	}

	/**
	 * Register viewing on screen
	 * @param majorResource The major resource
	 * @param minorResource The minor resource
	 * @param minorType The minor type
	 * @param teamId what team this view belongs to
	 * @param position the ad position, combined with the minor type as the visibility key
	 * @param isDFPAd whether this is a DFP ad
	 */
	public static void registerInlineAdOnScreenEvent (String majorResource, String minorResource, String minorType, String teamId, String position, boolean isDFPAd) {
		// The key joins type and position, so minorType "banner" at position "3" uses key
		// "banner3", and each position of the same ad type is counted separately.
		if (!visibleSet.contains(minorType + position)) {
			visibleSet.add(minorType + position);
			// isDFPAd decides between the DFP_INLINE_IMP and INLINE_IMP action types.
			registerInlineImpressionEvent(majorResource, minorResource, minorType, teamId, isDFPAd);
		}
	}
	/**
	 * Register leaving the screen
	 * @param majorResource The major resource
	 * @param minorResource The minor resource
	 * @param minorType The minor type
	 * @param teamId what team this view belongs to
	 * @param position the ad position, combined with the minor type as the visibility key
	 */
	public static void registerInlineAdOffScreenEvent (String majorResource, String minorResource, String minorType, String teamId, String position) {
		visibleSet.remove(minorType + position);
	}
	
	/** reset the visible set
	 * */
	public static void resetVisibleSet() {
		// A new set means every card and inline ad is counted again the next time it comes on
		// screen.
		visibleSet = new HashSet<String>();	
	}
	
	
	//keep track of ads on screen to avoid recounting when list scrolls
	static ConcurrentHashMap<Integer, Boolean> galleryAdsOnScreen = new ConcurrentHashMap<Integer, Boolean>();

	/**
	 * Counts one impression per run of continuously visible gallery ads, not one per position.
	 * With positions 2 and 5 on screen, 2 leaving and 7 arriving registers nothing new because 5
	 * is still there. Only after all leave does the next arrival count again.
	 */
	public static void registerGalleryTileAdOnScreen (String type, String majorResource, String minorResource, int adPosition) {
		synchronized (galleryAdsOnScreen) {
			if (galleryAdsOnScreen == null)
				galleryAdsOnScreen = new ConcurrentHashMap<Integer, Boolean>(4);
						
			// The impression is sent with a null team id and uses type as minorType.
			if (galleryAdsOnScreen.size() == 0)
				registerGalleryTileAdImpressionEvent(type, majorResource, minorResource, null);
			
			// Recorded after the size check, so the first ad of a run is what triggers the
			// impression.
			galleryAdsOnScreen.put(adPosition, true);
		}
	}
	
	public static void registerGalleryTileAdOffScreen (int adPosition) {
		synchronized (galleryAdsOnScreen) {
			if (galleryAdsOnScreen == null)
				galleryAdsOnScreen = new ConcurrentHashMap<Integer, Boolean>(4);
			
			// An unknown position is ignored.
			if (galleryAdsOnScreen.containsKey(adPosition))
				galleryAdsOnScreen.remove(adPosition);
		}
	}
	
	public static void resetGalleryTileAds() {
		synchronized (galleryAdsOnScreen) {
			// After a reset the map is empty, so the next gallery ad that comes on screen
			// registers a new impression.
			galleryAdsOnScreen = new ConcurrentHashMap<Integer, Boolean>(4);
		}
	}

	public static void registerEventInterestAdd (String eventId, String majorResource, String minorResource) {
		// These membership methods put eventId into getEvent's fourth string slot and pass a null
		// team id. Like most register methods, they require a session from startSession because
		// currentSession is used without a check.
		AnalyticsAction ac = currentSession.getEvent(ActionType.MEMBERSHIP_EVENT_INTEREST_ADD, majorResource, minorResource, eventId, null);
		DLog.v("Analytics", "Registering EVENT_INTEREST_ADD", LOGGING);
		registerAction(ac);
	}

	public static void registerEventInterestRemove (String eventId, String majorResource, String minorResource) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.MEMBERSHIP_EVENT_INTEREST_REMOVE, majorResource, minorResource, eventId, null);
		DLog.v("Analytics", "Registering EVENT_INTEREST_REMOVE", LOGGING);
		registerAction(ac);
	}

	public static void registerEventRsvpAdd (String eventId, String majorResource, String minorResource) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.MEMBERSHIP_EVENT_RSVP_ADD, majorResource, minorResource, eventId, null);
		DLog.v("Analytics", "Registering EVENT_RSVP_ADD", LOGGING);
		registerAction(ac);
	}

	public static void registerEventRsvpRemove (String eventId, String majorResource, String minorResource) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.MEMBERSHIP_EVENT_RSVP_REMOVE, majorResource, minorResource, eventId, null);
		DLog.v("Analytics", "Registering EVENT_RSVP_REMOVE", LOGGING);
		registerAction(ac);
	}
	
	public static void registerOnboardingPageView(String onboardingPageID) {
		// Onboarding actions carry only the page id, in the fourth slot; both resource slots are
		// null.
		AnalyticsAction ac = currentSession.getEvent(ActionType.ONBOARDING_VIEW, null, null, onboardingPageID, null);
		DLog.v("Analytics", "Registering ONBOARDING_VIEW", LOGGING);
		registerAction(ac);
	}
	
	public static void registerOnboardingOptIn (String onboardingPageID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.ONBOARDING_OPTIN, null, null, onboardingPageID, null);
		DLog.v("Analytics", "Registering ONBOARDING_OPTIN", LOGGING);
		registerAction(ac);
	}
	
	public static void registerOnboardingSkip (String onboardingPageID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.ONBOARDING_SKIP, null, null, onboardingPageID, null);
		DLog.v("Analytics", "Registering ONBOARDING_SKIP", LOGGING);
		registerAction(ac);
	}

	public static void registerBeaconOptInEvent () {
		// Opt-in and opt-out carry no data beyond their action type.
		AnalyticsAction ac = currentSession.getEvent(ActionType.BEACON_OPT_IN, null, null, null, null);
		DLog.v("Analytics", "Registering BEACON OPT IN", LOGGING);
		registerAction(ac);
	}
	
	public static void registerBeaconOptOutEvent () {
		AnalyticsAction ac = currentSession.getEvent(ActionType.BEACON_OPT_OUT, null, null, null, null);
		DLog.v("Analytics", "Registering BEACON OPT OUT", LOGGING);
		registerAction(ac);
	}
	
	public static void registerBeaconPlaceEnterEvent (String placeId, String placeTitle) {
		// The place title goes into the third slot and the place id into the fourth; the first is
		// null.
		AnalyticsAction ac = currentSession.getEvent(ActionType.BEACON_PLACE_ENTER, null,
				placeTitle, placeId, null);
		DLog.v("Analytics", "Registering BEACON PLACE ENTER FOR " + placeTitle, LOGGING);
		registerAction(ac);
	}
	
	public static void registerBeaconPlaceExitEvent (String placeId, String placeTitle) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.BEACON_PLACE_EXIT, null,
				placeTitle, placeId, null);
		DLog.v("Analytics", "Registering BEACON PLACE EXIT FOR " + placeTitle, LOGGING);
		registerAction(ac);
	}

	public static void registerGeofencePlaceEnterEvent(Context context, String geoId) {

		// With no live session, because none exists or the last one ended, a background session is
		// started. The device fragment of its Start then carries "|T=B|".
		if (!hasCurrentSession())
			AnalyticsManager.startSession(context, true);

		if (currentSession == null) {
			currentSession = new AnalyticsSession();
		}

		// Uses the four-string getAction, so the GEOFENCE_ENTER name is the major type and geoId
		// becomes the minor type; both resources are null.
		AnalyticsAction ac = currentSession.getAction(ActionType.GEOFENCE_ENTER.toString(), geoId, null, null);
		DLog.v("Analytics", "Registering GEOFENCE_ENTER FOR " + geoId);
		AnalyticsManager.registerAction(ac);
	}

	public static void registerGeofencePlaceExitEvent(Context context, String geoId) {

		if (!hasCurrentSession())
			AnalyticsManager.startSession(context, true);

		if (currentSession == null) {
			currentSession = new AnalyticsSession();
		}

		// Mirrors the enter handler with GEOFENCE_EXIT as the major type.
		AnalyticsAction ac = currentSession.getAction(ActionType.GEOFENCE_EXIT.toString(), geoId, null, null);
		DLog.v("Analytics", "Registering GEOFENCE_EXIT FOR " + geoId);
		AnalyticsManager.registerAction(ac);
	}

	public static void registerGeofenceNotificationViewEvent(String type, String group, String title, String channel) {
		DLog.v("Registering push view event = " + title, LOGGING);
		// The null check only supplies a session object. registerAction still stores through the
		// preferences set up by startSession or getSharedPreferences.
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		// type, group, title and channel fill getEvent's four string slots in order, and channel
		// takes the team id position.
		AnalyticsAction action = currentSession.getEvent(ActionType.GEOFENCE_NOTIFICATION_VIEW, type, group, title, channel);
		registerAction(action);
	}

	public static void registerGeofenceNotificationClickEvent(String type, String group, String title, String channel) {
		DLog.v("Registering push click event = " + title, LOGGING);
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		AnalyticsAction action = currentSession.getEvent(ActionType.GEOFENCE_NOTIFICATION_CLICK, type, group, title, channel);
		registerAction(action);
	}

	public static void registerGeofenceNotificationOpenedAppEvent(String type, String group, String title, String channel) {
		DLog.v("Registering push opened app event = " + title, LOGGING);
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		AnalyticsAction action = currentSession.getEvent(ActionType.GEOFENCE_NOTIFICATION_OPENED_APP, type, group, title, channel);
		registerAction(action);
	}

	public static void registerBeaconCommunicationReceived(String communicationID, String communicationText) {
		// The communication text goes into the third slot and its id into the fourth.
		AnalyticsAction ac = currentSession.getEvent(ActionType.BEACON_COMMUNICATE, null,
				communicationText, communicationID, null);
		DLog.v("Analytics", "Registering BEACON COMMUNICATION: " + communicationText, LOGGING);
		registerAction(ac);
	}

	public static void registerMessageCenterOpened() {
		// Carries only the MESSAGE_CENTER action type.
		AnalyticsAction ac = currentSession.getEvent(ActionType.MESSAGE_CENTER, null, null, null, null);
		DLog.v("Analytics", "Registering MESSAGE_CENTER: ", LOGGING);
		registerAction(ac);
	}
	public static void registerBeaconClickthrough(String communicationId, String link) {
		// The link goes into the third slot and the communication id into the fourth.
		AnalyticsAction ac = currentSession.getEvent(ActionType.BEACON_CLICKTHROUGH, null,
				link, communicationId, null);
		DLog.v("Analytics", "Registering BEACON INTERACTION: " + communicationId, LOGGING);
		registerAction(ac);
	}
	
	public static void registerBeaconEnterEvent (String beaconID) {
		// Beacon id in the fourth slot, all other slots null.
		AnalyticsAction ac = currentSession.getEvent(ActionType.BEACON_ENTER, null,
				null, beaconID, null);
		DLog.v("Analytics", "Registering BEACON ENTER FOR " + beaconID, LOGGING);
		registerAction(ac);
	}
	
	public static void registerBeaconExitEvent (String beaconID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.BEACON_EXIT, null,
				null, beaconID, null);
		DLog.v("Analytics", "Registering BEACON EXIT FOR " + beaconID, LOGGING);
		registerAction(ac);
	}
	
	public static void registerCardImpressionEvent (String typeMinor, String majorResource, String minorResource, String teamId) {
		// Card and media methods pass their four arguments straight through to getEvent in the
		// same order.
		AnalyticsAction ac = currentSession.getEvent(ActionType.CARD_IMP, typeMinor, majorResource, minorResource, teamId);
		DLog.v("Analytics", "Registering CARD IMPRESSION " + minorResource, LOGGING);
		registerAction(ac);
	}
	
	public static void registerCardClickEvent (String type, String majorResource, String minorResource, String teamId) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.CARD_CLICK, type, majorResource, minorResource, teamId);
		DLog.v("Analytics", "Registering CARD CLICK " + minorResource, LOGGING);
		registerAction(ac);
	}
	
	public static void registerCardViewImpressionEvent (String type, String majorResource, String minorResource, String teamId) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.CARD_VIEW_IMP, type, majorResource, minorResource, teamId);
		DLog.v("Analytics", "Registering Card VIEW IMPRESSION " + minorResource, LOGGING);
		registerAction(ac);
	}

	public static void registerTopCategoriesCardActionEvent (String type, String majorResource, String minorResource, String teamId) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.TOP_CATEGORY, type, majorResource, minorResource, teamId);
		DLog.v("Analytics", "Registering Top Categories card Action " + minorResource, LOGGING);
		registerAction(ac);
	}

	public static void registerMediaItemImpressionEvent(String major, String minor, String typeMinor, String teamID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.MEDIA_IMP, major, minor, typeMinor, teamID);
		DLog.v("Analytics", "checkAnalytics Registering Media Item IMPRESSION :" + major + minor + typeMinor + "for " + teamID, LOGGING);
		registerAction(ac);
	}
	public static void registerMediaItemClickEvent(String type, String majorResource, String minorResource, String teamId) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.MEDIA_CLICK, type, majorResource, minorResource, teamId);
		DLog.v("Analytics", "Registering MEDIA CLICK " + minorResource, true);
		registerAction(ac);
	}
	
	public static void registerCardViewClickEvent (String type, String majorResource, String minorResource, String teamId) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.CARD_VIEW_CLICK, type, majorResource, minorResource, teamId);
		DLog.v("Analytics", "Registering Card VIEW CLICK " + minorResource, LOGGING);
		registerAction(ac);
	}
	
	public static void registerCardButtonClickEvent (String type, String majorResource, String minorResource, String teamId) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.CARD_BUTTON_CLICK, type, majorResource, minorResource, teamId);
		DLog.v("Analytics", "Registering BUTTON CLICK " + minorResource, LOGGING);
		registerAction(ac);
	}
	
	public static void registerCardIconImpressionEvent (String type, String majorResource, String minorResource, String teamId) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.CARD_ICON_IMP, type, majorResource, minorResource, teamId);
		DLog.v("Analytics", "Registering ICON IMPRESSION " + minorResource, LOGGING);
		registerAction(ac);
	}
	
	public static void registerCardIconClickEvent (String type, String majorResource, String minorResource, String teamId) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.CARD_ICON_CLICK, type, majorResource, minorResource, teamId);
		DLog.v("Analytics", "Registering ICON CLICK " + minorResource, LOGGING);
		registerAction(ac);
	}
	
	public static void registerInlineImpressionEvent (String minorType, String majorResource, String minorResource, String teamId, boolean isDFPAd) {
		// Chooses between the DFP and plain inline impression types; the other arguments pass
		// through unchanged.
		AnalyticsAction ac = currentSession.getEvent((isDFPAd) ? ActionType.DFP_INLINE_IMP : ActionType.INLINE_IMP, minorType, majorResource, minorResource, teamId);
		registerAction(ac);
	}
	
	public static void registerInlineClickEvent (String minorType, String majorResource, String minorResource, String teamId) {
		// The team id argument is not forwarded; a null goes in its place, so the report uses the
		// global teamId when one is set.
		AnalyticsAction ac = currentSession.getEvent(ActionType.INLINE_CLICK, minorType, majorResource, minorResource, null);
		registerAction(ac);
	}

	/** 
	 * register Sponsored Media Impression Event
	 */
	public static void registerSponsoredMediaImpressionEvent (String minorType, String majorResource, String minorResource, String teamID) {
		// The ad methods from here on differ only in their action type and pass all four arguments
		// through in order.
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_SPO_MED_IMP, minorType, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);
	}
	
	/**
	 * Register Banner Image ad Event
	 */
	public static void registerBannerImpressionEvent (String minorType, String majorResource, String minorResource, String teamID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_BAN_IMP, minorType, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);
	}
	/**
	 * register banner click event
	 */
	public static void registerBannerClickEvent (String minorType, String majorResource, String minorResource, String teamID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_BAN_CLICK, minorType, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);
	}

	/**
	 * register sponsor bar impression
	 */
	public static void registerSponsorBarImpressionEvent(String minorType, String majorResource, String minorResource, String teamID) {
		DLog.v("Registering sponsor bar impression minorType = " + minorResource, LOGGING);
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_SPO_BAR_IMP, minorType, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);
	}
	
	/**
	 * register slideshow ad impression
	 */
	public static void registerSlideshowAdImpressionEvent(String minorType, String majorResource, String minorResource, String teamID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_PHOTO_SLIDESHOW_IMP, minorType, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);		
	}
	
	/**
	 * register the click event on slideshow banner
	 */
	public static void registerSlideshowAdClickEvent(String minorType, String majorResource, String minorResource, String teamID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_PHOTO_SLIDESHOW_CLICK, minorType, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);
	}
	
	/**
	 * register gallery tile ad impression
	 */
	public static void registerGalleryTileAdImpressionEvent(String minorType, String majorResource, String minorResource, String teamID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_PHOTO_GALLERY_IMP, minorType, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);		
	}

	/**
	 * register the click event on gallery tile ad
	 */
	public static void registerGalleryTileAdClickEvent(String minorType, String majorResource, String minorResource, String teamID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_PHOTO_GALLERY_CLICK, minorType, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);
	}
	
	/**
	 * register game sponsor impression event
	 */
	public static void registerGameSponsorImpressionEvent(String minorType, String majorResource, String minorResource, String teamID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_GAME_SPONSOR_IMP, minorType, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);
	}
	
	/**
	 * register watermark impression event
	 */
	public static void registerWatermarkImpressionEvent(String minorType, String majorResource, String minorResource, String teamID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_WATERMARK_IMP, minorType, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);
	}

	/**
	 *	register opting into push notifications event
	 */
	public static void registerPushOptInEvent (String teamID) {
		DLog.v("Registering push opt in event", LOGGING);
		// The push handlers create a bare session when none exists, so a notification arriving
		// before startSession still has session data to record against.
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		// The team id is the only value recorded besides the action type.
		AnalyticsAction action = currentSession.getEvent(ActionType.PUSH_OPT_IN, null, null, null, teamID);
		AnalyticsManager.registerAction(action);
	}


	/**
	 * register opting out of push notifications event
	 */
	public static void registerPushOptOutEvent (String teamID) {
		DLog.v("Registering push opt out event", LOGGING);
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		AnalyticsAction action = currentSession.getEvent(ActionType.PUSH_OPT_OUT, null, null, null, teamID);
		AnalyticsManager.registerAction(action);
	}

	/**
	 * register receiving push notification event
	 */
	public static void registerPushReceiveEvent (String type, String group, String title, String channel) {
		DLog.v("Registering push view event = " + title, LOGGING);
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		// type, group, title and channel fill getEvent's four slots in order.
		AnalyticsAction action = currentSession.getEvent(ActionType.PUSH_RECEIVE, type, group, title, channel);
		AnalyticsManager.registerAction(action);
	}

	/**
	 * register viewing push notification event
	 */
	public static void registerPushViewEvent (String type, String group, String title, String channel) {
		DLog.v("Registering push view event = " + title, LOGGING);
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		AnalyticsAction action = currentSession.getEvent(ActionType.PUSH_VIEW, type, group, title, channel);
		AnalyticsManager.registerAction(action);
	}

	/**
	 * register clicking push notification event
	 */
	public static void registerPushClickEvent (String type, String group, String title, String channel) {
		DLog.v("Registering push click event = " + title, LOGGING);
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		AnalyticsAction action = currentSession.getEvent(ActionType.PUSH_CLICK, type, group, title, channel);
		AnalyticsManager.registerAction(action);
	}

	/**
	 * register opening app through push notification event
	 */
	public static void registerPushOpenedAppEvent (String type, String group, String title, String channel) {
		DLog.v("Registering push opened app event = " + title, LOGGING);
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		AnalyticsAction action = currentSession.getEvent(ActionType.PUSH_OPENED_APP, type, group, title, channel);
		AnalyticsManager.registerAction(action);
	}
	
	/**
	 * register full page ad click
	 */
	public static void registerFullPageAdClickEvent(String minorType, String majorResource, String minorResource, String teamID) {
		DLog.v("Registering full page ad click minorType = " + minorResource, LOGGING);
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_FULL_PAGE_CLICK, minorType, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);
	}
	
	public static void registerParallaxAdImpression(String type, String majorResource, String minorResource, String teamID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_PARALLAX_IMP, type, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);
	}

	public static void registerParallaxAdClick(String type, String majorResource, String minorResource, String teamID) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.AD_PARALLAX_CLICK, type, majorResource, minorResource, teamID);
		AnalyticsManager.registerAction(ac);
	}
	
	public static void registerPlayerFavorite(String playername, String teamname, String teamid) {
		// The player name, team name and team id fill the first three slots, and the team id slot
		// of getEvent is null.
		AnalyticsAction ac = currentSession.getEvent(ActionType.PLAYER_FAV, playername, teamname, teamid, null);
		AnalyticsManager.registerAction(ac);
	}
	
	public static void registerPlayerUnFavorite(String playername, String teamname, String teamid) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.PLAYER_UNFAV, playername, teamname, teamid, null);
		AnalyticsManager.registerAction(ac);
	}
	
	public static void registerTeamFavorite(String teamname, String teamcode, String teamid) {
		// The team name, team code and team id fill the first three slots in that order.
		AnalyticsAction ac = currentSession.getEvent(ActionType.TEAM_FAV, teamname, teamcode, teamid, null);
		AnalyticsManager.registerAction(ac);
	}
	
	public static void registerTeamUnFavorite(String teamname, String teamcode, String teamid) {
		AnalyticsAction ac = currentSession.getEvent(ActionType.TEAM_UNFAV, teamname, teamcode, teamid, null);
		AnalyticsManager.registerAction(ac);
	}
	
	public static void registerMenuOpened() {
		DLog.v("Registering menu opened", LOGGING);
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		// App-level events share ActionType.EVENT and are told apart by the fixed string in the
		// fourth slot, here "MENU_OPEN".
		AnalyticsAction action = currentSession.getEvent(ActionType.EVENT, null, null, "MENU_OPEN", null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerYcUrlLaunch(String venueName, String venueId, String url, String title) {
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		// All four arguments are stored, with title in the team id slot.
		AnalyticsAction action = currentSession.getEvent(ActionType.YCURL_LAUNCH, venueName, venueId, url, title);
		AnalyticsManager.registerAction(action);
	}

	public static void registerSideNavigationClickEvent(String navItem) {
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		// The nav item is the only value recorded.
		AnalyticsAction action = currentSession.getEvent(ActionType.SIDE_NAV_ITEM_CLICK, null, null, navItem, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerBottomNavigationClickEvent(String navItem) {
		if(currentSession == null) {
			currentSession = new AnalyticsSession();
		}
		AnalyticsAction action = currentSession.getEvent(ActionType.BOTTOM_NAV_ITEM_CLICK, null, null, navItem, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerAppLaunch() {
		DLog.v("Registering app launch", LOGGING);
		// Unlike the push handlers, the app events have no null guard and need a session from
		// startSession.
		AnalyticsAction action = currentSession.getEvent(ActionType.EVENT, null, null, "APP_LAUNCH", null);
		AnalyticsManager.registerAction(action);
	}
	
	public static void registerAppForeground () {
		DLog.v("Registering app foregrounded", LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.EVENT, null, null, "APP_FOREGROUND", null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerAppInstall() {
		DLog.v("Registering app install",LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.EVENT, null, null, "APP_INSTALL", null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerAppUpdate() {
		DLog.v("Registering app update",LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.EVENT, null, null, "APP_UPDATE", null);
		AnalyticsManager.registerAction(action);
	}

	public static void sendAppInstallId(String id) {
		DLog.v("Registering app install id: " + id,LOGGING);
		// The install id is sent as an INSTALL_ID action, with the id in the fourth slot.
		AnalyticsAction action = currentSession.getEvent(ActionType.INSTALL_ID, null, null, id, null);
		AnalyticsManager.registerAction(action);
	}
	public static void registerTMPurchaseCheckoutStart(String eventID) {
		DLog.v("Registering TM purchase checkout start eventID: " + eventID,LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PURCHASE_CKOUT_START, null, null, eventID, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPurchaseCheckoutComplete(String eventID, String orderID) {
		DLog.v("Registering TM purchase checkout complete eventId: " + eventID + ", orderId" + orderID,LOGGING);
		// The two ids are joined with a single bar; eventID "E1" and orderID "O9" give "E1|O9",
		// and a null argument appears as "null".
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PURCHASE_CKOUT_COMPLETE, null, null, eventID + "|" + orderID, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPurchaseCheckoutDismiss(String eventID, String reason) {
		DLog.v("Registering TM purchase checkout dismiss eventId: " + eventID + ", reason" + reason,LOGGING);
		// The reason is joined to the event id with a single bar, like the checkout-complete
		// value.
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PURCHASE_CKOUT_DISMISS, null, null, eventID + "|" + reason, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPurchaseTicketSelectionStart(String eventID) {
		DLog.v("Registering TM purchase ticket sell start eventId: " + eventID,LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PURCHASE_TKTSEL_START, null, null, eventID, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPurchaseTicketSelectionDismiss(String eventID) {
		DLog.v("Registering TM purchase ticket sell dismiss eventId: " + eventID,LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PURCHASE_TKTSEL_DISMISS, null, null, eventID, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceTicketScreenShown() {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence ticket screen shown",LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_MYTICKET_SCREEN_SHOWED, null, null, null, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceManageTicketScreenShown(String eventID) {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence manage ticket screen shown",LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_MANAGE_TICKET_SCREEN_SHOWED, null, null, eventID, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceTicketBarcodeScreenShown(String eventID) {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence ticket barcode screen shown",LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_MYTICKET_BARCODE_SCREEN_SHOWED, null, null, eventID, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceTicketDetailScreenShown(String eventID) {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence ticket detail screen shown",LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_TICKET_DETAILS_SCREEN_SHOWED, null, null, eventID, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceAddPaymentInfoScreenShown(String eventID) {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence Add Payment Info screen shown",LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_ADD_PAYMENT_INFO_SCREEN_SHOWED, null, null, eventID, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceTransferInitatedScreenShown(String eventID, String ticketCount, String ticketFaceValue) {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence Transfer Initiated screen shown",LOGGING);
		// Fields are joined with double bars, so eventID "E1", count "2" and face value "45.00"
		// give "E1||2||45.00".
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_TRANSFER_INITIATED, null, null, eventID + "||" + ticketCount + "||" +ticketFaceValue, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceTransferAcceptedScreenShown() {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence Transfer Accepted screen shown",LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_TRANSFER_ACCEPTED, null, null, null, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceTransferCancelledScreenShown(String eventID, String cancelID) {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence Transfer Cancelled screen shown",LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_TRANSFER_CANCELLED, null, null, eventID + "||" + cancelID, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceResaleCancelledScreenShown(String eventID, String cancelID) {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence Resale Cancelled screen shown",LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_RESALE_CANCELLED, null, null, eventID + "||" + cancelID, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceResaleInitiatedScreenShown(String eventID, String buyerFees, String sellerFees, String sellerPayout, String faceValue) {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence Resale initiated screen shown",LOGGING);
		// The order is event id, buyer fees, seller fees, seller payout and face value, each
		// separated by "||".
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_RESALE_INITIATED, null, null, eventID + "||" + buyerFees + "||" + sellerFees + "||" + sellerPayout + "||" + faceValue,null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceResaleUpdatedScreenShown(String eventID, String buyerFees, String sellerFees, String sellerPayout, String faceValue, String price, String resaleID) {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence Resale Updated screen shown",LOGGING);
		// The joined order is event id, resale id, price, buyer fees, seller fees, seller payout
		// and face value, which differs from the parameter order.
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_RESALE_EDITED, null, null, eventID + "||" + resaleID + "||" + price + "||" + buyerFees + "||" + sellerFees + "||" + sellerPayout + "||" + faceValue, null);
		AnalyticsManager.registerAction(action);
	}

	public static void registerTMPresenceAddToWalletInitiatedScreenShown(String eventID) {
		DLog.v("TM_PRESENCE|Analytics", "Registering TM presence Add to Wallet Initiated screen shown",LOGGING);
		AnalyticsAction action = currentSession.getEvent(ActionType.TM_PRESENCE_ADD_TO_WALLET_INITIATE, null, null, eventID, null);
		AnalyticsManager.registerAction(action);
	}


	public static void registerEvent (String typeMinor, String majorResource, String minorResource, String teamId) {

		// Ignored only when both typeMinor and majorResource are null; a null minorResource alone
		// still records an action.
		if (typeMinor == null && majorResource == null)
			return;

		// Uses the getEvent overload that takes four strings and no ActionType.
		AnalyticsAction ac = currentSession.getEvent(typeMinor, majorResource, minorResource, teamId);
		registerAction(ac);
	}
	
	public static void registerEvent (String typeMinor, String majorResource, String minorResource) {
		registerEvent(typeMinor, majorResource, minorResource, null);
	}
	
	/**
	 * This is the only register method that checks for a live session. After endSession, its
	 * actions are dropped silently instead of being added to the ended session.
	 */
	public static void registerAction (String majorType, String minorType, String majorResource, String minorResource) {
		// There is no current analytics session, so do not record any data.
		if(!hasCurrentSession())
			return;

		// The four strings go into getAction unchanged, in the same order.
		AnalyticsAction ac = currentSession.getAction(majorType, minorType, majorResource, minorResource);
		AnalyticsManager.registerAction(ac);
	}

	public static void registerVNAnalyticsEvent (ActionType typeMajorEnum, String typeMinor) {
		DLog.v("VENUE_NEXT|Analytics", "Registering VN event: " + typeMajorEnum.toString(), LOGGING);
		// typeMinor goes into the fourth slot, and the action type comes from the enum argument.
		AnalyticsAction ac = currentSession.getEvent(typeMajorEnum, null, null, typeMinor, null);
		registerAction(ac);
	}
	
	public static String startRequest (String majorType, String minorType, String majorResource, String minorResource) {

		// Returns null when both types are null; endRequest and errorRequest ignore a null guid.
		if(majorType == null && minorType == null)
			return null;
		
		AnalyticsAction ac = currentSession.getRequest(majorType, minorType, majorResource, minorResource);
		String guid = UUID.randomUUID().toString();
		
		// Requests have their own map, so request guids are never matched by the page-view end
		// methods.
		requestBuffer.put(guid, ac);
		return guid;
	}
	
	public static String startRequest (String majorType, String minorType, String minorResource) {
		// The third argument fills the majorResource slot and the minorResource slot is null.
		return startRequest(majorType, minorType, minorResource, null);
	}

	/**
	 * Register the end of a request
	 * @param guid The guid returned by startRequest
	 */
	public static void endRequest (String guid) {

		if (guid == null)
			return;
		
		// Unknown or already finished guids are ignored, so a request is reported once, by either
		// endRequest or errorRequest.
		if (!requestBuffer.containsKey(guid))
			return;

		AnalyticsAction ac = requestBuffer.remove(guid);

		ac.setInvisible();

		registerAction(ac);
	}

	/**
	 * Register error in response
	 * @param guid
	 * @param errorType
	 */
	public static void errorRequest (String guid, int errorType) {
		// The numeric code is turned into the text form by Connection.errorString before the
		// string overload records it.
		AnalyticsManager.errorRequest(guid, Connection.errorString(errorType));
	}

	/**
	 * Register error in response
	 * @param guid
	 * @param errorType
	 */
	public static void errorRequest (String guid, String errorType) {

		if (guid == null)
			return;

		if (!requestBuffer.containsKey(guid))
			return;

		AnalyticsAction ac = requestBuffer.remove(guid);

		// Marked invisible and given the error text before being queued like a normal end.
		ac.setInvisible();
		ac.setErrorType(errorType);

		registerAction(ac);
	}

	/**
	 * Clear the Yinz ID
	 */
	public static void clearYinzId (Context context) {
		// Cleared in memory first, so actions serialized from now on lack YID and later POSTs lack
		// the ticket header. Then both keys are removed from disk.
		AnalyticsManager.yinzId = null;
		AnalyticsManager.ycTicket = null;
		removeYinzId(context);
	}

	/**
	 * Set the Yinz ID given by a ticket for analytics registration
	 */
	public static void setYinzId (Context context, String yinzid, String ticket) {
		// Takes effect immediately for later actions and posts; it is also persisted, so the next
		// startSession restores it.
		AnalyticsManager.yinzId = yinzid;
		AnalyticsManager.ycTicket = ticket;
		storeYinzId(context, yinzid, ticket);
	}

	/**
	 * Store the yinz Id
	 */
	private static void storeYinzId (Context context, String yinzid, String ticket) {
		SharedPreferences prefs = getSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(PREF_YINZ_ID, yinzid);
		edit.putString(PREF_YC_TICKET, ticket);
		// commit writes synchronously, so both values are on disk when this returns.
		edit.commit();
	}

	private static void removeYinzId (Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(PREF_YINZ_ID);
		edit.remove(PREF_YC_TICKET);
		edit.commit();
	}


	/**
	 * Set the Team ID for analytics registration
	 */
	public static void setTeamId(String teamId) {
		// Not persisted; it lasts only for the process and is used only as getActionString's
		// fallback.
		AnalyticsManager.teamId = teamId;
	}

	/**
	 * Register an action (mark the buffer)
	 * @param action The action to register
	 */
	public static void registerAction (AnalyticsAction action)
	{
		// The action must be non-null, since its getters are called for this log line.
		DLog.v("Registering action (" + action.getMajorResource() + ") ("+ action.getMinorResource() + ") ("
				+ action.getMajorType() + ") (" + action.getMinorType() + ")",LOGGING);

		//Set the sequence number for the action
		action.setSequenceNum(currentSession.getActionEndCount());

		String str = getActionString(action);
		DLog.v("Analytics","getActionString returns:",LOGGING);
		DLog.v("Analytics",str,LOGGING);

		// Added at the back of the buffer, so fragments keep their registration order within a
		// batch.
		sendString(str,false);
	}

	/**
	 * Builds one Action fragment. startDocument is never called, so the output has no XML
	 * declaration and many fragments can be joined inside one Report.
	 */
	public static String getActionString (AnalyticsAction action) {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer  = new StringWriter();

		try {
			xmlSerializer.setOutput(writer);

			xmlSerializer.startTag("", "Action");
			// YID appears only while a yinz id is set.
			if (yinzId != null) {
				xmlSerializer.startTag("", "YID");
				xmlSerializer.text(yinzId);
				xmlSerializer.endTag("", "YID");
			}
			// The action's own team id wins, and the global one is the fallback. Action team "7"
			// gives TeamId 7; action team null with global "42" gives 42; with a global of ""
			// there is no TeamId element.
			if (action.getTeamId() != null) {
				xmlSerializer.startTag("", "TeamId");
				xmlSerializer.text(action.getTeamId());
				xmlSerializer.endTag("", "TeamId");
			}
			else if (teamId != null && !teamId.isEmpty()) {
				xmlSerializer.startTag("", "TeamId");
				xmlSerializer.text(teamId);
				xmlSerializer.endTag("", "TeamId");
			}
			xmlSerializer.startTag("", "Type");
			xmlSerializer.startTag("", "Major");
			xmlSerializer.text(action.getMajorType());
			xmlSerializer.endTag("", "Major");
			xmlSerializer.startTag("", "Minor");
			xmlSerializer.text(action.getMinorType());
			xmlSerializer.endTag("", "Minor");
			xmlSerializer.endTag("", "Type");
			xmlSerializer.startTag("", "InVenue");
			// Reads the action's inVenue field directly; loadedPageLoad's in_venue argument feeds
			// it through setLoaded.
			xmlSerializer.text(((action.inVenue) ? "true" : "false"));
			xmlSerializer.endTag("", "InVenue");
			xmlSerializer.startTag("", "SortOrder");
			xmlSerializer.text(String.valueOf(action.getRank()));
			xmlSerializer.endTag("", "SortOrder");
			xmlSerializer.startTag("", "SequenceNum");
			xmlSerializer.text(String.valueOf(action.getSequenceNum()));
			xmlSerializer.endTag("", "SequenceNum");
			xmlSerializer.startTag("", "Session");
			// Every action carries the id of the current session, which must therefore exist.
			xmlSerializer.text(currentSession.getSessionId());
			xmlSerializer.endTag("", "Session");
			xmlSerializer.startTag("", "Resource");
			xmlSerializer.startTag("", "Major");
			xmlSerializer.text(action.getMajorResource());
			xmlSerializer.endTag("", "Major");
			xmlSerializer.startTag("", "Minor");
			xmlSerializer.text(action.getMinorResource());
			xmlSerializer.endTag("", "Minor");
			xmlSerializer.endTag("", "Resource");
			
			xmlSerializer.startTag("", "DateTime");
			// Each timestamp element appears only when the action has that time, so an action with
			// request and invisible times but no response time gets Request and Invisible only.
			// All three are formatted in UTC.
			if (action.getTimeRequest() != null) {
				xmlSerializer.startTag("", "Request");
				xmlSerializer.text(AnalyticsManager.getDateTimeString(action.getTimeRequest().getTime()));
				xmlSerializer.endTag("", "Request");
			}
			
			if (action.getTimeResponse() != null) {
				xmlSerializer.startTag("", "Response");
				xmlSerializer.text(AnalyticsManager.getDateTimeString(action.getTimeResponse().getTime()));
				xmlSerializer.endTag("", "Response");
			}

			if (action.getTimeInvisible() != null) {
				xmlSerializer.startTag("", "Invisible");
				xmlSerializer.text(AnalyticsManager.getDateTimeString(action.getTimeInvisible().getTime()));
				xmlSerializer.endTag("", "Invisible");
			}
			
			xmlSerializer.endTag("", "DateTime");

			xmlSerializer.endTag("", "Action");
			// endDocument closes any still-open tags and flushes the serializer into the writer
			// before its text is read.
			xmlSerializer.endDocument();

			return writer.toString();
		} catch (IOException e) {
			DLog.v("Caught IOException in registerAction");
			return null;
		}
	}

	/**
	 * Send a string
	 * @param str The XML to send
	 * @param front Whether to append the string, or put it in the front
	 */
	private static void sendString (String str, boolean front) {
		// Every change to the send buffer happens under this lock, which requires preferences to
		// be non-null.
		synchronized(preferences) {
			String sendBuffer = "";
			try {
				// When the stored text exceeds MAX_BUFFER_LENGTH, 2,097,152 characters, it is
				// discarded whole and only the new fragment is kept. A stored buffer of 2,100,000
				// characters plus a 300-character action becomes just that action.
				String stored = preferences.getString(PREF_SEND_BUFFER, "");
				//Clear the send buff if it is way too long
				if (stored.length() > MAX_BUFFER_LENGTH)
					stored = "";

				// front is used by the retry paths to put an unsent batch ahead of newer data;
				// normal registrations append.
				if (front) {
					sendBuffer = str + stored;
				} else {
					sendBuffer = stored + str;
				}
			} catch (OutOfMemoryError me) {}

			// In CANNED mode nothing is written, so the buffer never grows.
			if (!BaseConfig.CANNED) {
				SharedPreferences.Editor e = preferences.edit();
				e.putString(PREF_SEND_BUFFER, sendBuffer);
				// The write is committed while the lock is still held, so sendBufferedInfo can
				// never read a half-updated buffer.
				e.commit();
			}
		}


	}


	public static String getDateTimeString(Date date) {
		// dateFormat is created in startSession; calling this earlier finds it null.
		return AnalyticsManager.dateFormat.format(date);
	}

	public static String getDateTimeString() {
		// The current instant comes out in UTC because the formatter's zone is GMT, whatever the
		// device's zone.
		GregorianCalendar cal = new GregorianCalendar();

		Date now = cal.getTime();

		return getDateTimeString(now);
	}

	/**
	 * Send the start message to the analytics server
	 */
	private static void sendStartMessage (Context context) {
		// Builds the Start fragment (session id, time, device block, application id and version)
		// and queues it at the back of the buffer.
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer  = new StringWriter();

		try {
			xmlSerializer.setOutput(writer);

			// start DOCUMENT
			xmlSerializer.startTag("", "Start");

			xmlSerializer.startTag("", "Session");
			xmlSerializer.text(AnalyticsManager.currentSession.getSessionId());
			xmlSerializer.endTag("", "Session");

			xmlSerializer.startTag("", "DateTime");
			xmlSerializer.text(AnalyticsManager.getDateTimeString());
			xmlSerializer.endTag("", "DateTime");

			// Flushes the serializer before the device XML, produced by a separate serializer, is
			// written raw into the same writer.
			xmlSerializer.flush();
			writer.write(getDeviceString(context));
			writer.flush();

			// Build Application info (Id, Version)
			Resources res = context.getResources();
			
			// RES_STRING_APP_ID must be a real string resource id, or getString throws.
			String id 			= res.getString(RES_STRING_APP_ID);

			String version = "";
			
			// A zero resource id means no version string is configured, so the installed package's
			// versionName is used instead.
			if(RES_STRING_APP_VERSION == 0){
				try {
					version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 ).versionName;
				} catch (PackageManager.NameNotFoundException e1) {
					DLog.e("Error getting package name", e1);
				}
			}else{
				version = res.getString(RES_STRING_APP_VERSION);
			}

			xmlSerializer.startTag("", "Application");

			xmlSerializer.startTag("", "Id");
			xmlSerializer.text(id);
			xmlSerializer.endTag("", "Id");

			xmlSerializer.startTag("", "Version");
			xmlSerializer.text(version);
			xmlSerializer.endTag("", "Version");

			xmlSerializer.endTag("", "Application");

			xmlSerializer.endDocument();

			sendString(writer.toString(), false);
			// The flag is set only after the fragment is queued; if a NullPointerException or
			// IOException is thrown first, it stays false and the next flush retries.
			startStringSent = true;
		} catch (NullPointerException | IOException e) {
			DLog.v("Caught Exception in sendStartMessage");
		}
	}

	/**
	 * Return a string with device info
	 * @return The device info
	 */
	private static String getDeviceString(Context context) {

		// The platform name depends only on BaseConfig.isBB10.
		String platform = (BaseConfig.isBB10) ? "BlackBerry" : "Android";
		String id = "";
		// Each device field has its own try, so a failure blanks only that field instead of losing
		// the whole block.
		try { id = AnalyticsManager.getUserId(context); } catch (Exception e) {}

		String manufacturer = "";
		try { manufacturer = android.os.Build.MANUFACTURER; } catch (Exception e) {}

		String model = "";
		try { model = android.os.Build.MODEL; } catch (Exception e) {}

		String osversion = "";
		try { osversion = android.os.Build.VERSION.RELEASE; } catch (Exception e) {}

		String mnc = "";
		String mcc = "";
		try {
			Configuration cfg = context.getResources().getConfiguration();
			// Configuration reports mcc and mnc as integers, and 0 when they are undefined, so the
			// text is "0" in that case.
			mnc = String.valueOf(cfg.mnc);
			mcc = String.valueOf(cfg.mcc);
		} catch (Exception e) {}

		String mdnStr = "";
		// Background sessions, started with isBackground true, are tagged "|T=B|" in the MDN
		// element; foreground ones leave it empty.
		if (setMdn) {
			mdnStr = "|T=B|";
		}

		String screenWidth = "";
		String screenHeight = "";

		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Pixel size of the default display. A failure blanks the height, while the width
			// keeps whatever was set before the failure.
			screenHeight = String.valueOf(display.getHeight());
			screenWidth = String.valueOf(display.getWidth());
		} catch (Exception e) {
			screenHeight = "";
		}

			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter writer  = new StringWriter();
			try {
				xmlSerializer.setOutput(writer);

				// start DOCUMENT
				xmlSerializer.startTag("", "Device");

				xmlSerializer.startTag("", "Id");
				xmlSerializer.text(id);
				xmlSerializer.endTag("", "Id");

				// DeviceAdId appears only when the advertising-id task has produced a non-null id
				// before this Start is built.
				if (advertisingId != null ) {
					xmlSerializer.startTag("", "DeviceAdId");
					xmlSerializer.text(advertisingId);
					xmlSerializer.endTag("", "DeviceAdId");
				} else {
					DLog.v("Analytics","advertisingId = null",LOGGING);
				}

				xmlSerializer.startTag("", "Manufacturer");
				xmlSerializer.text(manufacturer);
				xmlSerializer.endTag("", "Manufacturer");

				xmlSerializer.startTag("", "Model");
				xmlSerializer.text(model);
				xmlSerializer.endTag("", "Model");

				xmlSerializer.startTag("", "Version");
				xmlSerializer.text(osversion);
				xmlSerializer.endTag("", "Version");

				xmlSerializer.startTag("", "Platform");
				xmlSerializer.text(platform);
				xmlSerializer.endTag("", "Platform");

				xmlSerializer.startTag("", "MNC");
				xmlSerializer.text(mnc);
				xmlSerializer.endTag("", "MNC");

				xmlSerializer.startTag("", "MCC");
				xmlSerializer.text(mcc);
				xmlSerializer.endTag("", "MCC");

				xmlSerializer.startTag("", "Carrier");

				try {
					// The Carrier element stays empty under Robolectric or when CarrierData throws
					// IllegalArgumentException.
					if(!"robolectric".equals(Build.FINGERPRINT)) {
						xmlSerializer.text(CarrierData.getCarrierString());
					}
				} catch(IllegalArgumentException e) {}

				xmlSerializer.endTag("", "Carrier");

				xmlSerializer.startTag("", "MDN");
				xmlSerializer.text(mdnStr);
				xmlSerializer.endTag("", "MDN");

				xmlSerializer.startTag("", "Screen");

				xmlSerializer.startTag("", "Width");
				xmlSerializer.text(screenWidth);
				xmlSerializer.endTag("", "Width");

				xmlSerializer.startTag("", "Height");
				xmlSerializer.text(screenHeight);
				xmlSerializer.endTag("", "Height");

				xmlSerializer.endTag("", "Screen");

				xmlSerializer.endTag("", "Device");
				xmlSerializer.endDocument();
			} catch (IOException e) {
				DLog.v("Caught IOException in analytics device string generation");
				// Returning an empty string leaves the Start fragment without a Device element
				// instead of aborting it.
				return "";
			}

			return writer.toString();
	}

	/**
	 * Get the unique user id
	 * @return The unique user id
	 */
	public static String getUserId (Context context) {
		// The id is stable per install: created once, stored, and read back on every later call.
		String id = AnalyticsManager.getSharedPreferences(context).getString(PREF_USER_ID, null);

		//Generate the random user id if it has not been created yet
		if (id == null) {
			id = UUID.randomUUID().toString();

			// Uses the cached field, which the getSharedPreferences call above has just made
			// non-null.
			SharedPreferences.Editor e = preferences.edit();
			e.putString(PREF_USER_ID, id);
			e.commit();
		}

		return id;
	}

	/**
	 * Send the end message to the analytics server
	 */
	private static void sendEndMessage () {

		// Builds the End fragment with session id, time and action count, and appends it to the
		// buffer for the final flush that endSession triggers.
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer  = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);

			// start DOCUMENT
			xmlSerializer.startTag("", "End");

			xmlSerializer.startTag("", "Session");
			xmlSerializer.text(AnalyticsManager.currentSession.getSessionId());
			xmlSerializer.endTag("", "Session");

			xmlSerializer.startTag("", "DateTime");
			xmlSerializer.text(AnalyticsManager.getDateTimeString());
			xmlSerializer.endTag("", "DateTime");

			xmlSerializer.startTag("", "Actions");
			// The count comes from currentSession.getActionCount at the moment the session ends.
			xmlSerializer.text(String.valueOf(currentSession.getActionCount()));
			xmlSerializer.endTag("", "Actions");

			xmlSerializer.endTag("", "End");

			xmlSerializer.endDocument();

			sendString(writer.toString(), false);
		} catch (IOException e) {
			DLog.v("Caught IOException in sendEndMessage");
			return;
		}
	}

	/**
	 * False both before any session exists and after endSession, which lets callers tell a missing
	 * session from a live one.
	 */
	public static boolean hasCurrentSession() {
		return currentSession != null && !currentSession.isEnded();
	}
}
