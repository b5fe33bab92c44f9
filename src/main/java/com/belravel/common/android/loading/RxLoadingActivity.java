package com.belravel.common.android.loading;

import com.belravel.common.android.util.DLog;

import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A LoadingActivity whose content is one document loaded into a T and handed to onDataAvailable.
 * Subclasses give the path (relative to the base URL) or the full URL as observables; the load runs
 * at creation, on every refresh (refresh button, resume, auto update, forced reload).
 */
public abstract class RxLoadingActivity<T> extends LoadingActivity {

    private Subscription loadSubscription;
    private boolean rxLoading;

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

    /**
     * Loads through the observables instead of LoadingActivity's own load. Posted, so that a
     * subclass's onCreate has finished before its observables are read.
     */
    @Override
    protected void dispatchLoad(boolean useCache) {
        // Set before the load starts, as LoadingActivity does, so the resume refresh that follows
        // creation does not start a second load.
        rxLoading = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
    }

    @Override
    protected void refresh(boolean popupError, boolean allowCaching) {
        if (rxLoading) return;
        loadData(popupError);
    }

    @Override
    public boolean isLoading() {
        return rxLoading;
    }

    public void loadData() {
        loadData(false);
    }

    private void loadData(final boolean popupError) {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        rxLoading = true;
        if (usesRefreshButton()) animateRefreshButton();
        Observable<String> url = RxLoader.urlFrom(getLoadingUrlObservable(), getLoadingPathObservable(), getLoadingIdObservable(), getOverrideLeagueString());
        loadSubscription = RxLoader.load(url, getAdditionalParametersMapObservable(), getAdditionalHeadersObservable(),
                getShouldAddGeoParametersObservable(), getClazz(), this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    rxLoading = false;
                    if (!isFinishing()) onDataAvailable(data);
                }, throwable -> {
                    rxLoading = false;
                    DLog.e("RxLoadingActivity", "Load failed: " + throwable.getMessage());
                    if (isFinishing()) return;
                    onDataUnavailable();
                    if (throwable instanceof RxLoader.LoadFailure) {
                        serverError(((RxLoader.LoadFailure) throwable).connection, false, popupError);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (loadSubscription != null) loadSubscription.unsubscribe();
        super.onDestroy();
    }
}
