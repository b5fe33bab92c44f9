package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

/**
 * Login form step of the SSO workflow
 */

public class YCLoginFragment extends Fragment {

    public static final String ARGUMENT_CONFIG = "LoginFragment workflow config";

    private static SSOConfigData.WorkflowStepConfig config;

    public static boolean DEBUG = false;
    private EditText emailEdit;
    private EditText passwordEdit;
    private View buttonLogin;
    private TextView description;
    private View buttonForgot;

    private YCLoginActivity listener;

    /**
     * The config travels as a Serializable argument, so the system can rebuild the fragment with
     * it.
     */
    public static YCLoginFragment newInstance(SSOConfigData.WorkflowStepConfig data) {
        YCLoginFragment fragment = new YCLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_CONFIG, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are kept across recreation, so they hold the config on every create;
        // nothing writes it into the saved state.
        config = (SSOConfigData.WorkflowStepConfig) getArguments().getSerializable(ARGUMENT_CONFIG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate the main view for the current step of the workflow
        View view = inflater.inflate(R.layout.yc_login_fragment, container, false);

        description = (TextView) view.findViewById(R.id.description);

        //retrieve the emailEdit edit text reference
        emailEdit = (EditText) view.findViewById(R.id.input_email);
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //here just enable login button
                setLoginButtonEnabled(true);
            }
        });
        // A field under the "account" key takes priority over the positional list. If that key
        // maps to null or has an empty hint, the layout's own hint stays. Only when the key is
        // absent does the first list entry supply the hint.
        if (config.fields.containsKey("account")) {
            SSOConfigData.FormField ff = config.fields.get("account");
            if (ff != null && !TextUtils.isEmpty(ff.hint)) {
                emailEdit.setHint(ff.hint);
            }
        } else if (config.fieldList.size() > 0) {
            SSOConfigData.FormField ff = config.fieldList.get(0);
            if (!TextUtils.isEmpty(ff.hint)) {
                emailEdit.setHint(ff.hint);
            }
        }

        //retrieve the password edit text reference
        passwordEdit = (EditText) view.findViewById(R.id.input_passwd);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //here just enable login button
                setLoginButtonEnabled(true);
            }
        });
        // Same rule with the second list entry as the fallback. The size check keeps a one-entry
        // list from indexing past its end.
        if (config.fields.containsKey("password")) {
            SSOConfigData.FormField ff = config.fields.get("password");
            if (ff != null && !TextUtils.isEmpty(ff.hint)) {
                passwordEdit.setHint(ff.hint);
            }
        } else if (config.fieldList.size() > 1) {
            SSOConfigData.FormField ff = config.fieldList.get(1);
            if (!TextUtils.isEmpty(ff.hint)) {
                passwordEdit.setHint(ff.hint);
            }
        }

        // retrieve forgot button reference
        buttonForgot = view.findViewById(R.id.forgot_button);
        // When the key is present, its mapped button must be non-null because its title is read
        // directly.
        if (config.buttons.containsKey("forgot")) {
            ((TextView) buttonForgot.findViewById(R.id.button_text)).setText(config.buttons.get("forgot").title);
        } else {
            ((TextView) buttonForgot.findViewById(R.id.button_text)).setText("FORGOT PASSWORD?");
        }
        // The listener is attached even when the button is hidden. GONE also removes the space it
        // would take in the layout.
        buttonForgot.setVisibility(config.hideForgotButton ? View.GONE : View.VISIBLE);
        //click listener for forgot password button that hands over to the activity
        buttonForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.startForgotPassword();
            }
        });

        //clear keyboard action listeners
        emailEdit.setOnEditorActionListener(null);
        passwordEdit.setOnEditorActionListener(null);

        //retrieve login button reference and set its title
        buttonLogin = view.findViewById(R.id.login_button);
        if (config.buttons.containsKey("login")) {
            ((TextView) buttonLogin.findViewById(R.id.button_text)).setText(config.buttons.get("login").title);
        } else {
            ((TextView) buttonLogin.findViewById(R.id.button_text)).setText("LOG IN");
        }

        //simple click listener for login button that requests the login
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // attempt to log the user in
                requestLogin();
            }
        });

        // Nothing in this class disables the button. The text watchers only re-enable it on every
        // edit.
        setLoginButtonEnabled(true);

        return view;
    }

    /**
     * Each flag chooses which field is emptied. Setting the text fires the watchers, which enable
     * login again.
     */
    public void clearForm(boolean wipeEmail, boolean wipePassword){
        if(wipeEmail)emailEdit.setText("");
        if(wipePassword)passwordEdit.setText("");
    }

    /*
    * utility for setting both button and decorator enable/disable states
    */
    private void setLoginButtonEnabled(boolean enabled) {
        // The inner text view is toggled as well, so its enabled-state styling follows the button.
        buttonLogin.setEnabled(enabled);
        ((TextView) buttonLogin.findViewById(R.id.button_text)).setEnabled(enabled);
    }

    /**
     * Loading the Interface listener
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (activity instanceof YCLoginActivity) listener = (YCLoginActivity) activity;
        else throw new ClassCastException(activity.toString()
                + " must implement MyListFragment.OnItemSelectedListener");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DLog.v("SSO", "Seetting description in onActivityCreated");
        // This runs after onCreateView, so description is already bound here.
        description.setText(config.description);

        emailEdit.requestFocus();
    }

    /**
     * Sends trimmed values, so spaces at either end of the password never reach the activity.
     */
    public void requestLogin() {
        // trim the strings from empty characters
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // attempt to log the user in
        listener.requestLogin(email, password);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public boolean validate() {

        // Requires 8 to 20 characters with at least one digit, one lowercase and one uppercase
        // letter; matches() tests the whole string. For example "Abcdef12" passes, "abcdef12"
        // fails for lack of an uppercase letter, and a 21 character value fails on length.
        String passwordRegex = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";

        // Checks the untrimmed text, unlike requestLogin, so leading or trailing spaces count
        // toward the length and can change the result.
        if (!passwordEdit.getText().toString().matches(passwordRegex)) {
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString()).matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Interface toward the parent activity
     */
    public interface OnNextClickedListener {

        /**
         * Callback to Host Activity interface
         */
        void onNextClicked(final int index);
    }
}
