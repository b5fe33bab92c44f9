/*
 * Shows a form for linking a ticketing account with an account ID and PIN, with header and title
 * texts taken from a remote XML config. onAttach requires the host activity to implement
 * OnNextFromTmLinklistener, which receives the link and skip outcomes. Once the host is created,
 * the config is fetched on a background thread and its Title and Header are applied on the UI
 * thread. The link button is enabled only while both fields are non-empty. Pressing it locks the
 * form, shows the host's spinner and asks BelravelAccountManager to link the credentials. The
 * inner listener then either notifies the host of success or unlocks the form and shows the error.
 */
package com.belravel.nba.mobile.ticketmaster;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.WebActivity;

public class TicketmasterAccountLinkFragment extends Fragment {
    public static final boolean DEBUG = false;

    /**
     * Parsed config. It is written on the background thread before populate is posted to the UI
     * thread, and stays null until then.
     */
    private Node configNode;

    private TextView headerText;

    private EditText accountField;
    private EditText pinField;

    private TextView accountFieldLabel;

    private View forgotPassword;
    private View loginButton;
    private View skipNextButton;
    private View img_enterId_tip;

    /**
     * Set in onAttach to the host activity. It is used for the skip click and for a successful
     * link.
     */
    private OnNextFromTmLinklistener listener;

    public interface OnNextFromTmLinklistener {
        public void onNextFromTmLink(boolean islinked);

        public void onSkipFromTmLink();
    }

    public TicketmasterAccountLinkFragment() {
    }

    /**
     * Attaches an empty arguments bundle, so the fragment receives no parameters.
     */
    public static TicketmasterAccountLinkFragment newInstance() {
        TicketmasterAccountLinkFragment fragment = new TicketmasterAccountLinkFragment();
        Bundle b = new Bundle();

        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.amex_ticketmaster_link_login_fragment, container, false);

        headerText = (TextView) rootView.findViewById(R.id.link_account_header_text);
        accountFieldLabel = (TextView) rootView.findViewById(R.id.account_field_label);
        // The label text depends on the app ID; see getAccountName.
        accountFieldLabel.setText(getAccountName());

        forgotPassword = rootView.findViewById(R.id.login_tm_forgot_passwd);

        forgotPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startForgotPasswd();
            }
        });

        loginButton = rootView.findViewById(R.id.btn_link_TMId);
        // Starts disabled because both fields start empty; the text watchers re-check it after
        // every edit.
        loginButton.setEnabled(false);

        TextView loginButtonTextView = (TextView) loginButton.findViewById(R.id.button_text);

        loginButtonTextView.setText("LINK ACCOUNT");

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLoginBtn();
            }
        });

        skipNextButton = rootView.findViewById(R.id.btn_skip);
        // Skip is enabled regardless of what the fields contain.
        skipNextButton.setEnabled(true);

        TextView skipNextButtonTextView = (TextView) skipNextButton.findViewById(R.id.button_text);

        skipNextButtonTextView.setText("SKIP FOR NOW");

        skipNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click arriving while no host listener has been set.
                if (listener != null) {
                    listener.onSkipFromTmLink();
                }
            }
        });

        accountField = (EditText) rootView.findViewById(R.id.input_tm_email);

        accountField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers run the same validate, so an edit to either field updates the
                // button from the state of both fields.
                setNextButtonEnabled(TicketmasterAccountLinkFragment.this.validate());
            }
        });

        pinField = (EditText) rootView.findViewById(R.id.input_tm_passwd);
        pinField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setNextButtonEnabled(TicketmasterAccountLinkFragment.this.validate());
            }
        });

        img_enterId_tip = rootView.findViewById(R.id.img_tool_tip);

        img_enterId_tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        return rootView;
    }

    /**
     * The default label is "Account ID"; only one specific APP_ID gets a different label.
     */
    private String getAccountName() {
        String account = "Account ID";

        if (Config.APP_ID.equals("NBA_BKN")) {
            account = "Chant Account ID";
        }

        return account;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadConfig(getResources().getString(R.string.ticketmaster_link_account_config_url));
    }

    private void loadConfig(final String url) {

        // A null or empty URL returns before the spinner is shown, so no spinner is left to hide.
        if (url == null || url.length() == 0)
            return;

        ((YinzMenuActivity) getActivity()).showSpinner();

        // The blocking network call runs on its own thread; loadConfigSync posts its UI work back
        // itself.
        new Thread() {
            public void run() {
                loadConfigSync(url);
            }
        }.start();
    }

    private void loadConfigSync(String url) {
        Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);

        // If the data is invalid, configNode is left unchanged and populate is not posted, so the
        // header keeps the text from the layout.
        if (conn.dataValid) {
            DLog.v("Data is valid");
            configNode = NodeFactory.nodeFromBytes(conn.data);

            Activity activity = getActivity();
            // The fragment may be detached while the request runs; getActivity() is then null and
            // the UI update is dropped.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        populate();
                    }
                });
            }
        } else {
            DLog.v("Data NOT valid: response code: " + conn.code);
        }

        // hide the spinner once the connection and populate are done
        Activity host = getActivity();
        // The spinner is hidden whether or not the data was valid. The null check repeats because
        // this still runs on the background thread.
        if (host != null) {
            ((YinzMenuActivity) host).postHideSpinner();
        }
    }

    private void populate() {
        Activity activity = getActivity();

        // The title is set only when the host is TMAccountLinkActivity; any other host gets just
        // the header.
        if (activity instanceof TMAccountLinkActivity) {
            ((TMAccountLinkActivity) activity).setTitlebarText(configNode
                    .getTextForChild("Title"));
        }

        headerText.setText(configNode.getTextForChild("Header"));
    }

    private void startForgotPasswd() {
        // Opens WebActivity with a URL looked up by resource name and a fixed title, both passed
        // under literal string extra keys.
        Intent intent = new Intent(getActivity(), WebActivity.class);

        intent.putExtra("Web activity extra url",
                getString(ResourceCache.retrieveStringResourceId(getActivity(), "ticketmaster_forgot_password_url")));
        intent.putExtra("Web activity extra title", "FORGOT PASSWORD");
        startActivity(intent);
    }

    /**
     * Enables both the button container and its inner text view, so the text's enabled state
     * follows the button's.
     */
    private void setNextButtonEnabled(boolean enable) {
        loginButton.setEnabled(enable);
        loginButton.findViewById(R.id.button_text).setEnabled(enable);
    }

    private void onClickLoginBtn() {
        String account = accountField.getText().toString();
        String pin = pinField.getText().toString();

        // Account is checked before PIN, so with both fields empty only the account popup appears.
        if (account.length() == 0) {
            Popup.popup(getActivity(), "Account ID Missing", "Please enter your account ID or email address.");
        } else if (pin.length() == 0) {
            Popup.popup(getActivity(), "PIN Missing", "Please enter your account PIN.");
        } else {
            ((YinzMenuActivity) getActivity()).postShowSpinner();

            // Locking the form prevents a second request while one is in flight; onFailure unlocks
            // it.
            accountField.setEnabled(false);
            pinField.setEnabled(false);
            loginButton.setEnabled(false);

            AccountCredentials creds = new AccountCredentials(
                    AuthenticationType.TICKETMASTER, account, pin);

            // Both callbacks of the inner listener post their view changes with runOnUiThread.
            BelravelAccountManager.linkAccount(
                    new TicketmasterLoginRequestListener(), creds);
        }
    }

    private class TicketmasterLoginRequestListener implements
            BelravelAccountManager.AccountRequestListener {

        @Override
        public void onSuccess(AccountRequestType req_type, Object extra_payload) {
            DLog.v("Ticketmaster", "Authentication success!");

            Activity activity = TicketmasterAccountLinkFragment.this.getActivity();
            // If the fragment is detached, the result is dropped: the spinner is not hidden and
            // the host is not notified.
            if (activity == null) {
                return;
            }
            ((YinzMenuActivity) activity).postHideSpinner();
            // Assumes onAttach has set the listener. The host is notified on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onNextFromTmLink(true);
                }
            });
        }

        @Override
        public void onFailure(AccountRequestType req_type, int error_code,
                              SSOErrorResponse error) {
            DLog.v("Ticketmaster", "Authentication error -- code: "
                    + error_code + ", message: "
                    + SSOErrorResponse.errorMessage);

            // Unlocks the form and clears only the PIN, so the account ID stays for a retry.
            TicketmasterAccountLinkFragment.this.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    accountField.setEnabled(true);
                    pinField.setEnabled(true);
                    loginButton.setEnabled(true);
                    pinField.setText("");

                }
            });

            ((YinzMenuActivity) TicketmasterAccountLinkFragment.this
                    .getActivity()).postHideSpinner();
            // The popup's title and message are read from static fields of SSOErrorResponse, not
            // from the error argument.
            Popup.popup(TicketmasterAccountLinkFragment.this.getActivity(),
                    SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the fragment attaches, so later listener calls can rely on this cast.
        if (!(activity instanceof OnNextFromTmLinklistener)) {
            throw new ClassCastException(activity.toString()
                    + " must implement TmAccountLink.OnNextFromTmLinklistener");
        }

        this.listener = (OnNextFromTmLinklistener) activity;
    }

    /**
     * The do-while(false) works as a block that can be left early. The result is true only when
     * both fields hold at least one character, and whitespace counts as content.
     */
    private boolean validate() {
        boolean result = false;

        do {
            if (accountField.getText().toString().length() == 0)
                break;
            if (pinField.getText().toString().length() == 0)
                break;

            result = true;
        } while (false);

        return result;
    }
}
