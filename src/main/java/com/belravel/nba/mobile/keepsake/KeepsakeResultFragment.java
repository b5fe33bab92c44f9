package com.belravel.nba.mobile.keepsake;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.fragment.YinzFragment;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.config.Config;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

/**
 * The keepsake screen's start and end: it loads the keepsakes on offer, starts making one (the
 * pick screen, or straight to the photo when there is only one), and shows the finished keepsake
 * with a button to tweet it.
 */
public class KeepsakeResultFragment extends YinzFragment {

    private KeepsakeData data;
    private Uri resultUri;
    private Keepsake resultKeepsake;

    public static KeepsakeResultFragment newInstance() {
        return new KeepsakeResultFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.keepsake_result_fragment;
    }

    @Override
    protected void populateViews() {
        getView().findViewById(R.id.keepsake_result_make).setOnClickListener(v -> makeKeepsake());
        getView().findViewById(R.id.keepsake_result_share).setOnClickListener(v -> tweetKeepsake());
        if (data == null) {
            load();
        } else {
            show();
        }
    }

    private void load() {
        final String url = Config.getBaseUrl() + getString(R.string.LOADING_PATH_KEEPSAKE);
        new Thread(() -> {
            Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
            if (connection.code == 200 && connection.data != null) {
                data = new KeepsakeData(NodeFactory.nodeFromBytes(connection.data));
            }
            postOnUiThread(this::show);
        }).start();
    }

    private void show() {
        View view = getView();
        if (view == null) {
            return;
        }
        boolean available = data != null && !data.keepsakes.isEmpty();
        ((TextView) view.findViewById(R.id.keepsake_result_title)).setText(data != null ? data.title : "");
        ((TextView) view.findViewById(R.id.keepsake_result_description)).setText(available ? data.description : data != null ? data.unavailable_text : "");
        view.findViewById(R.id.keepsake_result_make).setVisibility(available ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.keepsake_result_share).setVisibility(resultUri != null ? View.VISIBLE : View.GONE);
        if (resultUri != null) {
            ((ImageView) view.findViewById(R.id.keepsake_result_image)).setImageURI(resultUri);
        }
    }

    private void makeKeepsake() {
        KeepsakeActivity activity = (KeepsakeActivity) getActivity();
        if (data.keepsakes.size() == 1) {
            activity.setSingleKeepsake(true);
            KeepsakePickFragment.getUserPhoto(activity, data.keepsakes.get(0));
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable(KeepsakePickFragment.ARG_KEEPSAKE_DATA, data.keepsakes);
            activity.requestFragmentForResult(KeepsakeActivity.REQUEST_PICK_KEEPSAKE, bundle);
        }
    }

    private void tweetKeepsake() {
        Intent intent = new TweetComposer.Builder(getActivity()).text(resultKeepsake.social.twitter).createIntent();
        getActivity().startActivityForResult(intent, KeepsakeActivity.TWEET_COMPOSER_REQUEST_CODE);
    }

    /** A finished keepsake (from the edit screen) or the end of tweeting it. */
    public void onResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == KeepsakeActivity.TWEET_COMPOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getString(R.string.analytics_event_minor_tweet_submit));
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK && result != null && result.getData() != null) {
            resultUri = result.getData();
            resultKeepsake = (Keepsake) result.getSerializableExtra(KeepsakeEditFragment.ARG_KEEPSAKE);
        }
        show();
    }
}
