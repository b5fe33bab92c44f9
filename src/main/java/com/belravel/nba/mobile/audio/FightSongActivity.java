/*
 * Plays a fight song with a seek bar and shows its title and lyrics, configured by Intent extras.
 * Audio comes from a songUrl prepared asynchronously or, if there is none, from the raw resource
 * fight_song_<songId>, falling back to fight_song. Lyrics come from lyricsUrl fetched on an IO
 * thread, or from the matching string resource. Playback starts only after audio focus is granted,
 * and a background ProgressUpdateThread polls the player every 500 ms, posting seek bar updates to
 * the UI thread on a 0–10000 scale. onStop releases the players, and onResume, a button tap or a
 * focus gain rebuilds them.
 */
package com.belravel.nba.mobile.audio;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;

import java.io.IOException;
import java.util.Formatter;
import java.util.concurrent.Callable;

import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FightSongActivity extends YinzMenuActivity implements AudioManager.OnAudioFocusChangeListener, SeekBar.OnSeekBarChangeListener {

  /**
   * Intent extra keys; FightSongUrlResolver fills them and onCreate reads them back.
   */
  public final static String EXTRA_SONG_ID = "fight song activity song id extra";
  public final static String EXTRA_SONG_URL = "fight song activity song url extra";
  public final static String EXTRA_LYRICS_URL = "fight song activity lyrics url extra";
  public final static String EXTRA_PAGE_TITLE = "fight song activity page title extra";
  public final static String EXTRA_SONG_TITLE = "fight song activity song title extra";

  /**
   * Defaults stay in place when an extra is absent: songId "" makes the resource names plain
   * "fight_song_", and a null songUrl selects the local raw resource.
   */
  public String songId = "";
  public String songUrl = null;
  public String lyricsUrl = null;
  public String pageTitle = " ";
  public String songTitle = null;

  /**
   * Ready player that every control uses; it is null before preparation ends, after onStop and
   * after focus loss, and each user of it checks for that.
   */
  private MediaPlayer mediaPlayer;
  // A song URL's player while it loads; it becomes mediaPlayer once prepared.
  private MediaPlayer preparingPlayer;
  /**
   * At most one poller is kept; startUpdateThread interrupts the previous one before starting a
   * new one.
   */
  private ProgressUpdateThread updateThread;
  /**
   * True while a finger is on the seek bar, so the poller does not move the thumb under the user.
   */
  private boolean userSeeking;
  /**
   * Last user-chosen position on the 0–10000 scale, applied to the player only when the touch
   * ends.
   */
  private int targetProgress;
  /**
   * Set at the end of initMediaPlayer; before that, user drags are snapped back to the player
   * position.
   */
  private boolean canSeek;


  // We're controlling the scale of the progress.
  private static final double PROGRESS_MAX = 10000;

  /**
   * These fields are filled by ButterKnife.bind in onCreate and set back to null by unbind in
   * onDestroy.
   */
  @BindView(R.id.fight_song_button) ImageView button;
  @BindView(R.id.fight_song_seek_bar) SeekBar seekBar;
  @BindView(R.id.time_elapsed) TextView timeElapsed;
  @BindView(R.id.time_remaining) TextView timeRemaining;
  @BindView(R.id.fight_song_text) TextView fightSongText;
  @BindView(R.id.song_title) TextView fightSongTitle;

  private Unbinder unbinder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    userSeeking = false;
    canSeek = false;

    Intent i = getIntent();

    if (i.hasExtra(EXTRA_SONG_ID))
      songId = i.getStringExtra(EXTRA_SONG_ID);

    if (i.hasExtra(EXTRA_SONG_URL))
      songUrl = i.getStringExtra(EXTRA_SONG_URL);

    if (i.hasExtra(EXTRA_LYRICS_URL))
      lyricsUrl = i.getStringExtra(EXTRA_LYRICS_URL);

    if (i.hasExtra(EXTRA_PAGE_TITLE))
      pageTitle = i.getStringExtra(EXTRA_PAGE_TITLE);

    if (i.hasExtra(EXTRA_SONG_TITLE)) {
      songTitle = i.getStringExtra(EXTRA_SONG_TITLE);
    }
    Log.d("FightSongActivity", "club id " + songId);

    // The layout must be set before bind so the views exist, and both must come before the calls
    // below that use those views.
    setContentView(R.layout.fight_song_activity);

    unbinder = ButterKnife.bind(this);

    populateTitlebar();

    loadFightSongText();

    initMediaPlayer();
  }

  /**
   * Shows songTitle if given, then lyrics: from lyricsUrl if set, otherwise from the string
   * resource fight_song_<songId>, otherwise from R.string.fight_song.
   */
  private void loadFightSongText() {

    if (songTitle != null) {
      fightSongTitle.setVisibility(View.VISIBLE);
      fightSongTitle.setText(songTitle);
    }

    // try to load the fight song text specific to songId
    if (fightSongText == null) {
      return;
    }

    // check dynamic url first
    if (!TextUtils.isEmpty(lyricsUrl)) {
      Observable.fromCallable(new Callable<String>() {
        @Override
        public String call() throws Exception {

          Request request = new Request.Builder()
              .url(lyricsUrl)
              .build();

          // The body is read to a string on the IO thread; only that string reaches onNext on the
          // main thread.
          return OkConnectionFactory.getCachedClient()
              .newCall(request)
              .execute().body().string();
        }
      }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
              // Clearing lyricsUrl makes the repeated call take the resource branch, so this
              // recursion runs at most once.
              lyricsUrl = null;
              loadFightSongText();
            }

            @Override
            public void onNext(String fs) {
              // The views may have been unbound by the time the download finishes.
              if (fightSongText != null) {
                fightSongText.setText(fs);
              }
            }
          });
    } else {
      // For example, songId "12" gives the key "fight_song_12".
      String fightSongTextKey = "fight_song_" + songId;
      try {
        // An unknown name gives id 0, and getString(0) throws NotFoundException, which selects the
        // default text below.
        int id = getResources().getIdentifier(
            fightSongTextKey, "string", getApplicationContext().getApplicationInfo().packageName);
        String fightSong = getResources().getString(id);
        fightSongText.setText(fightSong);
      } catch (Resources.NotFoundException e) {
        // There isn't a fight song for this, just load the default from strings.xml
        fightSongText.setText(getString(R.string.fight_song));
      }
    }
  }

  @Override
  protected void onResume() {
    // After onStop has released the player it is rebuilt here; if it is still playing, the poller
    // that onPause stopped is restarted.
    if (mediaPlayer == null) {
      initMediaPlayer();
    } else {
      if (mediaPlayer.isPlaying()) startUpdateThread();
    }
    super.onResume();
  }

  @Override
  protected void onPause() {
    // Only the progress poller stops while paused; the audio keeps playing.
    stopUpdateThread();
    super.onPause();
  }

  /**
   * Chooses the audio source, then sets up the seek bar and canSeek; it runs from onCreate,
   * onResume, a tap or a focus gain whenever mediaPlayer is null.
   */
  private void initMediaPlayer() {
    if (TextUtils.isEmpty(songUrl)) {
      int id = 0;

      try {
        // getIdentifier returns 0 when no such resource exists, and that 0 drives the fallback
        // below.
        id = getResources().getIdentifier("fight_song_" + songId, "raw", getApplicationInfo().packageName);
      } catch (Resources.NotFoundException ignored) {

      }

      // fall back to the generic sound file
      if (id == 0) {
        try {
          id = getResources().getIdentifier("fight_song", "raw", getApplicationInfo().packageName);
        } catch (Resources.NotFoundException ignored) {

        }
      }


      // With neither resource present there is nothing to play, so the activity closes.
      if (id == 0) {
        // There isn't a fight song sound file matching fight_song or fight_song_<songId> for this brand, we shouldn't have arrived at this page
        this.finish();
        return;
      }

      // MediaPlayer.create returns an already prepared player, so it can start as soon as it is
      // tapped.
      mediaPlayer = MediaPlayer.create(this, id);
    } else if (preparingPlayer == null) {
      // The song is fetched and prepared off the UI thread; a player that fails to load is
      // released, and until one is ready mediaPlayer stays null, so a tap loads it again.
      preparingPlayer = new MediaPlayer();
      // Only a player that finishes preparing becomes mediaPlayer; until then taps call
      // initMediaPlayer, which the null check above makes a no-op while a load is pending.
      preparingPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          preparingPlayer = null;
          mediaPlayer = mp;
        }
      });
      preparingPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
          // Errors from a player that is no longer the one loading are returned as unhandled.
          if (mp != preparingPlayer) return false;
          preparingPlayer = null;
          mp.release();
          return true;
        }
      });
      try {
        preparingPlayer.setDataSource(this, Uri.parse(songUrl));
        preparingPlayer.prepareAsync();
      } catch (IOException | IllegalArgumentException | SecurityException e) {
        // If the source cannot be set, the player is dropped so the next tap tries again.
        preparingPlayer.release();
        preparingPlayer = null;
      }
    }
    // The seek bar is set up on every call, even while a remote player is still preparing.
    seekBar.setOnSeekBarChangeListener(this);
    seekBar.setMax((int) PROGRESS_MAX);

    seekBar.getProgressDrawable().setColorFilter(this.getResources().getColor(R.color.team_primary), PorterDuff.Mode.SRC_IN);
    seekBar.getThumb().setColorFilter(this.getResources().getColor(R.color.team_primary), PorterDuff.Mode.SRC_IN);

    // canSeek becomes true even before an async player is ready; onProgressChanged still returns
    // early while mediaPlayer is null.
    canSeek = true;
  }

  /**
   * If focus is not granted, nothing starts and no poller runs.
   */
  private void startPlaying() {
    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      mediaPlayer.start();
      startUpdateThread();
    }
  }

  /**
   * Both players are released and cleared here; onResume rebuilds them.
   */
  @Override
  public void onStop() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (preparingPlayer != null) {
      preparingPlayer.release();
      preparingPlayer = null;
    }

    super.onStop();
  }

  @Override
  public void onDestroy() {
    // Nulls the bound views; the lyrics callback checks fightSongText for this reason.
    unbinder.unbind();
    super.onDestroy();
  }

  /**
   * Toggles play and pause and swaps the icon; with no ready player, the tap only starts loading,
   * so a later tap plays.
   */
  @OnClick(R.id.fight_song_button)
  void onClickButton() {
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
        button.setImageResource(R.drawable.fightsong_play);
        button.setContentDescription("Play");
      } else {
        startPlaying();
        button.setImageResource(R.drawable.fightsong_pause);
        button.setContentDescription("Pause");
      }
    } else {
      initMediaPlayer();
    }
  }

  /**
   * Gain resumes at full volume or rebuilds the player, loss drops the player, transient loss
   * pauses, and ducking lowers the volume to 10%.
   */
  @Override
  public void onAudioFocusChange(int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        if (mediaPlayer == null) {
          initMediaPlayer();
        } else if (!mediaPlayer.isPlaying()) {
          mediaPlayer.start();
        }
        if (mediaPlayer != null) mediaPlayer.setVolume(1.0f, 1.0f);
        break;

      case AudioManager.AUDIOFOCUS_LOSS:
        if (mediaPlayer != null) {
          if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            stopUpdateThread();
          }
          // A null player makes the next tap or gain rebuild it.
          mediaPlayer = null;
        }
        break;

      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        // mediaPlayer may be null here; AUDIOFOCUS_LOSS may have set it to null.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
          mediaPlayer.pause();
          stopUpdateThread();
        }
        break;

      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
          mediaPlayer.setVolume(0.1f, 0.1f);
        }
        break;
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (mediaPlayer == null) return;
    if (fromUser) {
      if (canSeek) {
        targetProgress = progress;
      } else {
        // Snaps a drag made before seeking is allowed back to the player's current position on the
        // 0–10000 scale.
        seekBar.setProgress((int) (PROGRESS_MAX * ((double) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration())));
      }
    }

    // Example: progress 5000 of a 183000 ms song gives 91500 ms, so elapsed is 91 s and remaining
    // is (183 − 91) × 1000 = 92000 ms, shown as "01:31" and "-01:32".
    int elapsed = (int) ((progress / PROGRESS_MAX) * (double) mediaPlayer.getDuration()) / 1000;
    final int remaining = ((mediaPlayer.getDuration() / 1000) - elapsed) * 1000;
    final int coarseElapsed = elapsed * 1000; // convert to milliseconds
    runOnUiThread(new Runnable() {
      public void run() {
        timeElapsed.setText(timeText(coarseElapsed));
        String remainingWithNeg = "-" + timeText(remaining);
        timeRemaining.setText(remainingWithNeg);
      }
    });

  }

  /**
   * Formats milliseconds as mm:ss: 92000 gives minutes 1 and seconds 32, so "01:32". Minutes above
   * 99 simply widen the text.
   */
  private static String timeText(int milliseconds) {
    StringBuilder time = new StringBuilder();
    Formatter formatter = new Formatter(time);
    int minutes = milliseconds / 60000;
    int seconds = (milliseconds - minutes * 60000) / 1000;
    formatter.format("%02d:%02d", minutes, seconds);
    return time.toString();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekbar) {
    userSeeking = true;
  }

  /**
   * The seek is applied once, on release: for example, targetProgress 2500 with a 200000 ms song
   * seeks to 50000 ms.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekbar) {
    userSeeking = false;
    if (mediaPlayer == null) return;
    double progressFraction = ((double) targetProgress / PROGRESS_MAX);
    double seekDestination = mediaPlayer.getDuration() * progressFraction;
    mediaPlayer.seekTo((int) seekDestination);
  }

  private void startUpdateThread() {
    if (updateThread != null) {
      stopUpdateThread();
    }
    updateThread = new ProgressUpdateThread();
    updateThread.start();
  }

  /**
   * Interrupting wakes the poller from sleep, and it then returns.
   */
  private void stopUpdateThread() {
    if (updateThread != null)
      updateThread.interrupt();
    updateThread = null;
  }


  // Thread for updating the progress bar
  private class ProgressUpdateThread extends Thread {
    /**
     * Poll interval; the thumb and time labels move at most twice a second.
     */
    static final long updatePeriodMillis = 500;

    /**
     * Loops until mediaPlayer is null or the thread is interrupted, posting each reading to the UI
     * thread because views may only be touched there.
     */
    public void run() {
      while (mediaPlayer != null) {
        try {
          sleep(updatePeriodMillis);
        } catch (InterruptedException e) {
          return;
        }
        if (mediaPlayer == null) return;
        double progressFraction = ((double) mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration();
        final int progress = (int) (progressFraction * PROGRESS_MAX);
        runOnUiThread(new Runnable() {
          public void run() {
            if (!userSeeking && canSeek && seekBar != null) {
              seekBar.setProgress(progress);
            }

            // Near the end (for example, 178200 ms of a 180000 ms song) the player is rewound and
            // paused, and the play icon is restored.
            if (progressFraction >= 0.99) {
              button.setImageResource(R.drawable.fightsong_play);
              seekBar.setProgress(0);
              mediaPlayer.seekTo(0);
              mediaPlayer.pause();
            }
          }
        });
      }
    }
  }

  @Override
  protected void populateTitlebar() {

    // The default " " trims to empty, so the title is left unchanged unless an extra supplied one.
    if (!pageTitle.trim().isEmpty())
      this.setTitle(pageTitle);
  }

  @Override
  public String getAnalyticsMajorString() {
    return getString(R.string.analytics_res_major_fight_song);
  }

  /**
   * Analytics tell songs apart by songId.
   */
  @Override
  public String getAnalyticsMinorString() {
    return songId;
  }
}
