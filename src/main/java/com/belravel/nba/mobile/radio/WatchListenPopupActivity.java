package com.belravel.nba.mobile.radio;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.data.WatchListenItem;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;

/**
 * The ways to watch or listen to a game, loaded from the feed at the given path: headers and text
 * rows, and a button per option that follows its link.
 */
public class WatchListenPopupActivity extends LoadingActivity {

    public static final String EXTRA_PATH = "Watch listen popup activity extra path";

    private final ArrayList<WatchListenItem> items = new ArrayList<>();
    private LinearLayout buttonFrame;

    public static Intent buildIntent(Context context, String path) {
        Intent intent = new Intent(context, WatchListenPopupActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        return intent;
    }

    @Override
    protected String getLoadingUrl() {
        String path = getIntent().getStringExtra(EXTRA_PATH);
        return path == null ? null : BaseConfig.getBaseUrl(getOverrideLeagueString()) + path;
    }

    @Override
    protected void populateViews() {
        ScrollView scrollView = new ScrollView(this);
        buttonFrame = new LinearLayout(this);
        buttonFrame.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        buttonFrame.setPadding(padding, padding, padding, padding);
        scrollView.addView(buttonFrame);
        setContentView(scrollView);
    }

    @Override
    protected void loadWithNode(Node node) {
        items.clear();
        Node itemsNode = node.getChildWithName("Items");
        if (itemsNode == null) {
            return;
        }
        for (Node itemNode : itemsNode.getChildrenWithName("Item")) {
            items.add(new WatchListenItem(itemNode));
        }
    }

    @Override
    protected void populate() {
        buttonFrame.removeAllViews();
        for (final WatchListenItem item : items) {
            switch (item.getType()) {
                case BUTTON:
                case RADIO_BUTTON:
                    Button button = new Button(this);
                    button.setText(item.getText());
                    button.setEnabled(item.getYcUrl() != null);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            YCUrlResolver.get().resolveUrl(item.getYcUrl(), WatchListenPopupActivity.this);
                            finish();
                        }
                    });
                    buttonFrame.addView(button);
                    break;
                case HEADER:
                    TextView header = new TextView(this);
                    header.setTextSize(18);
                    header.setGravity(Gravity.CENTER_HORIZONTAL);
                    header.setText(item.getText());
                    buttonFrame.addView(header);
                    break;
                default:
                    TextView body = new TextView(this);
                    body.setText(item.getText());
                    buttonFrame.addView(body);
                    break;
            }
        }
    }
}
