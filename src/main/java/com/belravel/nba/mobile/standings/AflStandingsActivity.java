/*
 * Shows the standings table from the StandingsData that the RxLoadingActivity base loads from the
 * LOADING_PATH_STANDINGS path. getColumns turns the first league into columns, each made of a
 * header stat followed by one stat per team. The first column is pinned in a fixed frame followed
 * by a divider, and the other columns go into the scrolling frame. Each cell shows a logo, W/L
 * letters with colour markup or plain text, and the client team's row is bold.
 */
package com.belravel.nba.mobile.standings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.standings.data.League;
import com.belravel.nba.mobile.standings.data.Standing;
import com.belravel.nba.mobile.standings.data.StandingsData;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import rx.Observable;

public class AflStandingsActivity
        extends RxLoadingActivity<StandingsData> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.afl_standings_activity);
    }

    @Override
    protected void onDataAvailable(StandingsData standingsData) {
        /**
         * The StandingsData object contains a leagues array of League objects.
         * Each League has a teams array of Standing objects.
         * The first stats group of the league holds the column headers,
         * the first stats group of each team holds that team's values.
         * **/

        StandingsData data = standingsData;
        // Only the first league is shown; any others are ignored.
        League competition = data.leagues.get(0);

        int boldRow;
            // Counts the teams before the first client team, then adds one for the header at index
            // 0. If the client team is third, the loop counts 2 and the result is 3. With no
            // client team the result is teams.size() + 1, one past the last index, so no row is
            // bold.
            Iterator<Standing> it = competition.teams.iterator();
            boldRow = 0;
            while (it.hasNext() && !it.next().is_client_team) ++boldRow;
            ++boldRow;  //account for header


        // Turns the per-team stat rows into per-stat columns.
        ArrayList<ArrayList<SortStat>> columns = getColumns(competition);

        LinearLayout frame = findViewById(R.id.standings_frame);
        LinearLayout scrollFrame = findViewById(R.id.standings_scroll_frame);

        LayoutInflater inflater = LayoutInflater.from(this);

        for (ArrayList<SortStat> column : columns) {

            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.card_view_standings_column, null);

            // Starts at 1 to skip the header stat, which is inserted at the top once the data
            // cells are in place.
            for (int i = 1; i < column.size(); ++i) {
                SortStat stat = column.get(i);
                LinearLayout cell_ll = (LinearLayout) inflater.inflate(R.layout.standings_cell, ll, false);
                TextView small_text = cell_ll.findViewById(R.id.standings_cell_text);
                ImageView image = cell_ll.findViewById(R.id.standings_cell_image);
                if (stat.type == SortStat.Type.LOGO) {
                    // An empty URL skips loading, so both views stay as inflated.
                    String url = LogoFactory.logoUrl(stat.value, LogoFactory.BackgroundType.FLAG);
                    if (!TextUtils.isEmpty(url)) {

                        Picasso.get()
                                .load(url)
                                .into(image);
                        image.setVisibility(View.VISIBLE);
                        small_text.setVisibility(View.GONE);
                    }
                }
                /** Set text to win-loss color coordinated */
                else if (stat.type == SortStat.Type.WL) {
                    String text;
                    // Wraps each W and each L in its own font tag, and Html.fromHtml turns the
                    // markup into coloured spans.
                    text = getWLColorsForText(stat.value);
                    cell_ll.setGravity(Gravity.CENTER_HORIZONTAL);
                    small_text.setText(Html.fromHtml(text));
                } else {
                    cell_ll.setGravity(Gravity.CENTER_HORIZONTAL);
                    small_text.setText(stat.value);
                }

                /** bold the client team's row */
                if (i == boldRow) small_text.setTypeface(null, Typeface.BOLD);
                ll.addView(cell_ll);
            }

            // Index 0 of each column is the header stat, so adding its cell at position 0 puts it
            // above the team cells.
            SortStat stat = column.get(0);
            LinearLayout cell_ll = (LinearLayout) inflater.inflate(R.layout.standings_header_cell, ll, false);
            ((TextView)cell_ll.findViewById(R.id.standings_header_cell_text)).setText(stat.value);
            ((TextView)cell_ll.findViewById(R.id.standings_header_cell_text))
                    .setTextColor(getResources().getColor(R.color.primary_text));
            cell_ll.setBackgroundColor(getResources().getColor(R.color.team_primary));
            cell_ll.setGravity(Gravity.CENTER);
            ll.addView(cell_ll, 0);

            // Only the first column goes to the fixed frame, followed by a divider; every other
            // column is added to the scroll frame in order.
            if (columns.indexOf(column) == 0) {
                frame.addView(ll);
                frame.addView(inflater.inflate(R.layout.card_view_divider, frame, false));
            } else {
                scrollFrame.addView(ll);
            }
        }

        // The loading spinner is hidden only after every column has been added.
        postHideSpinner();
    }

    @Override
    public boolean getLockToPortrait() {
        return false;
    }
    /**
     * W is replaced before L. Neither inserted tag contains the other letter, so the second
     * replace leaves the first one's markup intact: "W-L" becomes "W" in one font tag, then "-",
     * then "L" in another.
     */
    private String getWLColorsForText(String text) {
        text = text.replace("W", "<font color=#69bf3e>W</font>");
        return text.replace("L", "<font color=#e4132c>L</font>");
    }

    @Override
    protected Class<StandingsData> getClazz() {
        // Tells the base class which type to parse the loaded data into.
        return StandingsData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // The loading path is read from resources only when the Observable is subscribed.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_STANDINGS);
            }
        });
    }

    /**
     * The header group's size sets the number of columns. Each column holds the header stat at
     * index 0, then that column's stat from each team's first group in team order. For example, 3
     * teams with 4 header stats give 4 columns of 4 entries each. Every team's first group needs
     * at least as many stats as the header.
     */
    private static ArrayList<ArrayList<SortStat>> getColumns(League league) {
        ArrayList<ArrayList<SortStat>> columns = new ArrayList<>(league.get(0).size());
        for (int column = 0; column < league.get(0).size(); ++column) {
            // The capacity covers one header plus one entry per team.
            ArrayList<SortStat> columnArray = new ArrayList(league.teams.size() + 1);
            columnArray.add(league.get(0).get(column));
            for (int row = 0; row < league.teams.size(); ++row) {
                columnArray.add(league.teams.get(row).get(0).get(column));
            }
            columns.add(columnArray);
        }
        return columns;
    }
}
