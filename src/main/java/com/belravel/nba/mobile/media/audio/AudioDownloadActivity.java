package com.belravel.nba.mobile.media.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.wallpapers.Downloadable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Formatter;

/**
 * Plays previews of the listed ringtones through one MediaPlayer and saves the chosen one into the
 * public Ringtones directory. A row must be selected before play or download does anything.
 */
public class AudioDownloadActivity extends LoadingActivity implements 
		SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, 
		MediaPlayer.OnCompletionListener, AdapterView.OnItemClickListener {

	public static final String EXTRA_PATH = "Audio activity extra path";
	public static final String EXTRA_TITLE = "Audio actiivty exta title";
	
	public static final String EXTRA_ANALYTICS_RES_MAJOR = "Audio Activity Resource Major";

	public static final String EXTRA_ITEM = "Audio activity extra item";
	public static final String EXTRA_SOCIAL_DATA = "Audio activity extra social share data";
	
	/**
	 * The scrubber runs from 0 to 10000, so progress maps to a fraction of the duration. For
	 * example, progress 2500 on a 200000 ms track is 50000 ms.
	 */
	private static final double PROGRESS_MAX = 10000;
	private static MediaPlayer instance;
	
	private AudioDownloadData data;
	private Downloadable selectedItem;
	private int selectedItemPosition = -1;
	
	private ListView list;
	private AudioDownloadAdapter listAdapter;
	private View buttonPlay;
	private View buttonDownload;
	private TextView description;
	private TextView timeRemaining;
	private TextView timeElapsed;
	
	private SeekBar scrubber;
		
	private MediaPlayer player;
	private File file;
	private String path;
	private String title;
	public String analyticsMajor;
	
	private boolean userSeeking;
	private boolean canSeek;
	private boolean prepared;
	private int targetProgress;
	
	private ProgressUpdateThread updateThread;
	
	private long start;
	
	protected void onCreate(Bundle savedInstanceState) {
		userSeeking = false;
		canSeek = false;
		prepared = false;
		
		Intent in = this.getIntent();
		
		
		if (in.hasExtra(EXTRA_ANALYTICS_RES_MAJOR))
			this.analyticsMajor = in.getStringExtra(EXTRA_ANALYTICS_RES_MAJOR);
		else
			this.analyticsMajor = getResources().getString(R.string.analytics_res_major_ringtones);
		
		if (in.hasExtra(EXTRA_PATH))
			path = in.getStringExtra(EXTRA_PATH);
		if (in.hasExtra(EXTRA_TITLE))
			title = in.getStringExtra(EXTRA_TITLE);
		
		// The player is created and its listeners are set before super.onCreate, so the loading
		// flow started there can rely on them.
		player = new MediaPlayer();
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnCompletionListener(this);

		start = System.currentTimeMillis();
		
		super.onCreate(savedInstanceState);
	}


	protected void onDestroy() {
		
		DLog.v("Calling onDestroy() in AudioActivity");
		
		releaseMediaPlayer();
		
		super.onDestroy();
	}
	
	
	private void releaseMediaPlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
	
	
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_AUDIO_DOWNLOAD;
	}

	
	protected String getLoadingUrl() {
		if (path != null)
			return BaseConfig.getBaseUrl(getOverrideLeagueString()) + path;

		return null;
	}
	


	@Override
	protected void loadWithNode(Node node) {
		data = new AudioDownloadData(node);
	}
	
	
	protected void onResume() {
		
		// The player is only queried once it is prepared, since isPlaying before preparation gives
		// no useful state. The update thread restarts only if audio is actually playing.
		if (prepared && player.isPlaying()) {
			startUpdateThread();
		}
	
		super.onResume();
	}
	
	
	protected void onPause() {
		
		// Stopping the update thread here keeps it from posting UI updates while the activity is
		// in the background.
		stopUpdateThread();
		super.onPause();
	}
	
	
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		// Set title text: the title passed into this activity, or a default
		
		setTitle((getIntent().hasExtra(EXTRA_TITLE)) ? getIntent().getStringExtra(EXTRA_TITLE) : "Ringtones");
		
	}
	
	
	protected void populateViews() {
		setContentView(R.layout.audio_download_activity);
		
		// Instantiate list and view
		
		listAdapter = new AudioDownloadAdapter(this);

		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
		// timers
		
		timeElapsed = format.formatTextView(this,  R.id.audio_time_elapsed, "00:00");
		timeRemaining = format.formatTextView(this, R.id.audio_time_remaining, "-00:00");
				
		// scrubber
		
		scrubber = (SeekBar) findViewById(R.id.audio_scrubber);
		DLog.v("Setting seek bar listener and seek bar max");
		scrubber.setOnSeekBarChangeListener(this);
		scrubber.setMax((int) PROGRESS_MAX);
		
		// buttons
		
		buttonPlay = findViewById(R.id.audio_button_play);
		buttonPlay.setOnClickListener(this);
		
		buttonDownload = findViewById(R.id.audio_button_download);
		buttonDownload.setOnClickListener(this);
	}

	
	@Override
	protected void populate() {
		
		ArrayList<AudioRow> items = new ArrayList<AudioRow>();
		
		for (Downloadable item : data)
			items.add(new AudioRow(item));
	
		listAdapter.setItems(items);
		this.list.invalidateViews();
	}
	
	
	/**
	 * Resetting first lets the same player switch to a newly selected item. CANNED mode resolves
	 * the URL through a Uri with this context rather than as a plain path string.
	 */
	private void initPlayer() {
		try {
			DLog.v("Trying url: " + selectedItem.preview_url);
			if (Config.CANNED) {
				player.reset();
				player.setDataSource(this, Uri.parse(selectedItem.preview_url));
			}
			else {
				player.reset();
				player.setDataSource(selectedItem.preview_url);
			}
			// Preparation is asynchronous, so onPrepared sets prepared and canSeek later. Until
			// then, play presses are ignored.
			player.prepareAsync();
		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
			DLog.e("Error setting data source", e);
		}
	}
	
	
	// on click listener
	
	public void onClick(View v) {
		
		if (v.equals(buttonPlay)) {
			
			// Abort if this is called and no item has been selected
			
			if (this.selectedItem == null) {
				Popup.popup(this, "Select an Item", "Please select an item above to be previewed.");
				return;
			}
			
			// If the player is playing, pause it
			
			if (player.isPlaying()) {
				DLog.v("Pausing player");
				
				buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
				buttonPlay.setContentDescription(getString(R.string.acc_audio_download_activity_play));

				player.pause();
				stopUpdateThread();
			}
			
			// If the player is not playing, and is prepared, start it.
			
			else if (prepared) {
				DLog.v("Starting player");
				
				buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
				buttonPlay.setContentDescription(getString(R.string.acc_audio_download_activity_pause));
				
				player.start();
				startUpdateThread();
			}
		} 
		
		// Download the item
		
		else if (v.equals(buttonDownload)) {
			
			// Abort if this is called and no item has been selected
			
			if (this.selectedItem == null) {
				Popup.popup(this, "Select an Item", "Please select an item above to be downloaded.");
				return;
			}

			// Abort if the item has already been downloaded (and the file exists).
			
			this.file = fileForAlarmPublicStorage(selectedItem);
			DLog.v("Created file for audio download: " + file.getAbsolutePath());
			
			DLog.v("File exists: " + file.exists());
			
			if (file.exists()) {
				Popup.popup(this, "Ringtone Already Exists", 
							"You have already downloaded and saved this ringtone to your device.  Please try another ringtone.");
				return;
			}
			
			Downloadable d = this.selectedItem;
			
			
			// The event is registered before the user confirms, so a cancelled download is still
			// counted.
			AnalyticsManager.registerEvent("RINGTONE_DOWNLOAD", d.id, "RINGTONE_DOWNLOAD");
			DLog.v("Downloading item so just called registerEvent");
			
			if (d != null) {
				Popup.actionPopup(this, "Download Ringtone", "Would you like to download this audio file to your device?", 
								new Runnable() {
									public void run() {
										postShowSpinner();
										// The network fetch runs off the UI thread.
										// downloadFileSync then moves the file write back onto the
										// UI thread.
										new Thread() {
											public void run() {
												downloadFileSync(d);
											}
										}.start();
									}
								},
								"OK", new Runnable() {
									public void run() {}
								}, "Cancel");
			}
		}
		
		super.onClick(v);
	}
	
	
	// list item click listener
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		DLog.v("Claling on item clicked");
		
		AudioRow row = listAdapter.itemAtIndex(position);
		
		selectedItem = row.item;
		selectedItemPosition = position;
		
		setSelectedListItemState(row.item.id);
		listAdapter.setSelectedId(selectedItem.id);

		// Clearing prepared before initPlayer blocks play on the new item until its own onPrepared
		// arrives.
		prepared = false;
		stopUpdateThread();
		resetPlayerControls();
		initPlayer();
		
		postShowSpinner();
	}
	
	
	// UI updaters
	
	private void setSelectedListItemState(String id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			
			// Every visible row must carry a String tag, which the adapter sets to the item id.
			// Without it this cast fails.
			if (((String) v.getTag()).equals(id)) {
				v.setBackgroundResource(R.drawable.table_item_tap);
			} else {
				v.setBackgroundResource(R.drawable.table_item);
			}
		}
	}
	
	
	private void resetPlayerControls() {
		findViewById(R.id.audio_player_background).setVisibility(View.VISIBLE);
		scrubber.setProgress(0);
		timeElapsed.setText("00:00");
		timeRemaining.setText("-00:00");
		buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
		buttonPlay.setContentDescription(getString(R.string.acc_audio_download_activity_play));
	}
	
	
	// media player listeners

	public boolean onError(MediaPlayer mp, int what, int extra) {
		postHideSpinner();
		
		// Error -38 is handled silently without a popup
		
		if (what == -38) {
			DLog.v("FOund error -38.  Not showing popup.");
			return true;
		}
		
		Popup.popup(this, "Error Loading Audio", "There was a problem loading this audio file.  Please check your connection and try again.");
		
		return false;
	}


	public void onPrepared(MediaPlayer mp) {
		DLog.v("Calling onPrepared():  : " + mp.hashCode() + " : " + (System.currentTimeMillis() - start) + " : " + Thread.currentThread());

		prepared = true;
		canSeek = true;
		
		DLog.v("file is prepared: checking player duration: " + player.getDuration());

		// Remove spinner when file is prepared
		postHideSpinner();
		
		// After the file is prepared, set the initial remaining time
		timeRemaining.setText("-" + timeText(player.getDuration()));
	}
	
	
	public void onSeekComplete(MediaPlayer mp) {
		canSeek = true;
	}
	
	
	public void onCompletion(MediaPlayer mp) {
		
		// Set the play button back to its play state
		
		DLog.v("Setting button back to play icon");
		
		buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
	}
	
	
	// seek bar listeners
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		DLog.v("Calling on progress changed:");
		
		if (fromUser) {
			
			// If we can seek, remember the progress which was passed to this method as the target.
			
			if (canSeek) {
				targetProgress = progress;
			} 
			
			// In the event that we have not finished our last seek, set scrubber to last observable position
			
			else {
				// While a seek is still pending, a drag snaps back to the player's real position
				// so the target is not overwritten.
				double pos = (double) player.getCurrentPosition() / player.getDuration(); 
	        	scrubber.setProgress((int) (pos * PROGRESS_MAX));
			}
		}
		
		// Calculate times
		
		int elapsed, remaining;
		// Elapsed time is truncated to whole seconds and remaining is the duration minus that. For
		// example, 5000 of a 61500 ms track gives elapsed 30 s and remaining 31 s.
		elapsed = (int) ((progress / PROGRESS_MAX) * player.getDuration()) / 1000;
	    remaining = player.getDuration()/1000 - elapsed;
	    
	    
	    // Convert back to milliseconds, truncated to whole seconds
	    elapsed *= 1000;
	    remaining *= 1000;
	    
	 
	    // Update UI
	    
	    final int elapsedCoarse = elapsed;
	    final int remainingCoarse = remaining;
	    
	    runOnUiThread(new Runnable() {
	    	public void run() {
	    		timeElapsed.setText(timeText(elapsedCoarse));
		    	
			    // Only do if we have found out the duration...
		    	
				if (prepared) {
					timeRemaining.setText("-" + timeText(remainingCoarse));
				}
	    	}
	    });
	}


	public void onStartTrackingTouch(SeekBar seekBar) {
		userSeeking = true;
	}


	public void onStopTrackingTouch(SeekBar seekBar) {
		userSeeking = false;
		
		// Convert the target progress to a position to pass to the seekTo function
		
		double temp = targetProgress / PROGRESS_MAX;
		// The target is scaled the same way as progress. For example, targetProgress 5000 on
		// 180000 ms seeks to 90000 ms.
		int target = (int) (player.getDuration() * temp);
		
		// Tell the player to seek
		
		player.seekTo(target);
	}

	
	// utility method for converting a raw time (or a time difference) to a M:S string.
	// This is a static method because we need to pass it arguments from the UI tasks
	private static String timeText(int time) {
		StringBuilder text = new StringBuilder();
		Formatter formatter = new Formatter(text);
		
		int minutes = time / (1000 * 60);
		time = time - (minutes * (1000*60));
		time /= 1000;
		int seconds = time;
		
		formatter.format("%02d:%02d", minutes, seconds);
		return text.toString();
	}
	
	// Functions to start/stop the thread that updates the scrubber and timers
	
	private void startUpdateThread() {
		// Only one update thread runs at a time. Any previous one is interrupted before the
		// replacement starts.
		if (updateThread != null) 
			stopUpdateThread();

		updateThread = new ProgressUpdateThread();
		updateThread.start();
	}
	
	
	private void stopUpdateThread() {
		if (updateThread != null) {
			updateThread.interrupt();
			updateThread = null;
		}
	}
	
	
	// thread that periodically updates the scrubber position
	
	private class ProgressUpdateThread extends Thread {
		final static long updatePeriodMillis = 500;
		
		public void run() {
			
			// Interrupting the sleep is how stopUpdateThread ends this loop. The loop also exits
			// once releaseMediaPlayer nulls the player.
			while (player != null) {
			
				try {
					Thread.sleep(updatePeriodMillis);
				} catch (InterruptedException ie) {
					return;
				}
				
				// stop once the player has been released
				if (player == null)
					return;
				
				// The player's position is mapped onto the 0 to 10000 scrubber range.
				final int progress = (int) ((double) player.getCurrentPosition() / player.getDuration() * PROGRESS_MAX);
				
				runOnUiThread(new Runnable() {
					
					public void run() {
						//only update scrubber when the user is not currently seeking and the player can seek and the scrubber isn't null
						if (!userSeeking && canSeek && scrubber != null)
							scrubber.setProgress(progress);
					}
				});
			}
				
		}
	}
	
	
	private void downloadFileSync(Downloadable d) {
		final Connection connection = ConnectionFactory.getConnection(d.download_url, ConnectionFactory.RequestMethod.GET, null, null, null, false, true, false);
		
		//download succeeded:
		if(connection.code == 200)
		{
			//save file on the ui thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					saveFileSync(connection.data);
				}
			});
		}
		else
		{
			Popup.popup(AudioDownloadActivity.this, "Problem Downloading Ringtone", "There was a problem downloading the file.  Please try again.");
		}
		
		postHideSpinner();
	}
	
	
	private void saveFileSync(byte[] data) {
		
		if (data == null) {
			Popup.popup(this, "Unable to Save Ringtone", "There was a problem saving the ringtone.  Please try again.");
			return;
		}
		
		// Only the MEDIA_MOUNTED state allows a save. Read-only and every other state fall through
		// to the failure popup.
		boolean media_writeable = false;
		boolean media_readable = false;
		
		String external_storage_state = Environment.getExternalStorageState();
		DLog.v("...External Storage state: " + external_storage_state);
		
		switch (external_storage_state) {
		case Environment.MEDIA_MOUNTED:
			media_writeable = true;
			media_readable = true;
			break;
			
		case Environment.MEDIA_MOUNTED_READ_ONLY:
			media_readable = true;
			media_writeable = false;
			break;
			
		//we really don't care about any of the other possible states.
			
		}
		
		//fail if the storage media is not writable:
		if (!media_readable || !media_writeable) {
			DLog.v("Device storage media unavailable: state:" + external_storage_state);
			Popup.popup(this, "Unable to Save File", "Device storage media is currently unavailable.  Please check your removable media card and try again.");
			super.postHideSpinner();
			return;
		}
		
		try {
			if(file == null)
			{
				Popup.popup(this, "Problem Saving File", "Device storage media may be unavailable.  Please check your removable media card and try again.");
				return;
			}
			
			DLog.v("...Attempting to save file to : " + file.getAbsolutePath());
			// The file name comes from the last URL segment, so a later item with the same name is
			// reported as already existing.
			OutputStream os = new FileOutputStream(file);
			os.write(data);
			os.close();   
			
			// The scan makes the new file visible to the media store, which is how it appears as
			// an available ringtone.
			MediaScannerConnection.scanFile(this,
			          new String[] { file.toString() }, null,
			          new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
			           }
			       });
			
			Popup.popup(this, "Ringtone Saved", "The audio file has been successfully saved to your Ringtones directory and should now be available for use.");
			
		} catch (IOException e) {
			// Unable to write the file.
			DLog.v("ExternalStorage Error writing " + file + ": " + e.getMessage());
			file.delete();
			Popup.popup(this, "Unable to Save Ringtone", "There was a problem saving the ringtone.  Please try again.");
		}
		
		super.postHideSpinner();
	}
	
	
	private File fileForAlarmPublicStorage(Downloadable d) {
		
		File alarm_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
		// The mkdirs result is ignored. If the directory cannot be made, the write fails later
		// with an IOException.
		alarm_dir.mkdirs();
		
		String destination_filename = getDownloadFilename(d);
		
		File f = new File(alarm_dir, destination_filename);
		
		return f;
	}
	
	
	// Method to generate a filename for the destination file that will show up in the FS	
	private String getDownloadFilename(Downloadable d) {
		
		// For example, ".../tones/horn.mp3" gives "horn.mp3". A URL ending in "/" gives an empty
		// name.
		int url_index = d.download_url.lastIndexOf("/");
		
		String filename;
		
		//URL path part follows the last / (forward-slash)
		if (url_index != -1) {
			filename = d.download_url.substring(url_index + 1);
		}
		
		// No / found, so use a name based on the current time.
		else {
			filename = "alarm_" + System.currentTimeMillis() + ".mp3";
		}
		
		DLog.v("Retriveing file name info: index: " + url_index + " filename: " + filename);
		return filename;
	}
	
	
	public String getAnalyticsMinorString() {
		return "";
	}

	
	public String getAnalyticsMajorString() {
		return this.analyticsMajor;
	}
	

}
