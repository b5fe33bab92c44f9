package com.belravel.common.android.integrations;

import com.belravel.common.android.util.AbstractYcUrlResolver;

/**
 * A URL resolver that an integration adds to the app's resolver for its own features.
 */
public abstract class IntegrationYCUrlResolver extends AbstractYcUrlResolver {

    /**
     * The integration's main feature: the first of getFeatures().
     */
    public String getFeature() {
        String[] features = getFeatures();
        return (features != null && features.length > 0) ? features[0] : null;
    }
}
