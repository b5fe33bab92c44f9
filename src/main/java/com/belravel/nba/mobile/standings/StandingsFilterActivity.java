/*
 * Hosts StandingsFilterFragment and acts as the provider of inline ads for it. onCreate places the
 * fragment and subscribes to one ad fetch. Consumers register and unregister, and a result that
 * arrives is pushed to every consumer registered at that time. The result is also cached, so a
 * consumer that registers later gets it at once. Either order of fragment registration and ad
 * arrival works. A null or empty result is dropped, which leaves the cache null.
 */
package com.belravel.nba.mobile.standings;

import android.os.Bundle;

import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.fragment.InlineAdConsumer;
import com.belravel.nba.mobile.home.fragment.InlineAdsProvider;
import com.belravel.nba.mobile.standings.fragment.StandingsFilterFragment;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StandingsFilterActivity extends YinzMenuActivity implements InlineAdsProvider{

    /**
     * The cached ads from the last non-empty result. It stays null until that result arrives.
     */
    private AdsData.InlineAds inlineAds;
    /**
     * Registration checks contains(), so this list holds each consumer at most once.
     */
    private ArrayList<InlineAdConsumer> inlineAdConsumers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_standings_filter);

        setTitle(getString(R.string.standings));

        // commit() runs the transaction later, so the fragment may register before or after the ad
        // result arrives.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, StandingsFilterFragment.newInstance())
                .commit();


        // The empty second argument is passed as given. The fetch runs on the io scheduler, and
        // the result is delivered on the main thread, where consumers register and unregister.
        AdService.getInlineAdsObservable(getAnalyticsMajorString(), "" )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Action1<AdsData.InlineAds>() {
                    @Override
                    public void call(AdsData.InlineAds inlines) {
                        DLog.v("INLINES", "In fragment onInlineAdsReceived");
                        // On a null or empty result, nothing is cached and no consumer is called.
                        // Ads from an earlier result stay in place.
                        if(inlines == null){ return; }
                        if(inlines.isEmpty()){ return;}
                        StandingsFilterActivity.this.inlineAds = inlines;
                        //set the ad data to the consumers
                        for(InlineAdConsumer inlineAdConsumer : StandingsFilterActivity.this.inlineAdConsumers){
                            DLog.v("INLINES", "settings ads on  " + inlineAdConsumer);
                            inlineAdConsumer.setAdData(StandingsFilterActivity.this.inlineAds);
                        }

                    }
                });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    public void registerInlineAdsConsumer(InlineAdConsumer adConsumer) {
        DLog.v("INLINES", "registering "+adConsumer);
        // A consumer that is already registered is ignored, so registering twice does not deliver
        // the ads twice.
        if(!inlineAdConsumers.contains(adConsumer)){
            DLog.v("INLINES", "adding "+adConsumer);
            inlineAdConsumers.add(adConsumer);
            if(inlineAds != null){
                DLog.v("INLINES", "setting ads on  " + adConsumer);
                adConsumer.setAdData(inlineAds);
            }else{
                DLog.v("INLINES", "no ads to set on  " + adConsumer);
            }
        }
    }

    @Override
    public void unregisterInlineAdsConsumer(InlineAdConsumer adConsumer) {
        DLog.v("INLINES", "unegistering "+adConsumer);
        // Unregistering a consumer that was never added does nothing. Removal matches by equals().
        if(inlineAdConsumers.contains(adConsumer)){
            inlineAdConsumers.remove(adConsumer);
        }
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_standings;
    }
}
