/*
 * Shows archived games for one season and lets the user switch seasons from a dropdown.
 * getLoadingPathObservable, getAdditionalParametersMapObservable and getClazz feed
 * RxLoadingFragment's loading. onDataAvailable receives the parsed GamesData, fills the dropdown
 * from the first filter and hands the team and games to ScheduleArchiveGamesAdapter. Picking a
 * season in onItemSelected stores its id in mYear and its dropdown index in mPosition, then calls
 * loadData, so the next request carries the new year and the next onDataAvailable reselects that
 * index. onCreateView must run before data arrives, because onDataAvailable uses the spinner, list
 * and adapter it creates.
 */
package com.belravel.nba.mobile.schedulearchive.archive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.schedulearchive.ScheduleArchiveGamesAdapter;
import com.belravel.nba.mobile.schedulearchive.model.GamesData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Fragment that displays the archive version of the schedule fragment
 */
public class ScheduleArchiveArchiveFragment extends RxLoadingFragment<GamesData>
        implements AdapterView.OnItemSelectedListener {

    /**
     * Key used both for the fragment argument holding the year and for the request parameter sent
     * with each load.
     */
    private static final String YEAR_KEY = "year";

    /**
     * Year sent with each load. It is set from the arguments in onCreate and replaced by the
     * chosen filter item's id in onItemSelected. It stays null when the fragment is made with the
     * no-argument newInstance.
     */
    private String mYear;

    private GamesData mGamesData;

    /**
     * Dropdown index of the season last requested, 0 until a season is picked. Index 0 is the
     * prompt row, so index p maps to filter item p - 1.
     */
    private int mPosition;

    private Spinner mSpinner;

    private RecyclerView mRecyclerView;

    private ScheduleArchiveGamesAdapter mGamesAdapter;

    public ScheduleArchiveArchiveFragment() {
        // Required empty public constructor
    }

    public static ScheduleArchiveArchiveFragment newInstance() {
        return new ScheduleArchiveArchiveFragment();
    }

    public static ScheduleArchiveArchiveFragment newInstance(String year) {
        ScheduleArchiveArchiveFragment fragment = new ScheduleArchiveArchiveFragment();
        Bundle args = new Bundle();
        args.putString(YEAR_KEY, year);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments exist only when the year-taking newInstance was used.
        if (getArguments() != null) {
            mYear = getArguments().getString(YEAR_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedulearchive_archive, container, false);
        ((YinzMenuActivity) getActivity()).showSpinner();

        mSpinner = (AppCompatSpinner) view.findViewById(R.id.spinner);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mGamesAdapter = new ScheduleArchiveGamesAdapter();
        mRecyclerView.setAdapter(mGamesAdapter);

        return view;
    }

    @Override
    protected void onDataAvailable(GamesData data) {
        ((YinzMenuActivity) getActivity()).hideSpinner();
        List<String> spinnerArray = new ArrayList<>();
        // The prompt at index 0 shifts every season down by one, which is why onItemSelected
        // subtracts 1.
        spinnerArray.add("Select Season");

        // Only the first filter feeds the dropdown; with no filters, get(0) throws
        // IndexOutOfBoundsException.
        for (GamesData.FilterItem item : data.filtersList.get(0).filterItemsList) {
            spinnerArray.add(item.name);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner_schedulearchive, spinnerArray);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(this);

        // Restores the last chosen season; the spinner still reports that selection during layout,
        // and onItemSelected ignores it, as it would otherwise call loadData again on every load.
        setSelectionWithoutDispatch(mSpinner, mPosition);

        ((YinzMenuActivity) getActivity()).hideSpinner();
        mGamesAdapter.setHomeTeam(data.homeTeam);
        mGamesAdapter.setGamesList(data.gamesList);

        // Kept so onItemSelected can map a dropdown index back to a filter item id.
        mGamesData = data;

        // Each load starts the list at its top, since a new season replaces every row.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    protected Class<GamesData> getClazz() {
        return GamesData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // fromCallable reads the path from resources when the observable is subscribed, not when
        // it is built.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_CUSTOM_SCHEDULE);
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        // Built at subscription time, so it picks up whatever mYear onItemSelected stored before
        // calling loadData. For example, choosing dropdown index 3 sends year = id of filter item
        // 2.
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put(YEAR_KEY, mYear);
                return params;
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == mPosition) {
            // The season already shown (or the restored selection) needs no reload.
            return;
        }
        // Picking a season shows the activity's spinner until onDataAvailable hides it.
        if (position > 0) {
            ((YinzMenuActivity) getActivity()).showSpinner();
            // The stored position is what onDataAvailable reselects after this reload.
            mYear = mGamesData.filtersList.get(0).filterItemsList.get(position - 1).id;
            mPosition = position;
            loadData();
        } else {
            // Reached only when a season is loaded and the user picks the prompt. Nothing reloads,
            // and mPosition keeps the loaded season. The dropdown is moved to the prompt row
            // without a setSelection callback.
            setSelectionWithoutDispatch(mSpinner, 0);
        }
    }

    /**
     * Detaching the listener around setSelection keeps setSelection itself from calling back; the
     * previous listener is put back afterwards and hears the selection at the next layout.
     */
    private void setSelectionWithoutDispatch(Spinner spinner, int position) {
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        spinner.setOnItemSelectedListener(null);
        spinner.setSelection(position, false);
        spinner.setOnItemSelectedListener(listener);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

    @Override
    public String getAnalyticsMinorString() {
        // Reports the year currently loaded or requested, or null before any year is known.
        return mYear;
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SCHED_ARCHIVE";
    }
}
