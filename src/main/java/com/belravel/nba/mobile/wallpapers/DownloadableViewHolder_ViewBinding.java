/*
 * Holds the Butter Knife binding for DownloadableViewHolder. It finds the image view, spinner and
 * spinner frame by ID inside the row view and assigns them, failing if one is missing or has the
 * wrong type. unbind nulls the three fields and throws if it is called a second time.
 */
package com.belravel.nba.mobile.wallpapers;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.nba.jazz.R;

public class DownloadableViewHolder_ViewBinding implements Unbinder {
  private DownloadableViewHolder target;

  /**
   * The source is the row's item view, so the IDs must exist inside the row layout.
   */
  public DownloadableViewHolder_ViewBinding(DownloadableViewHolder target, View source) {
    this.target = target;

    target.mWallpaperImage = Utils.findRequiredViewAsType(source, R.id.wallpaper, "field 'mWallpaperImage'", ImageView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.progress_spinner, "field 'mSpinner'", ProgressSpinner.class);
    target.mSpinnerFrame = Utils.findRequiredView(source, R.id.spinner_frame, "field 'mSpinnerFrame'");
  }

  @Override
  public void unbind() {
    DownloadableViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWallpaperImage = null;
    target.mSpinner = null;
    target.mSpinnerFrame = null;
  }
}
