package com.belravel.common.android.ads;

import java.io.Serializable;

/**
 * The video pre-roll settings of the ad server's "config.preroll" object, handed to the
 * activity's PrerollConfigListener.
 */
public class PrerollConfig implements Serializable {
}
