/*
 * Turns a list of combined schedule items into RecyclerView rows, each one a game cell or an event
 * cell built by hand inside a shared container layout. onCreateViewHolder only inflates an empty
 * container, picking the carousel or normal layout; onBindViewHolder clears that container and,
 * from the item's itemType and game type, inflates and fills a scheduled-game, live/final-game or
 * event cell. Team logos load through Picasso from LogoFactory URLs, with the adapter's own team
 * placed on the home or away side from is_home. Buttons and tickets links send their URLs to
 * YCUrlResolver, and tapping a cell opens game stats or event detail. The tint color from
 * BaseConfig is read again on every bind and styles all buttons of that row.
 */
package com.belravel.nba.mobile.filterschedule.schedule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.calendar.FilterEventDetailActivity;
import com.belravel.nba.mobile.calendar.events.CalendarTeam;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;

/**
 * Adapter over a list of GameEventCombinedData that renders every row into a single container
 * view; the view type is never used to vary holders, so all cell selection happens at bind time.
 */
public class FilterScheduleAdapter extends RecyclerView.Adapter<FilterScheduleAdapter.MyViewHolder> {

    ArrayList<String> idsList;
    SharedPreferences shared;
    /**
     * Primary tint parsed during each bind and then read by every button, live indicator and
     * tickets label built in that same bind.
     */
    int modeSwitchTintColor;
    private Context context;
    private final String TYPE_GAME = "GAME";
    private final String TYPE_EVENT = "EVENT";
    private final String STATE_PREVIEW = "P";
    private final String STATE_CURRENT = "C";
    private final String STATE_FINAL = "F";
    /**
     * The caller's list itself, not a copy, so getItemCount and binding reflect whatever the
     * caller later puts in it.
     */
    private ArrayList<GameEventCombinedData> eventsList;
    /**
     * The team the schedule belongs to; its tricode and name fill either the home or away slot of
     * each game cell depending on event.is_home.
     */
    CalendarTeam myTeam;
    /**
     * When true, both the row container and event cells use their carousel layouts; game cells use
     * the same layouts either way.
     */
    private boolean mIsCarousel = false;

    public FilterScheduleAdapter(ArrayList<GameEventCombinedData> eventsList, CalendarTeam myTeam, Context context) {
        this.eventsList = eventsList;
        this.context = context;
        this.myTeam = myTeam;
    }

    /**
     * Delegates to the three-argument constructor first, so the list, team and context are set
     * before the carousel flag.
     */
    public FilterScheduleAdapter(ArrayList<GameEventCombinedData> eventsList, CalendarTeam myTeam, Context context, boolean isCarousel) {
        this(eventsList, myTeam, context);
        this.mIsCarousel = isCarousel;
    }


    /**
     * Only the carousel flag decides the layout here; the view type argument i is ignored, and
     * both container layouts must contain nfl_dal_schedule_container_layout for MyViewHolder to
     * find it.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        if (mIsCarousel) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_schedule_container_car, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_schedule_container, viewGroup, false);
        }
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final LinearLayout layout = holder.containerLayout;
        // Holders are recycled, so the previous item's cell is removed first; without this, each
        // rebind would stack a new cell under the old one.
        layout.removeAllViews();
        final GameEventCombinedData event = eventsList.get(position);

        // Color.parseColor throws IllegalArgumentException if the configured primary color is not
        // a parseable color string, which would fail the bind.
        modeSwitchTintColor = Color.parseColor(BaseConfig.getPrimaryColor());

        Log.w("Mode", "Tint color: schedule:" + modeSwitchTintColor);

        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only an itemType whose string form is exactly "GAME" is drawn as a game; every other
        // item type falls through to the event cell.
        if (event.itemType.toString().equals(this.TYPE_GAME)) {

            switch (event.type) {
                // The default branch covers every game type except SCHEDULED, which means FINAL
                // and CURRENT both land here and are told apart further down.
                default: {
                    // Inflated with a null parent, so layout attributes on the cell's root are not
                    // applied; the cell gets the container's default layout params when added
                    // below.
                    View gameView = inflater.inflate(
                            R.layout.filter_schedule_cell_game_live_or_final, null);

                    LinearLayout gamesButtonContainer = (LinearLayout) gameView
                            .findViewById(R.id.nfl_dal_schedule_button_container);
                    LinearLayout postGameLayout = (LinearLayout) gameView
                            .findViewById(R.id.nfl_dal_schedule_root);
                    final ImageView postAwayImage = (ImageView) gameView
                            .findViewById(R.id.nfl_dal_schedule_post_away_team_logo);
                    final ImageView postHomeImage = (ImageView) gameView
                            .findViewById(R.id.nfl_dal_schedule_post_home_team_logo);
                    final TextView homeTeamName = (TextView) gameView
                            .findViewById(R.id.nfl_dal_schedule_post_home_team_name);
                    final TextView awayTeamName = (TextView) gameView
                            .findViewById(R.id.nfl_dal_schedule_post_away_team_name);
                    final TextView awayTeamScore = (TextView) gameView
                            .findViewById(R.id.nfl_dal_schedule_post_away_team_score);
                    final TextView homeTeamScore = (TextView) gameView
                            .findViewById(R.id.nfl_dal_schedule_post_home_team_score);

                    final LinearLayout liveGameIndicator = (LinearLayout) gameView
                            .findViewById(R.id.live_game_indicator);

                    final TextView infoOne = (TextView) gameView
                            .findViewById(R.id.nfl_dal_schedule_post_info_one);

                    final TextView infoTwo = (TextView) gameView
                            .findViewById(R.id.nfl_dal_schedule_post_info_two);

                    final TextView infoThree = (TextView) gameView
                            .findViewById(R.id.nfl_dal_schedule_post_info_three);

                    // Tapping the cell opens GameStatsTabActivity with the game id under the
                    // string extra key that activity reads.
                    postGameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            String eventId = event.id;
                            Intent calendarDetailActivity = new Intent(context, GameStatsTabActivity.class);
                            calendarDetailActivity.putExtra("Game stats tab activity extra game id", eventId);
                            context.startActivity(calendarDetailActivity);
                        }
                    });

                    awayTeamScore.setText(event.awayScore);
                    homeTeamScore.setText(event.homeScore);

                    // For example, with is_home true, myTeam's logo and name go into the home
                    // slots and the opponent's into the away slots; with false, the two are
                    // swapped.
                    if (event.is_home) {
                        Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(postHomeImage);
                        Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode, LogoFactory.BackgroundType.LIGHT)).into(postAwayImage);
                        homeTeamName.setText(myTeam.name);
                        awayTeamName.setText(event.opponent.name);
                    } else {
                        Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(postAwayImage);
                        Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode, LogoFactory.BackgroundType.LIGHT)).into(postHomeImage);
                        awayTeamName.setText(myTeam.name);
                        homeTeamName.setText(event.opponent.name);
                    }

                    // Handle live and final cases of the schedule cell
                    if (event.type == GameEventCombinedData.Type.FINAL) {
                        // Final games get a white background, hide the live indicator and show
                        // date, "@" and the game state text in the three info lines.
                        gameView.setBackgroundColor(context.getResources().getColor(R.color.white));
                        liveGameIndicator.setVisibility(View.GONE);
                        infoOne.setVisibility(View.VISIBLE);
                        infoOne.setText(event.dow_month);
                        infoTwo.setText("@");
                        infoThree.setText(event.gameState);
                    } else {
                        // Any non-final game here is shown as live: tinted background, visible
                        // indicator in the tint color and the first info line hidden.
                        gameView.setBackgroundColor(context.getResources().getColor(R.color.live_schedule_background));
                        liveGameIndicator.setVisibility(View.VISIBLE);
                        liveGameIndicator.setBackgroundColor(modeSwitchTintColor);
                        infoOne.setVisibility(View.GONE);

                        // The info lines depend on which app is configured; if it is neither the
                        // NFL nor the NBA app, infoTwo and infoThree keep their layout defaults.
                        if (Config.isNFLApp()) {
                            infoTwo.setText(event.downDistance);
                            // For example, a yardLine of 35 shows as "Ball On : 35".
                            infoThree.setText("Ball On : " + event.yardLine);
                        } else if (Config.isNBAApp()) {
                            // Quarter and clock are joined with one space, so "3rd" and "5:12"
                            // become "3rd 5:12"; infoThree is hidden since it has nothing to show.
                            infoTwo.setText(event.quarter + " " + event.clock);
                            infoThree.setVisibility(View.GONE);
                        }
                    }

                    // One button per EventButton, in list order; an empty list leaves the button
                    // container empty.
                    for (int i = 0; i < event.buttonsList.size(); i++) {
                        final GameEventCombinedData.EventButton eventButton = event.buttonsList.get(i);

                        LayoutInflater inflater1 = (LayoutInflater) this.context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        TextView button;
                        // Live games get a filled button in the tint color with white text; all
                        // other types handled here get an outlined button with tinted text.
                        if (event.type == GameEventCombinedData.Type.CURRENT) {
                            button = (TextView) inflater1.inflate(R.layout.filter_schedule_live_state_button, gamesButtonContainer, false);
                            // The cast needs the button layout's background to be a shape
                            // drawable; any other drawable type would throw ClassCastException.
                            GradientDrawable d2 = (GradientDrawable) button.getBackground();
                            d2.setColor(modeSwitchTintColor);
                            button.setBackground(d2);
                            button.setTextColor(Color.WHITE);
                        } else {
                            button = (TextView) inflater1.inflate(R.layout.filter_schedule_button, gamesButtonContainer, false);
                            GradientDrawable d1 = (GradientDrawable) button.getBackground();
                            // The outline is drawn 5 pixels wide in the tint color.
                            d1.setStroke(5, modeSwitchTintColor);
                            button.setBackground(d1);
                            button.setTextColor(modeSwitchTintColor);

                        }

                        button.setAllCaps(true);
                        button.setText(eventButton.title);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Button taps hand the button's URL to the resolver with PUSH_TOP
                                // as the launch type.
                                YCUrlResolver.get().resolveUrl(eventButton.ycUrl, context, URLResolver.LaunchType.PUSH_TOP);

                            }
                        });

                        gamesButtonContainer.addView(button);
                    }
                    layout.addView(gameView);
                    break;
                }
                //State Preview
                case SCHEDULED: {
                    // Scheduled games use a pre-game layout showing date, time and TV info instead
                    // of scores.
                    View gameView = inflater.inflate(R.layout.filter_schedule_cell_game_pre, null);

                    final LinearLayout gamesButtonContainer = (LinearLayout) gameView
                            .findViewById(R.id.nfl_dal_schedule_button_container);
                    LinearLayout preGameLayout = (LinearLayout) gameView
                            .findViewById(R.id.nfl_dal_schedule_root);
                    final ImageView preAwayImage = (ImageView) gameView
                            .findViewById(R.id.nfl_dal_schedule_pre_away_team_logo);
                    final ImageView preHomeImage = (ImageView) gameView
                            .findViewById(R.id.nfl_dal_schedule_pre_home_team_logo);
                    final TextView homeTeamName = (TextView) gameView
                            .findViewById(R.id.nfl_dal_schedule_pre_home_team_name);
                    final TextView awayTeamName = (TextView) gameView
                            .findViewById(R.id.nfl_dal_schedule_pre_away_team_name);
                    final TextView dateTextView = (TextView) gameView
                            .findViewById(R.id.nfl_dal_schedule_pre_game_date_text);
                    final TextView timeTvTextView = (TextView) gameView
                            .findViewById(R.id.nfl_dal_schedule_pre_game_time_and_tv);

                    // Same behavior as the live/final cell: opens game stats for this game id.
                    preGameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            String eventId = event.id;
                            Intent calendarDetailActivity = new Intent(context, GameStatsTabActivity.class);
                            calendarDetailActivity.putExtra("Game stats tab activity extra game id", eventId);
                            context.startActivity(calendarDetailActivity);
                        }
                    });

                    if (event.is_home) {
                        Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(preHomeImage);
                        Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode, LogoFactory.BackgroundType.LIGHT)).into(preAwayImage);
                        homeTeamName.setText(myTeam.name);
                        awayTeamName.setText(event.opponent.name);
                    } else {
                        Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(preAwayImage);
                        Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode, LogoFactory.BackgroundType.LIGHT)).into(preHomeImage);
                        awayTeamName.setText(myTeam.name);
                        homeTeamName.setText(event.opponent.name);
                    }

                    dateTextView.setText(event.dow_month);

                    // The TV part is added only when tv is non-null and non-empty; for tv "Ch 5"
                    // and time "7:00 PM" the line reads "7:00 PM | Ch 5", and with no tv it is
                    // just "7:00 PM".
                    String tvInfoString = event.tv != null && (event.tv.length() > 0) ? " | " + event.tv : "";

                    timeTvTextView.setText(event.venueDateTimeNumeric + tvInfoString);

                    DLog.v("Bucks_schedule", "Size is " + event.buttonsList.size());
                    // Each button becomes either an image button or a text button, depending on
                    // whether it has an image URL.
                    for (int i = 0; i < event.buttonsList.size(); i++) {
                        final GameEventCombinedData.EventButton eventButton = event.buttonsList.get(i);

                        LayoutInflater inflater1 = (LayoutInflater) this.context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // ImageURL must be non-null here, since isEmpty is called on it directly.
                        if (!eventButton.ImageURL.isEmpty()) {


                            LinearLayout imageButton = (LinearLayout) inflater1.inflate(R.layout.schedule_image_button, gamesButtonContainer, false);
                            ImageView b = (ImageView) imageButton.findViewById(R.id.schedule_button_image);
                            TextView b2 = (TextView) imageButton.findViewById(R.id.schedule_button_title);
                            // The outline is set on the image button's own background; it is only
                            // visible when a title is shown, since the else branch removes the
                            // background.
                            GradientDrawable d1 = (GradientDrawable) imageButton.getBackground();
                            d1.setStroke(5, modeSwitchTintColor);
                            if (!TextUtils.isEmpty(eventButton.title)) {
                                b2.setVisibility(View.VISIBLE);
                                b2.setText(eventButton.title);
                                b2.setTextColor(modeSwitchTintColor);
                            } else {
                                b2.setVisibility(View.GONE);
                                // Resource id 0 clears the background, so a title-less image
                                // button shows only its image with no tinted outline.
                                imageButton.setBackgroundResource(0);
                            }
                            Picasso.get().load(eventButton.ImageURL).into(b);

                            imageButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {

                                    YCUrlResolver.get().resolveUrl(eventButton.ycUrl, context, URLResolver.LaunchType.PUSH_TOP);

                                }
                            });
                            gamesButtonContainer.addView(imageButton);
                        } else {
                            // Text buttons in scheduled cells always use the outlined style, since
                            // a scheduled game has no live state.
                            TextView button = (TextView) inflater1.inflate(R.layout.filter_schedule_button, gamesButtonContainer, false);
                            GradientDrawable d1 = (GradientDrawable) button.getBackground();
                            d1.setStroke(5, modeSwitchTintColor);
                            button.setBackground(d1);
                            button.setTextColor(modeSwitchTintColor);
                            button.setAllCaps(true);
                            button.setText(eventButton.title);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {

                                    YCUrlResolver.get().resolveUrl(eventButton.ycUrl, context, URLResolver.LaunchType.PUSH_TOP);

                                }
                            });
                            gamesButtonContainer.addView(button);
                        }
                    }
                    layout.addView(gameView);
                    break;
                }

            }
        } else {
            // Non-game items use the event cell, chosen by the same carousel flag that picked the
            // container layout.
            View eventView;
            if (mIsCarousel) {
                eventView = inflater.inflate(R.layout.filter_schedule_cell_event_car, null);
            } else {
                eventView = inflater.inflate(R.layout.filter_schedule_cell_event, null);
            }

            LinearLayout buttonContainer = (LinearLayout) eventView
                    .findViewById(R.id.nfl_dal_schedule_button_container);
            LinearLayout eventLayout = (LinearLayout) eventView
                    .findViewById(R.id.nfl_dal_event_root);
            ImageView eventThumbnail = (ImageView) eventView
                    .findViewById(R.id.nfl_dal_schedule_event_thumbnail);
            TextView dateTextView = (TextView) eventView
                    .findViewById(R.id.nfl_dal_schedule_event_date_text);
            TextView numericTimeTextView = (TextView) eventView
                    .findViewById(R.id.nfl_dal_schedule_event_numeric_time);
            TextView titleTextView = (TextView) eventView
                    .findViewById(R.id.nfl_dal_schedule_event_title);
            TextView vipTextView = (TextView) eventView
                    .findViewById(R.id.nfl_dal_schedule_tickets_button);

            // Tapping an event opens FilterEventDetailActivity through its createIntent factory
            // with the event id.
            eventLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String eventId = event.id;

                    Intent i = FilterEventDetailActivity.createIntent(context, eventId);
                    if (idsList == null) {
                        idsList = new ArrayList<>();
                    }
                    shared = FilterScheduleAdapter.this.context.getSharedPreferences("listofeventids", Context.MODE_PRIVATE);
                    context.startActivity(i);
                }
            });

            //Populate RecyclerView items with data
            if (event.dow_month == null || event.dow_month.isEmpty()) {
                dateTextView.setText(event.venueDate);
            } else {
                dateTextView.setText(event.dow_month);
            }

            // Same fallback pattern: numeric date-time first, plain venueTime when that is null or
            // empty.
            if (event.venueDateTimeNumeric == null || event.venueDateTimeNumeric.isEmpty()) {
                numericTimeTextView.setText(event.venueTime);
            } else {
                numericTimeTextView.setText(event.venueDateTimeNumeric);
            }

            titleTextView.setText(event.title);

            //Load thumbnails
            if (event.image_url != null && !event.image_url.isEmpty() && event.image_url.length() > 0) {
                Picasso.get().load(event.image_url).into(eventThumbnail);
            }

            // The tickets label is shown only when has_tickets_link is set, styled like the other
            // outlined buttons and labeled with tickets_label.
            if (event.has_tickets_link) {

                vipTextView.setVisibility(View.VISIBLE);

                GradientDrawable d1 = (GradientDrawable) vipTextView.getBackground();
                d1.setStroke(5, modeSwitchTintColor);
                vipTextView.setBackground(d1);
                vipTextView.setTextColor(modeSwitchTintColor);
                vipTextView.setText(event.tickets_label);
                vipTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // An empty tickets_url makes the tap do nothing; a non-empty one goes to
                        // the resolver without a launch type argument.
                        if (!event.tickets_url.isEmpty()) {

                            YCUrlResolver.get().resolveUrl(event.tickets_url, context);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the event row is laid out
                // the same whether or not tickets are offered.
                vipTextView.setVisibility(View.INVISIBLE);
            }


            // Event buttons always use the outlined text style, with no image variant.
            for (int i = 0; i < event.buttonsList.size(); i++) {
                final GameEventCombinedData.EventButton eventButton = event.buttonsList.get(i);

                LayoutInflater inflater1 = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                TextView button = (TextView) inflater1.inflate(R.layout.filter_schedule_button, buttonContainer, false);
                GradientDrawable d1 = (GradientDrawable) button.getBackground();
                d1.setStroke(5, modeSwitchTintColor);
                button.setBackground(d1);
                button.setTextColor(modeSwitchTintColor);

                button.setAllCaps(true);
                button.setText(eventButton.title);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        YCUrlResolver.get().resolveUrl(eventButton.ycUrl, context, URLResolver.LaunchType.PUSH_TOP);

                    }
                });
                buttonContainer.addView(button);
            }
            layout.addView(eventView);
        }

    }

    /**
     * Row count is the current size of the caller's list held by this adapter.
     */
    @Override
    public int getItemCount() {
        return eventsList.size();
    }

    /**
     * Holds only the container that each bind clears and fills with a freshly inflated cell.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containerLayout;

        public MyViewHolder(View view) {
            super(view);
            containerLayout = view.findViewById(R.id.nfl_dal_schedule_container_layout);
        }
    }
}
