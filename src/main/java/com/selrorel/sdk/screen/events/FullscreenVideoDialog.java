package com.selrorel.sdk.screen.events;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays the given player over the whole screen; on dismiss the player leaves the dialog's view
 * before the before-dismiss listener runs.
 */
public class FullscreenVideoDialog extends Dialog {

    public Player player;

    private final PlayerView playerView;
    private Runnable onBeforeDismissListener;

    public FullscreenVideoDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        playerView = new PlayerView(context);
        setContentView(playerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnBeforeDismissListener(Runnable listener) {
        onBeforeDismissListener = listener;
    }

    @Override
    public void show() {
        playerView.setPlayer(player);
        super.show();
    }

    @Override
    public void dismiss() {
        playerView.setPlayer(null);
        if (onBeforeDismissListener != null && isShowing()) {
            onBeforeDismissListener.run();
        }
        super.dismiss();
    }
}
