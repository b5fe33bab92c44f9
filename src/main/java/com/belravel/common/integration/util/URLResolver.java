package com.belravel.common.integration.util;

import android.content.Context;
import android.content.Intent;

/**
 * Turns a YC URL into the intent that opens it; the application supplies the implementation.
 */
public interface URLResolver {
    enum LaunchType {
        DO_NOT_LAUNCH,
        PUSH_TOP,
        REPLACE_TOP,
        SET_SECOND,
        SET_SECOND_DELAYED
    }

    Intent intentForUrl(String url, Context context, LaunchType passthroughType);

    String parameterFromUrl(String url, String paramName);
}
