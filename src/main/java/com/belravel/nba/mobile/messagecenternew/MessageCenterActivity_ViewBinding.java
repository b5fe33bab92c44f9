package com.belravel.nba.mobile.messagecenternew;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

/**
 * Fills MessageCenterActivity's bound views from its content view.
 */
public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
    this.target = target;

    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'mDeleteButton'", TextView.class);
    target.mMarkButton = Utils.findRequiredViewAsType(source, R.id.mark_button, "field 'mMarkButton'", TextView.class);
    target.mExtraEditOptionsView = Utils.findRequiredViewAsType(source, R.id.extra_options_bar, "field 'mExtraEditOptionsView'", RelativeLayout.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.no_message, "field 'mTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteButton = null;
    target.mMarkButton = null;
    target.mExtraEditOptionsView = null;
    target.mTextView = null;
    target.mRecyclerView = null;
  }
}
