/*
 * Abstract base for game fragments that fetch one data set for a single game through a
 * DataSupportLoader. onCreate reads the game id from the arguments, and initLoaders builds the
 * loader, which pulls its path and URL from subclass hooks and its id from mGameId each time it
 * asks. dispatchLoaders and dispatchLoadersRefresh start loads, and onDestroyView cancels them.
 * Subclasses parse results in loadWithNode and keep them with setData, and the type given to the
 * constructor tells their callbacks which load a result belongs to.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

public abstract class GameLoadingFragment<T extends Object> extends LoadingSupportFragment
{
    private static final String TAG = GameLoadingFragment.class.getSimpleName();

    public static final String ARG_GAME_ID = "ARG_GAME_ID";

    private T mData;

    protected T getData()
    {
        return mData;
    }

    protected void setData(T data)
    {
        mData = data;
    }

    protected DataSupportLoader mBoxScoreLoader;
    protected String mGameId;
    /**
     * Fixed per subclass through the constructor and handed to the loader as its type; subclasses
     * compare the what values they receive with the same constant.
     */
    private final int mType;

    protected GameLoadingFragment(int type)
    {
        mType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments must already be set, as the subclass newInstance methods do, or this throws;
        // the loader reads mGameId later, not a copy.
        mGameId = getArguments().getString(ARG_GAME_ID);
    }

    @Override
    protected void dispatchLoaders()
    {
        super.dispatchLoaders();
        // The first load passes true, the same flag a refresh passes on as showModal.
        mBoxScoreLoader.dispatchLoad(true);
    }

    @Override
    protected void initLoaders()
    {
        super.initLoaders();

        // Built here rather than in the constructor, so every hook below resolves against this
        // fragment's current state when the loader calls it.
        mBoxScoreLoader = new DataSupportLoader(mType, this) {
            @Override
            protected int getLoadingPath() {
                return GameLoadingFragment.this.getLoadingPath();
            }

            @Override
            protected String getLoadingUrl() {
                return GameLoadingFragment.this.getLoadingUrl();
            }

            @Override
            protected String getLoadingId() {
                return mGameId;
            }

            @Override
            protected boolean cannedEnabled() {
                return false;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }
        };
    }

    @Override
    protected void dispatchLoadersRefresh(boolean showModal) {
        super.dispatchLoadersRefresh(showModal);

        // The null check covers a refresh that arrives before initLoaders has built the loader.
        if (mBoxScoreLoader != null)
        {
            mBoxScoreLoader.dispatchLoad(showModal);
        }
        else
        {
            DLog.v("Couldn't refresh team stats because mGameStatsLoader was null");
        }
    }

    @Override
    public void onDestroyView() {
        // Stops any pending load before the base class tears the view down.
        mBoxScoreLoader.cancel();
        super.onDestroyView();
    }

    @Override
    public boolean isLoading()
    {
        return mBoxScoreLoader.isLoading();
    }

    protected abstract int getLoadingPath();

    /**
     * Null by default; subclasses that need a URL override this, otherwise the loader works from
     * getLoadingPath alone.
     */
    protected String getLoadingUrl()
    {
        return null;
    }

    protected abstract void loadWithNode(int what, Node node);

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return true;
    }

    @Override
    public String getAnalyticsMinorString() {
        return mGameId;
    }
}
