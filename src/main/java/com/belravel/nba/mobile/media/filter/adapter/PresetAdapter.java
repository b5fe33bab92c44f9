/*
 * Lists presets in a RecyclerView, one text row per Preset showing its name. Tapping a row hands
 * that preset's filter map and the row's displayed text to the registered listener, with apply set
 * to true. Removal calls the listener first and then notifies the view. The adapter reads the list
 * reference it was given, in the constructor or by updatePresets, whenever it binds, counts or
 * handles a click.
 */
package com.belravel.nba.mobile.media.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.filter.data.Preset;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.ViewHolder>{

    public interface OnPresetSelected {
        void selected(HashMap<String, LinkedList<String>> item, boolean apply, String other);
        void remove(int position);
    }

    private CopyOnWriteArrayList<Preset> presets;
    private OnPresetSelected mListener;
    private Context mContext;

    public PresetAdapter(Context context, CopyOnWriteArrayList<Preset> pres) {
        super();
        presets = pres;
        mContext = context;
    }

    @Override
    public PresetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.filter_video_preset_row, null);
        PresetAdapter.ViewHolder viewHolder = new PresetAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PresetAdapter.ViewHolder holder, int position) {
        Preset pre = presets.get(position);
        holder.textView.setText(pre.name);
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    /**
     * Only the reference is replaced and no change notification is sent here, so the caller
     * decides when the view is told.
     */
    public void updatePresets(CopyOnWriteArrayList<Preset> pres) {
        presets = pres;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.filter_video_preset_list_row_text);

            itemView.setOnClickListener(this);
            itemView.setTag(textView);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder that is being removed or is not yet bound reports NO_POSITION (-1), and
            // returning here keeps presets.get from being called with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Preset pre = presets.get(position);
            // The constructor set the tag to the row's TextView, so the third argument is the name
            // currently shown in that row.
            if (mListener!= null && v.getTag() != null && v.getTag() instanceof  TextView) {
                mListener.selected(pre.data, true, ((TextView) v.getTag()).getText().toString());
            }
        }
    }

    public void remove(int position) {
        Preset pre = presets.get(position);
        // The list is not changed here: the listener gets the position, and then the view is told
        // that row went away. mListener has to be set before this runs, since it is called without
        // a null check.
        if (presets.contains(pre)) {
            mListener.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setOnPresetSelectedListener(OnPresetSelected listener) {
        mListener = listener;
    }
}
