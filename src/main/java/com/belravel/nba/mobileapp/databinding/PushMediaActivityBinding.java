/*
 * Gives typed access to the image view and ExoPlayer view of the push_media_activity layout, built
 * either by inflating that layout or by binding a view already inflated from it. Each overload
 * without a component argument passes DataBindingUtil's default component to its counterpart, and
 * only the component-taking versions reach ViewDataBinding, always with the same layout id.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.belravel.nba.mobileapp.R;

public abstract class PushMediaActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView pushMediaImage;

  @NonNull
  public final SimpleExoPlayerView pushMediaPlayer;

  /**
   * The views arrive already found in the layout; both fields are final, so a binding keeps the
   * same two views for its whole life.
   */
  protected PushMediaActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView pushMediaImage, SimpleExoPlayerView pushMediaPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pushMediaImage = pushMediaImage;
    this.pushMediaPlayer = pushMediaPlayer;
  }

  @NonNull
  public static PushMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PushMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given but attachToRoot is false, root only supplies layout parameters and the
    // new view is returned detached.
    return ViewDataBinding.<PushMediaActivityBinding>inflateInternal(inflater, R.layout.push_media_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PushMediaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PushMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root view gets no layout parameters from a parent.
    return ViewDataBinding.<PushMediaActivityBinding>inflateInternal(inflater, R.layout.push_media_activity, null, false, component);
  }

  public static PushMediaActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PushMediaActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (PushMediaActivityBinding)bind(component, view, R.layout.push_media_activity);
  }
}
