/*
 * Fetches the social hub feed, parses it into SocialHubData and shows one stream at a time in a
 * ListView, chosen from a Spinner. initLoaders builds the loader. dispatchLoaders and
 * dispatchLoadersRefresh start it, loadWithJSON parses the JSON, and populate fills the spinner,
 * builds the rows for each stream and selects a stream. selectStream is the one place that records
 * the chosen stream, hands it to the retweet and reply listeners and swaps the list's items. The
 * list view must exist before onActivityCreated attaches the adapter, and streamRows must be
 * created in populateViews before any rows are built.
 */
package com.belravel.nba.mobile.social.hub;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.fragment.LoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.twitter.TwitterActivity;
import com.belravel.nba.mobile.twitter.data.Tweet;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * A fragment for showing the user the Social Hub view.
 */
public class SocialHubFragment extends LoadingFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener
{

    public static final String SAVE_INSTANCE_SOCIAL_DATA = "Media Activity social data";

    /**
     * Caps how many items of each stream become rows; a stream of 80 items yields at most 50 rows.
     * It is not final, so assigning it changes only the rows built afterwards.
     */
    public static int MAX_ITEM_COUNT = 50;

    private static final int LOADER_TYPE_SOCIAL = 1;
    /**
     * Both listeners hold the stream last chosen in selectStream and read nothing else from the
     * fragment.
     */
    private RetweetClickListener retweetListener = new RetweetClickListener();
    private ReplyClickListener replyListener = new ReplyClickListener();

    private View rootView;
    private ListView list;
    private SocialAdapter listAdapter;
    private SocialHubData socialData;

    private String teamId;
    private DataLoader socialLoader;
    private String selectedId;
    private View composeButton;
    private Spinner filterSpinner;
    /**
     * Maps each stream id to its prebuilt rows. Each load replaces the entry for every id it
     * holds, but the map is never cleared, so ids from an earlier load keep their old rows.
     */
    private HashMap<String, ArrayList<SocialRow>> streamRows;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        DLog.v("Calling Saving intances state for NewsActivity");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // list was assigned in onCreateView, which the fragment lifecycle runs before
        // onActivityCreated, so the adapter can be attached here.
        listAdapter = new SocialAdapter(getActivity(), handler);
        list.setAdapter(listAdapter);

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.social_hub_fragment, container, false);
        // Stays hidden until populate handles the first successfully parsed social load.
        rootView.setVisibility(View.INVISIBLE);
        filterSpinner = (Spinner) rootView.findViewById(R.id.filter_spinner);
        filterSpinner.setOnItemSelectedListener(this);

        list = (ListView) rootView.findViewById(R.id.social_list);
        list.setOnItemClickListener(this);
        return rootView;
    }


    @Override
    protected void populateViews()
    {
        // teamId feeds both the request URL and the SocialHubData constructor, so it must be set
        // before the loader dispatches.
        teamId = Config.APP_ID;
        streamRows = new HashMap<String, ArrayList<SocialRow>>();

    }

    public SocialHubData getSocialData()
    {
        return socialData;
    }

    @Override
    protected void initLoaders()
    {
        // LOADER_TYPE_SOCIAL is the type that loadWithJSON and populate compare against to tell
        // this loader's results apart.
        socialLoader = new DataLoader(LOADER_TYPE_SOCIAL, this, true) {
            @Override
            protected String getLoadingUrl()
            {
                // The URL is the social_hub_url resource followed by teamId and "/0"; with a
                // resource ending in "/" and teamId "X", it ends in "X/0". The trailing "0"
                // matches the "0" passed to SocialHubData in loadWithJSON.
                return getResources().getString(R.string.social_hub_url) + teamId + "/0";
            }

            @Override
            protected boolean cannedEnabled()
            {
                // Canned data is used only when a nonzero canned loading id is configured.
                return getCannedLoadingId() != 0;
            }

            @Override
            protected int getLoadingPath()
            {
                return R.string.LOADING_PATH_TWITTER;
            }

            @Override
            protected boolean loadRequired()
            {
                return true;
            }

        };

    }


    @Override
    public boolean isLoading()
    {
        // socialLoader is assigned only in initLoaders, so this may be called only after that has
        // run.
        return socialLoader.isLoading();
    }

    @Override
    protected void dispatchLoaders()
    {
        super.dispatchLoaders();
        // The first load asks the loader with true after the base class has dispatched its own
        // loaders.
        socialLoader.dispatchLoad(true);
    }

    @Override
    protected void dispatchLoadersRefresh(boolean inIntro)
    {
        super.dispatchLoadersRefresh(inIntro);
        // A refresh passes the intro flag straight through to the social loader.
        socialLoader.refresh(inIntro);
    }


    @Override
    protected void loadWithJSON(int type, String data)
    {
        if (type == LOADER_TYPE_SOCIAL)
        {
            try
            {
                socialData = new SocialHubData(data, "0", teamId);

            } catch (JSONException e)
            {
                // When parsing fails, socialData becomes null, getSocialData returns null and
                // populate returns early. The spinner, the rows and the list keep whatever the
                // last good load left.
                socialData = null;
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void populate(int type)
    {
        super.populate(type);
        if (type == LOADER_TYPE_SOCIAL)
        {
            if (socialData == null)
                return;

            // The spinner is rebuilt on every populate, so its entries always follow the latest
            // streamNameArray.
            setAdapterArray(socialData);
            // Rows must exist before selectStream runs, because selectStream reads them back
            // through rowsForStreamId.
            rowsForData(socialData);
            // The first load takes the default stream. Later refreshes keep the stream the user
            // picked while the new data still holds it.
            if(selectedId==null || socialData.getStream(selectedId)==null)
            {
                selectedId = socialData.defaultStreamId;
            }
            //highlight the default stream
            if(selectedId.length()>0)
            {
                // An empty default stream id skips selection, so the list keeps whatever items it
                // held before.
                selectStream(selectedId);
            }

            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each stream in streamArray, fetches the same stream from streamMap by its id and turns
     * its first MAX_ITEM_COUNT items into rows. Only TWITTER items become rows and the rest are
     * skipped, so a stream can have fewer rows than items: if 5 of its first 50 items are not
     * TWITTER, it gets 45 rows.
     */
    private void rowsForData(SocialHubData data)
    {
        //for each stream, build the list rows from its items
        for(SocialHubData.SocialStream stream:data.streamArray)
        {
            ArrayList<SocialRow> rows = new ArrayList<SocialRow>();
            SocialHubData.SocialStream collStream = data.streamMap.get(stream.id);
            for(int i=0;i<collStream.size()&&i< MAX_ITEM_COUNT;i++)
            {
                SocialHubItem item = collStream.get(i);
                SocialRow row;
                switch(item.type)
                {
                    case TWITTER:
                    {
                        row = new SocialRow(item);
                        rows.add(row);
                        break;
                    }
                }
            }
            // put replaces any earlier row list stored under this id.
            streamRows.put(stream.id,rows);

        }
    }


    private void setAdapterArray(SocialHubData data)
    {
        // The spinner shows streamNameArray. onItemSelected maps the chosen position into
        // streamArray, so the two arrays must stay in the same order.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.social_stream_selector, data.streamNameArray);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.social_stream_selector_dropdown_item);
        filterSpinner.setAdapter(spinnerArrayAdapter);
    }

    private void formatSpinner()
    {
        int paddingPixelOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, this.getActivity().getResources().getDisplayMetrics());
        int sideMargins = (int) getActivity().getResources().getDimension(R.dimen.activity_content_margin);

        int spinnerWidth = Config.DISPLAY_WIDTH - sideMargins - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.getActivity().getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v)
    {

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        // The spinner position is used directly as an index into streamArray.
        SocialHubData.SocialStream stream = socialData.streamArray.get(pos);
        selectStream(stream.id);

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        //no op;
    }

    /**
     * Does nothing until data has loaded. Otherwise it records the id so that a later populate can
     * keep it, points both click listeners at the stream and shows that stream's prebuilt rows.
     * populate calls it only with ids that the current data holds.
     */
    private void selectStream(String id)
    {


        if(socialData==null)
            return;

        selectedId = id;
        SocialHubData.SocialStream stream = socialData.getStream(id);
        setButtonSelection(stream.name);
        retweetListener.setStream(stream);
        replyListener.setStream(stream);
        populateList(rowsForStreamId(id));

    }

    private void setButtonSelection(String name)
    {

    }

    private ArrayList<SocialRow> rowsForStreamId(String id)
    {
        // Returns null for an id that rowsForData never stored.
        return streamRows.get(id);
    }

    private void populateList(ArrayList<SocialRow> rows)
    {

        // With no rows for the id, the list keeps its current items instead of being emptied.
        if(rows==null)
            return;

        listAdapter.setItems(rows);
        // invalidateViews makes the rows on screen redraw from the adapter's new items.
        list.invalidateViews();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        // Both Twitter row types open the tweet in TwitterActivity, passing the hashtag append
        // string, or null when no data is loaded.
        SocialRow row = listAdapter.itemAtIndex(position);
        switch (row.type)
        {
            case TWITTER:
            case HOME_TWITTER:
            {
                TwitterActivity.openTweet(getActivity(), new Tweet(row.item), socialData == null ? null : socialData.hashtag_append_string);
                break;
            }
        }
    }


    /**
     * Uses the clicked view's tag as a key into the current stream's item map and does nothing
     * while no stream is set.
     */
    public static class RetweetClickListener implements View.OnClickListener
    {
        private SocialHubData.SocialStream stream;

        public RetweetClickListener()
        {
        }

        public void setStream(SocialHubData.SocialStream stream)
        {
            this.stream = stream;
        }

        @Override
        public void onClick(View v)
        {
            if(stream==null)
                return;

            String key = (String) v.getTag();
            SocialHubItem item = stream.map.get(key);
        }

    }

    /**
     * Uses the clicked view's tag as a key into the current stream's item map, the same way as
     * RetweetClickListener, and returns early before a stream is set.
     */
    public static class ReplyClickListener implements View.OnClickListener
    {
        private SocialHubData.SocialStream stream;

        public ReplyClickListener()
        {
        }

        public void setStream(SocialHubData.SocialStream stream)
        {
            this.stream = stream;
        }

        @Override
        public void onClick(View v)
        {
            if(stream==null)
                return;

            String key = (String) v.getTag();
            SocialHubItem item = stream.map.get(key);
        }
    }
}
