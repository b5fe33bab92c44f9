/*
 * Shows one personalization slide as a three-column grid of selectable items, preselects the
 * user's earlier choices from their profile segment, and writes the new choices back. The Slide
 * travels in the fragment arguments and is read in onCreate. Navigation and color listeners come
 * from the host activity in onAttach, and the parent fragment can also supply the navigation
 * listener. onCreateView loads profile data on an IO thread and builds the adapter on the main
 * thread once that data arrives. Continue passes the adapter's selection to validateAndUpload,
 * which saves the ids as one comma-separated value and moves to the next page on success, while
 * Skip and Back go straight to the navigation listener.
 */
package com.belravel.nba.mobile.personalization;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.Item;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.Slide;
import com.belravel.nba.mobile.onboarding.EmbeddableFragmentListener;
import com.belravel.nba.mobile.onboarding.EmbeddedFragmentColorChangeListener;
import com.belravel.nba.mobile.personalization.adapter.SSOPersonalizationRecyclerViewAdapter;
import com.belravel.nba.mobileapp.databinding.LayoutSsoPersonalizationSelectionBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SSOPersonalizationFragment extends YinzSupportFragment
{
    /**
     * Read from the arguments in onCreate; when it is null, no grid and no profile load are set
     * up, and Continue does nothing.
     */
    private Slide slide;
    private static final String SLIDE_ARG = "sso personalization fragment slide";

    LayoutSsoPersonalizationSelectionBinding binding;
    private SSOPersonalizationRecyclerViewAdapter recyclerViewAdapter;
    private EmbeddableFragmentListener embeddableFragmentListener;
    private EmbeddedFragmentColorChangeListener embeddedFragmentColorChangeListener;

    private Context context;


    /**
     * Storing the slide in the arguments bundle lets the framework hand it back when it recreates
     * the fragment.
     */
    public static SSOPersonalizationFragment newInstance(Slide slide)
    {
        Bundle args = new Bundle();
        args.putParcelable(SLIDE_ARG, slide);
        SSOPersonalizationFragment fragment = new SSOPersonalizationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof EmbeddedFragmentColorChangeListener)
        {
            embeddedFragmentColorChangeListener = (EmbeddedFragmentColorChangeListener) context;
        }

        if (context instanceof EmbeddableFragmentListener)
        {
            embeddableFragmentListener = (EmbeddableFragmentListener) context;
        }

        this.context = context;
    }

    /**
     * Called from onCreate with the parent fragment. onAttach(Context) runs first, so a parent
     * that implements the listener replaces any listener taken from the activity. A null parent
     * fails instanceof and changes nothing.
     */
    public void onAttach(Fragment fragment)
    {
        if (fragment instanceof EmbeddableFragmentListener)
        {
            embeddableFragmentListener = (EmbeddableFragmentListener) fragment;
        }
    }

    public void onCreate(Bundle bundle)
    {
        if (getArguments() != null)
        {
            slide = getArguments().getParcelable(SLIDE_ARG);
        }


        // Gives a parent fragment the chance to receive the Skip, Back and success navigation
        // events.
        onAttach(getParentFragment());

        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final LayoutSsoPersonalizationSelectionBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_sso_personalization_selection, container, false);

        binding.setSlide(slide);

        if (slide != null)
        {
            // Three items per row.
            binding.selectionRecyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));

            binding.selectionRecyclerView.setHasFixedSize(true);

            if (slide != null)
            {
                // The segment is fetched off the main thread, and results come back on the main
                // thread because the adapter must be set on the RecyclerView from the UI thread.
                BelravelAccountManager.getProfileSegmentObservable(slide.getSegment())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Subscriber<ProfileData>()
                                {
                                    @Override
                                    public void onCompleted()
                                    {
                                    }

                                    @Override
                                    public void onError(Throwable e)
                                    {
                                    }

                                    @Override
                                    public void onNext(ProfileData profileData)
                                    {
                                        List<String> initialSelections = new ArrayList<>();

                                        // The stored value is a comma-separated id list, so "12,7"
                                        // becomes ["12", "7"]. A missing key leaves nothing
                                        // preselected.
                                        if (profileData.get(slide.getUserProfileKey()) != null)
                                        {
                                            initialSelections = new ArrayList<>(Arrays.asList(profileData.get(slide.getUserProfileKey()).value.split(",")));
                                        }

                                        // The adapter exists only after this runs, so Continue
                                        // ignores taps until profile data has arrived.
                                        recyclerViewAdapter = new SSOPersonalizationRecyclerViewAdapter(slide, initialSelections);
                                        binding.selectionRecyclerView.setAdapter(recyclerViewAdapter);
                                    }
                                }
                        );
            }

        }

        binding.selectionSkipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (embeddableFragmentListener != null)
                {
                    embeddableFragmentListener.embeddedSendToNextPage();
                }

            }
        });

        binding.selectionBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (embeddableFragmentListener != null)
                {
                    embeddableFragmentListener.embeddedReturnToPreviousPage();
                }

            }
        });

        binding.selectionContinue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (recyclerViewAdapter != null)
                {
                    // getSelectedItems returns null when fewer than the minimum number of items
                    // are selected, and validateAndUpload turns that into a toast.
                    validateAndUpload(recyclerViewAdapter.getSelectedItems());
                }

            }
        });



        if (embeddedFragmentColorChangeListener != null)
        {
            // Asks the host to switch to a white and black color pair while this page is shown.
            embeddedFragmentColorChangeListener.changeColorTo(getResources().getColor(android.R.color.white), getResources().getColor(android.R.color.black));
        }

        return binding.getRoot();
    }



    @SuppressWarnings("deprecation")
    @Override
    public void onDetach()
    {
        super.onDetach();

        // Clearing these means a late upload callback neither navigates a detached host nor shows
        // a toast.
        embeddableFragmentListener = null;
        context = null;
    }

    /**
     * A null list means the minimum was not met. Nothing is sent unless the slide has both a
     * profile key and a segment. Otherwise the ids are joined into one value under the slide's
     * profile key, so selected items with ids 3 and 9 give key to "3,9".
     */
    private void validateAndUpload(List<Item> selectedItems)
    {
        if (selectedItems == null)
        {
            Toast.makeText(context, "Please Make Sure You Have Made a Valid Selection", Toast.LENGTH_SHORT).show();
            return;
        }

        if (slide != null && !TextUtils.isEmpty(slide.getUserProfileKey()) && !TextUtils.isEmpty(slide.getSegment()))
        {
            List<String> selectedIds = new ArrayList<>();
            for (Item i : selectedItems)
            {
                selectedIds.add(i.getId());
            }
            KeyValuePair keyValuePair = new KeyValuePair(slide.getUserProfileKey(), listToCsv(selectedIds,','));
            ArrayList<KeyValuePair> keyValuePairList = new ArrayList<>();
            keyValuePairList.add(keyValuePair);
            BelravelAccountManager.updateProfileSegment(slide.getSegment(), keyValuePairList, new BelravelAccountManager.AccountRequestListener()
            {
                @Override
                public void onSuccess(AccountRequestType type, Object response)
                {
                    // Moving on happens only after the server accepts the update; on failure the
                    // user stays on this page.
                    if (embeddableFragmentListener != null)
                    {
                        embeddableFragmentListener.embeddedSendToNextPage();
                    }
                }

                @Override
                public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse response)
                {
                    // Uses the context captured at attach time; if the fragment has detached, it
                    // is null by now and no toast is shown.
                    if (context != null)
                    {
                        Toast.makeText(context, "Error Sending to Server", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
    }

    /**
     * The loop writes every item except the last, each followed by the separator, and then the
     * last item is appended. So ["a","b","c"] gives "a,b,c", ["a"] gives "a", and an empty list
     * gives "", because the loop bound is -1 and nothing runs.
     */
    String listToCsv(List<String> items, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size() - 1; i++) {
            sb.append(items.get(i));
            sb.append(separator);
        }
        // Check for empty list, won't have a last item to append
        if (items.size() > 0) {
            sb.append(items.get(items.size() - 1));
        }
        return sb.toString();
    }

}
