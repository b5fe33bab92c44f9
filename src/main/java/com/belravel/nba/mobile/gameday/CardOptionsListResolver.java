/*
 * Turns a CARDS_OPTIONS feature URL into an Intent for the card-options flow, choosing between the
 * chooser screen and the card list. The choice depends on whether CardOptionsChooserActivity has
 * already stored a path under GAMEDAY_TYPE_ID in the default shared preferences. In either case,
 * the fields taken from the URL are forwarded as extras, and empty ones are skipped.
 */
package com.belravel.nba.mobile.gameday;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gameday.activity.CardOptionsChooserActivity;
import com.belravel.nba.mobile.home.CardListActivity;
import com.belravel.nba.mobile.home.CardOptionsCardListActivity;

public class CardOptionsListResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        // The single feature key this resolver handles.
        return new String[]{"CARDS_OPTIONS"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // Runs before the inherited url, title, majorResource and minorResource fields are read
        // below.
        parseYCUrl(ycUrl);
        Intent intent = null;
        // contains() is true even when the stored path is an empty string; in that case the card
        // list opens with an empty loading path.
        if(PreferenceManager.getDefaultSharedPreferences(context).contains(CardOptionsChooserActivity.GAMEDAY_TYPE_ID)){
            intent = new Intent(context, CardOptionsCardListActivity.class);
            intent.putExtra(CardListActivity.LOADING_PATH, PreferenceManager.getDefaultSharedPreferences(context).getString(CardOptionsChooserActivity.GAMEDAY_TYPE_ID, ""));
            intent.putExtra("cards show options", true);
            // The config URL goes under a different extra key here than in the chooser branch; the
            // chooser reuses this same key when it opens the card list itself.
            if(!TextUtils.isEmpty(url))  intent.putExtra("card options config file location", url);
            if(!TextUtils.isEmpty(title)) intent.putExtra(CardListActivity.ACTIVITY_TITLE, title);
            if(!TextUtils.isEmpty(majorResource)) intent.putExtra(CardListActivity.ANALYTICS_MAJOR, majorResource);
            if(!TextUtils.isEmpty(minorResource)) intent.putExtra(CardListActivity.ANALYTICS_MINOR, minorResource);
        } else {
            // No choice has been saved yet, so the chooser opens; it saves the selection and then
            // opens the card list.
            intent = new Intent(context, CardOptionsChooserActivity.class);
            if(!TextUtils.isEmpty(url))  intent.putExtra(CardOptionsChooserActivity.GAMEDAY_CONFIG_URL, url);
            if(!TextUtils.isEmpty(title)) intent.putExtra(CardListActivity.ACTIVITY_TITLE, title);
            if(!TextUtils.isEmpty(majorResource)) intent.putExtra(CardListActivity.ANALYTICS_MAJOR, majorResource);
            if(!TextUtils.isEmpty(minorResource)) intent.putExtra(CardListActivity.ANALYTICS_MINOR, minorResource);
        }

        return intent;
    }
}
