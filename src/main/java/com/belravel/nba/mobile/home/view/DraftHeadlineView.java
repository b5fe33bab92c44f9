/*
 * Shows the home-screen draft headline as a vertical list of picks, each row showing either a live
 * countdown clock or a fixed round and overall number. The list view is looked up once XML
 * inflation finishes, and populate then installs the layout manager, an adapter over the draft
 * data and a touch listener, so populate has to come after inflation. The adapter picks one of two
 * row layouts per pick from its showClock flag. Each row holder keeps the shared draft data so its
 * timer can work out the remaining time from the data's timestamp, seconds and clockRunning
 * fields. Tapping any row opens the draft results screen.
 */
package com.belravel.nba.mobile.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.draft.results.DraftResultsActivity;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.Locale;

public class DraftHeadlineView extends LinearLayout {

    /**
     * Set in onFinishInflate and null before it, so populate must not run earlier.
     */
    private RecyclerView recycler;

    public DraftHeadlineView(Context context) {
        super(context);
    }

    public DraftHeadlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraftHeadlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null data gives an empty list, because the adapter's item count treats null as zero.
     */
    public void populate(HomeDraftData data) {
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(new DraftPicksAdapter(data));
        // On each drag event, walks every ancestor and asks any collapsing toolbar or app bar to
        // stop intercepting, so a drag inside the list scrolls the list rather than the header
        // around it.
        recycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    ViewParent parent = rv.getParent();
                    while (parent != null) {
                        if (parent instanceof CollapsingToolbarLayout) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        if (parent instanceof AppBarLayout) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        parent = parent.getParent();
                    }
                }
                // Returning false leaves the gesture with the RecyclerView itself; the listener
                // only limits what the ancestors may take.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs once the XML children exist, which is the earliest point the list can be found by
        // id.
        recycler = (RecyclerView) findViewById(R.id.draft_item_recycler_view);
    }

    private static class DraftPicksAdapter extends RecyclerView.Adapter<DraftItemHolder> {

        /**
         * View types for rows with a clock and rows with a fixed round and pick; getItemViewType
         * maps each pick to one and onCreateViewHolder maps it back to a layout.
         */
        private static final int CLOCK_ITEM = 1;
        private static final int NO_CLOCK_ITEM = 2;

        HomeDraftData data;

        DraftPicksAdapter (HomeDraftData data) {
            this.data = data;
        }

        @NonNull
        @Override
        public DraftItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == CLOCK_ITEM ? R.layout.home_draft_list_item_clock : R.layout.home_draft_list_item_no_clock;
            View row = LayoutInflater.from(parent.getContext()).inflate(layout,null);
            return new DraftItemHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull DraftItemHolder holder, int position) {
            // Passes the whole draft data with the pick because the timer reads the timestamp,
            // seconds, clock and clockRunning fields, which live on the data and not on the pick.
            holder.bind(data.get(position), data);
        }

        @Override
        public int getItemCount() {
            return this.data != null ? this.data.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // RecyclerView only asks for positions below getItemCount, so data is non-null here.
            Pick pick = data.get(position);
            return pick.showClock ? CLOCK_ITEM : NO_CLOCK_ITEM;
        }
    }

    private static class DraftItemHolder extends RecyclerView.ViewHolder {

        TextView team;
        TextView desc;
        TextView round;
        TextView pick;
        ImageView logo;
        TextView clock;

        HomeDraftData data;
        /**
         * One timer per holder, replaced each time a clock row is bound.
         */
        private CountDownTimer draftTimer;

        DraftItemHolder(View v) {
            super(v);
            team = v.findViewById(R.id.home_draft_list_item_team);
            desc = v.findViewById(R.id.home_draft_list_item_line2);
            round = v.findViewById(R.id.home_draft_list_item_round);
            pick = v.findViewById(R.id.home_draft_list_item_pick);
            logo =  v.findViewById(R.id.home_draft_list_item_logo);
            clock = v.findViewById(R.id.home_draft_list_item_clock);
            // Every row opens the same results screen; no pick is passed along.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), DraftResultsActivity.class);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        public void bind(Pick item, HomeDraftData data) {

            // A null argument keeps the data from an earlier bind, so the timer still has values
            // to read.
            if (data != null) {
                this.data = data;
            }

            // The logo is fetched only when the pick has a team code, using the light-background
            // variant.
            if (!TextUtils.isEmpty(item.tricode)) {
                String url = LogoFactory.logoUrl(item.tricode, LogoFactory.BackgroundType.LIGHT);
                Picasso.get().load(url).into(logo);
            }

            team.setText(item.title);
            if (TextUtils.isEmpty(item.description)) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setText(item.description);
                desc.setVisibility(View.VISIBLE);
            }

            if (item.showClock) { //this is an actively-running draft, so show the clock
                updateDraftTimer();
            } else {
                // Only fixed rows set round and overall; clock rows leave these views untouched.
                round.setText(item.round);
                pick.setText(item.overall);
            }
        }

        private void updateDraftTimer() {
            // A recycled holder may still run the timer from its previous pick; cancelling it
            // keeps two timers from writing the same clock view.
            if (draftTimer != null) {
                draftTimer.cancel();
            }
            // Despite its name this holds milliseconds remaining, the unit CountDownTimer takes.
            long seconds = 0;
            try {
                long elapsed = System.currentTimeMillis() - data.timestamp.getTime();
                // Remaining is data.seconds in ms minus the time since the timestamp, with elapsed
                // floored at 0 and the result floored at 0. Example: seconds 90 and a timestamp 30
                // s ago give 90000 - 30000 = 60000 ms; a future timestamp counts as 0 elapsed and
                // gives 90000; one 120 s ago gives 0.
                seconds = Math.max(data.seconds * 1000 - Math.max(elapsed, 0), 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            DLog.v("Calling updateDraftTimer(): " + String.valueOf(seconds));
            // The data's own clock text shows first and stays there if the timer is never started.
            clock.setText(data.clock);
            // Ticks about once a second down from the computed time; onFinish forces the display
            // to 0:00.
            draftTimer = new CountDownTimer(seconds, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setClock(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    setClock(0);
                }
            };
            // A stopped clock shows the static text from the data instead of counting down.
            if (data.clockRunning) {
                draftTimer.start();
            }
        }

        private void setClock(long ms) {
            // Splits ms into whole minutes and seconds: 61500 ms is 61 s, shown as 1:01. Minutes
            // wrap at 60, so 3660000 ms shows 1:00.
            int secondsRemaining = (int)(ms/1000) % 60;
            int minutesRemaining = (int)((ms / (1000*60)) % 60);

            final String timerString = String.format(Locale.US,"%d:%02d",minutesRemaining, secondsRemaining);
            if (clock != null) {
                // Posting sends the text change through the clock view's message queue on the UI
                // thread.
                clock.post(new Runnable() {
                    @Override
                    public void run() {
                        clock.setText(timerString);
                        DLog.v("Draft clock: " + timerString);
                    }
                });
            }
        }
    }
}
