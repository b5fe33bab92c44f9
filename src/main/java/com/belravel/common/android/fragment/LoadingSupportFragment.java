/*
 * Base fragment that runs a load cycle and an optional timed refresh for its subclasses. Once the
 * activity is created it calls initLoaders and then dispatchLoaders, which tells a host activity
 * that implements LoadListener that loading has begun. Subclasses send data back through the load
 * and populate hooks, and populate reports completion when isLoading returns false. While the
 * fragment is resumed, and only if shouldAutoupdate returns true, an Rx interval calls refresh,
 * which goes to dispatchLoadersRefresh(false). A bus subscription held from onResume to onPause
 * skips timer ticks while a YouTube player is playing.
 */
package com.belravel.common.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoadingSupportFragment extends YinzSupportFragment implements YinzNodeListener, AutoupdateManager.AutoupdatingActivity {
	private static final String TAG = LoadingSupportFragment.class.getSimpleName();

	public interface LoadListener {
		void onLoadBegin();

		void onLoadComplete();
	}

	protected LoadListener loadListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//is restoring here, looks like it already returns from yinzframg
		super.onCreate(savedInstanceState);
		DLog.v("calling on create in loading frag, already returned from yinz frag");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DLog.v("calling onCreateVIew in loading frag");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The listener is set only when the host context implements LoadListener; otherwise it
		// stays null and the begin and complete callbacks are skipped.
		if (context instanceof LoadListener)
			loadListener = (LoadListener) context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoaders runs first so that a subclass has its loaders set up before dispatchLoaders
		// starts them.
		initLoaders();
		dispatchLoaders();
	}

	protected void initLoaders() {}

	/*
	===================================
	Background refresh
	 */

	@Override
	public boolean shouldAutoupdate() {
		return false;
	}

	private Subscription mRefreshSubscription;
	/**
	 * Set and cleared by the bus messages registered in onResume, and read on every timer tick.
	 */
	boolean disableRefresh=false;
	private void startBackgroundRefresh() {
		// Returns early while a live subscription exists, so the repeated calls from onResume and
		// setUserVisibleHint never start a second timer.
		if (mRefreshSubscription != null && !mRefreshSubscription.isUnsubscribed())
			return;

		Log.d(TAG, "Starting background refresh at interval: " + AutoupdateManager.AUTOUPDATE_PERIOD);

		// The first tick comes one full period after subscribing, not at once; ticks are delivered
		// on the main thread, and up to 20 are buffered if it falls behind.
		mRefreshSubscription = Observable.interval(AutoupdateManager.AUTOUPDATE_PERIOD, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.onBackpressureBuffer(20)
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long aLong) {
						// A tick that arrives while a player is playing is dropped, not deferred
						// to a later tick.
						if(!disableRefresh)
							refresh();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						DLog.e("Error while refreshing background data", throwable);
					}
				});
	}

	protected void stopBackgroundRefresh() {
		if (mRefreshSubscription != null && !mRefreshSubscription.isUnsubscribed()) {
			Log.d(TAG, "Stopping background refresh");
			mRefreshSubscription.unsubscribe();
			// Clearing the field lets the next startBackgroundRefresh create a fresh timer.
			mRefreshSubscription = null;
		}
	}

    /*
    ===================================
    Method stubs
     */

	protected boolean shouldRefreshOnResume() {
		return false;
	}

	@Override
	public void onResume() {

		super.onResume();

		if(shouldRefreshOnResume())
			dispatchLoadersRefresh(false);

		if (shouldAutoupdate()) startBackgroundRefresh();


		// Pause background refresh while a YouTube player is playing
		subYoutubePlayerStateChange=RxBus.getInstance().register(String.class, new Action1<String>() {
			@Override
			public void call(String s) {
				if(s.equals("Youtube player playing")) {
					disableRefresh = true;
				}
				else if(s.equals("Youtube player paused")||s.equals("Youtube player stopped")) {
					disableRefresh = false;
				}
			}
		});

	}

	@Override
	public void onPause() {
		// The timer is stopped before the superclass pauses, so no further refresh is scheduled.
		stopBackgroundRefresh();
		super.onPause();

		if(subYoutubePlayerStateChange!=null&&!subYoutubePlayerStateChange.isUnsubscribed()) {
			subYoutubePlayerStateChange.unsubscribe();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibileToUser) {
		super.setUserVisibleHint(isVisibileToUser);
		// The timer runs only when all three conditions hold. For example, becoming visible before
		// the fragment is resumed stops it, and onResume starts it later.
		if (shouldAutoupdate() && isVisibileToUser && isResumed()) {
			startBackgroundRefresh();
		} else {
			stopBackgroundRefresh();
		}
	}

	@Override
	public void autoupdate() {
		// The autoupdate callback and refresh both end in dispatchLoadersRefresh(false).
		refresh();
	}

	public void refresh() {
		dispatchLoadersRefresh(false);
	}

	Subscription subYoutubePlayerStateChange;
    /*
    ===================================
    Data Management
     */

	// Method stub
	protected void dispatchLoadersRefresh(boolean isRefresh) {}

	protected void dispatchLoaders() {
		if (loadListener != null)
			loadListener.onLoadBegin();
	}

	// Method stub
	protected void loadWithNode(int type, Node node) {}

	protected void loadWithJSON(int type, String json) {}

	// Method stub
	protected void loadRefreshWithNode(int type, Node node) {}

	// Method stub
	protected void loadRefreshWithJSON(int type, String json) {}

	protected void populate(int type) {
		// The default isLoading returns false, so unless a subclass overrides it, every populate
		// call reports completion.
		if (loadListener != null && !isLoading())
			loadListener.onLoadComplete();
	}

	// Method stub
	protected void populateRefresh(int type) {}

	// Method stub
	public boolean isLoading() {
		return false;
	}

	public String getAnalyticsKeyFragLoad() {
		return analyticsKeyFragLoad;
	}

	public String getAnalyticsKeyFragView() {
		return analyticsKeyFragView;
	}

	public String getAnalyticsKeyFragRequest() {
		return analyticsKeyFragRequest;
	}

    /*
    ===================================
    Ads
     */

	@Override
	public void setAdSource(YinzMenuActivity.AdSource source) {
		// Only the first source schedules refreshAd on the UI thread. Later sources replace the
		// field without refreshing the ad.
		if (adSource == null) {
			adSource = source;
			postOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshAd();
				}
			});
		} else {
			DLog.v("Updating ad");
			adSource = source;
		}
	}

	@Override
	protected YinzMenuActivity.AdSource getDefaultAdSource() {
		return null;
	}

    /*
    ===================================
    Stubbed Market/Venue Status
     */

	/**
	 * Called when the venue status changes.
	 */
	@Override
	public void onVenueStatusUpdate() {
		// To be implemented by subclasses
	}

	/**
	 * Called when the market status changes.
	 */
	@Override
	public void onMarketStatusUpdate() {
		// To be implemented by subclasses
	}

}
