/*
 * Shows three leader cards for one game, loading box score data through the RxLoadingActivity
 * flow. onCreate reads the game id and optional title from the intent, and populateViews inflates
 * the layout and wraps each card in a section holder. The two observables supply the loading path
 * and id. onDataAvailable then sets the title, binds leaders 0 to 2 to the three cards, and hides
 * the spinner.
 */
package com.belravel.nba.mobile.gamestats.leaders;

import android.os.Bundle;

import androidx.cardview.widget.CardView;

import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

import java.util.concurrent.Callable;

import rx.Observable;

public class GameLeadersActivity extends RxLoadingActivity<BoxScoreData>
{
    /**
     * Callers put the game id and optional title into the intent under these keys.
     */
    public final static String EXTRA_GAME_ID = "game leadersa activity game id extra";

    public final static String EXTRA_TITLE = "game leaders activity title";

    private String gameId;
    private String title;

    private GameLeaderSectionViewHolder section1;
    private GameLeaderSectionViewHolder section2;
    private GameLeaderSectionViewHolder section3;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected void onDataAvailable(BoxScoreData boxScoreData)
    {
        // Use the provided title, otherwise derive one from the box state
        if(title != null)
        {
            setTitle(title);
        }
        else
        {
            // Without a title extra, PREVIEW state shows "SEASON LEADERS" and every other state
            // shows "GAME LEADERS".
            setTitle(boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW ? "SEASON LEADERS" : "GAME LEADERS");
        }

        // boxScoreData.leaders needs at least three entries, or get throws
        // IndexOutOfBoundsException. Each entry also needs at least two stat names for its card.
        section1.bind(boxScoreData.leaders.get(0));
        section2.bind(boxScoreData.leaders.get(1));
        section3.bind(boxScoreData.leaders.get(2));

        postHideSpinner();
    }

    /**
     * The section fields stay null until this runs, so onDataAvailable relies on it having run
     * first.
     */
    @Override
    protected void populateViews()
    {
        super.populateViews();

        setContentView(R.layout.game_leaders_activity);

        section1 = new GameLeaderSectionViewHolder((CardView) findViewById(R.id.pass_category_leaders));
        section2 = new GameLeaderSectionViewHolder((CardView) findViewById(R.id.rush_category_leaders));
        section3 = new GameLeaderSectionViewHolder((CardView) findViewById(R.id.reception_category_leaders));
    }

    @Override
    protected Class<BoxScoreData> getClazz()
    {
        return BoxScoreData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable()
    {
        // fromCallable defers reading the string resource until the observable is subscribed.
        return Observable.fromCallable(new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                return getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE);
            }
        });
    }

    @Override
    protected Observable<String> getLoadingIdObservable()
    {
        // gameId is read when the observable is subscribed, not when it is created, so it returns
        // whatever onCreate stored, which is null if the extra was missing.
        return Observable.fromCallable(new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                return gameId;
            }
        });
    }
}
