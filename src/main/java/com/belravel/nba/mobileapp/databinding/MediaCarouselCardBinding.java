package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.jazz.R;

/**
 * Binding of media_carousel_card: one media item of a carousel card, its image and title, with one MediaItem variable.
 */
public abstract class MediaCarouselCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView mediaCarouselCardImage;

  @NonNull
  public final TextView mediaCarouselCardTitle;

  @Bindable
  protected MediaItem mItem;

  protected MediaCarouselCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView mediaCarouselCardImage, TextView mediaCarouselCardTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mediaCarouselCardImage = mediaCarouselCardImage;
    this.mediaCarouselCardTitle = mediaCarouselCardTitle;
  }

  public abstract void setItem(@Nullable MediaItem item);

  @Nullable
  public MediaItem getItem() {
    return mItem;
  }

  @NonNull
  public static MediaCarouselCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for backwards compatibility
   */
  @Deprecated
  @NonNull
  public static MediaCarouselCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaCarouselCardBinding>inflateInternal(inflater, R.layout.media_carousel_card, root, attachToRoot, component);
  }

  @NonNull
  public static MediaCarouselCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MediaCarouselCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MediaCarouselCardBinding>inflateInternal(inflater, R.layout.media_carousel_card, null, false, component);
  }

  @NonNull
  public static MediaCarouselCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MediaCarouselCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaCarouselCardBinding)bind(component, view, R.layout.media_carousel_card);
  }
}
