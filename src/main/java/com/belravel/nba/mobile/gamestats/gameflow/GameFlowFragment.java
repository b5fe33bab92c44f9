/*
 * Shows the game-flow chart for one game inside a parent fragment. newInstance supplies two
 * arguments: the game id and whether final totals are shown. The loader fetches game-flow data
 * keyed by that id, loadWithNode parses the response into a GameFlowData, and populate passes it
 * to a GameFlowCoordinator that drives the chart and its detail and score listeners. The
 * coordinator is created hidden in onCreateView and shown once data arrives, after which touches
 * on the chart are forwarded to it.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.fragment.LoadingCompleteListener;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;

public class GameFlowFragment extends LoadingSupportFragment implements LoadingSupportFragment.LoadListener{
    public static final String ARG_GAME_ID = "ARG_GAME_ID";
    public static final String ARG_SHOW_FINAL = "ARG_SHOW_FINAL";
    public static final String TAG = "GameFlowFragment";
    @BindView(R.id.no_content_text)
    TextView mNoContentText;

    /**
     * Packs both values into the argument bundle that onCreate reads back; creating the fragment
     * any other way leaves getArguments() null, and onCreate would then throw.
     */
    public static GameFlowFragment newInstance(String gameId, boolean showFinal){
        GameFlowFragment fragment = new GameFlowFragment();

        Bundle b = new Bundle();
        b.putString(ARG_GAME_ID, gameId);
        b.putBoolean(ARG_SHOW_FINAL, showFinal);

        fragment.setArguments(b);

        return fragment;
    }

    private String gameId;
    private boolean showFinal;

    //VIEWS
    @BindView(R.id.game_flow_view)
    View mGameFlowView;

    /**
     * Created in initLoaders; dispatchLoaders and isLoading use it without a null check, so they
     * need initLoaders to have run first.
     */
    private DataSupportLoader loader;

    /**
     * Replaced by loadWithNode on every response and read by populate.
     */
    private GameFlowData data;
    private GameFlowCoordinator coordinator;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gameId = getArguments().getString(ARG_GAME_ID);
        showFinal = getArguments().getBoolean(ARG_SHOW_FINAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.game_flow_view, container, false);

        unbinder = ButterKnife.bind(this, v);

        // Both listeners look up their child views inside the inflated root v, so they are added
        // after inflation; the chart stays hidden until populate has data.
        coordinator = new GameFlowCoordinator(getActivity(), v, true);
        coordinator.addListener(new DetailViewGameFlowListener(v, R.id.game_flow_detail_view));
        coordinator.addListener(new ScoreViewGameFlowListener(getContext(), v, R.id.game_flow_score_view, showFinal));
        coordinator.hideView();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mGameFlowView and mNoContentText, which populate writes to, so populate must not
        // run against this view after this point.
        unbinder.unbind();
    }

    @Override
    protected void populate(int dataType) {
        super.populate(dataType);
        // Returns early when the fragment is no longer attached to an activity, so no views or
        // parent are touched then.
        if(!isAdded())
            return;

        // data is dereferenced just below, so loadWithNode must have stored a GameFlowData before
        // populate runs.
        coordinator.setData(data);
        coordinator.showView();

        // A preview game or empty data shows the no-content text instead of enabling touch; the
        // server's unavailable message replaces the layout's default text only when it is
        // non-empty.
        if(data.box_state == BoxScoreData.BoxState.PREVIEW || data.isEmpty()){
            if(!TextUtils.isEmpty(data.unavailable))
                mNoContentText.setText(data.unavailable);
            mNoContentText.setVisibility(View.VISIBLE);
        }else{
            mNoContentText.setVisibility(View.GONE);
            // Touch forwarding is attached only when there is a flow to explore.
            mGameFlowView.setOnTouchListener(mOnTouchListener);
        }

        // Reports completion with TAG so a parent that implements LoadingCompleteListener can tell
        // which child finished.
        Fragment parent = getParentFragment();
        if(parent != null && parent instanceof LoadingCompleteListener) {
            ((LoadingCompleteListener) parent).onLoadingComplete(TAG);
        }
    }

    @Override
    protected void initLoaders(){
        super.initLoaders();


        // Loader id 0, keyed by the game id; canned data is off, the request path comes from a
        // string resource with a null URL, and a load is always reported as required.
        loader =  new DataSupportLoader(0, this) {
            @Override
            protected String getLoadingId() {
                DLog.v("Loader game id: " + gameId);
                return gameId;
            }

            @Override
            protected boolean cannedEnabled() {
                return false;
            }

            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_GAMESTATS_FLOW;
            }

            @Override
            protected String getLoadingUrl() {
                return null;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }
        };
    }

    @Override
    protected void dispatchLoaders() {
        super.dispatchLoaders();
        loader.dispatchLoad(true);
    }

    @Override
    protected void dispatchLoadersRefresh(boolean showPopup) {
        super.dispatchLoadersRefresh(showPopup);
        if(loader != null)
            loader.refresh(showPopup);
        else
            DLog.v("Couldn't refresh plays because loader was null");
    }

    @Override
    public boolean isLoading() {
        return loader.isLoading();
    }

    @Override
    protected void loadWithNode(int dataType, Node responseNode) {
        DLog.v("Loading Fragment player data with node:");
        // Each response builds a fresh GameFlowData and discards the previous one; populate then
        // hands it to the coordinator.
        data = new GameFlowData(responseNode);
    }

    @Override
    public void onLoadBegin() {
        FragmentActivity activity = getActivity();
        if(activity != null){
            // The cast requires the host activity to be a YinzMenuActivity, or it throws
            // ClassCastException; the null check skips the spinner when the fragment has no
            // activity.
            YinzMenuActivity act=(YinzMenuActivity)activity;
            act.postShowSpinner();
        }
    }

    @Override
    public void onLoadComplete() {
        FragmentActivity activity = getActivity();
        if(activity != null){
            YinzMenuActivity act=(YinzMenuActivity)activity;
            act.postHideSpinner();
        }
    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }


    /**
     * Forwards every event, not only drags, to the coordinator and returns true, so the chart view
     * consumes the whole gesture.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            coordinator.handleTouchEvent(event);
            return true;
        }
    };


    private static class TheTouchListener implements View.OnTouchListener{
        private final int mSlop;
        private GameFlowCoordinator mGameFlowCoordinator;
        float preX = 0.0F;
        float preY = 0.0F;

        private TheTouchListener(int slop, GameFlowCoordinator gameFlowCoordinator) {
            this.mSlop = slop;
            this.mGameFlowCoordinator = gameFlowCoordinator;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int actionMask = MotionEventCompat.getActionMasked(event);
            Log.d(TAG, "Event" + event);
            switch (actionMask) {
                case MotionEvent.ACTION_DOWN:
                    mGameFlowCoordinator.handleTouchEvent(event);
                    return true;

                case MotionEvent.ACTION_MOVE: {
                    float dx, dy;
                    dx = Math.abs(preX - event.getX());
                    dy = Math.abs(preY - event.getY());
                    Log.d(TAG, "ACTION_MOVE: x: " + dx + " y: " + dy);

                    if (dx > dy && dx > mSlop) {
                        mGameFlowCoordinator.handleTouchEvent(event);
                        return true;
                    }
                }
                return false;

                case MotionEvent.ACTION_UP:
                    return true;
            }
            preX = event.getX();
            preY = event.getY();
            return false;
        }
    }
}
