/*
 * Shows a member hub screen. An Rx loading base class fetches the sign-on server's member endpoint
 * with a ticket header and JSON headers, then hands the body to onDataAvailable as a raw string.
 * Gson parses that string into Information, which is stored in a shared singleton and used to fill
 * the level and welcome text. A card list fragment is then placed in the cards container. Intent
 * extras from buildIntent set the card path, whether the welcome header shows, and the analytics
 * name. If loading fails, the card list is still added, but the level and welcome text are not
 * set.
 */
package com.belravel.nba.mobile.hub;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.home.fragment.CardListFragment;
import com.belravel.nba.mobile.hub.data.Information;
import com.belravel.nba.mobile.hub.data.MemberInfoSingleton;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public class STHHubCardsActivity extends RxLoadingActivity<String> {

    /**
     * These keys are private, so callers set the values through buildIntent.
     */
    private static final String ARG_TITLE = "STHHubCardsActivity Title";
    private static final String ARG_PATH = "STHHubCardsActivity Path";
    private static final String ARG_SHOW_WELCOME = "STHHubCardsActivity Show Welcome";
    private static final String ARG_RESOURCE_MAJOR = "STHHubCardsActivity Resource Major";

    private TextView level;
    private TextView welcomeMessage;
    boolean showWelcome;
    private String path;
    private String majorResource;

    /**
     * analyticsMajorResource may be empty; onCreate then falls back to the title and after that to
     * a fixed name.
     */
    public static Intent buildIntent(Context context, String title, boolean showWelcome,
                                     String analyticsMajorResource, String path) {
        Intent intent = new Intent(context, STHHubCardsActivity.class);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_PATH, path);
        intent.putExtra(ARG_SHOW_WELCOME, showWelcome);
        intent.putExtra(ARG_RESOURCE_MAJOR, analyticsMajorResource);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Priority is the analytics string, then the title, then a fixed name; for example, an
        // empty analytics extra with title "Perks" gives "Perks".
        if (!TextUtils.isEmpty(getIntent().getStringExtra(ARG_RESOURCE_MAJOR))) {
            majorResource = getIntent().getStringExtra(ARG_RESOURCE_MAJOR);
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra(ARG_TITLE))) {
            majorResource = getIntent().getStringExtra(ARG_TITLE);
        } else {
            majorResource = "STHHubCardsActivity";
        }

        // Fields are set before super.onCreate so they are ready for any base-class setup and
        // callbacks that run from it.
        showWelcome = getIntent().getBooleanExtra(ARG_SHOW_WELCOME, false);
        path = getIntent().getStringExtra(ARG_PATH);
        // The empty title leaves the toolbar to the centered logo added in populateViews.
        setTitle("");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // level and welcomeMessage are bound only here, so onDataAvailable relies on populateViews
        // having run first.
        setContentView(R.layout.stm_hub_cards_activity);

        level = findViewById(R.id.textView4);
        welcomeMessage = findViewById(R.id.textView);

        Drawable myIcon = ContextCompat.getDrawable(this, R.drawable.titlebar_logo);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        ImageView logoView = new ImageView(this);
        logoView.setImageDrawable(myIcon);
        // titlebar comes from the base class; the logo is added with horizontal centering and
        // wrap-content size.
        titlebar.addView(logoView, params);
    }


    @Override
    protected void onDataAvailable(String dataDisplay) {

        Log.v("STHHubCardsActivity", dataDisplay);
        Gson gson = new Gson();
        // Gson returns null for empty input, and in that case no views are filled and no fragment
        // is added.
        Information information = gson.fromJson(dataDisplay, Information.class);
        if (information != null) {
            MemberInfoSingleton.INSTANCE.setInformation(information);

            View header = findViewById(R.id.stm_hub_cards_header_container);
            if (header != null) {
                header.setVisibility(showWelcome ? View.VISIBLE : View.GONE);
            }

            // Assumes the payload contains a member that has a group.
            level.setText(information.getMember().getGroup().getName());
            welcomeMessage.setText(information.getMember().getWelcomeMessage());

            // commitAllowingStateLoss lets the replace proceed even if state was already saved by
            // the time the async result arrives.
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.cards_container, CardListFragment.newInstance(path,
                            null, majorResource, "")).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDataUnavailable() {
        // The failure path builds the same card list from path and majorResource as the success
        // path.
        super.onDataUnavailable();
        getSupportFragmentManager().beginTransaction().replace(
                R.id.cards_container, CardListFragment.newInstance(path,
                        null, majorResource, "")).commitAllowingStateLoss();

    }

    @Override
    protected Class<String> getClazz() {
        return String.class;
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        // Headers are built at load time, so each load reads the access ticket cached at that
        // moment.
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("X-BelraVel-Ticket", BelravelAccountManager.getCachedAccessTicket());
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }
        });
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                // The endpoint comes from the sign-on server resource rather than the common base
                // URL, with /member appended.
                return getString(R.string.signon_server_url) + "/member";
            }
        });
    }

    @Override
    public String getAnalyticsMajorString() {
        // Returns the name resolved in onCreate from the analytics extra, the title or the fixed
        // fallback.
        return majorResource;
    }
}
