/*
 * Shows a sign-up form for an SSO workflow, checks the input locally and hands the entered data to
 * the hosting activity. newInstance puts the workflow in the arguments, and onCreate reads its
 * "register" step config, taking optional success texts and a skip flag from extraData.
 * onCreateView applies the background color, image and title from that config and wires the
 * create-account and show-password buttons. A valid create-account click passes
 * setupRegistrationData's result to startSSOSignup. setRegistrationSuccess and
 * setRegistrationFailure show outcome dialogs while the fragment is attached.
 */
package com.belravel.nba.mobile.accounts.register;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.interfaces.EmbeddedRegistrationInterface;
import com.belravel.nba.mobile.onboarding.EmbeddableFragmentListener;
import com.belravel.nba.mobileapp.databinding.LayoutSsoSignupBinding;

/**
 * This fragment is used to provide signup functionality for customers using the SSO
 * single sign on service. Also has logic to override the title, message, background color, image, etc.
 * using the extra data field being returned from the SSO Service
 */

public class SSOSignupFragment extends YinzSupportFragment {
    /**
     * Set only when the parent fragment implements the listener, and cleared in onDetach.
     */
    private EmbeddableFragmentListener embeddableFragmentListener;

    /**
     * Bundle key shared by newInstance and onCreate; the two must use the same constant.
     */
    private static final String ARG_1 = "SSO Signup Fragment Argument 1";
    private LayoutSsoSignupBinding mBinding;
    private SSOConfigData.Workflow workflow;
    private SSOConfigData.WorkflowStepConfig stepConfig;
    /**
     * False means the next show-password click switches both password fields to visible text.
     */
    private boolean showingPassword = false;
    private boolean showSkipButton = false;
    private String successTitle;
    private String successMessage;
    /**
     * errorTitle stays fixed, while errorMessage is overwritten by whichever check fails first in
     * validateUserInput.
     */
    private String errorTitle = "Error";
    private String errorMessage;
    private EmbeddedRegistrationInterface registrationInterface;
    /**
     * Taken from onAttach and nulled in onDetach; the dialog-showing code checks it, so nothing is
     * shown once the fragment is detached.
     */
    private Context mContext;

    /**
     * String.matches tests the whole string: 8 to 20 characters with at least one digit, one
     * lowercase and one uppercase letter. "Abcdefg1" passes, "abcdefg1" fails for lacking an
     * uppercase letter, and a 21-character string fails on length.
     */
    private static final String passwordRegex = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";

    /**
     * The workflow goes in through putSerializable, so onCreate gets it back by deserializing from
     * the arguments rather than by reference.
     */
    public static SSOSignupFragment newInstance(SSOConfigData.Workflow workflow) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_1, workflow);
        SSOSignupFragment fragment = new SSOSignupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An overload, not a framework callback; onCreate calls it with getParentFragment(). When
     * there is no parent fragment, the null fails instanceof and the listener stays null.
     */
    public void onAttach(Fragment parent) {
        if (parent instanceof EmbeddableFragmentListener) {
            embeddableFragmentListener = (EmbeddableFragmentListener) parent;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Attaching to a host that does not implement EmbeddedRegistrationInterface throws, so
        // registrationInterface is non-null once attach succeeds.
        if (context instanceof EmbeddedRegistrationInterface) {
            registrationInterface = (EmbeddedRegistrationInterface) context;
        } else {
            throw new IllegalStateException("Parent Activity Must Implement EmbeddedRegistrationInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onAttach(getParentFragment());
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_1)) {
                workflow = (SSOConfigData.Workflow) getArguments().getSerializable(ARG_1);

                if (workflow != null) {
                    // The step config is looked up by the key "register". Without it or its map
                    // the extraData reads below are skipped.
                    stepConfig = workflow.getStepConfig("register");
                    if (stepConfig == null || stepConfig.extraData == null) {
                        return;
                    }

                    // Keys are matched exactly as written: "congratTitle" starts lowercase and
                    // "CongratMessage" starts uppercase. A missing key leaves the text null.
                    if (stepConfig.extraData.containsKey("congratTitle")) {
                        successTitle = (String) stepConfig.extraData.get("congratTitle");
                    }

                    if (stepConfig.extraData.containsKey("CongratMessage")) {
                        successMessage = (String) stepConfig.extraData.get("CongratMessage");
                    }

                    if (stepConfig.extraData.containsKey("show_skip_NavBar")) {
                        // The value is cast to Boolean and unboxed, so a non-Boolean value throws
                        // ClassCastException and a null value throws NullPointerException.
                        showSkipButton = (Boolean) stepConfig.extraData.get("show_skip_NavBar");
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        // Setup the inflated view
        mBinding = DataBindingUtil.inflate(inflater, R.layout.layout_sso_signup, parent, false);

        if (workflow != null && stepConfig != null) {
            // onCreate skips its extraData reads when the map is null.
            if (stepConfig.extraData != null && stepConfig.extraData.size() > 0) {
                if (stepConfig.extraData.containsKey("backgroundColor")) {
                    // Color.parseColor accepts forms like "#FF0000" or "#80FF0000" and throws
                    // IllegalArgumentException for an unparseable string.
                    mBinding.getRoot().setBackgroundColor(Color.parseColor((String) stepConfig.extraData.get("backgroundColor")));
                }
            }

            if (!TextUtils.isEmpty(stepConfig.imageUrl)) {
                // Picasso loads the image asynchronously, so the view can appear before the image
                // does.
                Picasso.get().load(stepConfig.imageUrl).into(mBinding.topImageUrl);
            }

            if (!TextUtils.isEmpty(stepConfig.title)) {
                mBinding.signupTitle.setText(stepConfig.title);
            }
        }

        mBinding.signupCreateAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails, the only effect is the error dialog; nothing is sent to
                // the activity.
                if (validateUserInput()) {
                    //Start Registration Workflow
                    if (registrationInterface != null) {
                        registrationInterface.startSSOSignup(setupRegistrationData());
                    }
                } else if (!TextUtils.isEmpty(errorMessage) && mContext != null) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(errorTitle)
                            .setMessage(errorMessage)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });

        mBinding.signupShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showingPassword) {
                    // Both fields switch together, so the password and its confirmation are always
                    // shown the same way.
                    mBinding.signupPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mBinding.signupConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showingPassword = !showingPassword;
                } else {
                    mBinding.signupPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mBinding.signupConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showingPassword = !showingPassword;
                }

                // Resetting the input type can move the caret, so it is put back at the end of
                // each field's text.
                mBinding.signupPassword.setSelection(mBinding.signupPassword.length());
                mBinding.signupConfirmPassword.setSelection(mBinding.signupConfirmPassword.length());
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        embeddableFragmentListener = null;
        mContext = null;
    }

    /**
     * Checks run in a fixed order and stop at the first failure. For example, with an empty first
     * name and a bad email, the message is "First name field empty".
     */
    private boolean validateUserInput() {
        boolean validCredentials = true;

        if (TextUtils.isEmpty(mBinding.signupFirstName.getText())) {
            errorMessage = "First name field empty";
            return false;
        }

        if (TextUtils.isEmpty(mBinding.signupLastName.getText())) {
            errorMessage = "Last name field empty";
            return false;
        }

        if (TextUtils.isEmpty(mBinding.signupEmail.getText()) || !Patterns.EMAIL_ADDRESS.matcher(mBinding.signupEmail.getText()).matches()) {
            errorMessage = "Email address doesn't appear to be valid";
            return false;
        }

        // The rule is tested on the confirm field, and the next check requires the password field
        // to equal it. Together they ensure both values meet the rule.
        if (!mBinding.signupConfirmPassword.getText().toString().matches(passwordRegex)) {
            errorMessage = "Password doesn't match requirements";
            return false;
        }

        if (!mBinding.signupPassword.getText().toString().equals(mBinding.signupConfirmPassword.getText().toString())) {
            errorMessage = "Password fields don't match";
            return false;
        }

        return validCredentials;
    }

    /**
     * Builds the payload from the current field text after validation has passed; only the
     * password field's text goes in as the password.
     */
    private RegistrationData setupRegistrationData() {
        RegistrationData mRegistrationData = new RegistrationData();
        mRegistrationData.setFirst(mBinding.signupFirstName.getText().toString());
        mRegistrationData.setLast(mBinding.signupLastName.getText().toString());
        mRegistrationData.setEmail(mBinding.signupEmail.getText().toString());
        // confirmEmail is filled from the same signupEmail text, so the two values always match.
        mRegistrationData.setConfirmEmail(mBinding.signupEmail.getText().toString());
        mRegistrationData.setPassword(mBinding.signupPassword.getText().toString());

        return mRegistrationData;
    }

    /**
     * Uses the congrat texts read in onCreate, which are null if extraData lacked their keys. Only
     * the OK button leads to finishRegistration.
     */
    public void setRegistrationSuccess() {
        if (mContext != null) {
            new AlertDialog.Builder(mContext)
                    .setTitle(successTitle)
                    .setMessage(successMessage)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (registrationInterface != null) {
                                registrationInterface.finishRegistration();
                            }
                        }
                    }).show();

        }
    }

    /**
     * The caller supplies the title and message, and OK only dismisses, so the user stays on the
     * form to try again.
     */
    public void setRegistrationFailure(String title, String message) {
        if (mContext != null) {
            new AlertDialog.Builder(mContext)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }
}
