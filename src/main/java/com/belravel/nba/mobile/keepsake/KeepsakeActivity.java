/*
 * Hosts the keepsake flow as three swappable fragments (result, pick and edit) in one frame, with
 * the result fragment shown first. Fragments ask to move on through requestFragmentForResult and
 * report back through onFragmentResult. That method switches to the result or pick fragment and
 * forwards the outcome to its onResult, with single_keepsake deciding where a finished edit goes.
 * The current FragmentType is saved in the instance state, and selectFragment re-finds fragments
 * by tag so the flow continues after recreation. Static helpers build the Pictures file and
 * FileProvider URI for saving images.
 */
package com.belravel.nba.mobile.keepsake;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.belravel.common.android.fragment.YinzFragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.config.Config;

import java.io.File;

public class KeepsakeActivity extends YinzMenuActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback
{
    public static final String TAG = "KeepsakeActivity";

    public static final int TWEET_COMPOSER_REQUEST_CODE = 100;

    public enum State
    {
        NEED_PREVIEW,
        S0_NEED_PHOTO,
        S1_EDIT,
        S2_SUBMITTING,
        S3_WAIT_SAVE,
        S4_SAVING
    }

    /**
     * Intent extra key; when it is present, its value is stored as title instead of the
     * keepsake_titlebar_title resource.
     */
    public static final String EXTRA_TITLE = "Keepsake Activity title";

    private String title;

    private static final String BUNDLE_CURRENT_FRAGMENT = "BUNDLE_CURRENT_FRAGMENT";
    private static final String BUNDLE_KEEPSAKE_STATE = "BUNDLE_KEEPSAKE_STATE";

    public enum FragmentType
    {
        RESULT,
        EDIT,
        PICK
    }

    /**
     * Which fragment is showing; written by selectFragment and by the request and result methods,
     * and persisted under BUNDLE_CURRENT_FRAGMENT.
     */
    private FragmentType currentFragType;

    /**
     * Refreshed from the fragment manager by tag on each selectFragment call rather than kept from
     * earlier calls.
     */
    private KeepsakeResultFragment resultFragment;
    private KeepsakeEditFragment editFragment;
    private KeepsakePickFragment pickFragment;

    private View submitButton;

    /**
     * Each tag doubles as its back-stack entry name, which popBackStack(PICK_FRAG_TAG, 0) relies
     * on.
     */
    private static final String RESULT_FRAG_TAG = "RESULT_FRAG_TAG";
    private static final String EDIT_FRAG_TAG = "EDIT_FRAG_TAG";
    private static final String PICK_FRAG_TAG = "PICK_FRAG_TAG";

    /**
     * These request codes share one switch in onFragmentResult with TWEET_COMPOSER_REQUEST_CODE,
     * so all three values must stay distinct.
     */
    public static final int REQUEST_PICK_KEEPSAKE = 1;
    public static final int REQUEST_EDIT_KEEPSAKE = 2;

    public static final int RESULT_MEMORY_ERROR = 291;
    public static final int RESULT_WRITE_ERROR = 292;

    /**
     * Defaults to false, so a finished edit returns to the pick fragment until
     * setSingleKeepsake(true) is called.
     */
    private boolean single_keepsake;

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the fragment type is saved; the fragment manager restores the fragments themselves,
        // and selectFragment finds them again by tag.
        outState.putSerializable(BUNDLE_CURRENT_FRAGMENT, currentFragType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // A fresh start clears the image cache and shows the result fragment. On recreation only
        // the type is restored, because the saved fragments come back with the activity.
        if(savedInstanceState == null) {
            ImageCache.clearCache();

            currentFragType = FragmentType.RESULT;
            selectFragment(currentFragType, null);
        } else {
            currentFragType = (FragmentType) savedInstanceState.getSerializable(BUNDLE_CURRENT_FRAGMENT);
        }

        if(getIntent().hasExtra(EXTRA_TITLE))
        {
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }
        else
        {
            // Fallback title from resources, applied to the activity with setTitle when it is
            // non-null.
            title = getResources().getString(R.string.keepsake_titlebar_title);
            if (title != null) {
                setTitle(title);
            }
        }

    }

    @Override
    protected void populateViews()
    {
        setContentView(R.layout.keepsake_activity);
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();

        // The resource version number is passed as the button's last argument.
        int id = Config.RESOURCE_VERSION;

        // The check-mark submit button starts hidden; fragments reveal it through showSubmitButton
        // and can reach it through getSubmitButton.
        submitButton = titlebar.setRightIconButton(R.drawable.icon_check, R.layout.button_icon_titlebar, R.id.view_button_titlebar_icon, null, id);
        submitButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_submit));
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Only acts when the inherited overrideLeague is set, putting it into the arguments bundle
     * under the league key.
     */
    private void addLeagueToFragmentArgs(YinzFragment frag) {
        if (overrideLeague != null) {
            Bundle args = frag.getArguments() == null ? new Bundle() : frag.getArguments();
            args.putString("loading fragment league param", overrideLeague);
        }
    }

    /**
     * Shows the requested fragment by replacing the frame's content in one back-stack transaction.
     * For RESULT and PICK, when the fragment already exists, it instead pops the back stack to
     * reach it and returns without committing.
     */
    private void selectFragment(FragmentType fragType, Bundle bundle)
    {
        currentFragType = fragType;
        String tag = "";

        // Re-fetched by tag on each call so the fields point at the fragment manager's current
        // instances, including those restored after recreation.
        resultFragment = (KeepsakeResultFragment) getFragmentManager().findFragmentByTag(RESULT_FRAG_TAG);
        editFragment = (KeepsakeEditFragment) getFragmentManager().findFragmentByTag(EDIT_FRAG_TAG);
        pickFragment = (KeepsakePickFragment) getFragmentManager().findFragmentByTag(PICK_FRAG_TAG);

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        Log.d(TAG, "Selecting fragment type: " + currentFragType);
        switch (fragType)
        {
            case RESULT:
                if (resultFragment == null) {
                    resultFragment = KeepsakeResultFragment.newInstance();
                    addLeagueToFragmentArgs(resultFragment);

                    // replace swaps out whatever is in keepsake_activity_frame; addToBackStack
                    // below names the entry RESULT_FRAG_TAG.
                    ft.replace(R.id.keepsake_activity_frame, resultFragment, RESULT_FRAG_TAG);
                    tag = (RESULT_FRAG_TAG);
                    Log.d(TAG, "Adding Fragment to back stack: " + RESULT_FRAG_TAG);
                }
                else {
                    // Result fragment already exists, so pop the back stack to return to it
                    Log.d(TAG, "Found frag already on back stack and popping to: " + RESULT_FRAG_TAG);
                    // popBackStack() with no name removes only the top entry and runs
                    // asynchronously, so this reaches the result fragment only when it sits
                    // directly below the top.
                    getFragmentManager().popBackStack();

                    // Logs the back-stack size one second later, after the asynchronous pop has
                    // had time to run; mainHandler comes from the base activity.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "Back stack count after popping: " + getFragmentManager().getBackStackEntryCount());
                        }
                    }, 1000);

                    // Returning here leaves the begun transaction ft uncommitted.
                    return;
                }
                break;
            case PICK:
                if (pickFragment == null) {
                    Log.d(TAG, "Pick was null: " + PICK_FRAG_TAG);
                    pickFragment = KeepsakePickFragment.newInstance(bundle);
                    addLeagueToFragmentArgs(pickFragment);

                    ft.replace(R.id.keepsake_activity_frame, pickFragment, PICK_FRAG_TAG);

                    tag = PICK_FRAG_TAG;
                    Log.d(TAG, "Adding Fragment to back stack: " + PICK_FRAG_TAG);
                }
                else {
                    Log.d(TAG, "Found frag already on back stack and popping to: " + PICK_FRAG_TAG);
                    // Flag 0 pops every entry above the one named PICK_FRAG_TAG but keeps that
                    // entry, leaving the pick fragment on top; for example, [RESULT, PICK, EDIT]
                    // becomes [RESULT, PICK].
                    getFragmentManager().popBackStack(PICK_FRAG_TAG, 0);

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "Back stack count after popping: " + getFragmentManager().getBackStackEntryCount());
                        }
                    }, 1000);

                    return;
                }
                break;
            case EDIT:
                // Unlike the other two cases, EDIT always commits a replace. It reuses an edit
                // fragment found by tag and adds another back-stack entry each time.
                if (editFragment == null) {
                    editFragment = KeepsakeEditFragment.newInstance(bundle);
                    addLeagueToFragmentArgs(editFragment);
                    Log.d(TAG, "Added a new KeepsakeEditFragment.");
                    // Prints the current call stack to standard error, showing which caller asked
                    // for a new edit fragment.
                    Thread.dumpStack();
                }

                ft.replace(R.id.keepsake_activity_frame, editFragment, EDIT_FRAG_TAG);
                tag = EDIT_FRAG_TAG;
                Log.d(TAG, "Adding Fragment to back stack: " + EDIT_FRAG_TAG);
                break;
            default:
                break;
        }

        // Shared tail for newly created RESULT or PICK fragments and for every EDIT. The entry
        // name equals the fragment tag, and commit schedules the transaction rather than running
        // it at once.
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(tag);
        ft.commit();
    }

    /**
     * Does nothing while submitButton is still null, that is, before populateTitlebar has run.
     */
    public void showSubmitButton(boolean show) {
        if (submitButton != null)
            submitButton.setVisibility((show)? View.VISIBLE: View.GONE);
    }

    public View getSubmitButton() {
        return submitButton;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.d(TAG, "CALLING ON DESTROY IN RESULT ACTIVITY");
    }

    /**
     * Entry point for fragments to move forward: REQUEST_EDIT_KEEPSAKE opens the edit fragment and
     * REQUEST_PICK_KEEPSAKE the pick fragment. The bundle reaches only a newly created fragment's
     * newInstance, and other codes are ignored.
     */
    public void requestFragmentForResult(int requestCode, Bundle bundle)
    {
        switch (requestCode)
        {
            case REQUEST_EDIT_KEEPSAKE:
                currentFragType = FragmentType.EDIT;
                selectFragment(currentFragType, bundle);
                break;
            case REQUEST_PICK_KEEPSAKE:
                currentFragType = FragmentType.PICK;
                selectFragment(currentFragType, bundle);

                break;
        }
    }

    /**
     * Routes a finished child's outcome. The target fragment is selected first, which sets
     * resultFragment or pickFragment; its onResult then runs at once, before the scheduled
     * transaction or pop has executed.
     */
    public void onFragmentResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(TAG, "Calling on Fragment result: " + currentFragType);

        switch (requestCode)
        {
            case REQUEST_PICK_KEEPSAKE:
                currentFragType = FragmentType.RESULT;
                selectFragment(currentFragType, null);
                resultFragment.onResult(requestCode, resultCode, data);
                break;
            case REQUEST_EDIT_KEEPSAKE:
                // A single-keepsake flow skips the pick list and sends the edit's outcome to the
                // result fragment; otherwise the outcome goes back to the pick fragment.
                if (this.single_keepsake)
                {
                    currentFragType = FragmentType.RESULT;
                    selectFragment(currentFragType, null);
                    resultFragment.onResult(requestCode, resultCode, data);
                }
                else
                {
                    Log.d(TAG, "Calling PickFragment onResult for request code: " + requestCode + " resultCOde: " + resultCode);
                    currentFragType = FragmentType.PICK;
                    selectFragment(currentFragType, null);
                    pickFragment.onResult(requestCode, resultCode, data);
                }
                break;

            case TWEET_COMPOSER_REQUEST_CODE:
                // Looked up by tag when no earlier selectFragment has set resultFragment.
                if (resultFragment == null) {
                    resultFragment = (KeepsakeResultFragment) getFragmentManager().findFragmentByTag(RESULT_FRAG_TAG);
                }
                resultFragment.onResult(requestCode, resultCode, data);
                break;
        }
    }

    public void setSingleKeepsake(boolean single_keepsake)
    {
        this.single_keepsake = single_keepsake;
    }

    public static Uri getOutputMediaFileUri(Context c, String fileName) {
        // The authority must match the FileProvider declared as package name plus ".fileprovider".
        // Returns null when getOutputMediaFile returns null.
        File mediaFile = getOutputMediaFile(c, fileName);
        if (mediaFile == null) {
            return null;
        }
        return FileProvider.getUriForFile(c, c.getApplicationContext().getPackageName() + ".fileprovider", mediaFile);
    }

    /**
     * Resolves fileName inside the media_directory_name folder under the public Pictures
     * directory. It creates that folder if needed but not the file itself, and returns null only
     * when mkdirs fails.
     */
    public static File getOutputMediaFile(Context c, String fileName) {
        File aDirectory;
        File mediaDirectory;
        File mediaFile;

        aDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        mediaDirectory = new File(aDirectory, c.getResources().getString(R.string.media_directory_name));
        // Create a media file name
        mediaFile = new File(mediaDirectory, fileName);

        // Create the media directory if it does not exist yet
        if (!mediaDirectory.exists())
        {
            if (!mediaDirectory.mkdirs())
            {
                return null;
            }
        }

        return mediaFile;
    }

    /**
     * Hands the base menu activity this screen's major analytics string resource.
     */
    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_keepsake;
    }
}
