/*
 * Shows a team's depth chart, loaded for one team id, as a tappable field with a strip of player
 * cards below it. Loading is handled by the parent class, which calls onDataAvailable; that wires
 * the three offense/defense/special selectors and selects offense. selectTeam binds the chosen
 * unit to the field. Each tap on a field position goes through onPositionClick to populatePlayers,
 * which rebuilds the card strip for that position. Each card opens the player's clickthrough URL
 * or the player screen.
 */
package com.belravel.nba.mobile.depth;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.depth.data.DepthChartData;
import com.belravel.nba.mobile.depth.data.Player;
import com.belravel.nba.mobile.depth.data.Position;
import com.belravel.nba.mobile.depth.data.Team;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class RedesignDepthChartFragment extends RxLoadingFragment<DepthChartData> implements OnPositionClickListener  {

    public static final String EXTRA_TEAM_ID                  = "depth chart activity extra team id";
    public static final String PLAYER_CARD_PRESET             = "player card preset";

    /**
     * Null until data arrives; onDataAvailable resets it to null so that selectTeam's same-unit
     * check cannot skip a rebind.
     */
    private SelectedTeam selectedTeam = null;

    private LinearLayout player_frame;
    private FieldView field;

    private FontTextView selectorLeft;
    private FontTextView selectorCenter;
    private FontTextView selectorRight;

    private String teamId;
    private String playerCardPreset;

    private DepthChartData data;

    /**
     * The unit currently shown (offense, defense or special) taken from data; stays null until the
     * first selectTeam, which onPositionClick relies on.
     */
    private Team team;

    private Map<Player, ImageView> player_thumb_views;
    private Map<View, String> player_stats_buttons;

    private enum SelectedTeam {Offense, Defense, Special}

    /**
     * Packs the team id and card preset into the arguments bundle so that onCreate can read them
     * back after the fragment is recreated.
     */
    public static RedesignDepthChartFragment getInstance(String teamId, String playerCardPreset) {
        RedesignDepthChartFragment fragment = new RedesignDepthChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TEAM_ID, teamId);
        bundle.putString(PLAYER_CARD_PRESET, playerCardPreset);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (this.getArguments() != null) {
            this.teamId = this.getArguments().getString(EXTRA_TEAM_ID);
            // A missing preset becomes empty here, which populatePlayers treats as the default
            // card layout.
            this.playerCardPreset = this.getArguments().getString(PLAYER_CARD_PRESET, "");
        }

        // Created before super.onCreate so that the map exists before the parent class begins any
        // loading work.
        this.player_thumb_views = new HashMap<Player, ImageView>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.redesign_depth_chart_fragment, container, false);

        this.player_frame = rootView.findViewById(R.id.depth_chart_activity_flinger);

        // Get the field
        field = rootView.findViewById(R.id.depth_chart_activity_field);
        field.setOnPositionClickListener(this);
        field.setIsRedesign(true);

        // Get the buttons, but don't set them up yet
        this.selectorLeft = rootView.findViewById(R.id.gamestats_activity_titlebar_segmented_left);
        this.selectorCenter =  rootView.findViewById(R.id.gamestats_activity_titlebar_segmented_center);
        this.selectorRight =  rootView.findViewById(R.id.gamestats_activity_titlebar_segmented_right);

        return rootView;
    }

    @Override
    protected void onDataAvailable(DepthChartData data) {

        this.data = data;

        this.selectorLeft.setText("OFFENSE");
        // Listeners are attached only here, so a selector click can reach selectTeam only after
        // data has been set.
        this.selectorLeft.setOnClickListener( this );

        this.selectorCenter.setText("DEFENSE");
        this.selectorCenter.setOnClickListener( this );

        this.selectorRight.setText("SPECIAL");
        this.selectorRight.setOnClickListener( this );

        // Clearing the selection makes selectTeam rebind the field and team to the new data,
        // including on an auto-update with Offense already selected.
        this.selectedTeam = null;
        this.selectTeam( SelectedTeam.Offense );
    }

    @Override
    protected Class<DepthChartData> getClazz() {
        return DepthChartData.class;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the default card, for example number "12" and label "QB" give the text "12  QB",
     * followed by the name and two formatted stat lines.
     */
    private View getPlayerView( final Player player, final String position ) {
        View v = inflate.inflate(R.layout.roster_player_nfl, null, false);

        TextView tv = v.findViewById(R.id.roster_player_number);
        tv.setText(player.number + "  " + position);

        tv = v.findViewById(R.id.roster_player_name);
        tv.setText(player.name);

        DLog.v("stat1 = " + player.stat1);
        format.formatTextView(v, R.id.roster_player_stat1, player.stat1, true);
        format.formatTextView(v, R.id.roster_player_stat2, player.stat2, true);

        final ImageView thumb = v.findViewById(R.id.roster_player_thumb);

        // The image load runs only while the fragment is attached to an activity.
        if (this.getActivity() != null)
            Picasso.get().load(player.image_url).into(thumb);

        return v;
    }

    /**
     * Card for the "F2" preset: the position is shown as a faint background label, and the info
     * line reads, for example, "#12 6-2, 210".
     */
    private View getF2PlayerView( final Player player, final String position ) {
        final View playerLayout = inflate.inflate(R.layout.card_roster_f2_player_layout, null);

        final TextView positionTextView = playerLayout.findViewById(R.id.card_roster_player_position);
        final TextView nameTextView = playerLayout.findViewById(R.id.card_roster_player_name);
        final TextView infoTextView = playerLayout.findViewById(R.id.card_roster_player_info);
        final ImageView playerImageView = playerLayout.findViewById(R.id.card_roster_player_image);

        playerLayout.setBackgroundColor(Color.WHITE);
        nameTextView.setText( player.name );
        positionTextView.setText( position );
        positionTextView.setAlpha( .15f );
        infoTextView.setText( "#" + player.number + " " + player.height + ", " + player.weight );

        if (this.getActivity() != null)
            Picasso.get().load(player.image_url).into(playerImageView);

        return playerLayout;
    }

    /**
     * Card for the "F35" preset: like F2, but the number gets its own view and the info line holds
     * only height and weight.
     */
    private View getF35PlayerView( final Player player, final String position ) {
        final View playerLayout = inflate.inflate(R.layout.card_roster_f35_player_layout, null);

        final TextView positionTextView = playerLayout.findViewById(R.id.card_roster_player_position);
        final TextView nameTextView = playerLayout.findViewById(R.id.card_roster_player_name);
        final TextView infoTextView = playerLayout.findViewById(R.id.card_roster_player_info);
        final TextView numberTextView = playerLayout.findViewById(R.id.card_roster_player_number);
        final ImageView playerImageView = playerLayout.findViewById(R.id.card_roster_player_image);

        playerLayout.setBackgroundColor(Color.WHITE);
        nameTextView.setText( player.name );
        numberTextView.setText( player.number );
        positionTextView.setText(position);
        positionTextView.setAlpha( .15f );
        infoTextView.setText( player.height + ", " + player.weight );

        if (this.getActivity() != null)
            Picasso.get().load(player.image_url).into(playerImageView);

        return playerLayout;
    }

    @Override
    public void onClick(final View src) {
        if ( src.equals(this.selectorCenter) )
            selectTeam( SelectedTeam.Defense );
        else if ( src.equals(this.selectorLeft) )
            selectTeam( SelectedTeam.Offense );
        else if ( src.equals(this.selectorRight) )
            selectTeam( SelectedTeam.Special );

        super.onClick(src);
    }

    /**
     * Replaces the card strip with one card per player in the position, in list order, and labels
     * each card with the given text.
     */
    private void populatePlayers(final Position position, final String label) {

        player_stats_buttons = new HashMap<View, String>();

        // Old cards are removed first, so a null position leaves the strip empty rather than
        // showing the previous position's players.
        this.player_frame.removeAllViews();
        this.player_thumb_views.clear();

        if (position == null) {
            DLog.v("Positoin is null in populatePlayers()");
            return;
        }

        for (final Player player : position.players) {

            View playerView;
            // The preset is fixed at creation; "F2" and "F35" pick the compact card layouts, and
            // any other value picks the default one.
            switch (this.playerCardPreset) {
                case "F2":
                    playerView = getF2PlayerView(player, label);
                    break;
                case "F35":
                    playerView = getF35PlayerView(player, label);
                    break;
                default:
                    playerView = getPlayerView(player, label);
            }

            this.player_frame.addView( playerView );
            playerView.setOnClickListener(v -> {
                // Open the player's clickthrough URL, or the player screen if there is none
                if (getActivity() != null) {
                    if (!TextUtils.isEmpty(player.getCardData().getClickthroughURL())) {
                        YCUrlResolver.get().resolveUrl(player.getCardData().getClickthroughURL(), getActivity());
                    } else {
                        startActivity(PlayerActivity.getIntent(getActivity(), player.id));
                    }
                }
            });
        }
    }

    @Override
    public void onPositionClick(String position_id) {

        DLog.v("Calling onPositionClick for pos: " + position_id);

        // show the players associated with the tapped position
        if (team == null) {
            return;
        }

        final Position position = team.positions.get(position_id);
        if (position != null) {
            // The position's own name becomes the label on every card.
            populatePlayers( position , position.name);
        }
    }

    /**
     * Calls for the unit already shown are ignored. Otherwise the unit's ids and labels are passed
     * to the field, along with the label of its default position ("QB", "LDE" or "KR"), and the
     * selectors are updated to match.
     */
    private void selectTeam(SelectedTeam team) {

        if (team.equals(this.selectedTeam)) {
            return;
        }

        this.selectedTeam = team;

        switch (team) {
            case Defense: {
                this.team = data.defense;
                field.init(this.team.getIds(), this.team.labels, this.team.getPositionLabel("LDE"));
                this.setSegButtons(SelectedTeam.Defense);
                break;
            }
            case Offense: {
                this.team = data.offense;
                field.init(this.team.getIds(), this.team.labels, this.team.getPositionLabel("QB"));
                this.setSegButtons(SelectedTeam.Offense);
                break;
            }
            case Special: {
                this.team = data.special;
                field.init(this.team.getIds(), this.team.labels, this.team.getPositionLabel("KR"));
                this.setSegButtons(SelectedTeam.Special);
                break;
            }
        }
    }

    /**
     * Exactly one of the three selectors ends up selected: left for offense, center for defense,
     * right for special.
     */
    private void setSegButtons( final SelectedTeam current_team ){
        switch (current_team){
            case Defense: {
                this.selectorLeft.setSelected(false);
                this.selectorCenter.setSelected(true);
                this.selectorRight.setSelected(false);
                break;
            }
            case Offense: {
                this.selectorLeft.setSelected(true);
                this.selectorCenter.setSelected(false);
                this.selectorRight.setSelected(false);
                break;
            }
            case Special: {
                this.selectorLeft.setSelected(false);
                this.selectorCenter.setSelected(false);
                this.selectorRight.setSelected(true);
                break;
            }
        }
    }

    @Override
    protected Observable<String> getLoadingPathObservable(){
        return Observable.just(getResources().getString(R.string.LOADING_PATH_DEPTH));
    }

    @Override
    protected Observable<String> getLoadingIdObservable(){
        // With no team id from the arguments, the id is sent as an empty string rather than null.
        if (teamId == null) {
            return Observable.just("");
        } else {
            return Observable.just(teamId);
        }
    }

    @Override
    public boolean shouldAutoUpdate() {
        return true;
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_depth;
    }
}
