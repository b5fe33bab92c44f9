/*
 * Shows a "Media" section as a two-by-two grid of media tiles fetched from the server, with a See
 * More link below. loadMediaItems runs a GET for the configured base URL plus the given path on an
 * IO thread. It parses the body as XML into media groups, flattens every group's items into one
 * list and hands it to the main thread. On success the progress bar shown since construction is
 * replaced by the header, the grid and the link; if the fetch throws, it is replaced by a fixed
 * error message. Tapping a tile plays that item, and See More resolves the URL last passed to
 * setYCURL.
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
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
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

public class MediaItemGridView extends TableLayout {

    private static final String MESSAGE_ERROR = "Something went wrong. Please try again later.";

    private Context mContext;
    private ProgressBar mProgressBar;
    /**
     * Holds the latest load; each loadMediaItems call overwrites it, and the subscriber
     * unsubscribes itself once the load completes.
     */
    private Subscription mSubscription;
    /**
     * Read only when See More is tapped, so it may be set before or after the load finishes.
     */
    private String mYCURL;

    /**
     * This constructor creates the progress bar. The one-argument constructor delegates here,
     * so mProgressBar and mContext are always set when a load finishes.
     */
    public MediaItemGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        // The spinner stays the only child until a result arrives; addMediaItemViews and
        // addErrorView both clear it with removeAllViews.
        mProgressBar = new ProgressBar(mContext);
        addView(mProgressBar, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public MediaItemGridView(Context context) {
        this(context, null);
    }

    public void loadMediaItems(String mediaURI) {
        // fromCallable runs the fetch on subscribe; subscribeOn moves that work to an IO thread
        // and observeOn returns results to the main thread, where views may be changed.
        mSubscription = getMediaItemList(mediaURI).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MediaItem>>() {
                    @Override
                    public void onCompleted() {
                        // fromCallable emits one list and then completes, so this releases the
                        // subscriber after that single onNext.
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown during the request or parsing lands here and swaps
                        // the spinner for the error text.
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

    private Observable<List<MediaItem>> getMediaItemList(final String mediaURI) {
        return Observable.fromCallable(new Callable<List<MediaItem>>() {
            @Override
            public ArrayList<MediaItem> call() throws Exception {
                Connection connection = ConnectionFactory.getConnection(Config.getBaseUrl() + mediaURI,
                        ConnectionFactory.RequestMethod.GET,
                        null,
                        null,
                        null,
                        true,
                        true,
                        true);

                ArrayList<MediaItem> mediaItemArrayList = new ArrayList<>();

                // A missing body or an unsuccessful response returns an empty list rather than an
                // error, so onNext still runs.
                if ((connection.data != null) && (connection.successfulResponse())) {
                    Node node = NodeFactory.nodeFromBytes(connection.data);

                    MediaData mediaData = new MediaData(node);

                    Iterator<MediaGroup> mediaGroupIterator = mediaData.iterator();

                    // Groups are flattened in iteration order, so the grid takes the first four
                    // items across all groups, not per group.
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
        // Drops the spinner, or a grid from an earlier load, before building the new one.
        removeAllViews();

        TextView sectionTitle = new TextView(mContext);
        sectionTitle.setText("Media");
        sectionTitle.setTypeface(sectionTitle.getTypeface(), Typeface.BOLD);
        sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sectionTitle.setPadding(UiUtils.dpToPixels(10), UiUtils.dpToPixels(10), 0, UiUtils.dpToPixels(5));
        sectionTitle.setTextColor(Color.BLACK);
        addView(sectionTitle, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Positions 0 to 3 are read by index, so the list must hold at least four items; any items
        // after the fourth are not shown.
        View mediaItem1 = inflate(mContext, R.layout.item_media_item_in_grid, null);
        addViewDetails(mediaItem1, mediaItemList.get(0));

        View mediaItem2 = inflate(mContext, R.layout.item_media_item_in_grid, null);
        addViewDetails(mediaItem2, mediaItemList.get(1));

        TableRow row1 = new TableRow(mContext);
        // Zero width with weight 1 splits the row evenly, giving each of the two tiles half.
        row1.addView(mediaItem1, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row1.addView(mediaItem2, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        addView(row1);

        View mediaItem3 = inflate(mContext, R.layout.item_media_item_in_grid, null);
        addViewDetails(mediaItem3, mediaItemList.get(2));

        View mediaItem4 = inflate(mContext, R.layout.item_media_item_in_grid, null);
        addViewDetails(mediaItem4, mediaItemList.get(3));

        TableRow row2 = new TableRow(mContext);
        row2.addView(mediaItem3, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row2.addView(mediaItem4, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        addView(row2);

        TextView seeMore = new TextView(mContext);
        seeMore.setText("See More");
        seeMore.setTypeface(seeMore.getTypeface(), Typeface.BOLD);
        seeMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        seeMore.setPadding(0, UiUtils.dpToPixels(5), UiUtils.dpToPixels(20), UiUtils.dpToPixels(10));
        seeMore.setTextColor(Color.BLACK);
        seeMore.setGravity(Gravity.END);
        // This link is added whether or not a URL was set; a tap resolves whatever mYCURL holds at
        // that moment.
        seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YCUrlResolver.get().resolveUrl(mYCURL, mContext);            }
        });
        addView(seeMore, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fills one tile and makes it playable; when the thumbnail URL is empty, no image is loaded
     * and the image view stays as inflated.
     */
    private void addViewDetails(View view, final MediaItem mediaItem) {
        ImageView mediaItemImage = view.findViewById(R.id.image_view);
        TextView mediaItemTitle = view.findViewById(butterknife.R.id.title);

        if (!TextUtils.isEmpty(mediaItem.thumbUrl)) {
            // fit() sizes the decoded image to the image view's bounds, and centerCrop fills those
            // bounds, trimming the side that overflows.
            Picasso.get().load(mediaItem.thumbUrl).fit().centerCrop().into(mediaItemImage);
        }

        mediaItemTitle.setText(mediaItem.title);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Videos are played with the "VOD" argument; every other type passes null.
                MediaActivity.playMediaItem(mContext, mediaItem, (mediaItem.type == MediaItem.Type.VIDEO) ? "VOD" : null);
            }
        });
    }

    private void addErrorView() {
        // Clears the spinner, or any earlier content, so the message stands alone.
        removeAllViews();

        TextView errorText = new TextView(mContext);
        errorText.setText(MESSAGE_ERROR);
        errorText.setTextColor(Color.BLACK);
        addView(errorText, new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
