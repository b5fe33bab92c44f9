/*
 * Runs the email step of an account registration flow. Email and confirmation are always shown,
 * while the phone, name, birthday and address groups appear only when the step config's extraData
 * flags them. The arguments carry a RegistrationData used to prefill the fields and the step
 * config. Every watched text edit and every date change re-runs validate and validateName, and the
 * next button is enabled only when both pass. Pressing next builds a fresh RegistrationData from
 * the shown fields and hands it to the host activity, which must implement
 * RegistrationWorkflowListener and, because onCreateView casts it, be a YinzActivity.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

import java.text.ParseException;
import java.util.Calendar;

public class EmailFragment extends Fragment {

    /**
     * Bundle keys; onCreate also uses the registration data key to look the data up in a saved
     * state bundle.
     */
    public static final String ARGUMENT_REG_DATA = "email fragment registration data";
    public static final String ARGUMENT_CONFIG = "email fragment config data";

    @BindView(R.id.register_input_email)
    EditText emailEdit;
    @BindView(R.id.register_input_confirm_email)
    EditText confirmEmailEdit;
    @BindView(R.id.next_button)
    View buttonNext;
    @BindView(R.id.input_phone_group)
    View phoneGroup;
    @BindView(R.id.register_input_phone)
    EditText phoneEdit;
    @BindView(R.id.input_fullname_group)
    View nameGroup;
    @BindView(R.id.register_input_fName)
    EditText fName;
    @BindView(R.id.register_input_LName)
    EditText lName;
    @BindView(R.id.register_input_dob_group)
    View dobGroup;
    @BindView(R.id.register_input_date_picker)
    DatePicker dob;
    @BindView(R.id.register_input_address_group)
    View addressGroup;
    @BindView(R.id.register_input_street)
    EditText street;
    @BindView(R.id.register_input_unit)
    EditText address2;
    @BindView(R.id.register_input_city)
    EditText city;
    @BindView(R.id.register_input_state)
    EditText state;
    @BindView(R.id.register_input_postal)
    EditText zip;

    /**
     * Fade length in milliseconds for both the tooltip fade-in and fade-out.
     */
    private static final int OVERLAY_FADE_DURATION = 250;

    private View tooltipOverlayButton;
    private View tooltipOverlay;
    private View emailTooltip;
    private View phoneTooltip;
    private TextView tooltipText;

    /**
     * Prefill source; it stays null when the no-argument newInstance is used, and then every field
     * stays empty and the date picker is never initialized.
     */
    private RegistrationData cachedData;
    /**
     * Supplies the show_* flags and birthday defaults; onCreateView dereferences it, so it must be
     * set by then.
     */
    private SSOConfigData.WorkflowStepConfig config;

    private RegistrationWorkflowListener listener;
    /**
     * Last combined validation result; starting false keeps next disabled on first display.
     */
    private boolean nextEnabled = false;
    private boolean tooltipVisible = false;
    private Unbinder unbinder;

    public static String PHONE_TOOLTIP_TEXT;
    public static String EMAIL_TOOLTIP_TEXT;

    /**
     * With an empty bundle, both getSerializable lookups in onCreate return null.
     */
    public static EmailFragment newInstance() {
        EmailFragment fragment = new EmailFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static EmailFragment newInstance(RegistrationData regData, SSOConfigData.WorkflowStepConfig config) {
        EmailFragment fragment = new EmailFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_REG_DATA, regData);
        args.putSerializable(ARGUMENT_CONFIG, config);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A saved state bundle takes priority over the arguments for the registration data.
        if(savedInstanceState != null)
            cachedData = (RegistrationData)savedInstanceState.getSerializable(ARGUMENT_REG_DATA);
        else
            cachedData = (RegistrationData)getArguments().getSerializable(ARGUMENT_REG_DATA);
        // The config always comes from the arguments, since only the registration data key is ever
        // looked up in saved state.
        config = (SSOConfigData.WorkflowStepConfig) getArguments().getSerializable(ARGUMENT_CONFIG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.yc_register_email_fragment, container, false);
        unbinder = ButterKnife.bind(this, layout);
        tooltipOverlay = layout.findViewById(R.id.tooltip_overlay);
        tooltipText = (TextView) layout.findViewById(R.id.tooltip_text);

        final String birthdayOffsetTitle = (String) config.extraData.get("birthday_title");
        // Kept as a String and turned into a year count by getBirthdayOffset.
        final String birthdayOffsetString = (String) config.extraData.get("birthday_default_date_year_offset");
        // Each group is collapsed with GONE rather than INVISIBLE, so hidden groups take no space.
        phoneGroup.setVisibility(isPhoneRequired() ? View.VISIBLE : View.GONE);
        nameGroup.setVisibility(isNameRequired() ? View.VISIBLE : View.GONE);
        dobGroup.setVisibility(isDOBRequired() ? View.VISIBLE : View.GONE);
        addressGroup.setVisibility(isAddressRequired() ? View.VISIBLE : View.GONE);

        if (cachedData != null) {
            if(cachedData.getEmail() != null) {
                DLog.v("SSO", "Found data in email frag and setting email: " + cachedData.getEmail());
                // An empty stored email is skipped, leaving the field's hint visible.
                if(cachedData.getEmail().length() > 0)
                    emailEdit.setText(cachedData.getEmail());
            }
            if(cachedData.getConfirmEmail() != null) {
                DLog.v("SSO", "Found data in email frag and setting confirm email: " + cachedData.getConfirmEmail());
                if(cachedData.getConfirmEmail().length() > 0)
                    confirmEmailEdit.setText(cachedData.getConfirmEmail());
            }
            if(cachedData.getFirst() != null){
                fName.setText(cachedData.getFirst());
            }
            if(cachedData.getLast() != null){
                lName.setText(cachedData.getLast());
            }
            // Starts at the current date. When the stored birthday is missing or cannot be parsed
            // as ISO 8601, the year is shifted by the configured offset; for example, "-18" moves
            // the year back 18 while keeping today's month and day.
            Calendar c = Calendar.getInstance();
            if(cachedData.getDob() != null) {
                try {
                    c.setTime(DateFormatter.parseIso8601(cachedData.getDob()));
                } catch (ParseException e) {
                    c.add(Calendar.YEAR, getBirthdayOffset(birthdayOffsetString));
                }
            }
            else
                c.add(Calendar.YEAR, getBirthdayOffset(birthdayOffsetString));
            // Registering the listener here means date changes re-run the same validation as text
            // edits.
            dob.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    nextEnabled = validate() && validateName();
                    setNextButtonEnabled(nextEnabled);
                }
            });
            if(cachedData.getAddress1() != null){
                street.setText(cachedData.getAddress1());
            }
            if(cachedData.getAddress2() != null){
                address2.setText(cachedData.getAddress2());
            }
            if(cachedData.getCity() != null){
                city.setText(cachedData.getCity());
            }
            if(cachedData.getState() != null){
                state.setText(cachedData.getState());
            }
            if(cachedData.getPostalCode() != null){
                zip.setText(cachedData.getPostalCode());
            }
        }

        ((YinzActivity)getActivity()).getAppCustomizations().overrideTextColor((TextView) buttonNext.findViewById(R.id.button_text));
        ((TextView)buttonNext.findViewById(R.id.button_text)).setText("NEXT");
        // Applies the initial state only after the button text and color are set, so next starts
        // disabled until a change passes validation.
        setNextButtonEnabled(nextEnabled);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views; the null reset stops a second unbind if the view is
        // destroyed again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The phone field is not in this list, so editing it never re-runs validation.
     */
    @OnTextChanged(value = {R.id.register_input_confirm_email, R.id.register_input_email, R.id.register_input_fName,
    R.id.register_input_LName, R.id.register_input_unit, R.id.register_input_street,
    R.id.register_input_city, R.id.register_input_postal, R.id.register_input_state},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onInputChanged(Editable s) {
        DLog.v("SSO", "after text changed");
        nextEnabled = validate() && validateName();
        setNextButtonEnabled(nextEnabled);
    }

    @OnClick(R.id.next_button)
    void onNextClicked(){
        completeEmailStep();
    }

    /**
     * Integer.parseInt throws NumberFormatException for both null and non-numeric text, so a
     * missing or bad offset gives 0 and the default date stays today.
     */
    private int getBirthdayOffset(final String stringOffset) {
        try {
            return Integer.parseInt(stringOffset);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A missing key means the group is hidden. A present key must hold a Boolean, or the cast
     * throws ClassCastException; the three checks below follow the same rule.
     */
    private boolean isNameRequired(){
        return config.extraData.containsKey("show_name") ? (Boolean) config.extraData.get("show_name") : false;
    }

    private boolean isPhoneRequired(){
        return config.extraData.containsKey("show_phone") ? (Boolean) config.extraData.get("show_phone") : false;
    }

    private boolean isDOBRequired(){
        return config.extraData.containsKey("show_birthday") ? (Boolean) config.extraData.get("show_birthday") : false;
    }

    private boolean isAddressRequired(){
        return config.extraData.containsKey("show_address") ? (Boolean) config.extraData.get("show_address") : false;
    }

    /**
     * Sets the text first so the overlay never fades in with stale content; the flag is what
     * isTooltipShowing reports.
     */
    public void showTooltip(final String tooltipText) {
        this.tooltipText.setText(tooltipText);

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(OVERLAY_FADE_DURATION);
        fadeInAnimation.setRepeatCount(0);
        tooltipOverlay.startAnimation(fadeInAnimation);

        tooltipOverlay.setVisibility(View.VISIBLE);
        tooltipVisible = true;
    }

    /**
     * Starts a fade from full to zero opacity, then hides the overlay and clears the flag.
     */
    public void hideTooltip() {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeInAnimation.setDuration(OVERLAY_FADE_DURATION);
        fadeInAnimation.setRepeatCount(0);
        tooltipOverlay.startAnimation(fadeInAnimation);

       tooltipOverlay.setVisibility(View.GONE);
        tooltipVisible = false;
    }

    public boolean isTooltipShowing() {
        return tooltipVisible;
    }

    /**
     * The button is null whenever views are unbound, before onCreateView or after onDestroyView
     * unbinds them. The inner label is enabled alongside the button so its look follows the
     * button's state.
     */
    private void setNextButtonEnabled(final boolean isEnabled) {
        final View bNext = buttonNext;
        if(bNext == null) return;
        bNext.setEnabled(isEnabled);
        ((TextView)bNext.findViewById(R.id.button_text)).setEnabled(isEnabled);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        // Fails at attach time rather than later, when onStepCompleted would be called.
        if(!(activity instanceof RegistrationWorkflowListener)){
            throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        }
        listener = (RegistrationWorkflowListener) activity;
    }

    /**
     * Builds a new object instead of updating cachedData, so fields of hidden groups stay unset.
     * Only the two email values are trimmed; the other values are passed as typed.
     */
    public void completeEmailStep(){
        RegistrationData newData = new RegistrationData();
        newData.setEmail(emailEdit.getText().toString().trim());
        newData.setConfirmEmail(confirmEmailEdit.getText().toString().trim());
        if(isPhoneRequired()){
            newData.setPhoneNo(phoneEdit.getText().toString());
        }
        if(isNameRequired()){
            newData.setFirst(fName.getText().toString());
            newData.setLast(lName.getText().toString());
        }
        if(isDOBRequired()){
            // A fresh Calendar keeps the current time of day; only the year, month and day come
            // from the picker before formatting as ISO 8601.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, dob.getYear());
            calendar.set(Calendar.MONTH, dob.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, dob.getDayOfMonth());
            newData.setDob(DateFormatter.DATE_FORMATTER_ISO_8601.format(calendar.getTime()));
        }
        if(isAddressRequired()){
            newData.setAddress1(street.getText().toString());
            // An empty unit field leaves address2 unset rather than an empty string.
            if(address2.getText().length() > 0){
                newData.setAddress2(address2.getText().toString());
            }
            newData.setCity(city.getText().toString());
            newData.setState(state.getText().toString());
            newData.setPostalCode(zip.getText().toString());
        }
        // Relies on listener being non-null, which holds only between onAttach and onDetach.
        listener.onStepCompleted( YCRegisterAccountActivity.RegistrationState.EMAIL, newData);
    }

    @Override
        public void onDetach(){
        super.onDetach();
        // Dropping the reference stops completion callbacks from reaching a detached activity.
        listener = null;
    }


    /**
     * The trimmed email must match Patterns.EMAIL_ADDRESS, and the confirmation must then equal it
     * exactly, case included. The confirm field shows a close icon on mismatch and a check icon on
     * a match. An invalid email leaves the icon unchanged. Phone is never checked here.
     */
    public boolean validate() {
        String email = emailEdit.getText().toString().trim();
        String confirmEmail = confirmEmailEdit.getText().toString().trim();
        boolean valid = true;
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            DLog.v("SSO", "Email not valid: " + email);
            valid = false;
        } else if (!confirmEmail.equals(email)) {
            valid = false;
            confirmEmailEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_close, 0);
        } else {
            confirmEmailEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_check, 0);
        }
        if(isDOBRequired()){
        }
        // When the address group is shown, street, city, state and postal code must each be
        // non-empty, while the unit line is optional.
        if(isAddressRequired()){
            if(street.getText().length() <= 0
            || city.getText().length() <= 0 || state.getText().length() <= 0 || zip.getText().length() <= 0){
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Returns true outright when the name group is hidden. Otherwise both names must be non-empty
     * and consist only of ASCII letters and the listed punctuation and space, so "Anne Marie"
     * passes and "José" fails.
     */
    public boolean validateName(){
        if(!isNameRequired()) return true;
        // The bound fields are null once views are unbound, which counts as invalid.
        if(fName == null || lName == null) return false;

        if(!fName.getText().toString().matches("[a-zA-Z-' ]+") || !lName.getText().toString().matches("[a-zA-Z-' ]+")){
            return false;
        }
        return true;
    }
}
