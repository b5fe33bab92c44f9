package com.belravel.nba.mobile.personalization;

import static org.junit.Assert.assertEquals;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nba.mobile.accounts.AccountsTestSupport;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The calls the personalization slides make: the chosen ids are saved to the slide's profile
 * segment and read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalizationSegmentTest {

    private AccountsTestSupport support;

    @Before
    public void start() throws Exception {
        support = new AccountsTestSupport(RuntimeEnvironment.getApplication());
        BelravelAccountManager.setYCAccountFromWebBridge("T-1", "3600000", "Y-7", false);
    }

    @After
    public void stop() throws Exception {
        support.stop();
    }

    private static BelravelAccountManager.AccountRequestListener into(final AtomicReference<Object> result) {
        return new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, Object data) {
                result.set(data);
            }

            @Override
            public void onFailure(AccountRequestType type, int code, SSOErrorResponse error) {
                result.set(error);
            }
        };
    }

    @Test
    public void chosenPlayersAreSavedAndReadBack() throws Exception {
        ArrayList<KeyValuePair> fields = new ArrayList<>();
        fields.add(new KeyValuePair("favorite_players", "201939,2544"));
        final AtomicReference<Object> saved = new AtomicReference<>();
        BelravelAccountManager.updateProfileSegment("FAVORITES", fields, into(saved));
        AccountsTestSupport.await(() -> saved.get() != null);

        final AtomicReference<Object> read = new AtomicReference<>();
        BelravelAccountManager.getProfileSegment("FAVORITES", into(read));
        AccountsTestSupport.await(() -> read.get() != null);
        assertEquals("201939,2544", ((ProfileData) read.get()).get("favorite_players").value);
    }
}
