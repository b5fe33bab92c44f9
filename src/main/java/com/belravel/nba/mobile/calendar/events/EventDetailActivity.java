/*
 * Shows one event's detail screen, loaded by event id through the LoadingActivity base class. The
 * id comes from an intent extra. On re-creation, both the id and the parsed EventDetailData come
 * back from saved state, so no reload is needed. loadWithNode builds the data, populateViews
 * inflates and binds the layout, and populate fills it in. The title-bar share icon and the
 * tickets button both act on that same data.
 */
package com.belravel.nba.mobile.calendar.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.calendar.FilterEventDetailActivity;
import com.belravel.nba.mobile.social.ShareLauncher;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobile.widget.DateWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class EventDetailActivity extends LoadingActivity{

    /**
     * Intent extra key for the event id; createIntent writes it and onCreate reads it.
     */
    public static final String EXTRA_ID = "blog article extra article id";

    @BindView(R.id.date_widget)
    public DateWidget mDateWidget;

    @BindView(R.id.event_buy_tickets_button)
    public View ticketsButton;

    @BindView(R.id.event_image)
    public ImageView eventImageView;

    @BindView(R.id.event_title)
    public TextView mEventTitle;

    @BindView(R.id.event_date_time)
    public TextView mEventDateTime;

    @BindView(R.id.event_description)
    public TextView mEventDescription;

    @BindView(R.id.event_sub_venue)
    public TextView mEventSubVenue;

    protected EventDetailData data;

    private ShareLauncher mShareLauncher;

    public static ArrayList<Integer> canned_articles;
    public static String EVENT_ID = "";

    private String eventId;

    public static final String SAVE_INSTANCE_EVENT_DATA = "Event detail Activity event data";
    public static final String SAVE_INSTANCE_EVENT_ID = "Event detail Activity event id";

    /**
     * Optional hook; when set, createIntent returns its intent instead of the default one.
     */
    public static CustomizeEventDetail customizeEventDetail;

    public interface CustomizeEventDetail {
        Intent getIntent(Context context, String eventId);
    }

    public static Intent createIntent(Context context, String eventId){
        if(customizeEventDetail != null){
            return customizeEventDetail.getIntent(context, eventId);
        }else{
            // The default intent opens FilterEventDetailActivity, carrying the id under EXTRA_ID.
            Intent i = new Intent(context, FilterEventDetailActivity.class);
            i.putExtra(EXTRA_ID, eventId);

            return i;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the saved-state check, so a restored id replaces it when present.
        this.eventId = this.getIntent().getStringExtra(EXTRA_ID);

        if(savedInstanceState != null) {
            // Restored data makes loadRequired() return false, so the saved event is shown without
            // another load.
            data = (EventDetailData) savedInstanceState.getSerializable(SAVE_INSTANCE_EVENT_DATA);
            eventId = savedInstanceState.getString(SAVE_INSTANCE_EVENT_ID);
        }

        // Built after eventId is settled, because getAnalyticsMinorString() returns eventId.
        mShareLauncher = new ShareLauncher(this, getAnalyticsMajorString(), getAnalyticsMinorString());

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(data != null){
            outState.putSerializable(SAVE_INSTANCE_EVENT_DATA, data);
        }

        // Saved even when data is null, so the id survives if loading had not finished.
        outState.putString(SAVE_INSTANCE_EVENT_ID,eventId);


        super.onSaveInstanceState(outState);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();

        // Adds a share icon to the title bar; tapping it shares the current data.
        titlebar.setAdditionalRightIconButton(this, R.drawable.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare();
            }
        }, 1);
    }

    private void onClickShare(){
        mShareLauncher.setShareData(data);
        mShareLauncher.systemShare();
    }

    @Override
    protected String getLoadingId() {
        return this.eventId;
    }

    /**
     * Maps the id to a zero-based index into canned_articles: id "3" gives index 2, while a
     * non-numeric or null id falls back to index 0. canned_articles must be filled before this
     * runs.
     */
    @Override
    protected int getCannedLoadingId() {
        int index = 0;
        try {
            index = Integer.parseInt(this.eventId) - 1;
        } catch (NumberFormatException exception) {
            DLog.v("Caught NFE parsing event id");
        }

        return EventDetailActivity.canned_articles.get(index);
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new EventDetailData(node);
    }


    @Override
    protected boolean loadRequired() {
        // Loads only when no data was restored or loaded earlier.
        return data==null;
    }

    @Override
    protected boolean usesRefreshButton(){ return false; }

    @Override
    protected void populateViews() {
        setContentView (R.layout.event_detail_activity);
        ButterKnife.bind(this);

        // Hidden until populate knows whether a ticket URL exists.
        ticketsButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void populate() {

        // Shown here, but the visibility line at the end of populate sets the button's final
        // state.
        if (!TextUtils.isEmpty(data.ticketUrl)) {
            DLog.v("Bucks Events", "Tickets url: " + data.ticketUrl);
            ticketsButton.setVisibility(View.VISIBLE);
        }

        if (data.date != null) {
            mDateWidget.setDate(data.date);
        }
        else {
            mDateWidget.setVisibility(View.GONE);
        }
        
        mEventTitle.setText(data.title);
        // The title uses the configured article text size plus 4 dip, and the description uses the
        // base size.
        mEventTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Config.ARTICLE_TEXT_SIZE + 4);
        
        if (data.date != null) {
        	// Shows weekday and time only, for example "Fri 7:30PM"; with no date, this view keeps
        	// whatever the layout gives it.
        	SimpleDateFormat fmt = new SimpleDateFormat("EEE h:mma");
        	mEventDateTime.setText(fmt.format(data.date));
        }
        
        if (!TextUtils.isEmpty(data.subVenue)) {
        	mEventSubVenue.setVisibility(View.VISIBLE);
        	mEventSubVenue.setText(data.subVenue);
        }
        else {
        	mEventSubVenue.setVisibility(View.GONE);
        }

        mEventDescription.setText(data.info);
        mEventDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Config.ARTICLE_TEXT_SIZE);
        
        // setTitle runs only when a title bar exists.
        if(titlebar != null){
            setTitle(data.title);
        }

        // Picasso loads the image into the view only when a URL is given.
        if(!TextUtils.isEmpty(data.imageUrl)) {
            Picasso.get().load(data.imageUrl).into(eventImageView);
        }

        // Sets the button's final state: GONE with no URL, VISIBLE otherwise.
        ticketsButton.setVisibility(TextUtils.isEmpty(data.ticketUrl) ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.event_buy_tickets_button)
    void onClickTickets() {
        // Ignores clicks when the button is unbound or there is no ticket URL.
        if (ticketsButton == null || TextUtils.isEmpty(data.ticketUrl)) {
            return;
        }

        YCUrl ycUrl = new YCUrl(data.ticketUrl);
        // URLs for which isYCLink() is true go to YCUrlResolver; any other URL opens in
        // WebActivity with that URL and a "Buy Tickets" title.
        if(ycUrl.isYCLink()){
            YCUrlResolver.get().resolveUrl(ycUrl, ticketsButton.getContext());
        }else{
            Intent webActivityIntent = new Intent(this, WebActivity.class);
            webActivityIntent.putExtra("Web activity extra url", data.ticketUrl);
            webActivityIntent.putExtra("Web activity extra title", "Buy Tickets");
            super.startActivity(webActivityIntent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Passes every activity result to the share launcher.
        mShareLauncher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getAnalyticsMinorString() {
        return this.eventId;
    }

    @Override
    protected int getAnalyticsMajorResource () {
        return R.string.analytics_res_major_event_detail;
    }

    @Override
    protected int getLoadingPath () {
        return R.string.LOADING_PATH_EVENT_DETAIL;
    }

    @Override
    public boolean shouldAutoupdate () {
        return false;
    }

}
