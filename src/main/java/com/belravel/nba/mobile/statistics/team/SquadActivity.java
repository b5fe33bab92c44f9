/*
 * Shows one team's squad as a vertical list of player rows. After populateViews sets up the layout
 * and comparators, loadWithNode parses the feed into SortRosterData, and populate copies the first
 * section's players into three lists sorted by name rank, number rank and position, kept in
 * listMap. The first populate selects the name ordering. selectList then builds the row views on a
 * background thread and hands them to the UI thread, which swaps them into rosterFrame. Player
 * thumbnails come from ImageCache, either at once or when a download finishes.
 */
package com.belravel.nba.mobile.statistics.team;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.roster.data.SortRosterData;
import com.belravel.nba.mobile.roster.data.SortRosterSection;
import com.belravel.nba.mobile.roster.list.SortRosterRow;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SquadActivity  extends Aukland9sTeamActivity implements View.OnClickListener
{
    public static final String SAVE_DATA_SORT_ROSTER = "sort roster save sort roster data";

    private SortRosterData dataRoster;

    /**
     * Keys for the three sorted player lists in listMap; selectList takes one to choose which list
     * is shown.
     */
    public enum  SortSelection{
        NAME,
        NUMBER,
        POSITION
    }

    /**
     * Ordering currently shown. It is null until the first populate, which then picks NAME, so a
     * later populate leaves it as it is and does not redraw the list.
     */
    private SortSelection selectedList;

    /**
     * Sorted copies of the roster keyed by ordering. It stays empty when the feed has no sections,
     * and then populateList finds no list and draws nothing.
     */
    private HashMap<SortSelection, ArrayList<StatisticsPlayer>> listMap;
    private Comparator<StatisticsPlayer> nameComparator;
    private Comparator<StatisticsPlayer> numberComparator;
    private Comparator<StatisticsPlayer> positionComparator;
    private HashMap<String, ArrayList<SortRosterRow>> rosterRows;

    private HashMap<String, Bitmap> headshots;

    private View rootView;
    private LinearLayout rosterFrame;

    @Override
    protected void populateViews()
    {
        // NRL builds use squad_activity and others use roster_activity. Both layouts must supply
        // the root, roster_frame and roster_seg_buttons ids looked up below, or findViewById
        // returns null and the following calls fail.
        if(!Config.isNRLApp())
        {
            this.setContentView(R.layout.roster_activity);
        }
        else
        {
            this.setContentView(R.layout.squad_activity);
        }

        rootView = findViewById(R.id.root);
        // Kept invisible until populate has data, so the empty layout is not shown while the feed
        // loads.
        rootView.setVisibility(View.INVISIBLE);

        rosterFrame = (LinearLayout)findViewById(R.id.roster_frame);

        // The segment buttons are hidden, and selectList is only called with NAME in this class,
        // so the list is shown in name order.
        findViewById(R.id.roster_seg_buttons).setVisibility(View.GONE);

        listMap = new HashMap<>();

        // Orders by the name_rank value using its own compareTo, so the feed's rank decides the
        // order, not the displayed name.
        nameComparator = new Comparator<StatisticsPlayer>() {
            @Override
            public int compare(StatisticsPlayer o1, StatisticsPlayer o2) {
                return o1.name_rank.compareTo(o2.name_rank);
            }
        };

        numberComparator = new Comparator<StatisticsPlayer>() {
            @Override
            public int compare(StatisticsPlayer o1, StatisticsPlayer o2) {
                return o1.number_rank.compareTo(o2.number_rank);
            }
        };

        positionComparator = new Comparator<StatisticsPlayer>() {
            @Override
            public int compare(StatisticsPlayer o1, StatisticsPlayer o2) {
                return o1.position.compareTo(o2.position);
            }
        };
    }

    @Override
    protected void loadWithNode(Node n)
    {
        // Only parses the feed. populate reads dataRoster, so this must have run before populate.
        dataRoster = new SortRosterData(n);
    }

    @Override
    protected void populate()
    {
        ArrayList<StatisticsPlayer> namePlayers = new ArrayList<>();
        ArrayList<StatisticsPlayer> numberPlayers = new ArrayList<>();
        ArrayList<StatisticsPlayer> positionPlayers = new ArrayList<>();

        // Only the first section is used; any further sections in the feed are ignored.
        if(dataRoster.sections.size() > 0)
        {
            SortRosterSection section = dataRoster.sections.get(0);

            // ArrayList.clone is shallow, so the three lists share the same StatisticsPlayer
            // objects but can each be sorted without reordering section.players or one another.
            namePlayers = (ArrayList<StatisticsPlayer>) section.players.clone();
            numberPlayers = (ArrayList<StatisticsPlayer>) section.players.clone();
            positionPlayers = (ArrayList<StatisticsPlayer>) section.players.clone();

            // Collections.sort is stable, so players with equal keys keep their feed order within
            // each list.
            sortPlayersAscending(namePlayers, nameComparator);
            sortPlayersAscending(numberPlayers, numberComparator);
            sortPlayersAscending(positionPlayers, positionComparator);

            listMap.put(SortSelection.NAME, namePlayers);
            listMap.put(SortSelection.NUMBER, numberPlayers);
            listMap.put(SortSelection.POSITION, positionPlayers);
        }

        // Defaults to name order only on the first populate; later calls refresh listMap but do
        // not rebuild the rows.
        if(selectedList == null)
        {
            selectList(SortSelection.NAME);
        }

        rootView.setVisibility(View.VISIBLE);

        enableTitlebarButtons();
    }

    private void sortPlayersAscending(ArrayList<StatisticsPlayer> listToSort, Comparator<StatisticsPlayer> comparator)
    {
        Collections.sort(listToSort, comparator);
    }

    /**
     * Records the choice, then builds the rows off the UI thread.
     */
    private void selectList(SortSelection selection)
    {
        selectedList = selection;
        
        new Thread()
        {
            @Override
            public void run()
            {
                // Reads the field when the thread runs, not the argument. If selectList is called
                // again before this thread starts, both threads may draw the newer selection.
                populateList(selectedList);
            }
        }.start();
    }

    /**
     * Returns quietly when there is no list for the selection, leaving rosterFrame unchanged.
     */
    private void populateList(SortSelection list)
    {
        if (listMap == null)
        {
            return;
        }

        ArrayList<StatisticsPlayer> players = listMap.get(list);
        if (players == null)
        {
            return;
        }

        final ArrayList<View> views = new ArrayList<View>();
        /*
         * Make the views
         */
        for (StatisticsPlayer player : players)
        {
            // Each row is inflated without a parent and tagged with its player, so code holding
            // the view can recover the StatisticsPlayer.
            final View row = inflate.inflate(R.layout.roster_player, null);
            populateRosterPlayerView(row, player);
            row.setTag(player);
            views.add(row);
        }

        // Views may only be attached on the UI thread, so the finished rows are posted there. They
        // replace all existing children in one pass, so rebuilding the list does not leave
        // duplicates.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                rosterFrame.removeAllViews();
                for (View row : views)
                {
                    rosterFrame.addView(row);
                }
            }
        });
    }

    private void populateRosterPlayerView(View row, StatisticsPlayer player)
    {
        TextView name = (TextView) row.findViewById(R.id.roster_player_name);
        name.setText(player.name);

        View number = row.findViewById(R.id.roster_player_number);
        // The number field is always hidden in this row; the name, position, height and weight
        // values fill the other text views.
        number.setVisibility(View.GONE);

        TextView college = (TextView) row.findViewById(R.id.roster_player_college);
        college.setText(player.position);

        TextView position = (TextView) row.findViewById(R.id.roster_player_position);
        position.setText(player.height);

        TextView height = (TextView) row.findViewById(R.id.roster_player_height);
        height.setText(player.weight);

        ImageView image = (ImageView) row.findViewById(R.id.roster_player_thumb);
        // Uses the cached bitmap at once when present. Otherwise ImageCache fetches it and
        // ImageCacheSetter fills this ImageView through mainHandler, so rows appear first and
        // thumbnails later.
        if (ImageCache.containsImageForUrl(player.imageUrl))
        {
            image.setImageBitmap(ImageCache.cachedImageForUrl(player.imageUrl));
        }
        else
        {
            ImageCache.retreiveImage(mainHandler, player.imageUrl, new ImageCacheSetter(image), image);
        }
    }

    @Override
    public void onClick(View source)
    {
        DLog.v("In SquadActivity onClick");
        // Only logs, then defers to the superclass.
        super.onClick(source);

    }

    @Override
    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_SORT_ROSTER;
    }

    @Override
    public String selectedType()
    {
        // Identifies this screen to the base activity as the SQUAD view.
        return "SQUAD";
    }
}
