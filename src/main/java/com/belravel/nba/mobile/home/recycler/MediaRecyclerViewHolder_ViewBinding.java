/*
 * Connects a MediaRecyclerViewHolder to its view tree. The constructor looks up each view by id,
 * stores it in the holder's fields, and attaches a debouncing click listener to the share button
 * that calls onClickShareButton. unbind reverses this only once: it clears the fields and the
 * listener, and a second call throws IllegalStateException.
 */
package com.belravel.nba.mobile.home.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class MediaRecyclerViewHolder_ViewBinding implements Unbinder {
  private MediaRecyclerViewHolder target;

  /**
   * Kept so that unbind can detach the listener; null when the layout has no share button.
   */
  private View shareButtonView;

  public MediaRecyclerViewHolder_ViewBinding(final MediaRecyclerViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.media_card_title, "field 'titleTextView'", TextView.class);
    target.dateTextView = Utils.findOptionalViewAsType(source, R.id.media_card_date, "field 'dateTextView'", TextView.class);
    // Plain findViewById lookups return null when the id is absent, and the optional lookups also
    // accept a missing view.
    target.readOverlay = source.findViewById(R.id.media_card_read_overlay);
    target.liveActiveView = source.findViewById(R.id.media_card_live_active);
    target.liveView = source.findViewById(R.id.media_card_live);
    target.imageView = Utils.findOptionalViewAsType(source, R.id.media_card_image, "field 'imageView'", ImageView.class);
    view = source.findViewById(R.id.card_view_media_share_button);
    target.shareButton = Utils.castView(view, R.id.card_view_media_share_button, "field 'shareButton'", ImageView.class);
    // The listener is attached only if the layout contains the button.
    if (view != null) {
      shareButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickShareButton(p0);
        }
      });
    }
    target.typeOverlay = Utils.findOptionalViewAsType(source, R.id.media_card_type_overlay, "field 'typeOverlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.titleTextView = null;
    target.dateTextView = null;
    target.readOverlay = null;
    target.liveActiveView = null;
    target.liveView = null;
    target.imageView = null;
    target.shareButton = null;
    target.typeOverlay = null;

    if (shareButtonView != null) {
      shareButtonView.setOnClickListener(null);
      shareButtonView = null;
    }
  }
}
