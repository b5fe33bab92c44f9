/*
 * Gates a feature, named by a YCUrl intent extra, behind a minimum age of 21. On each resume while
 * requestAge is true it shows a spinner and asks BelravelAccountManager for an age. When a
 * FACEBOOK account is linked it uses that profile segment's minimum age range; otherwise it uses
 * the basic profile's ISO 8601 date of birth. A known age of 21 or more launches the feature in
 * place of this activity, and a FACEBOOK minimum under 21 shows the denial text. A failed request,
 * a missing or unparsable date, or an under-21 profile date reveals the date picker instead, whose
 * submit button runs the same 21-year check on the chosen date. Every view change is posted to
 * mainHandler, so it runs on that handler's thread whatever thread the listener is called on.
 */
package com.belravel.nba.mobile.accounts;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Age gate for features requiring users to be at least 21 years old.
 * Uses the facebook age range or the profile date of birth if possible, otherwise prompts the user
 * to select their birthdate.
 */

public class SSOAgeCheckActivity extends LoadingActivity {

    /**
     * Intent extra key holding the YCUrl of the gated feature.
     */
    public final static String TAG_FEATURE_YCURL = "SSO aged gated feature ycurl";

    /**
     * Set to true again in onCreate, and nothing in this class sets it to false, so every onResume
     * repeats the age lookup.
     */
    private boolean requestAge = true;

    /**
     * Made visible both to ask for a birth date and, with the picker and the button gone, to show
     * the denial text.
     */
    @BindView(R.id.sso_age_gate_enter_birthdate_layout)
    LinearLayout birthdayLayout;

    @BindView(R.id.sso_age_gate_date_picker)
    DatePicker datepicker;

    @BindView(R.id.button_text)
    TextView submit;

    @BindView(R.id.sso_age_gate_description)
    TextView description;

    private ProfileData profile;
    /**
     * Target that launchFeature resolves; it stays null when the intent has no TAG_FEATURE_YCURL
     * extra.
     */
    private YCUrl gatedFeatureYCUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().hasExtra(TAG_FEATURE_YCURL)) {
            gatedFeatureYCUrl = new YCUrl(getIntent().getStringExtra(TAG_FEATURE_YCURL));
        }

        // finish() only marks the activity for closing, so onCreate still runs on to the line
        // below.
        if(gatedFeatureYCUrl == null) {
            Log.e("SSOAgeCheck", "No feature to age check");
            finish();
        }

        requestAge = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(requestAge == true) {
            showLoadingSpinner();

            // attempt to get the age range from the facebook profile:
            if(BelravelAccountManager.isAccountLinked(AuthenticationType.FACEBOOK)) {
                // Whenever FACEBOOK is linked, only that segment is consulted; a failure there
                // goes to the date picker and does not fall back to the basic profile.
                BelravelAccountManager.getProfileSegment("FACEBOOK", new BelravelAccountManager.AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType type, Object response) {
                        ProfileData myProfileData =  ((ProfileData) response);
                        // Compares the lower bound of the reported range: a minimum of 18 denies,
                        // and 21 or more launches. This is the only lookup path that denies
                        // without the user entering a date.
                        if (myProfileData.getFacebookAgeRangeMin() < 21) {
                            denyAccess();
                        } else {
                            launchFeature();
                        }
                    }

                    @Override
                    public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse error) {
                        showDOBEntryFields();
                    }
                });
            } else {
                // if no soc net account, attempt from profile normally. if fail, show datepicker
                BelravelAccountManager.getBasicUserProfile(new BelravelAccountManager.AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType type, Object response) {
                        ProfileData profile = (ProfileData) response;
                        SSOAgeCheckActivity.this.profile = profile;
                        Date dob = null;
                        String dateTxt = profile.getDob();
                        // TextUtils.isEmpty is true for both null and "", so a profile without a
                        // date goes straight to the picker.
                        if (TextUtils.isEmpty(dateTxt)) {
                            showDOBEntryFields();
                        } else {
                            // A parse failure is only printed and leaves dob null, which the check
                            // below sends to the picker.
                            try {
                                dob = DateFormatter.DATE_FORMATTER_ISO_8601.parse(dateTxt);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // An under-21 profile date shows the picker rather than the denial, so
                            // the user can still enter a date.
                            if(dob != null && isUser21(dob)) {
                                launchFeature();
                            } else {
                                showDOBEntryFields();
                            }

                        }
                    }

                    @Override
                    public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse error) {
                        showDOBEntryFields();
                    }
                });

            }
        }
    }

    private void launchFeature() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
                YCUrlResolver.get().resolveUrl(gatedFeatureYCUrl, SSOAgeCheckActivity.this, URLResolver.LaunchType.REPLACE_TOP);
            }
        });
    }

    /**
     * Reuses the birth-date layout as a denial screen: the picker and submit button are hidden so
     * no new date can be tried, and the description text is replaced with sso_age_gate_denied.
     */
    private void denyAccess() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                datepicker.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
                description.setText(R.string.sso_age_gate_denied);
                birthdayLayout.setVisibility(View.VISIBLE);
                hideSpinner();
            }
        });
    }

    private void showDOBEntryFields() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                birthdayLayout.setVisibility(View.VISIBLE);
                hideSpinner();
            }
        });
    }

    @Override
    protected void populate() {
    }

    /**
     * ButterKnife.bind must follow setContentView, because the binding looks the views up in the
     * window's decor view.
     */
    @Override
    public void populateViews()
    {
        setContentView(R.layout.sso_age_gate_activity);
        ButterKnife.bind(this);

        Calendar myCal = Calendar.getInstance();
        // The picker starts at today's date with no change listener, so its values are read only
        // in submitClick; submitting it unchanged gives a threshold 21 years ahead and is denied.
        datepicker.init(myCal.get(Calendar.YEAR), myCal.get(Calendar.MONTH), myCal.get(Calendar.DAY_OF_MONTH), null);

        submit.setText(R.string.sso_age_gate_submit_btn_txt);
    }

    /**
     * The age lookup runs from onResume rather than through the loading mechanism, so the loading
     * URL and path hooks below return empty values.
     */
    @Override
    protected boolean loadRequired()
    {
        return false;
    }

    @Override
    protected String getLoadingUrl()
    {
        return "";
    }

    @Override
    protected int getLoadingPath(){
        return 0;
    }

    @Override
    protected boolean usesRefreshButton()
    {
        return false;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    public boolean shouldAutoupdate() {
        return false;
    }

    /**
     * Adds 21 years to the birth date, zeroes the hour, minute and second fields, and checks
     * whether that moment has already passed. Example: a birth date 21 years and one day ago gives
     * a threshold of yesterday, so the result is true; a birth date 20 years ago gives a threshold
     * about a year ahead, so the result is false.
     */
    private boolean isUser21(Date dateOfBirth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateOfBirth);
        calendar.add(Calendar.YEAR, 21);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long minTime = calendar.getTime().getTime();
        // Strictly earlier than now; a threshold equal to the current millisecond does not pass.
        boolean valid = minTime < System.currentTimeMillis();

        if (valid) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the year, month and day come from the picker; the time of day stays the current one
     * until isUser21 zeroes its fields. A failing date switches to the denial layout, which hides
     * the picker, so this screen allows one submission that fails.
     */
    @OnClick(R.id.button_text)
    public void submitClick() {
        Calendar myCal = Calendar.getInstance();
        myCal.set(Calendar.YEAR, datepicker.getYear());
        myCal.set(Calendar.MONTH, datepicker.getMonth());
        myCal.set(Calendar.DAY_OF_MONTH, datepicker.getDayOfMonth());

        if(isUser21(myCal.getTime())) {
           launchFeature();
        } else {
            denyAccess();
        }
    }
}
