package com.belravel.common.android.ads;

import java.util.Map;

/**
 * Supplies the values that replace the placeholders of an ad's DFP custom targeting parameters.
 */
public interface DFPCustomParametersProvider {
    Map<String, String> getDFPOverrideParameters();
}
