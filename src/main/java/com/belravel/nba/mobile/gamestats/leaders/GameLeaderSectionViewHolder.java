/*
 * Fills one leader card that compares the away and home leaders of a single category. Binding the
 * root view wires the named child views, and then four stat-row holders are built over the stat
 * layouts. bind sets the logos, player images, names and team names, then fills stat rows in
 * order, hiding the third and fourth rows when the category has fewer stat names. getHeaderText
 * turns short category codes into the header wording.
 */
package com.belravel.nba.mobile.gamestats.leaders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.LogoFactory;

/**
 * View holder for one leader category card (e.g. pass, rush, rec)
 */

public class GameLeaderSectionViewHolder
{    
    @BindView(R.id.away_player_img)
    ImageView awayPlayerImg;

    @BindView(R.id.home_player_img)
    ImageView homePlayerImg;

    @BindView(R.id.away_team_logo)
    ImageView awayLogo;

    @BindView(R.id.home_team_logo)
    ImageView homeLogo;

    @BindView(R.id.game_leader_section_header)
    TextView header;

    @BindView(R.id.away_player_first)
    TextView awayPlayerFirst;

    @BindView(R.id.away_player_lastt)
    TextView awayPlayerFLast;

    @BindView(R.id.home_player_first)
    TextView homePlayerFirst;

    @BindView(R.id.home_player_lastt)
    TextView homePlayerFLast;

    @BindView(R.id.away_team_name)
    TextView awayTeamName;
    
    @BindView(R.id.home_team_name)
    TextView homeTeanName;

    @BindView(R.id.game_leaders_stat1_layout)
    View stat1View;

    @BindView(R.id.game_leasders_stat2_layout)
    View stat2View;

    @BindView(R.id.game_leasders_stat3_layout)
    View stat3View;

    @BindView(R.id.game_leasders_stat4_layout)
    View stat4View;

    /**
     * Holds the card root, which the constructor casts from the passed view.
     */
    CardView cardView;

    /**
     * These rows line up by index with leaders.statNames and with the stat0Text to stat3Text
     * fields.
     */
    GameLeaderStatViewHolder section1;
    GameLeaderStatViewHolder section2;
    GameLeaderStatViewHolder section3;
    GameLeaderStatViewHolder section4;

    /**
     * The passed view must be a CardView, or the cast throws ClassCastException. ButterKnife.bind
     * must run before the rows are built, because stat1View to stat4View are null until it assigns
     * them.
     */
    public GameLeaderSectionViewHolder(View view)
    {
        this.cardView = (CardView)view;
        ButterKnife.bind(this, view);

        section1 = new GameLeaderStatViewHolder(stat1View);
        section2 = new GameLeaderStatViewHolder(stat2View);
        section3 = new GameLeaderStatViewHolder(stat3View);
        section4 = new GameLeaderStatViewHolder(stat4View);
    }

    /**
     * statNames needs at least two entries, since indexes 0 and 1 are read without a check. Stat
     * rows 3 and 4 are filled only when the size exceeds 2 and 3.
     */
    public void bind(LeaderGraphStatValue leaders)
    {
        header.setText(getHeaderText(leaders.title));

        // Both team logos come from the team's tri code with the light background variant, and
        // fit() scales each one to its view.
        Picasso.get().load(LogoFactory.logoUrl(leaders.awayLeader.teamTri, LogoFactory.BackgroundType.LIGHT)).fit().into(awayLogo);

        // A player image loads only when its URL is non-empty. Otherwise the image view keeps
        // whatever it already shows.
        if(!TextUtils.isEmpty(leaders.awayLeader.imageUrl))
        {
            Picasso.get().load(leaders.awayLeader.imageUrl).transform(new ImageTransforms.CircleTransform()).into(awayPlayerImg);
        }

        Picasso.get().load(LogoFactory.logoUrl(leaders.homeLeader.teamTri, LogoFactory.BackgroundType.LIGHT)).fit().into(homeLogo);

        if(!TextUtils.isEmpty(leaders.homeLeader.imageUrl))
        {
            Picasso.get().load(leaders.homeLeader.imageUrl).transform(new ImageTransforms.CropCircleTransformation()).into(homePlayerImg);
        }

        awayPlayerFirst.setText(leaders.awayLeader.firstName);
        awayPlayerFLast.setText(leaders.awayLeader.lastName);
        awayTeamName.setText(leaders.awayLeader.teamName);

        homePlayerFirst.setText(leaders.homeLeader.firstName);
        homePlayerFLast.setText(leaders.homeLeader.lastName);
        homeTeanName.setText(leaders.homeLeader.teamName);

        section1.bind(leaders.statNames.get(0), leaders.awayLeader.stat0Text, leaders.homeLeader.stat0Text);
        section2.bind(leaders.statNames.get(1), leaders.awayLeader.stat1Text, leaders.homeLeader.stat1Text);
        if(leaders.statNames.size() > 2)
        {
            section3.bind(leaders.statNames.get(2), leaders.awayLeader.stat2Text, leaders.homeLeader.stat2Text);
        }
        else
        {
            section3.hide();
        }
        if(leaders.statNames.size() > 3)
        {
            section4.bind(leaders.statNames.get(3), leaders.awayLeader.stat3Text, leaders.homeLeader.stat3Text);
        }
        else
        {
            section4.hide();
        }
    }

    /**
     * Known codes map to full words; for example "RUSH" becomes "RUSHING". Any other title,
     * including null, is returned unchanged.
     */
    private String getHeaderText(String title)
    {
        if("PASS".equals(title))
        {
            return "PASSING";
        }
        if("RUN".equals(title))
        {
            return "RUNNING";
        }
        if("RUSH".equals(title))
        {
            return "RUSHING";
        }
        if("REC".equals(title))
        {
            return "RECEIVING";
        }
        return title;
    }
}
