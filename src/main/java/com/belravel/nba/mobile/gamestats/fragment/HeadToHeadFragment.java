/*
 * Shows a game's box score as head-to-head bar rows: the loader result is parsed into BoxScoreData
 * in loadWithNode, and populate then builds the team labels and one LinearGraphStatView per stat.
 * Each populate also subscribes to a watermark ad keyed by the res_major and res_minor arguments
 * and draws it with Picasso into the ButterKnife-bound watermark frame. The views exist only
 * between onCreateView and onDestroyView, while the ad subscription lives until onDestroy, so the
 * ad callback checks the frame for null. When it is done, populate tells a parent that implements
 * LoadingCompleteListener, passing TAG.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.view.HeadToHeadLinearLayout;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HeadToHeadFragment extends GameLoadingFragment<BoxScoreData>
{
    public static final String TAG = HeadToHeadFragment.class.getSimpleName();
    public static final String ARG_RES_MAJOR = "Argument res major";
    public static final String ARG_RES_MINOR = "Argument res minor";

    @BindView(R.id.watermark_frame) HeadToHeadLinearLayout mWatermarkFrame;

    @BindView(R.id.box_score_graph_away_team) TextView mAwayTeamLabel;
    @BindView(R.id.box_score_graph_home_team) TextView mHomeTeamLabel;
    @BindView(R.id.graph_frame) ViewGroup mGraphFrame;

    private Unbinder unbinder;
    /**
     * Passed to the base as the loader type; populate and loadWithNode act only when what equals
     * this value.
     */
    private static final int TYPE = 2;
    /**
     * Kept after an ad arrives so a later populate can redraw it at once, before the new
     * subscription answers.
     */
    public String watermark_url;
    public String watermarkAdId;
    private String res_major;
    private String res_minor;
    private Subscription subscription;

    /**
     * The game id is stored with putSerializable, but because it is a String, the base class still
     * reads it back with getString.
     */
    public static HeadToHeadFragment newInstance(String gameId, String resMajor, String resMinor)
    {
        Bundle args = new Bundle();
        args.putSerializable(GameLoadingFragment.ARG_GAME_ID, gameId);
        args.putString(HeadToHeadFragment.ARG_RES_MAJOR, resMajor);
        args.putString(HeadToHeadFragment.ARG_RES_MINOR, resMinor);

        HeadToHeadFragment fragment = new HeadToHeadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without the res keys, res_major and res_minor stay null and are passed as null to the ad
     * observable and the watermark frame.
     */
    public static HeadToHeadFragment newInstance(String gameId)
    {
        Bundle args = new Bundle();
        args.putSerializable(GameLoadingFragment.ARG_GAME_ID, gameId);

        HeadToHeadFragment fragment = new HeadToHeadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public HeadToHeadFragment() {
        super(TYPE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // getArguments must be non-null, so this fragment has to be created through newInstance.
        Bundle args = getArguments();
        if(args.containsKey(ARG_RES_MAJOR))
        {
            res_major = args.getString(ARG_RES_MAJOR);
        }
        if(args.containsKey(ARG_RES_MINOR))
        {
            res_minor = args.getString(ARG_RES_MINOR);
        }

        super.onCreate(savedInstanceState);
    }

    private void populateHeadToHead()
    {
        BoxScoreData data = getData();
        // With no data or no sections, it returns before touching any view, so the labels keep
        // whatever they showed before.
        if(data == null || data.statsSections == null) {
            return;
        }

        // When Config.isNRLApp() is true, the home tri-code goes in the away label and the away
        // tri-code in the home label; the bar colors below are not swapped.
        if (Config.isNRLApp()) {
            mAwayTeamLabel.setText(data.homeTeam.triCode.toUpperCase());
            mHomeTeamLabel.setText(data.awayTeam.triCode.toUpperCase());
        } else {
            mAwayTeamLabel.setText(data.awayTeam.triCode.toUpperCase());
            mHomeTeamLabel.setText(data.homeTeam.triCode.toUpperCase());
        }

        int awayColor = LogoFactory.primaryColorIntForTriCode(data.awayTeam.triCode);
        int homeColor = LogoFactory.primaryColorIntForTriCode(data.homeTeam.triCode);

        Context context = getContext();
        // A detached fragment has no context, so the labels are set but no rows are built.
        if(context == null)
        {
            return;
        }

        // Clearing first keeps repeated populates, one for each refresh, from stacking rows.
        mGraphFrame.removeAllViews();
        // For example, sections of 3 and 2 stats give 3 rows, a spacer, 2 rows and another spacer,
        // so 7 children.
        for(BoxScoreStatList statsSection : data.statsSections)
        {
            for(BoxScoreStat stat : statsSection.stats)
            {
                LinearGraphStatView item = new LinearGraphStatView(context);
                item.setColors(awayColor, homeColor);
                item.setValue(stat, LinearGraphStatView.Type.BOX_SCORE);
                mGraphFrame.addView(item);
            }
            LayoutInflater.from(context).inflate(R.layout.head_to_head_space, mGraphFrame);
        }
    }

    @Override
    protected void populate(int what)
    {
        super.populate(what);
        if (what == TYPE) {
            populateHeadToHead();
            // The ad is fetched on a new thread and delivered on the main thread; each populate
            // replaces the stored subscription with a new one.
            subscription = AdService.getGameWatermarkAdObservable(res_major, res_minor).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<AdsData.Ad>() {
                        @Override
                        public void call(AdsData.Ad ad) {
                            // The view may be unbound when the ad arrives, but the URL and id are
                            // still stored for the next populate.
                            if(mWatermarkFrame != null){mWatermarkFrame.adId = ad.id;}
                            watermark_url = ad.image_url;
                            watermarkAdId = ad.id;
                            if(mWatermarkFrame != null)
                            {
                                Picasso.get().load(watermark_url).into(mWatermarkFrame);
                            }

                        }
                    });
            // Redraws an ad stored by an earlier populate right away, since the new callback only
            // arrives later.
            if(watermark_url != null)
            {
                mWatermarkFrame.adId = watermarkAdId;
                Picasso.get().load(watermark_url).into(mWatermarkFrame);
            }

            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof LoadingCompleteListener) {
                ((LoadingCompleteListener)parent).onLoadingComplete(TAG);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.head_to_head_view, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        // The frame gets the res keys here, once onCreate has read them from the arguments.
        mWatermarkFrame.resMajor = res_major;
        mWatermarkFrame.resMinor = res_minor;

        ImageView iconView = rootView.findViewById(R.id.head_to_head_icon);
        // The icon is tinted with the team primary color; SRC_IN keeps its shape and replaces its
        // color.
        iconView.setColorFilter(getResources().getColor(R.color.team_primary), PorterDuff.Mode.SRC_IN);

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // The base cancels the loader first, then unbind sets the bound fields to null.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The ad subscription is ended in onDestroy rather than onDestroyView, so a callback can
        // still fire while no view exists.
        if(subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void loadWithNode(int what, Node node) {
        if(what == TYPE)
        {
            // Only this fragment's type is parsed; results of any other type are ignored.
            setData(new BoxScoreData(node));
        }
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }
}
