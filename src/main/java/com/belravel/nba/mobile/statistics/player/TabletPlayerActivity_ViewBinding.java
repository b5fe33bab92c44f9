/*
 * Connects TabletPlayerActivity's view fields to views found under a root view and sends taps on
 * the read-more label to the activity's PlayerBioButtonClick. The constructor looks up each view
 * by id, and because every lookup is optional, a missing view leaves its field null. unbind
 * reverses this by clearing the fields and the click listener, and it may be called only once.
 */
package com.belravel.nba.mobile.statistics.player;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class TabletPlayerActivity_ViewBinding implements Unbinder {
  private TabletPlayerActivity target;

  private View playerReadMoreLabelView;

  public TabletPlayerActivity_ViewBinding(TabletPlayerActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the activity's
    // content view must already be in place for the lookups to find anything.
    this(target, target.getWindow().getDecorView());
  }

  public TabletPlayerActivity_ViewBinding(final TabletPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.playerActivityBioCardText = Utils.findOptionalViewAsType(source, R.id.player_activity_bio_card_text, "field 'playerActivityBioCardText'", TextView.class);
    view = source.findViewById(R.id.player_read_more_label);
    target.playerReadMoreLabel = Utils.castView(view, R.id.player_read_more_label, "field 'playerReadMoreLabel'", TextView.class);
    // The listener is attached only when the label exists, and the view is kept so that unbind can
    // detach it later.
    if (view != null) {
      playerReadMoreLabelView = view;
      // The debouncing wrapper drops rapid repeat taps before calling the activity handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.PlayerBioButtonClick(p0);
        }
      });
    }
    target.playerBioCard = Utils.findOptionalViewAsType(source, R.id.player_activity_bio_card, "field 'playerBioCard'", CardView.class);
    target.playerTwitterLabel = Utils.findOptionalViewAsType(source, R.id.player_twitter_label, "field 'playerTwitterLabel'", TextView.class);
    target.playerActivityBioCardLayout = Utils.findOptionalViewAsType(source, R.id.player_activity_bio_card_layout, "field 'playerActivityBioCardLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TabletPlayerActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerActivityBioCardText = null;
    target.playerReadMoreLabel = null;
    target.playerBioCard = null;
    target.playerTwitterLabel = null;
    target.playerActivityBioCardLayout = null;

    if (playerReadMoreLabelView != null) {
      playerReadMoreLabelView.setOnClickListener(null);
      playerReadMoreLabelView = null;
    }
  }
}
