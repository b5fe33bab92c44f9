/*
 * Shows links to the previous story and, on tablets, the next story under an article, and sends
 * taps on them to the hosting NewsActivity. onCreate reads the link map from the arguments.
 * onCreateView binds each link view into a LinkHolder and draws the map through load, which can
 * also be called later with a new map. After every layout pass the view's height is kept in a
 * static field shared by all instances and sent to a static listener.
 */
package com.belravel.nba.mobile.media.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.config.Config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

public class NewsNavigationFragment extends YinzSupportFragment {

    /**
     * Zero until the first layout pass; because it is static, it keeps the last measured value
     * across instances.
     */
    private static int height;
    public static NewsNavigationHeightListener heightListener;

    public static NewsNavigationFragment getInstance(NewsData newsData) {
        NewsNavigationFragment fragment = new NewsNavigationFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", newsData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces any earlier listener and delivers a known height at once, so a listener set after
     * layout still gets a value.
     */
    public static void setNewsNavigationHeightListener(NewsNavigationHeightListener listener){
        heightListener = listener;
        if(height != 0) listener.onNavigationHeightReceived(height);
    }

    @BindView(R.id.next_link)
    View mNextLink;
    @BindView(R.id.previous_link)
    View mPreviousLink;

    private LinkHolder mNextLinkHolder;
    private LinkHolder mPreviousLinkHolder;

    private Map<String, Link> mLinks;

    private Unbinder unbinder;

    public NewsNavigationFragment() {

    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        if (getArguments() != null) {
            NewsData newsData = (NewsData) getArguments().getSerializable("data");

            if (newsData != null) {
                mLinks = newsData.linkMap;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_navigation, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Binding a holder to one link view makes its child ids resolve inside that link only;
        // root lets bind hide the whole link.
        mPreviousLinkHolder = new LinkHolder();
        ButterKnife.bind(mPreviousLinkHolder, mPreviousLink);
        mPreviousLinkHolder.root = mPreviousLink;

        if (Config.isTABLET) {
            mNextLinkHolder = new LinkHolder();
            ButterKnife.bind(mNextLinkHolder, mNextLink);
            mNextLinkHolder.root = mNextLink;
            mNextLinkHolder.mNewsLinkText.setText("Previous Story");
        }

        if (mLinks != null) {
            load(mLinks);
        }

        final View view1 = view;
        // The read is posted so getHeight sees the finished layout; every layout pass overwrites
        // the height and notifies whatever listener is current.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view1.post(new Runnable() {
                    @Override
                    public void run() {
                        height = view1.getHeight();
                        if(heightListener!=null)heightListener.onNavigationHeightReceived(height);
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void load(Map<String, Link> links) {
        // A detached fragment has no context for getString, so such calls are dropped and the map
        // is not stored.
        if (!isAdded()) {
            return;
        }

        mLinks = links;

        // Holders are null until onCreateView runs; the label is set after bind because bind may
        // clear it.
        if (mPreviousLinkHolder != null) {
            mPreviousLinkHolder.bind(mLinks.get("Previous"));
            mPreviousLinkHolder.mNewsLinkText.setText(getString(R.string.news_link_next));
        }

        if (mNextLinkHolder != null) {
            mNextLinkHolder.bind(mLinks.get("Next"));
        }
    }

    /**
     * A null link is ignored, and only a NewsActivity host loads the article; other hosts do
     * nothing.
     */
    private void navigate(Link link) {
        if (link == null) {
            return;
        }
        if (getActivity() instanceof NewsActivity) {
            ((NewsActivity) getActivity()).loadArticle(link.id);
        }
        return;
    }

    @OnClick(R.id.previous_link)
    public void onClickPrevious(){
        Link link = mLinks.get("Previous");
        navigate(link);
    }
    @Optional
    @OnClick(R.id.next_link)
    public void onClickNext(){
        Link link = mLinks.get("Next");
        navigate(link);
    }

    public interface NewsNavigationHeightListener{
        public void onNavigationHeightReceived(int height);
    }

    public static class LinkHolder {
        @BindView(R.id.news_link_text)
        public TextView mNewsLinkText;

        @BindView(R.id.story_title)
        public TextView mStoryTitle;

        @BindView(R.id.story_date)
        public TextView mStoryDate;

        @BindView(R.id.picture)
        public ImageView mPicture;

        public View root;

        private void bind(final Link link) {
            // A null link hides the whole link; otherwise it is shown again, so a holder that was
            // hidden on one load reappears on the next.
            if (link == null) {
                root.setVisibility(View.GONE);
            } else {
                root.setVisibility(View.VISIBLE);
                if (!"Previous".equals(link.type)) {
                    mNewsLinkText.setText("");
                }
                // A null timestamp keeps the earlier date text; otherwise the date prints as a
                // two-digit day, a short month name in the default locale, and a four-digit year.
                if (link.timestamp != null) {
                    DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                    mStoryDate.setText(outputFormat.format(link.timestamp));
                }

                mStoryTitle.setText(link.title);

                if (!TextUtils.isEmpty(link.imageUrl)) {
                    // Posted so that Picasso's fit() sizes the image to the measured view; an
                    // empty URL hides the picture instead.
                    mPicture.post(new Runnable() {
                        @Override
                        public void run() {
                            Picasso.get().load(link.imageUrl).fit().into(mPicture);
                        }
                    });
                } else {
                    mPicture.setVisibility(View.GONE);
                }
            }
        }
    }

}
