/*
 * Fetches a list of games from a path under the configured base URL, parses the XML reply into
 * ScoresGame objects, and fills this vertical layout with one date header per calendar day
 * followed by a row for each game on that day. loadGames runs the network and parsing chain from
 * getTodayGamesList on an IO thread and delivers the result on the main thread. On that thread the
 * progress bar is hidden, the optional listener hears whether the list was empty, and addGameViews
 * rebuilds the children. The static inflate, holder and bind helpers are public, so other screens
 * can draw the same header and game rows, including from BoxScoreData.
 */
package com.belravel.nba.mobile.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Starts out holding only a centered progress bar, which is replaced by game rows or an error
 * message once loading finishes.
 */
public class CurrentGamesView extends LinearLayout {

    private Context mContext;

    private ProgressBar mProgressBar;

    /**
     * Set by each loadGames call; a second call overwrites the previous handle without touching
     * it.
     */
    private Subscription mSubscription;

    /**
     * Optional; every use is null-checked, so leaving it unset just skips the callbacks.
     */
    private OnGamesListEmptyListener mOnGamesListEmptyListener;

    public CurrentGamesView(Context context) {
        this(context, null);
    }

    /**
     * The progress bar is the only child until a load result arrives, and vertical, centered
     * gravity keeps it in the middle of the view.
     */
    public CurrentGamesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(mContext);
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnGamesListEmptyListener(OnGamesListEmptyListener onGamesListEmptyListener) {
        mOnGamesListEmptyListener = onGamesListEmptyListener;
    }

    /**
     * The path is appended to Config.getBaseUrl() and is not a full URL. The work runs on
     * Schedulers.io() and results arrive on the main thread, so the view changes in the subscriber
     * are made on the UI thread.
     */
    public void loadGames(String URL) {
        mSubscription = getTodayGamesList(URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ScoresGame>>() {
                    @Override
                    public void onCompleted() {
                        // Calls the subscriber's own unsubscribe once the single list has been
                        // delivered, ending this subscription.
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressBar.setVisibility(View.GONE);
                        // Any failure in the chain ends up here, including a non-successful HTTP
                        // status, which the parsing step turns into a RuntimeException. All
                        // children are replaced by the error text.
                        addErrorView();
                    }

                    @Override
                    public void onNext(List<ScoresGame> gameList) {
                        mProgressBar.setVisibility(View.GONE);
                        // An empty list only notifies the listener and adds no rows, so once the
                        // progress bar is gone the view shows nothing.
                        if (gameList.isEmpty()) {
                            if (mOnGamesListEmptyListener != null)
                                mOnGamesListEmptyListener.onGamesListIsEmpty(CurrentGamesView.this);
                        } else {
                            // The listener is told before the rows are built, so it sees the view
                            // still without game children.
                            if (mOnGamesListEmptyListener != null)
                                mOnGamesListEmptyListener.onGamesListBecameNonEmpty(CurrentGamesView.this);

                            addGameViews(gameList);
                        }
                    }
                });
    }

    /**
     * The request is built inside fromCallable, so the base URL is read when the Observable is
     * subscribed, not when this method is called. The steps then run in order: execute the HTTP
     * call, parse the body into a Node tree, then map each Game element under Day into a
     * ScoresGame.
     */
    private Observable<List<ScoresGame>> getTodayGamesList(final String path) {
        return Observable.fromCallable(new Callable<Request>() {
            @Override
            public Request call() throws Exception {
                return new Request.Builder()
                        .url(Config.getBaseUrl() + path)
                        .build();
            }
        })
        .map(new Func1<Request, Response>() {
            @Override
            public Response call(Request request) {
                try {
                    // Runs a blocking execute() on the cached OkHttp client; that is acceptable
                    // here only because loadGames subscribes on the IO scheduler.
                    return OkConnectionFactory.getCachedClient()
                            .newCall(request)
                            .execute();
                } catch (IOException e) {
                    // The IOException is logged and null is passed downstream instead of an error
                    // being raised at this step.
                    DLog.e("Request error", e);
                }
                return null;
            }
        })
        .map(new Func1<Response, Node>() {
            @Override
            public Node call(Response response) {
                // Only a successful status has its body read; any other status throws, and the
                // subscriber's onError shows the error view.
                if (response.isSuccessful()) {
                    try {
                        return NodeFactory.nodeFromString(response.body().string());
                    } catch (IOException e) {
                        DLog.e("Request error", e);
                        throw new RuntimeException();
                    }
                }
                throw new RuntimeException();
            }
        })
        .map(new Func1<Node, List<ScoresGame>>() {
            @Override
            public List<ScoresGame> call(Node node) {
                List<ScoresGame> gameList = new ArrayList<>();
                // Expects a root whose Day child holds the Game children; each Game node is handed
                // whole to the ScoresGame constructor, in document order.
                node = node.getChildWithName("Day");
                List<Node> gameNodes = node.getChildrenWithName("Game");
                for (Node gameNode : gameNodes) {
                    gameList.add(new ScoresGame(gameNode));
                }

                return gameList;
            }
        });
    }

    private void addErrorView() {
        removeAllViews();
        TextView errorView = new TextView(mContext);
        errorView.setText("Something went wrong. Please try again later.");
        errorView.setTextColor(Color.BLACK);
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The top and bottom padding is applied only once real rows are shown, so the progress bar and
     * error states keep the original padding. If any timestamp fails to parse, the exception is
     * logged and the empty map is kept, so the view is left padded with no children.
     */
    private void addGameViews(List<ScoresGame> gameList) {
        setPadding(0, UiUtils.dpToPixels(45), 0, UiUtils.dpToPixels(10));
        removeAllViews();
        Map<Date, List<ScoresGame>> gamesData = new TreeMap<>();
        try {
            gamesData = categorizeGames(gameList);
        } catch (Exception e) {
            DLog.e("Error adding game views", e);
        }
        // TreeMap keys iterate in ascending Date order, so the day sections appear chronologically
        // whatever the order of the input list.
        for (Date date : gamesData.keySet()) {
            View headerView = getHeaderView(mContext);
            addHeaderDetails(new CurrentGamesViewHolder(headerView, CurrentGamesViewHolder.Type.HEADER), date);
            // Views are inflated with a null parent, so the XML root's layout params are not
            // applied; explicit match-parent width and wrap-content height are passed here
            // instead.
            addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (ScoresGame game : gamesData.get(date)) {
                View gameView = getGameView(mContext);
                addGameDetails(mContext, new CurrentGamesViewHolder(gameView, CurrentGamesViewHolder.Type.GAME), game);
                addView(gameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Inflates without a parent; the caller must supply layout params when adding the view.
     */
    public static View getHeaderView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.header_current_game, null, false);
    }

    public static View getGameView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_current_game, null, false);
    }

    /**
     * Holds the widgets of either a header row or a game row. Which fields are set depends on the
     * Type passed in, and the others stay null.
     */
    public static class CurrentGamesViewHolder extends RecyclerView.ViewHolder {

        public View parent;

        //Header
        public enum Type { HEADER, GAME };

        public TextView headerDate;


        public CircleImageView homeLogoImageView;
        public TextView homeScoreTextView;
        public TextView homeNameTextView;

        public TextView topTextView;
        public TextView middleTextView;
        public TextView bottomTextView;
        public TextView venueCityHolder;
        public TextView button;

        public CircleImageView awayLogoImageView;
        public TextView awayScoreTextView;
        public TextView awayNameTextView;

        public CurrentGamesViewHolder(View itemView, Type type) {
            super(itemView);
            parent = itemView;
            // Any type other than HEADER falls through to the game-row lookups.
            switch (type) {
                case HEADER:
                    headerDate = itemView.findViewById(R.id.header_date);
                    break;
                case GAME:
                default:
                    homeLogoImageView = itemView.findViewById(R.id.logo_home_team);
                    homeScoreTextView = itemView.findViewById(R.id.score_home_team);
                    homeNameTextView = itemView.findViewById(R.id.name_home_team);
                    topTextView = itemView.findViewById(R.id.top);
                    middleTextView = itemView.findViewById(R.id.middle);
                    bottomTextView = itemView.findViewById(R.id.bottom);
                    venueCityHolder = itemView.findViewById(R.id.venuecity);
                    button = itemView.findViewById(R.id.today_match_button);
                    awayLogoImageView = itemView.findViewById(R.id.logo_away_team);
                    awayScoreTextView = itemView.findViewById(R.id.score_away_team);
                    awayNameTextView = itemView.findViewById(R.id.name_away_team);
                    break;
            }
        }
    }

    /**
     * Shows the date in the long style of the header view's configured locale. Only the date part
     * of the Date key is shown, even though the key keeps the time of the first game that day.
     */
    public static void addHeaderDetails(CurrentGamesViewHolder vh, Date date) {
        DateFormat srcDf = DateFormat.getDateInstance(DateFormat.LONG, vh.headerDate.getContext().getResources().getConfiguration().locale);
        vh.headerDate.setText(srcDf.format(date));
    }

    /**
     * Measures the rendered team name and compares it with the logo width, which is floored at
     * 64dp because getWidth() returns 0 before layout. A narrower name is given the logo's width
     * and centered beneath it; a wider name fills the parent and aligns left or right. For
     * example, a name 90px wide with an unmeasured logo at density 2 (64dp = 128px) becomes 128px
     * wide and centered.
     */
    private static void setTeamNameParams(TextView view, String team, ImageView logoImageView, boolean gravityLeft) {
        Rect bounds = new Rect();
        Paint textPaint = view.getPaint();
        textPaint.getTextBounds(team, 0, team.length(), bounds);
        int width = bounds.width();
        int logoWidth = Math.max(logoImageView.getWidth(), UiUtils.pixelsFromDips(64, logoImageView.getContext()));
        if (width < logoWidth) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
            view.setWidth(logoWidth);
            view.setGravity(Gravity.CENTER);
        } else {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
            view.setGravity((gravityLeft ? Gravity.LEFT : Gravity.RIGHT));
        }
    }

    /**
     * Binds one ScoresGame to a game-row holder. Logos load asynchronously through Picasso and are
     * fitted to their image views. Name sizing runs before the text is set, but it measures the
     * name string directly, so that order does not matter. The click handler, the headline button
     * and the state-specific score and status texts follow.
     */
    public static void addGameDetails(final Context context, CurrentGamesViewHolder vh, final ScoresGame game) {

        Picasso.get()
                .load(LogoFactory.logoUrl(game.home_team.logoId, LogoFactory.BackgroundType.ALT))
                .fit()
                .into(vh.homeLogoImageView);
        Picasso.get()
                .load(LogoFactory.logoUrl(game.away_team.logoId, LogoFactory.BackgroundType.ALT))
                .fit()
                .into(vh.awayLogoImageView);

        setTeamNameParams(vh.homeNameTextView, game.home_team.name, vh.homeLogoImageView, true);
        setTeamNameParams(vh.awayNameTextView, game.away_team.name, vh.awayLogoImageView, false);

        vh.homeNameTextView.setText(game.home_team.name);
        vh.awayNameTextView.setText(game.away_team.name);

        // Tapping the row opens the stats screen for this game id with tab type 0; when the flag
        // is set, no listener is attached.
        if (!game.disableMatchCentre) {
            vh.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Start new activity
                    Intent gameStatsIntent = new Intent(context, GameStatsTabActivity.class);
                    gameStatsIntent.putExtra("Game stats tab activity extra game id", game.game_id);
                    gameStatsIntent.putExtra("Game stats tab activity extra selected type", 0);
                    context.startActivity(gameStatsIntent);
                }
            });
        }

        // Only the first headline button is used, and it is shown only when it has a non-empty
        // title. Nothing here hides the button or clears a listener, so otherwise the layout's own
        // state decides how the row looks.
        if (!game.gameButtons.isEmpty()) {
            final BoxScoreData.HeadlineButton button = game.gameButtons.get(0);
            if (button != null && !TextUtils.isEmpty(button.title)) {
                vh.button.setVisibility(View.VISIBLE);
                vh.button.setText(button.title);
                vh.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button's ycUrl is handed to the shared resolver with the binding
                        // context, which decides where the tap leads.
                        YCUrlResolver.get().resolveUrl(button.ycUrl, context);
                    }
                });
            }
        }

        // Each state sets the visibility of every status line it uses. Any other state leaves the
        // row as inflated.
        switch (game.state) {
            case PREVIEW:
                vh.topTextView.setVisibility(View.GONE);
                vh.middleTextView.setVisibility(View.VISIBLE);
                vh.bottomTextView.setVisibility(View.VISIBLE);
                vh.venueCityHolder.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the score space, so the names and logos stay in
                // the same place as in scored rows.
                vh.homeScoreTextView.setVisibility(View.INVISIBLE);
                vh.awayScoreTextView.setVisibility(View.INVISIBLE);
                try {
                    // Shows the start time in the short time style of the context's locale; if the
                    // timestamp fails to parse, the error is logged and the middle line keeps its
                    // previous text.
                    DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT, context.getResources().getConfiguration().locale);
                    vh.middleTextView.setText(tf.format(DateFormatter.parseIso8601(game.timestamp)));
                } catch (ParseException e) {
                    DLog.e("Error in date format", e);
                }
                vh.bottomTextView.setText(game.getVenue());
                vh.venueCityHolder.setText(game.getVenueCity());
                break;
            case FINAL:
                vh.homeScoreTextView.setVisibility(View.VISIBLE);
                vh.awayScoreTextView.setVisibility(View.VISIBLE);
                // Finished games show only the scores and the state string on the bottom line; the
                // time, venue and city lines are removed.
                vh.topTextView.setVisibility(View.GONE);
                vh.venueCityHolder.setVisibility(View.GONE);
                vh.middleTextView.setVisibility(View.GONE);
                vh.bottomTextView.setVisibility(View.VISIBLE);
                vh.homeScoreTextView.setText(game.home_team.score);
                vh.bottomTextView.setText(game.state_string);
                vh.awayScoreTextView.setText(game.away_team.score);
                break;
            case CURRENT:
                vh.homeScoreTextView.setVisibility(View.VISIBLE);
                vh.awayScoreTextView.setVisibility(View.VISIBLE);
                vh.topTextView.setVisibility(View.VISIBLE);
                vh.middleTextView.setVisibility(View.VISIBLE);
                vh.bottomTextView.setVisibility(View.VISIBLE);
                vh.venueCityHolder.setVisibility(View.GONE);
                // All three status lines of a live game share this color and bold style, showing
                // state, period and clock from top to bottom.
                vh.topTextView.setTextColor(Color.parseColor("#69be28"));
                vh.middleTextView.setTextColor(Color.parseColor("#69be28"));
                vh.bottomTextView.setTextColor(Color.parseColor("#69be28"));
                vh.topTextView.setTypeface(null, Typeface.BOLD);
                vh.middleTextView.setTypeface(null, Typeface.BOLD);
                vh.bottomTextView.setTypeface(null, Typeface.BOLD);
                vh.homeScoreTextView.setText(game.home_team.score);
                vh.awayScoreTextView.setText(game.away_team.score);
                String topText = game.state_string;
                vh.topTextView.setText(topText);
                String middleText = game.period;
                vh.middleTextView.setText(middleText);
                String bottomText = game.clock;
                vh.bottomTextView.setText(bottomText);
                break;
            default:
                break;
        }
    }

    /**
     * Binds BoxScoreData to the same game-row layout. It differs from the ScoresGame version:
     * there is no row click handler or headline button, the preview state does not touch the
     * venue-city line, and a finished game shows its state on the middle line while the bottom
     * line is left as it was.
     */
    public static void addGameDetails(final Context context, CurrentGamesViewHolder vh, final BoxScoreData boxData) {

        Picasso.get()
                .load(LogoFactory.logoUrl(boxData.homeTeam.logoId, LogoFactory.BackgroundType.ALT))
                .fit()
                .into(vh.homeLogoImageView);
        Picasso.get()
                .load(LogoFactory.logoUrl(boxData.awayTeam.logoId, LogoFactory.BackgroundType.ALT))
                .fit()
                .into(vh.awayLogoImageView);

        setTeamNameParams(vh.homeNameTextView, boxData.homeTeam.name, vh.homeLogoImageView, true);
        setTeamNameParams(vh.awayNameTextView, boxData.awayTeam.name, vh.awayLogoImageView, false);

        vh.homeNameTextView.setText(boxData.homeTeam.name);
        vh.awayNameTextView.setText(boxData.awayTeam.name);

        switch (boxData.box_state) {
            case PREVIEW:
                vh.topTextView.setVisibility(View.GONE);
                vh.middleTextView.setVisibility(View.VISIBLE);
                vh.bottomTextView.setVisibility(View.VISIBLE);
                // Scores are made INVISIBLE so the row keeps the same layout as a scored game.
                vh.homeScoreTextView.setVisibility(View.INVISIBLE);
                vh.awayScoreTextView.setVisibility(View.INVISIBLE);
                try {
                    DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT, context.getResources().getConfiguration().locale);
                    vh.middleTextView.setText(tf.format(DateFormatter.parseIso8601(boxData.timestamp)));
                } catch (ParseException e) {
                    DLog.e("Error in date format", e);
                }
                vh.bottomTextView.setText(boxData.venue);
                break;
            case FINAL:
                vh.homeScoreTextView.setVisibility(View.VISIBLE);
                vh.awayScoreTextView.setVisibility(View.VISIBLE);
                vh.topTextView.setVisibility(View.GONE);
                // The final-state text goes on the middle line here, while the ScoresGame binding
                // puts it on the bottom line.
                vh.middleTextView.setVisibility(View.VISIBLE);
                vh.homeScoreTextView.setText(boxData.homeTeam.score);
                vh.middleTextView.setText(boxData.game_state);
                vh.awayScoreTextView.setText(boxData.awayTeam.score);
                break;
            case CURRENT:
                vh.homeScoreTextView.setVisibility(View.VISIBLE);
                vh.awayScoreTextView.setVisibility(View.VISIBLE);
                vh.topTextView.setVisibility(View.VISIBLE);
                vh.middleTextView.setVisibility(View.VISIBLE);
                vh.bottomTextView.setVisibility(View.VISIBLE);
                // Same color and bold style for live games as in the ScoresGame binding.
                vh.topTextView.setTextColor(Color.parseColor("#69be28"));
                vh.middleTextView.setTextColor(Color.parseColor("#69be28"));
                vh.bottomTextView.setTextColor(Color.parseColor("#69be28"));
                vh.topTextView.setTypeface(null, Typeface.BOLD);
                vh.middleTextView.setTypeface(null, Typeface.BOLD);
                vh.bottomTextView.setTypeface(null, Typeface.BOLD);
                vh.homeScoreTextView.setText(boxData.homeTeam.score);
                vh.awayScoreTextView.setText(boxData.awayTeam.score);
                vh.topTextView.setText(boxData.game_state);
                vh.middleTextView.setText(boxData.period);
                vh.bottomTextView.setText(boxData.clock);
                break;
            default:
                break;
        }
    }

    /**
     * Groups games by calendar day in the default time zone, keeping input order within each day.
     * The first game seen for a day supplies that day's key, and later games are matched to it by
     * comparing year, month and day of month. For example, games at 19:00 and 21:30 on one day and
     * 18:00 on the next produce two keys, the 19:00 and 18:00 timestamps, with lists of two games
     * and one game. Any unparseable timestamp throws and stops the whole grouping.
     */
    public static Map<Date, List<ScoresGame>> categorizeGames(List<ScoresGame> gameList) throws Exception {
        Map<Date, List<ScoresGame>> dateGamesMap = new TreeMap<>();

        for (ScoresGame game : gameList) {
            Date gameDate = DateFormatter.parseIso8601(game.timestamp);
            Calendar gameCal = new GregorianCalendar();
            gameCal.setTime(gameDate);
            int gameYear = gameCal.get(Calendar.YEAR);
            int gameMonth = gameCal.get(Calendar.MONTH);
            int gameDate1 = gameCal.get(Calendar.DATE);
            Date matchingDate = null;

            // A linear scan over the existing day keys; equal Date values would not work as a
            // lookup because keys keep their full time of day.
            for (Date date : dateGamesMap.keySet()) {
                Calendar cal = new GregorianCalendar();
                cal.setTime(date);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int date1 = cal.get(Calendar.DATE);

                if (gameYear == year && gameMonth == month && gameDate1 == date1) {
                    matchingDate = date;
                    break;
                }
            }

            if (matchingDate == null) {
                List<ScoresGame> newGameList = new ArrayList<>();
                newGameList.add(game);
                // The new key is the full timestamp, so the TreeMap sorts days by each day's
                // first-seen game time. Since those times fall on different days, this ordering is
                // chronological.
                dateGamesMap.put(gameDate, newGameList);
            } else {
                dateGamesMap.get(matchingDate).add(game);
            }
        }

        return dateGamesMap;
    }

    /**
     * Both callbacks receive the view that loaded the list, so one listener can serve several
     * CurrentGamesView instances.
     */
    public interface OnGamesListEmptyListener {
        void onGamesListIsEmpty(CurrentGamesView parent);

        void onGamesListBecameNonEmpty(CurrentGamesView parent);
    }
}
