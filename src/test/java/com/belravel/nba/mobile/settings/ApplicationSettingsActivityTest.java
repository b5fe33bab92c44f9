package com.belravel.nba.mobile.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.ServicesTestStart;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, opened by their link: the auto-refresh and text size choices show their words.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsActivityTest {

    @Test
    public void theRefreshAndTextSizeChoicesShowTheirWords() {
        ServicesTestStart.start(RuntimeEnvironment.getApplication());
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/SETTINGS"),
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        ApplicationSettingsActivity activity = Robolectric.buildActivity(ApplicationSettingsActivity.class, intent).setup().get();

        List<Spinner> spinners = new ArrayList<>();
        collectSpinners(activity.getWindow().getDecorView(), spinners);
        assertEquals(2, spinners.size());
        // what each shows: the saved choice (none yet: one minute, small text), and the choices it offers
        assertEquals("1 min", shown(spinners.get(0)));
        assertEquals("[Off, 10 sec, 15 sec, 30 sec, 1 min]", words(spinners.get(0)));
        assertEquals("Small", shown(spinners.get(1)));
        assertEquals("[Extra Small, Small, Medium, Large, Extra Large]", words(spinners.get(1)));
    }

    private static String shown(Spinner spinner) {
        return ((TextView) spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner)).getText().toString();
    }

    private static String words(Spinner spinner) {
        SpinnerAdapter adapter = spinner.getAdapter();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            words.add(((TextView) adapter.getDropDownView(i, null, spinner)).getText().toString());
        }
        return words.toString();
    }

    private static void collectSpinners(View view, List<Spinner> spinners) {
        if (view instanceof Spinner) {
            spinners.add((Spinner) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSpinners(((ViewGroup) view).getChildAt(i), spinners);
            }
        }
    }
}
