/*
 * Lets the user pick one card option from a two-column grid loaded from a config URL, then stores
 * that choice and opens the card list for it. The loading base class takes the URL from
 * getLoadingUrlObservable and hands the resulting CardOptionsConfig to onDataAvailable, which
 * fills the grid. Tapping a tile records it in selectedItem and redraws the grid to move the
 * highlight. The confirm button saves the path and title to the default shared preferences, where
 * CardOptionsListResolver looks for them on later launches, and replaces this screen with the
 * list. A one-time instruction overlay covers the screen until it is first tapped.
 */
package com.belravel.nba.mobile.gameday.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gameday.data.CardOptionsConfig;
import com.belravel.nba.mobile.home.CardListActivity;
import com.belravel.nba.mobile.home.CardOptionsCardListActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;

public class CardOptionsChooserActivity extends RxLoadingActivity<CardOptionsConfig> implements View.OnClickListener {

    /**
     * Intent extra key carrying the config URL this screen loads its options from.
     */
    public static final String GAMEDAY_CONFIG_URL = "gameday experience chooser activity config url";
    /**
     * Preference key for the chosen item's path; once it is present, CardOptionsListResolver skips
     * this screen.
     */
    public static final String GAMEDAY_TYPE_ID = "gameday experience chooser activity type id";
    /**
     * Preference key for the chosen item's title, written together with the path.
     */
    public static final String GAMEDAY_TYPE_TITLE = "gameday experience chooser activity title";
    /**
     * Preference flag set to true once the instruction overlay has been dismissed.
     */
    private static final String GAMEDAY_INSTRUCTIONS_SHOW = "gameday experience chooser activity instruction shown";
    String configUrl;
    String title;
    String analyticsMajor;
    String analyticsMinor;

    boolean showOptions;

    RecyclerView recyclerView;
    TextView button;

    /**
     * The tile the user last tapped. It is null until the first tap, and confirm refuses to
     * proceed while it is null or its path is empty.
     */
    CardOptionsConfig.GamedayConfigItem selectedItem = null;


    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // fromCallable reads configUrl when the observable is subscribed, not when this method is
        // called, so the value taken from the intent in onCreate is the one used.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return configUrl;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate because the loading base class may request
        // getLoadingUrlObservable during it.
        if (getIntent().hasExtra(GAMEDAY_CONFIG_URL)) {
            configUrl = getIntent().getStringExtra(GAMEDAY_CONFIG_URL);
        }

        if (getIntent().hasExtra(CardListActivity.ACTIVITY_TITLE)) {
            title = getIntent().getStringExtra(CardListActivity.ACTIVITY_TITLE);
        }

        if (getIntent().hasExtra(CardListActivity.ANALYTICS_MAJOR)) {
            analyticsMajor = getIntent().getStringExtra(CardListActivity.ANALYTICS_MAJOR);
        }

        if (getIntent().hasExtra(CardListActivity.ANALYTICS_MINOR)) {
            analyticsMinor = getIntent().getStringExtra(CardListActivity.ANALYTICS_MINOR);
        }

        if(getIntent().hasExtra("cards show options")) {
            showOptions = getIntent().getBooleanExtra("cards show options", false);
        }

        super.onCreate(savedInstanceState);

        setTitle("");

        setContentView(R.layout.activity_gameday_exp);

        recyclerView = findViewById(R.id.gameday_exp_recycler_View);
        if (recyclerView != null) {
            // Lays out the option tiles in two columns.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }

        button = findViewById(R.id.gameday_confirm_button);
        if (button != null) {
            button.setOnClickListener(this);
        }

        // Show the selection hint overlay only until the user first dismisses it
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        if(!pref.getBoolean(GAMEDAY_INSTRUCTIONS_SHOW, false)){
            // The overlay is added to the window's content root, above the activity layout, so it
            // covers the grid until it is tapped.
            final ViewGroup rootView = (ViewGroup) superFindViewById(android.R.id.content);
            final View overlay = LayoutInflater.from(this)
                    .inflate(R.layout.instruction_overlay, rootView, false);
            ImageView overlayImage = overlay.findViewById(R.id.instruction_overlay_image_view);
            overlayImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.card_options_select_overlay));
            rootView.addView(overlay);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the view and saving the flag in the same tap hides the overlay now
                    // and keeps it from being added on later visits.
                    rootView.removeView(overlay);
                    pref.edit().putBoolean(GAMEDAY_INSTRUCTIONS_SHOW, true).apply();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled here; every click, including this one, is still
        // passed on to super.onClick below.
        if(v.getId() == button.getId()) {
            if(selectedItem != null && !TextUtils.isEmpty(selectedItem.getPath())) {

                // Saved before navigating, so a later CARDS_OPTIONS link resolves straight to the
                // card list for this path.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString(GAMEDAY_TYPE_ID, selectedItem.getPath()).putString(GAMEDAY_TYPE_TITLE, selectedItem.getTitle()).apply();

                Intent intent = new Intent(CardOptionsChooserActivity.this, CardOptionsCardListActivity.class);
                intent.putExtra(CardListActivity.LOADING_PATH, selectedItem.getPath());
                intent.putExtra("card options config file location", configUrl);
                intent.putExtra(CardListActivity.ACTIVITY_TITLE, title);
                intent.putExtra("cards show options", true);
                if(!TextUtils.isEmpty(analyticsMajor))
                    intent.putExtra(CardListActivity.ANALYTICS_MAJOR, analyticsMajor);
                if(!TextUtils.isEmpty(analyticsMinor))
                    intent.putExtra(CardListActivity.ANALYTICS_MINOR, analyticsMinor);

                startActivity(intent);
                // Finishing takes the chooser off the back stack, so pressing back from the list
                // does not return here.
                finish();
            } else {
                // Shown when nothing is selected or the selected item has no path; the user stays
                // on this screen.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage("Must select your fan type for gameday experience")
                        .setPositiveButton(com.pelrero.ads.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create().show();
            }
        }
        super.onClick(v);
    }

    @Override
    protected void onDataAvailable(CardOptionsConfig cardOptionsConfig) {
        // A new adapter is built from the config's item list on each delivery of data.
        ExperienceAdapter adapter = new ExperienceAdapter(cardOptionsConfig);
        recyclerView.setAdapter(adapter);
        hideSpinner();
    }

    @Override
    protected Class getClazz() {
        return CardOptionsConfig.class;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.gameday_exp_icon);
            label = itemView.findViewById(R.id.gameday_exp_label);
        }
    }

    private class ExperienceAdapter extends RecyclerView.Adapter<ViewHolder> {

        private ArrayList<CardOptionsConfig.GamedayConfigItem> items;

        ExperienceAdapter(CardOptionsConfig config) {
            items = config.getItems();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gameday_exp_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            Picasso.get().load(items.get(position).getImageUrl()).into(holder.iconView);
            holder.label.setText(items.get(position).getTitle());
            // The selected tile gets the team primary colour and every other tile gets white; the
            // cast requires each item layout's root to be a CardView.
            if (selectedItem != null && selectedItem.equals(items.get(position))) {
                ((CardView) holder.itemView).setCardBackgroundColor(ContextCompat.getColor(CardOptionsChooserActivity.this, R.color.team_primary));
            } else {
                ((CardView) holder.itemView).setCardBackgroundColor(ContextCompat.getColor(CardOptionsChooserActivity.this, android.R.color.white));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps on a holder that no longer has an adapter position, such as one
                    // whose item is being removed.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    selectedItem = items.get(holder.getAdapterPosition());
                    // Rebinding every tile clears the old highlight and applies the new one,
                    // because colours are set only when a tile is bound.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
