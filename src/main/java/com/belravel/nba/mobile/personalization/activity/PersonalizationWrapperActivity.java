/*
 * Full-screen host that looks up one slide by personalization id and slide id among the
 * personalizations cached by BelravelAccountManager and shows it in SSOPersonalizationFragment.
 * The container is a FrameLayout built in code with a generated id. That id is saved and restored
 * so a fragment restored after recreation finds its container again. As the fragment's navigation
 * listener, the activity finishes on both next and previous. If no slide matches, an error dialog
 * closes the activity on OK.
 */
package com.belravel.nba.mobile.personalization.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.Personalization;
import com.belravel.nba.mobile.accounts.data.Slide;
import com.belravel.nba.mobile.onboarding.EmbeddableFragmentListener;
import com.belravel.nba.mobile.personalization.SSOPersonalizationFragment;

public class PersonalizationWrapperActivity extends YinzMenuActivity implements EmbeddableFragmentListener
{
    private static final String PERSONALIZATION_ID = "Personalization Wrapper Activity Personalization ID";
    private static final String SLIDE_ID = "Personalization Wrapper Activity Slide ID";
    private static final String CONTAINER_ID = "Personalization Wrapper Activity Container ID";

    /**
     * Replaced by the saved value on recreation, because restored fragments are re-added to the
     * container id they had before.
     */
    private int fragmentContainer = View.generateViewId();

    public static Intent buildIntent(Context context, String personalizationId, String slideId)
    {
        Intent intent = new Intent(context, PersonalizationWrapperActivity.class);

        intent.putExtra(PERSONALIZATION_ID, personalizationId);
        intent.putExtra(SLIDE_ID, slideId);

        return intent;
    }


    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        // The title bar from the base menu activity is hidden, so the fragment fills the screen.
        titlebar.setVisibility(View.GONE);

        if (bundle != null)
        {
            fragmentContainer = bundle.getInt(CONTAINER_ID, fragmentContainer);
        }

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setId(fragmentContainer);

        setContentView(frameLayout);

        String personalizationId = getIntent().getStringExtra(PERSONALIZATION_ID);
        String slideId = getIntent().getStringExtra(SLIDE_ID);

        boolean foundSlide = false;

        // The search runs only when both ids are non-empty and the personalizations have been
        // loaded; otherwise the error dialog appears.
        if (!TextUtils.isEmpty(personalizationId) &&
                !TextUtils.isEmpty(slideId) &&
                BelravelAccountManager.getPersonalizations() != null)
        {
            for (Personalization personalization : BelravelAccountManager.getPersonalizations())
            {
                if (personalization.getId().equals(personalizationId) && personalization.getSlides() != null)
                {
                    for (Slide slide : personalization.getSlides())
                    {
                        if (slide.getId().equals(slideId))
                        {
                            foundSlide = true;
                            // A replace is committed for each matching slide, so the last match is
                            // the one shown. On recreation this runs again and swaps a fresh
                            // fragment in for the restored one.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(fragmentContainer, SSOPersonalizationFragment.newInstance(slide))
                                    .commit();
                        }
                    }
                }
            }
        }

        if (!foundSlide)
        {
            new AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("Content not found, please try again later")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The activity is finished first, and then the dialog is dismissed.
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(CONTAINER_ID, fragmentContainer);
    }

    /**
     * The wrapper holds a single page, so both next and previous end it.
     */
    @Override
    public void embeddedSendToNextPage()
    {
        this.finish();
    }

    @Override
    public void embeddedReturnToPreviousPage()
    {
        this.finish();
    }
}
