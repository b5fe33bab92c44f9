/*
 * Embeds a login or sign-up step in a host screen, then walks the user through a chain of
 * personalization slides. onCreate decides the flow from its arguments, registers a static success
 * callback and looks up the "Onboarding" personalization. It then either starts the slides at once
 * for an authenticated user or launches a login or registration activity for a result. Activity
 * results and the callback both lead to goThroughPersonalizations, which moves currentSlide along
 * the chain, records it in shownSlides and shows it as a child fragment; when the chain ends, the
 * host listener is told to move on.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.TMSSOListener;
import com.belravel.nba.mobile.accounts.TicketmasterPresSSOLoginActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.Personalization;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.Slide;
import com.belravel.nba.mobile.onboarding.EmbeddableFragmentListener;
import com.belravel.nba.mobile.personalization.SSOPersonalizationFragment;

/**
 * Class is used to handle logging in or creating accounts using SingleSignOn
 */

public class SSOWrapperFragment extends Fragment implements EmbeddableFragmentListener {

    //region Variables
    private static final String ARG_1 = "sso wrapper fragment arg one";
    /**
     * Only ARG_2 from the three-argument factory is read back in onCreate; ARG_1 carries the
     * feature id from the one-argument factory.
     */
    private static final String ARG_2 = "sso wrapper fragment arg two";
    private static final String ARG_3 = "sso wrapper fragment arg three";
    private static final String ARG_4 = "sso wrapper fragment arg four";

    /**
     * The two request codes let onActivityResult tell the login landing page apart from the
     * registration activity; the public result codes are the values it compares resultCode
     * against.
     */
    private static final int REQUEST_CODE_LOG_IN = 65477;
    private static final int REQUEST_CODE_SIGN_UP = 65457;
    public static final int EMBEDDED_LOGIN_SUCCESS = 333;
    public static final int EMBEDDED_LOGIN_FAILURE = 334;
    public static final int RESULT_CODE_SKIP = 9586;

    /**
     * Set in onAttach only when the context implements the listener, so it may stay null; that is
     * why every call on it is null-checked.
     */
    private EmbeddableFragmentListener embeddableFragmentListener;
    private Activity activity;

    private String featureId;
    private String flowType;
    private boolean isSignUpFlow;

    private Personalization onboardingPersonalization;
    private Slide currentSlide;
    /**
     * History of slides in display order, kept so that going back can restore the previous
     * currentSlide.
     */
    private final List<Slide> shownSlides = new ArrayList<>();
    //endregion

    public static SSOWrapperFragment newInstance(String featureId) {
        Bundle args = new Bundle();
        args.putString(ARG_1, featureId);
        SSOWrapperFragment fragment = new SSOWrapperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SSOWrapperFragment newInstance(String flowType, String viewID, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_2, flowType);
        args.putString(ARG_3, viewID);
        args.putString(ARG_4, title);
        SSOWrapperFragment fragment = new SSOWrapperFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public SSOWrapperFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof EmbeddableFragmentListener) {
            embeddableFragmentListener = (EmbeddableFragmentListener) context;
        }

        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A feature id means the login flow, a flow type means the sign-up flow
        if (getArguments() != null) {
            // ARG_1 is checked first; with neither key present, isSignUpFlow stays false and
            // featureId stays null, so the login path runs with a null feature id.
            if (getArguments().containsKey(ARG_1)) {
                featureId = getArguments().getString(ARG_1, null);
                isSignUpFlow = false;
            } else if (getArguments().containsKey(ARG_2)) {
                isSignUpFlow = true;
                flowType = getArguments().getString(ARG_2);
            }
        }

        // The field is static, so a later fragment's onCreate replaces this listener, and onDetach
        // clears it; a success here advances the slides just like a successful activity result.
        TicketmasterPresSSOLoginActivity.mEmbeddedListener = new TMSSOListener() {
            @Override
            public void onTMSSOSuccess() {
                goThroughPersonalizations();
            }

            @Override
            public void onTMSSOFailure(boolean skippedSignIn, SSOErrorResponse errorResponse) {

            }
        };

        // If several personalizations share the id, the last one wins; with none,
        // goThroughPersonalizations finds no first slide and sends the host straight to the next
        // page.
        for (Personalization personalization : BelravelAccountManager.getPersonalizations())
            if (personalization.getId().equals("Onboarding"))
                onboardingPersonalization = personalization;

        // On recreation the login or sign-up activity is not launched again, but the listener and
        // the onboarding lookup above are still refreshed.
        if (savedInstanceState != null) return;

        if(BelravelAccountManager.isUserAuthenticated()){
            goThroughPersonalizations();
        }
        else if (!isSignUpFlow) {
            Intent registerIntent = BelravelAccountManager.initLandingPage(activity, featureId, null, true);
            startActivityForResult(registerIntent, REQUEST_CODE_LOG_IN);
        }
        else {
            Intent signUpIntent = new Intent(activity, YCRegisterAccountActivity.class);
            // valueOf throws if flowType is null or does not name a WorkflowType constant.
            SSOConfigData.WorkflowType type = SSOConfigData.WorkflowType.valueOf(flowType);
            if (type != SSOConfigData.WorkflowType.UNKNOWN) {
                signUpIntent.putExtra("belravel registration workflow", BelravelAccountManager.getWorkflow(type));
            }
            signUpIntent.putExtra("sso feature embedded", true);
            signUpIntent.putExtra("sso register custom ui", true);
            startActivityForResult(signUpIntent, REQUEST_CODE_SIGN_UP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_sso_wrapper, container, false);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        embeddableFragmentListener = null;
        TicketmasterPresSSOLoginActivity.mEmbeddedListener = null;

    }

    /**
     * The first call, with currentSlide null, starts at the first slide; later calls follow the
     * next slide's name. For example, A naming B shows B, and B with no next name ends the chain
     * by sending the host onward.
     */
    public void goThroughPersonalizations() {
        if (currentSlide == null) {
            if (onboardingPersonalization == null) {
                currentSlide = null;

            } else {
                currentSlide = onboardingPersonalization.getFirstSlide();
            }
        } else if (currentSlide.getNextSlide() == null || onboardingPersonalization.getSlideByName(currentSlide.getNextSlide()) == null) {
            if (embeddableFragmentListener != null) embeddableFragmentListener.embeddedSendToNextPage();
            return;
        } else{
            currentSlide = onboardingPersonalization.getSlideByName(currentSlide.getNextSlide());
        }

        if (currentSlide == null) {
            if (embeddableFragmentListener != null)
                embeddableFragmentListener.embeddedSendToNextPage();
        } else {
            shownSlides.add(currentSlide);
            // Adding to the back stack lets embeddedReturnToPreviousPage pop back to the prior
            // slide; allowing state loss lets this run from activity results or callbacks that may
            // arrive after state is saved.
            getChildFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.sso_wrapper_container, SSOPersonalizationFragment.newInstance(currentSlide))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or an explicit failure sends the host back, success starts the slides and skip
        // jumps past them; any other result code does nothing.
        if (requestCode == REQUEST_CODE_LOG_IN) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (embeddableFragmentListener != null)
                    embeddableFragmentListener.embeddedReturnToPreviousPage();
            }
            else if (resultCode == EMBEDDED_LOGIN_SUCCESS){
                goThroughPersonalizations();
            }
            else if (resultCode == RESULT_CODE_SKIP){
                if (embeddableFragmentListener != null) embeddableFragmentListener.embeddedSendToNextPage();
            }
            else if (resultCode == EMBEDDED_LOGIN_FAILURE){
                if (embeddableFragmentListener != null) embeddableFragmentListener.embeddedReturnToPreviousPage();
            }
            else if(resultCode == RESULT_CODE_SKIP) {
                if (embeddableFragmentListener != null) embeddableFragmentListener.embeddedSendToNextPage();
            }
        }
        else if(requestCode == REQUEST_CODE_SIGN_UP){
            // Sign-up only handles cancel and success; other result codes leave the screen as it
            // is.
            if(resultCode == Activity.RESULT_CANCELED){
                if (embeddableFragmentListener != null)
                    embeddableFragmentListener.embeddedReturnToPreviousPage();
            }
            else if(resultCode == EMBEDDED_LOGIN_SUCCESS) {
                goThroughPersonalizations();
            }
        }
    }

    //region EmbeddableFragmentListenerImplementation
    @Override
    public void embeddedSendToNextPage() {
        // A step that completes inside this fragment advances the same way as the end of a login.
        goThroughPersonalizations();
    }

    @Override
    public void embeddedReturnToPreviousPage() {
        // Example: with shownSlides [A, B], the pop removes B's fragment, the list becomes [A] and
        // currentSlide returns to A, so the next forward step goes to A's next slide again.
        getChildFragmentManager().popBackStack();
        if (!shownSlides.isEmpty()) shownSlides.remove(shownSlides.size() - 1);
        currentSlide = shownSlides.isEmpty() ? null : shownSlides.get(shownSlides.size() - 1);
    }
    //endregion
}
