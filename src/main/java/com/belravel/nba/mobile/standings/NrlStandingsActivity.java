/*
 * Shows the standings ladder from the first competition of the loaded StandingsData. It reuses the
 * AFL standings layout with its heading hidden and sets a fixed title. getColumns turns the
 * competition's header stat group and each team's first group into columns. The first column is
 * pinned in a fixed frame followed by a divider, and the rest scroll. Cells show a logo, W/L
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.standings.data.Competition;
import com.belravel.nba.mobile.standings.data.Standing;
import com.belravel.nba.mobile.standings.data.StandingsData;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import rx.Observable;

public class NrlStandingsActivity
        extends RxLoadingActivity<StandingsData> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the AFL layout, so standings_frame and standings_scroll_frame are looked up from
        // there.
        setContentView(R.layout.afl_standings_activity);

        RelativeLayout heading = findViewById(R.id.standings_heading);
        // The layout's heading block is hidden for this ladder.
        heading.setVisibility(View.GONE);

        setTitle("Premiership Ladder");

    }

    @Override
    protected void onDataAvailable(StandingsData standingsData) {
        /**
         * The StandingsData object contains a competitions array of Competition objects.
         * Each Competition has a comp_teams array of Standing objects.
         * The first stats group of the competition holds the column headers,
         * the first stats group of each team holds that team's values.
         * **/

        StandingsData data = standingsData;
        // Only the first competition is shown; any others are ignored.
        Competition competition = data.competitions.get(0);

        int boldRow;

        // Counts the comp_teams entries before the first client team, then adds one for the header
        // row. A client team in fifth place gives 4 + 1 = 5. With no client team the result is one
        // past the last row, so nothing is bold.
        Iterator<Standing> it = competition.comp_teams.iterator();
        boldRow = 0;
        while (it.hasNext() && !it.next().is_client_team) ++boldRow;
        ++boldRow;  //account for header

        // Turns the per-team stats into one list per stat column, each led by its header.
        ArrayList<ArrayList<SortStat>> columns = getColumns(competition);

        LinearLayout frame = findViewById(R.id.standings_frame);
        LinearLayout scrollFrame = findViewById(R.id.standings_scroll_frame);

        LayoutInflater inflater = LayoutInflater.from(this);

        for (ArrayList<SortStat> column : columns) {

            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.card_view_standings_column, null);

            // Index 0 holds the header, so data cells start at 1 and keep the same index as their
            // row in boldRow.
            for (int i = 1; i < column.size(); ++i) {
                SortStat stat = column.get(i);
                LinearLayout cell_ll = (LinearLayout) inflater.inflate(R.layout.standings_cell, ll, false);
                TextView small_text = cell_ll.findViewById(R.id.standings_cell_text);
                ImageView image = cell_ll.findViewById(R.id.standings_cell_image);
                if (stat.type == SortStat.Type.LOGO) {
                    // Logo cells load the image from LogoFactory's FLAG URL and hide the text; an
                    // empty URL leaves both views as inflated.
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
                    // Each W and L is wrapped in its own font tag, and fromHtml turns the markup
                    // into coloured text.
                    text = getWLColorsForText(stat.value);
                    cell_ll.setGravity(Gravity.CENTER_HORIZONTAL);
                    small_text.setText(Html.fromHtml(text));
                } else {
                    cell_ll.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Any other stat type shows its value as plain, centred text.
                    small_text.setText(stat.value);
                }

                /** bold the client team's row */
                if (i == boldRow) small_text.setTypeface(null, Typeface.BOLD);
                ll.addView(cell_ll);
            }

            // The header cell is added last but at position 0, so it sits above the team cells.
            SortStat stat = column.get(0);
            LinearLayout cell_ll = (LinearLayout) inflater.inflate(R.layout.standings_header_cell, ll, false);
            ((TextView)cell_ll.findViewById(R.id.standings_header_cell_text)).setText(stat.value);
            ((TextView)cell_ll.findViewById(R.id.standings_header_cell_text))
                    .setTextColor(getResources().getColor(R.color.primary_text));
            cell_ll.setBackgroundColor(getResources().getColor(R.color.team_primary));
            cell_ll.setGravity(Gravity.CENTER);
            ll.addView(cell_ll, 0);

            // Only the first column is pinned, with a divider after it; the remaining columns go
            // into the scroll frame.
            if (columns.indexOf(column) == 0) {
                frame.addView(ll);
                frame.addView(inflater.inflate(R.layout.card_view_divider, frame, false));
            } else {
                scrollFrame.addView(ll);
            }
        }

        // The loading spinner is hidden once all columns are in place.
        postHideSpinner();
    }

    @Override
    public boolean getLockToPortrait() {
        // Returning false leaves this screen free to rotate.
        return false;
    }
    private String getWLColorsForText(String text) {
        // W is replaced first; the inserted markup contains no L, so the second replace changes
        // only the original L letters.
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
        // The loading path string is read from resources only when the Observable is subscribed.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_STANDINGS);
            }
        });
    }

    /**
     * The header group's size sets the number of columns, and each column gets its header stat
     * followed by that stat from every team's first group. For example, 10 teams with 6 header
     * stats give 6 columns of 11 entries each. Every team's first group needs at least as many
     * stats as the header.
     */
    private static ArrayList<ArrayList<SortStat>> getColumns(Competition competition) {
        ArrayList<ArrayList<SortStat>> columns = new ArrayList<>(competition.get(0).size());
        for (int column = 0; column < competition.get(0).size(); ++column) {
            // The capacity covers one header plus one entry per team.
            ArrayList<SortStat> columnArray = new ArrayList(competition.comp_teams.size() + 1);
            columnArray.add(competition.get(0).get(column));
            for (int row = 0; row < competition.comp_teams.size(); ++row) {
                columnArray.add(competition.comp_teams.get(row).get(0).get(column));
            }
            columns.add(columnArray);
        }
        return columns;
    }

}
