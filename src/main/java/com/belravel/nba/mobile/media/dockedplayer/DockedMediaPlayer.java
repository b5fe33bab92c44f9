package com.belravel.nba.mobile.media.dockedplayer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.media.DockedPlayerManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.MediaActivity;

/**
 * The bar a minimised player leaves at the bottom of the menu screens: it names the item that
 * was playing, reopens it when tapped and goes away when closed. The players say when it shows
 * (showAudioDockedPlayer / showVideoDockedPlayer) and which item it holds (dockedMediaItem).
 */
public class DockedMediaPlayer implements DockedPlayerManager {

    public static final DockedMediaPlayer INSTANCE = new DockedMediaPlayer();

    /** The item the docked bar stands for. */
    public static MediaItem dockedMediaItem;
    /** The list the docked item was playing from. */
    public static String sourceListPath;

    private static boolean audioDocked;
    private static boolean videoDocked;

    private DockedMediaPlayer() {
    }

    public static void showAudioDockedPlayer(boolean show) {
        audioDocked = show;
    }

    public static void showVideoDockedPlayer(boolean show) {
        videoDocked = show;
    }

    /** A video starting elsewhere ends the docked audio. */
    public static void suspendAudioPlayer() {
        audioDocked = false;
    }

    @Override
    public boolean showAudioDockedPlayer() {
        return audioDocked && dockedMediaItem != null;
    }

    @Override
    public boolean showVideoDockedPlayer() {
        return videoDocked && dockedMediaItem != null;
    }

    @Override
    public View getAudioDockedView(Activity activity, ViewGroup container) {
        return dockedView(activity, container);
    }

    @Override
    public View getVideoDockedView(Activity activity, ViewGroup container) {
        return dockedView(activity, container);
    }

    private View dockedView(final Activity activity, final ViewGroup container) {
        final MediaItem item = dockedMediaItem;
        final View view = LayoutInflater.from(activity).inflate(R.layout.docked_media_player, container, false);
        ((TextView) view.findViewById(R.id.docked_player_title)).setText(item.title);
        view.setOnClickListener(v -> {
            container.removeView(view);
            MediaActivity.playMediaItem(activity, item, item.getResourceMajor());
        });
        view.findViewById(R.id.docked_player_close).setOnClickListener(v -> {
            audioDocked = false;
            videoDocked = false;
            container.removeView(view);
        });
        return view;
    }

    @Override
    public void clearObservers(Activity activity) {
        // The docked bar holds no observers of the activity: its listeners live on its own views.
    }

    @Override
    public void saveVideoLastKnownPosition(Activity activity) {
        // The docked bar plays no video itself, so there is no position to keep; the player
        // resumes the item from its own saved position.
    }
}
