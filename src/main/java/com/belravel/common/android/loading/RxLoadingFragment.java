package com.belravel.common.android.loading;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;

import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A fragment that loads one document from the server into a T and hands it to onDataAvailable.
 * Subclasses give the path (relative to the base URL) or the full URL as observables; the load runs
 * when the loaders are dispatched, on every refresh, and on auto update when shouldAutoUpdate().
 */
public abstract class RxLoadingFragment<T> extends LoadingSupportFragment {

    private boolean spinnerShown;

    private Subscription loadSubscription;
    private boolean loading;

    protected abstract Class<T> getClazz();

    protected abstract void onDataAvailable(T data);

    protected void onDataUnavailable() {}

    protected Observable<String> getLoadingPathObservable() {
        return null;
    }

    protected Observable<String> getLoadingIdObservable() {
        return null;
    }

    protected Observable<String> getLoadingUrlObservable() {
        return null;
    }

    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return null;
    }

    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        return null;
    }

    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return null;
    }

    public boolean shouldAutoUpdate() {
        return false;
    }

    @Override
    public boolean shouldAutoupdate() {
        return shouldAutoUpdate();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void dispatchLoaders() {
        super.dispatchLoaders();
        loadData();
    }

    @Override
    protected void dispatchLoadersRefresh(boolean isRefresh) {
        loadData();
    }

    public void loadData() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        loading = true;
        Observable<String> url = RxLoader.urlFrom(getLoadingUrlObservable(), getLoadingPathObservable(), getLoadingIdObservable(),
                getActivity() instanceof YinzActivity ? ((YinzActivity) getActivity()).getOverrideLeagueString() : null);
        loadSubscription = RxLoader.load(url, getAdditionalParametersMapObservable(), getAdditionalHeadersObservable(),
                getShouldAddGeoParametersObservable(), getClazz(), this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    loading = false;
                    hideSpinner();
                    if (isAdded()) onDataAvailable(data);
                    populate(0);
                }, throwable -> {
                    loading = false;
                    hideSpinner();
                    DLog.e("RxLoadingFragment", "Load failed: " + throwable.getMessage());
                    if (isAdded()) onDataUnavailable();
                    populate(0);
                });
    }

    /** Shows the hosting screen's spinner until the next load ends. */
    public void showSpinner() {
        if (getActivity() instanceof YinzMenuActivity) {
            spinnerShown = true;
            ((YinzMenuActivity) getActivity()).postShowSpinner();
        }
    }

    private void hideSpinner() {
        if (spinnerShown && getActivity() instanceof YinzMenuActivity) {
            ((YinzMenuActivity) getActivity()).postHideSpinner();
        }
        spinnerShown = false;
    }

    @Override
    public void onDestroy() {
        if (loadSubscription != null) loadSubscription.unsubscribe();
        super.onDestroy();
    }
}
