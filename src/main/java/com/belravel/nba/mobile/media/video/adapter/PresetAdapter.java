/*
 * Lists named filter presets as rows that show each preset's key. A tap on a row passes that
 * preset's map of lists to the OnPresetSelected listener, with the row's text as the label. remove
 * asks the same listener to drop an entry and then animates the row out. The adapter keeps
 * whatever list reference it was given, and getItemCount reads that list directly.
 */
package com.belravel.nba.mobile.media.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.video.data.VideoKeyValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.ViewHolder>{

	private Context mContext;
    private OnPresetSelected mListener;
	private ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets;

	public PresetAdapter(Context context, ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> p){
		presets = p;
		mContext = context;
	}

	@Override
	public PresetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.filter_video_preset_row, null);
		return new PresetAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(PresetAdapter.ViewHolder holder, int position) {

        VideoKeyValuePair<HashMap<String, LinkedList<String>>> preset = presets.get(position);
		// Only the key is shown; the map of lists is handed over on click.
		holder.textView.setText(preset.getKey());
	}

	@Override
	public int getItemCount() {
		return presets.size();
	}

	/**
	 * Replaces the list reference without notifying, so the rows change only after the caller
	 * triggers a notify.
	 */
	public void updatePresets(ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> p){
		presets = p;
	}

	public void remove(int position){

		VideoKeyValuePair<HashMap<String, LinkedList<String>>> itemToRemove = presets.get(position);

        // presets itself is not changed here; the row count only drops if the listener's remove
        // alters the same list this adapter holds.
        if (presets.contains(itemToRemove)){

            mListener.remove(position);
            notifyItemRemoved(position);
        }
	}

	public void setOnPresetSelectedListener(OnPresetSelected listener){
	    mListener = listener;
    }

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView textView;
		public ViewHolder(View itemView) {
			super(itemView);

			textView = itemView.findViewById(R.id.filter_video_preset_list_row_text);
			itemView.setOnClickListener(this);
			// The tag lets onClick read the label from the clicked row view.
			itemView.setTag(textView);
		}

		@Override
		public void onClick(View v) {
			// Reads the preset before checking the listener; a click on a row that is no longer
			// bound (position -1) is ignored.
			int position = getAdapterPosition();
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			VideoKeyValuePair<HashMap<String, LinkedList<String>>> preset = presets.get(position);

			if (mListener != null && v.getTag() != null && v.getTag() instanceof TextView){
			    // isPreset is always true from this adapter, and the label is the row's displayed
			    // key.
			    mListener.selected(preset.getValue(), true, ((TextView)v.getTag()).getText().toString());
            }
		}


	}

	public interface OnPresetSelected{
	    void selected(HashMap<String, LinkedList<String>> preset, boolean isPreset, String label);
	    void remove(int position);
    }


}
