package com.belravel.nba.mobile.messagecenternew;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.jazz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message center: the alert text and when it was received, a mark on messages not yet
 * seen, and in edit mode a checkbox that selects the message.
 */
class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.MessageViewHolder> {

    private List<Message> messageList = new ArrayList<>();

    void setMessageList(List<Message> messages) {
        messageList = messages;
        notifyDataSetChanged();
    }

    void setSeenMessageList(List<Message> seenMessages) {
        for (Message message : seenMessages) {
            message.setSeen(true);
        }
        notifyDataSetChanged();
    }

    List<Message> getSelectedMessageList() {
        List<Message> selected = new ArrayList<>();
        for (Message message : messageList) {
            if (message.isSelected()) {
                selected.add(message);
            }
        }
        return selected;
    }

    void selectAllMessages() {
        setAllSelected(true);
    }

    void deSelectAllMessages() {
        setAllSelected(false);
    }

    private void setAllSelected(boolean selected) {
        for (Message message : messageList) {
            message.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_center_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final Message message = messageList.get(position);
        holder.alert.setText(message.getAlert());
        holder.time.setText(DateUtils.getRelativeTimeSpanString(message.getReceiveTime()));
        holder.unseen.setVisibility(message.isSeen() ? View.INVISIBLE : View.VISIBLE);
        holder.select.setOnCheckedChangeListener(null);
        holder.select.setChecked(message.isSelected());
        holder.select.setVisibility(MessageCenterActivity.showEditButton ? View.VISIBLE : View.GONE);
        holder.select.setOnCheckedChangeListener((button, checked) -> message.setSelected(checked));
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView alert;
        final TextView time;
        final View unseen;
        final CheckBox select;

        MessageViewHolder(View itemView) {
            super(itemView);
            alert = itemView.findViewById(R.id.message_alert);
            time = itemView.findViewById(R.id.message_time);
            unseen = itemView.findViewById(R.id.message_unseen);
            select = itemView.findViewById(R.id.message_select);
        }
    }
}
