package com.cynetor.vnwebsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CyneTorWebTest {

    @Test
    public void venueDeepLinksRouteToTheirWebSdkPages() {
        CyneTorWeb.INSTANCE.initialize("org", "jazz", "qa");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);

        String[][] routes = {
                {"yc-jazz://vn/rvc/stand-12", "https://jazz-qa.ordernext.com/websdk/menu/stand-12"},
                {"yc-jazz://vn/order/42", "https://jazz-qa.ordernext.com/websdk/orders/42"},
                {"yc-jazz://vn/wallet", "https://jazz-qa.ordernext.com/websdk/wallet"},
        };
        for (String[] route : routes) {
            Uri link = Uri.parse(route[0]);
            assertTrue(route[0], CyneTorWeb.INSTANCE.canHandleDeepLink(link));
            CyneTorWeb.INSTANCE.handleDeepLink(view, link, activity);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(route[1], started.getDataString());
        }
    }

    @Test
    public void linksOutsideTheVenueHostOrPathsAreNotHandled() {
        CyneTorWeb.INSTANCE.initialize("org", "jazz");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(CyneTorWeb.INSTANCE.canHandleDeepLink(Uri.parse("yc-jazz://tickets/order/42")));
        Uri unknown = Uri.parse("yc-jazz://vn/parking");
        assertFalse(CyneTorWeb.INSTANCE.canHandleDeepLink(unknown));
        CyneTorWeb.INSTANCE.handleDeepLink(new View(activity), unknown, activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
