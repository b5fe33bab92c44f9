package com.belravel.common.android.analytics.events;

import com.belravel.common.android.util.config.BaseConfig;

/**
 * Posted on the RxBus when the market check sets the user's market.
 */
public class AnalyticsInMarketStatus {
    public final BaseConfig.MarketMode marketMode;

    public AnalyticsInMarketStatus(BaseConfig.MarketMode marketMode) {
        this.marketMode = marketMode;
    }
}
