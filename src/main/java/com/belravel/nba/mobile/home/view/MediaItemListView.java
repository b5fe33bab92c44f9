/*
 * Shows a "Latest News" section as a vertical list of up to four media rows fetched from the
 * server, each with a thumbnail, a title and a date, plus an optional See More link.
 * loadMediaItems runs a GET for the configured base URL plus the given path on an IO thread. It
 * parses the body as XML into media groups and flattens their items into one list, delivered on
 * the main thread. The progress bar added at construction is replaced by the rows on success, or
 * by an error message when the fetch throws. Rows play their item on tap; the link resolves the
 * URL set through setYCURL, but appears only if that URL was set before the rows were built.
 */
package com.belravel.nba.mobile.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaItemListView extends LinearLayout {

    private static final String MESSAGE_ERROR = "Something went wrong. Please try again later.";

    private Context mContext;
    private ProgressBar mProgressBar;
    /**
     * Holds the latest load; it is overwritten by every loadMediaItems call, and the subscriber
     * unsubscribes itself on completion.
     */
    private Subscription mSubscription;
    /**
     * Checked when the rows are built and read again on tap, so setYCURL must run before the load
     * finishes for the link to appear at all.
     */
    private String mYCURL;

    /**
     * This constructor sets mContext and the progress bar. The one-argument form delegates to it.
     */
    public MediaItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        // Until a result or an error arrives, the spinner is the only child; both outcomes remove
        // it with removeAllViews.
        mProgressBar = new ProgressBar(mContext);
        addView(mProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public MediaItemListView(Context context) {
        this(context, null);
    }

    public void loadMediaItems(String mediaURL) {
        // The fetch runs on an IO thread when subscribed, and its single result or error is
        // delivered on the main thread so views can be changed.
        mSubscription = getMediaItemList(mediaURL).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MediaItem>>() {
                    @Override
                    public void onCompleted() {
                        // The callable emits exactly one list before completing, so unsubscribing
                        // here ends the load.
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from the request or the parser arrive here; the spinner gives
                        // way to the error message.
                        mProgressBar.setVisibility(GONE);
                        addErrorView();
                    }

                    @Override
                    public void onNext(List<MediaItem> mediaItems) {
                        mProgressBar.setVisibility(GONE);
                        addMediaItemViews(mediaItems);
                    }
                });
    }

    public void setYCURL(String ycUrl) {
        this.mYCURL = ycUrl;
    }

    private Observable<List<MediaItem>> getMediaItemList(final String mediaURL) {
        return Observable.fromCallable(new Callable<List<MediaItem>>() {
            @Override
            public ArrayList<MediaItem> call() throws Exception {
                Connection connection = ConnectionFactory.getConnection(Config.getBaseUrl() + mediaURL,
                        ConnectionFactory.RequestMethod.GET,
                        null,
                        null,
                        null,
                        true,
                        true,
                        true);

                ArrayList<MediaItem> mediaItemArrayList = new ArrayList<>();

                // A missing body or an unsuccessful response yields an empty list, which still
                // reaches onNext and leaves only the header with no rows.
                if ((connection.data != null) && (connection.successfulResponse())) {
                    Node node = NodeFactory.nodeFromBytes(connection.data);

                    MediaData mediaData = new MediaData(node);

                    Iterator<MediaGroup> mediaGroupIterator = mediaData.iterator();

                    // Items from all groups are appended in order, so the first rows come from the
                    // first group.
                    while (mediaGroupIterator.hasNext()) {
                        MediaGroup mediaGroup = mediaGroupIterator.next();

                        for (MediaItem mediaItem : mediaGroup) {
                            mediaItemArrayList.add(mediaItem);
                        }
                    }
                }

                return mediaItemArrayList;
            }
        });
    }

    private void addMediaItemViews(List<MediaItem> mediaItemList) {
        // Removes the spinner or rows from an earlier load so the list is rebuilt from scratch.
        removeAllViews();

        TextView latestNews = new TextView(mContext);
        latestNews.setText("Latest News");
        latestNews.setTypeface(latestNews.getTypeface(), Typeface.BOLD);
        latestNews.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        latestNews.setPadding(UiUtils.dpToPixels(10), UiUtils.dpToPixels(10), 0, UiUtils.dpToPixels(5));
        latestNews.setTextColor(Color.BLACK);
        addView(latestNews, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Shows every item when there are fewer than four, and the first four otherwise; an empty
        // list leaves just the header. Example: 2 items give 2 rows, 7 items give 4.
        if (mediaItemList.size() < 4) {
            for (MediaItem mediaItem : mediaItemList) {
                View mediaItemView = inflate(mContext, R.layout.item_media_item_in_list, null);
                addViewDetails(mediaItemView, mediaItem);
                addView(mediaItemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            for (int i = 0; i < 4; i++) {
                View mediaItemView = inflate(mContext, R.layout.item_media_item_in_list, null);
                addViewDetails(mediaItemView, mediaItemList.get(i));
                addView(mediaItemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // An empty or unset URL omits the link, since there would be nothing to resolve on tap.
        if (!TextUtils.isEmpty(mYCURL)) {
            TextView seeMore = new TextView(mContext);
            seeMore.setText("See More");
            seeMore.setTypeface(seeMore.getTypeface(), Typeface.BOLD);
            seeMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            seeMore.setPadding(0, UiUtils.dpToPixels(5), UiUtils.dpToPixels(20), UiUtils.dpToPixels(10));
            seeMore.setTextColor(Color.BLACK);
            seeMore.setGravity(Gravity.END);
            seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YCUrlResolver.get().resolveUrl(mYCURL, mContext);
                }
            });
            addView(seeMore, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Fills one row and makes it playable; date_string is shown exactly as stored on the item.
     */
    private void addViewDetails(View view, final MediaItem mediaItem) {
        ImageView mediaItemImage = view.findViewById(R.id.image_view);
        TextView mediaItemTitle = view.findViewById(butterknife.R.id.title);
        TextView mediaItemTime = view.findViewById(R.id.date);

        // With an empty thumbnail URL no image is requested and the image view keeps its inflated
        // state.
        if (!TextUtils.isEmpty(mediaItem.thumbUrl)) {
            Picasso.get().load(mediaItem.thumbUrl).fit().centerCrop().into(mediaItemImage);
        }

        mediaItemTitle.setText(mediaItem.title);
        mediaItemTime.setText(mediaItem.date_string);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video items get the "VOD" argument, and all other types get null.
                MediaActivity.playMediaItem(mContext, mediaItem, (mediaItem.type == MediaItem.Type.VIDEO) ? "VOD" : null);
            }
        });
    }

    private void addErrorView() {
        // Clearing first removes the spinner, so only the message remains.
        removeAllViews();

        TextView errorText = new TextView(mContext);
        errorText.setText(MESSAGE_ERROR);
        errorText.setTextColor(Color.BLACK);
        addView(errorText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
