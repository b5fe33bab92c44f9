/*
 * Bottom sheet that shows a title and a list of media options, each opening its own URL.
 * newInstance puts the title and the option list into the argument bundle. setupDialog reads them
 * back to fill the title view and a RecyclerView. The fragment implements MediaOptionSelected and
 * passes itself to the Adapter, which hands it to each Holder. A tapped row calls optionSelected,
 * which closes the sheet and passes the option's url to YCUrlResolver.
 */
package com.belravel.nba.mobile.media;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.data.MediaMultiSelectOption;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.List;

public class MediaMultiTypeSelectionBottomSheetDialogFragment extends BottomSheetDialogFragment implements MediaOptionSelected {

    public static final String FRAGMENT_TAG = "MediaOptionSheet";

    private static final String OPTION_ARG = "OPTIONS ARG";
    private static final String TITLE_ARG = "TITLE ARG";

    private RecyclerView list;

    /**
     * Android recreates fragments through this constructor, so all state has to travel in the
     * argument bundle set by newInstance.
     */
    public MediaMultiTypeSelectionBottomSheetDialogFragment(){
        // no arg constructor needed!
    }

    /**
     * The only way to supply data: a fragment built with the bare constructor has no arguments,
     * and setupDialog would fail on getArguments().
     */
    public static MediaMultiTypeSelectionBottomSheetDialogFragment newInstance(String title, ArrayList<MediaMultiSelectOption> items){
        MediaMultiTypeSelectionBottomSheetDialogFragment frag = new MediaMultiTypeSelectionBottomSheetDialogFragment();

        Bundle b = new Bundle();
        b.putString(TITLE_ARG, title);
        b.putSerializable(OPTION_ARG, items);

        frag.setArguments(b);

        return frag;
    }

    /**
     * The content is built here, on the dialog itself, rather than in onCreateView.
     */
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.media_type_selection_dialog, null);

        TextView title = contentView.findViewById(R.id.media_type_sel_dialog_title);
        title.setText(getArguments().getString(TITLE_ARG));

        list = contentView.findViewById(R.id.media_type_sel_dialog_list);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        list.setLayoutManager(manager);

        // The raw cast expects the ArrayList of MediaMultiSelectOption that newInstance stored
        // under OPTION_ARG.
        Adapter ad = new Adapter((ArrayList) getArguments().getSerializable(OPTION_ARG), MediaMultiTypeSelectionBottomSheetDialogFragment.this);
        list.setAdapter(ad);

        dialog.setContentView(contentView);

    }

    @Override
    public void optionSelected(MediaMultiSelectOption option) {
        // The sheet closes first; then the selected option's url is resolved with this fragment's
        // context.
        dismiss();

        YCUrlResolver.get().resolveUrl(option.url, getContext());
    }

    /**
     * Keeps the passed list itself, so its size is the row count and rows follow list order.
     */
    private static class Adapter extends RecyclerView.Adapter<Bindable<MediaMultiSelectOption>>{

        private List<MediaMultiSelectOption> items;

        private MediaOptionSelected listener;

        public Adapter(ArrayList<MediaMultiSelectOption> options, MediaOptionSelected listener) {
            this.items = options;
            this.listener = listener;
        }

        @Override
        public Bindable<MediaMultiSelectOption> onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_type_selection_item, parent, false);

            return new Holder(v, listener);
        }

        @Override
        public void onBindViewHolder(Bindable<MediaMultiSelectOption> holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Row view holder that shows the option title and reports taps to the listener given by the
     * adapter.
     */
    private static class Holder extends Bindable<MediaMultiSelectOption>{

        TextView textView;

        MediaOptionSelected listener;

        public Holder(View v, MediaOptionSelected listener) {
            super(v);

            textView = v.findViewById(R.id.media_type_sel_item_txt);
            this.listener = listener;
        }

        @Override
        public void bind(final MediaMultiSelectOption option) {
            textView.setText(option.title);
            // A new listener is set on every bind because recycled holders show different options;
            // each one captures the option bound at that moment.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.optionSelected(option);
                }
            });
        }
    }
}
