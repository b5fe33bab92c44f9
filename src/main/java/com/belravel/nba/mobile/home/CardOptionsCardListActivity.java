package com.belravel.nba.mobile.home;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gameday.activity.CardOptionsChooserActivity;

/**
 * The cards list of the chosen gameday fan type; its menu takes the user back to the chooser to
 * pick another type.
 */
public class CardOptionsCardListActivity extends CardListActivity {
    private static final String SHOW_OPTIONS = "cards show options";
    private static final String CONFIG_LOCATION = "card options config file location";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean shown = super.onCreateOptionsMenu(menu);
        if (getIntent().getBooleanExtra(SHOW_OPTIONS, false)) {
            menu.add(Menu.NONE, R.id.card_options_change, Menu.NONE, R.string.app_home_change_fan_type);
            return true;
        }
        return shown;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.card_options_change) {
            Intent intent = new Intent(this, CardOptionsChooserActivity.class);
            intent.putExtra(CardOptionsChooserActivity.GAMEDAY_CONFIG_URL, getIntent().getStringExtra(CONFIG_LOCATION));
            intent.putExtra(ACTIVITY_TITLE, getIntent().getStringExtra(ACTIVITY_TITLE));
            intent.putExtra(ANALYTICS_MAJOR, getIntent().getStringExtra(ANALYTICS_MAJOR));
            intent.putExtra(ANALYTICS_MINOR, getIntent().getStringExtra(ANALYTICS_MINOR));
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
