/*
 * Full-screen onboarding that steps through the pages of the shared legacy config one at a time.
 * Two text areas take turns: each page is written into the hidden one, which slides in from the
 * right while the shown one slides off left and the main image drops, then the two swap. Opt-in
 * buttons run a page action from the config's factory, with the default factory as fallback. Skip,
 * opt-in and the location permission result all end in nextPageOrClose, which marks the page
 * viewed and loads the next page or finishes with RESULT_OK.
 */
package com.belravel.nba.mobile.onboarding;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.onboarding.Action0;
import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.OnboardingPageAction;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.settings.application.CustomSettingsManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OnboardingActivity extends YinzActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback
{
    private static final String TAG = OnboardingActivity.class.getSimpleName();

    /**
     * In milliseconds; the text slide and image drop share this, and the image rise uses half, 125
     * ms.
     */
    public static final int ANIMATION_DURATION = 250;

    private LegacyOnboardingConfig mOnboardingConfig;
    private URLResolver urlResolver;
    /**
     * firstTextArea is the area on screen; secondTextArea is the one being filled and slid in.
     * They swap at the end of each transition.
     */
    private View firstTextArea;
    private View secondTextArea;

    private int screenWidth;
    /**
     * Index of the page on screen; it changes only in nextPageOrClose.
     */
    private int currentPageIndex;
    private int animateDownPx;

    private static final int ANIMATE_DOWN_DP = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; tablets keep their orientation.
        if (!BaseConfig.isTabletApp)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        urlResolver = YCUrlResolver.get();
        mOnboardingConfig = LegacyOnboardingConfig.getInstance();

        // Get screen size
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        screenWidth = screenSize.x;
        // The main image drops by 300 dp converted to pixels before the next page's image is
        // loaded.
        animateDownPx = UiUtils.pixelsFromDips(ANIMATE_DOWN_DP, this);

        currentPageIndex = 0;

        setContentView(R.layout.onboarding_activity);

        // Init text areas
        firstTextArea = findViewById(R.id.first_text_area);
        secondTextArea = findViewById(R.id.second_text_area);
        if ( secondTextArea != null ) {
            secondTextArea.setVisibility(View.GONE);
            // Parked one screen width to the right, where the incoming slide starts.
            secondTextArea.setTranslationX(screenWidth);
        }

        // Hide main action button for first screen
        firstTextArea.findViewById(R.id.positive_action).setVisibility(View.GONE);

        // Page 0 slides in over the starting layout, so the first page also gets the transition.
        loadPage(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only results for request code 2 are handled.
        if (requestCode == 2) {
            // An empty result, as when the request is interrupted, counts as a denial.
            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                Config.initializeLocationState(this);
                GeofenceManager.init(this.getApplication(), true);
                CustomSettingsManager.enable("LOCATION");
            } else {
                CustomSettingsManager.disable("LOCATION");
            }

            // Proceed after request is complete
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OnboardingActivity.this.nextPageOrClose();
                }
            });
        }
    }

    /**
     * Fills the hidden text area with page index, wires its buttons, then runs the slide and image
     * transition. The two areas swap when it ends, so the next call fills the area that just left.
     */
    private void loadPage(int index) {
        final View view = secondTextArea;
        TextView titleTextView = view.findViewById(butterknife.R.id.title);
        TextView descriptionTextView = view.findViewById(R.id.description);
        TextView instructionsTextView = view.findViewById(R.id.instructions);
        final Button optInButton = view.findViewById(R.id.positive_action);
        TextView optOutTextView = view.findViewById(R.id.cancel_action);
        final TextView termsTextView = view.findViewById(R.id.terms_action);

        final OnboardingPage page = mOnboardingConfig.getPage(index);

        // Skipping logs "id|action", for example "3|PUSH" for page id 3 with a push action, and
        // then advances without running the page action.
        optOutTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.registerOnboardingSkip(page.id + "|" + page.action.name());
                nextPageOrClose();
            }
        } );

        final ImageView mainImage = findViewById(R.id.main_image);
        // Empty text keeps the view's space with INVISIBLE; the opt-in button uses GONE so the
        // layout closes up.
        setTextView(titleTextView, page.title, View.INVISIBLE);
        setTextView(descriptionTextView, page.description, View.INVISIBLE);
        setTextView(instructionsTextView, page.instructions, View.INVISIBLE);
        setTextView(optInButton, page.actionButtonTitle, View.GONE);
        setTextView(optOutTextView, page.skipButtonTitle, View.INVISIBLE);

        // Built per page so the button runs this page's action.
        optInButton.setOnClickListener(getOnClickAction(page));

        // The terms link shows only when the page has a non-empty terms title.
        if (page.termsTitle != null && !"".equals(page.termsTitle)) {
            termsTextView.setVisibility(View.VISIBLE);
            termsTextView.setText(page.termsTitle);
            termsTextView.setOnClickListener(new OnClickTerms(page.termsLink));
        } else {
            termsTextView.setVisibility(View.GONE);
        }

        // Outgoing text moves from 0 to minus the screen width while the incoming text moves from
        // the screen width to 0, so both travel one screen width.
        final ObjectAnimator textAwayAnimator = ObjectAnimator.ofFloat(firstTextArea, View.TRANSLATION_X, 0, -screenWidth);
        final ObjectAnimator textInAnimator = ObjectAnimator.ofFloat(secondTextArea, View.TRANSLATION_X, screenWidth, 0);
        final ValueAnimator fadeDownAnimator = ObjectAnimator.ofFloat(mainImage, View.TRANSLATION_Y, 0, animateDownPx);
        fadeDownAnimator.setInterpolator(new AccelerateInterpolator());

        // Not in the set; it starts only after the new image is requested, with its own 125 ms
        // duration.
        final ValueAnimator fadeUpAnimator = ObjectAnimator.ofFloat(mainImage, View.TRANSLATION_Y, animateDownPx, 0);
        fadeUpAnimator.setDuration(ANIMATION_DURATION / 2);
        fadeUpAnimator.setInterpolator(new DecelerateInterpolator());

        // The set's 250 ms overrides the durations of all three animators it plays.
        final AnimatorSet animatorSet = new AnimatorSet().setDuration(ANIMATION_DURATION);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The incoming area is made visible only as it begins sliding, which keeps it
                // hidden until then.
                secondTextArea.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The image is loaded once it has dropped out of view; a successful load raises it
                // again.
                Picasso.get().load(page.imageUrl).into(mainImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        fadeUpAnimator.start();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });

                // The outgoing area gets its opt-in button back, since it will hold a later page.
                firstTextArea.findViewById(R.id.positive_action).setVisibility(View.VISIBLE);
                firstTextArea.setVisibility(View.GONE);

                // After the swap, firstTextArea names the area now showing, which nextPageOrClose
                // and the next loadPage rely on.
                View temp = firstTextArea;
                firstTextArea = secondTextArea;
                secondTextArea = temp;

                fadeUpAnimator.start();
                AnalyticsManager.registerOnboardingPageView(page.id + "|" + page.action.name());
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        animatorSet.playTogether(textInAnimator, textAwayAnimator, fadeDownAnimator);
        animatorSet.start();
    }

    /**
     * Text changes are posted to the UI thread. Null or empty text applies the given visibility
     * and disables the view, so a hidden button cannot be clicked.
     */
    private void setTextView(final TextView textView, final String value, final int visiblityBehavior) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( value != null && !"".equals(value) ) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(value);
                    textView.setEnabled(true);
                } else {
                    textView.setVisibility(visiblityBehavior);
                    textView.setEnabled(false);
                }
            }
        });
    }


    public static Intent createIntent(Context context)
    {
        return new Intent(context, OnboardingActivity.class);
    }

    // Marks the current page as viewed, then shows the next page or closes onboarding
    public void nextPageOrClose()
    {
        OnboardingPage page = mOnboardingConfig.getPage(currentPageIndex);
        mOnboardingConfig.viewedPage(this, page.id);

        int nextPage = currentPageIndex + 1;
        // With 3 pages, leaving index 2 gives 3, which is not below 3, so onboarding finishes with
        // the intent it was started with.
        if( nextPage >= mOnboardingConfig.getNumberOfPages() ) {
            setResult(RESULT_OK, getIntent());
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            currentPageIndex = nextPage;
            loadPage(currentPageIndex);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so back cannot skip
        // onboarding.
        moveTaskToBack(true);
    }

    private void showTerms(String url) {
        String termsUrl = null;
        try {
            // The title parameter is added to the link first, then the whole link is encoded as
            // the single url value of the in-app website route.
            termsUrl = "yc://feature/WEBSITE/?url=" + URLEncoder.encode(url + "?title=TERMS OF SERVICE", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UTF-8 is not a valid character encoding");
        }
        if ( termsUrl != null ) {
            urlResolver.intentForUrl(termsUrl, this, URLResolver.LaunchType.PUSH_TOP);
        }
    }

    private View.OnClickListener getOnClickAction(final OnboardingPage page) {

        // The config's factory comes first; the default factory is used only when it returns null.
        OnboardingPageAction action = mOnboardingConfig.getPageActionFactory().create(page, this);
        if (action == null ) {
            action = (new DefaultOnboardingPageActionFactory()).create(page, this);
        }
        final OnboardingPageAction finalAction = action;

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAction.call(new Action0() {
                    @Override
                    public void call() {
                        // If the action is a location requester that has asked for the permission,
                        // the advance is left to onRequestPermissionsResult; otherwise the opt-in
                        // is logged and the next page loads.
                        if ( ! (finalAction instanceof LocationPermissionRequestor) || ! ((LocationPermissionRequestor)finalAction).locationPermissionRequested() ) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AnalyticsManager.registerOnboardingOptIn(page.id + "|" + page.action.name());
                                    nextPageOrClose();
                                }
                            });
                        }
                    }
                });
            }
        };
    }

    /**
     * Keeps each page's terms link for its click handler.
     */
    private class OnClickTerms implements View.OnClickListener {
        private String url;

        private OnClickTerms(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            showTerms(url);
        }
    }
}
