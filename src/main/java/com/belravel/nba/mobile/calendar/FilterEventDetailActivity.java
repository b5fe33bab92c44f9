/*
 * Adds a star toggle to the event detail screen so the user can keep a saved list of events. The
 * saved list is a string set of event ids held in the private preferences file "listofeventids"
 * under the key "EVENTS_LIST". populateTitlebar loads that set into idsList and wires both stars.
 * Each tap edits idsList and rewrites the whole stored set through addToMyEventsList. populate
 * reads the stored set again and picks which star to show, so it relies on populateTitlebar having
 * already found both star views.
 */
package com.belravel.nba.mobile.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;

import java.util.HashSet;
import java.util.Set;

public class FilterEventDetailActivity extends EventDetailActivity {
    /**
     * In-memory copy of the saved event ids, shared by both star listeners and written out on
     * every tap.
     */
    private Set<String> idsList;
    private ImageView emptyStarIcon;
    private ImageView fullStarIcon;
    /**
     * Kept from populateTitlebar so addToMyEventsList can open an editor on the same preferences
     * file.
     */
    private SharedPreferences shared;
    public String TAG = " FilterEventDetailActivity";

    @Override
    protected void populateTitlebar() {

        super.populateTitlebar();
        //add the star to the title bar
        View starView = inflate.inflate(R.layout.filter_schedule_star_button, titlebar, false);
        titlebar.setRightView(starView);
        emptyStarIcon = starView.findViewById(R.id.star_button_empty);
        fullStarIcon = starView.findViewById(R.id.star_button_full);
        // populateTitlebar may run more than once; the set is kept and the stored set is merged
        // in, so an id is held once however often this runs.
        if (idsList == null) {
            idsList = new HashSet<>();
        }
        // The same file and key are read again in populate, so both must stay in step with the
        // values written in addToMyEventsList.
        shared = getSharedPreferences("listofeventids", Context.MODE_PRIVATE);
        Set<String> set = shared.getStringSet("EVENTS_LIST", null);
        if (set != null) {
            idsList.addAll(set);
        } else {
            Log.d("saved event list", " set is null");
        }

        //tapping a star toggles whether this event is in the saved list
        emptyStarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyStarIcon.setVisibility(View.GONE);
                fullStarIcon.setVisibility(View.VISIBLE);
                if (!idsList.contains(data.favKeyValue)) {
                    idsList.add(data.favKeyValue);
                }
                addToMyEventsList();
                Toast.makeText(getApplicationContext(), " You've added " + data.title + " to your list!", Toast.LENGTH_SHORT).show();

            }
        });

        fullStarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullStarIcon.setVisibility(View.GONE);
                emptyStarIcon.setVisibility(View.VISIBLE);
                // Removing an id that is not in the set leaves it unchanged, so the stored list is
                // simply rewritten as it was.
                idsList.remove(data.favKeyValue);

                addToMyEventsList();
                Toast.makeText(getApplicationContext(),
                        " You've removed " + data.title + " event from your list.",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Persists the current idsList as the complete saved list, replacing whatever set was stored
     * before.
     */
    private void addToMyEventsList() {
        SharedPreferences.Editor editor = shared.edit();
        // A fresh set is stored rather than idsList itself, so later edits to idsList reach the
        // preferences only through the next write.
        Set<String> rSet = new HashSet<>();
        rSet.addAll(idsList);
        editor.putStringSet("EVENTS_LIST", rSet);
        // commit writes synchronously, so the new list is on disk before the toast appears.
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void populate() {
        super.populate();

        // The star state comes from the stored set rather than idsList, so it reflects only ids
        // already written to preferences.
        SharedPreferences shared = getSharedPreferences("listofeventids", Context.MODE_PRIVATE);
        Set<String> preferenceSet = shared.getStringSet("EVENTS_LIST", null);
        // A missing data object or a stored set that has never been written both fall through to
        // the empty star.
        if (data != null && preferenceSet != null && preferenceSet.contains(data.favKeyValue)) {

            Log.d(TAG, " event is favorited");
            if (preferenceSet != null) {
                Log.d(TAG, " .. "+preferenceSet.size());
                for (String id : preferenceSet) {
                    Log.d(TAG, id);
                }
            } else {
                Log.d(TAG, " pref set is null");
            }
            emptyStarIcon.setVisibility(View.GONE);
            fullStarIcon.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, " -------------------------------------------");
            Log.d(TAG, " event is not favorited");
            if (data == null) {
                Log.d(TAG, "data is null");
            }
            if (preferenceSet == null) {
                Log.d(TAG, "prefset is null");
            }
            emptyStarIcon.setVisibility(View.VISIBLE);
            fullStarIcon.setVisibility(View.GONE);
        }
    }
}
