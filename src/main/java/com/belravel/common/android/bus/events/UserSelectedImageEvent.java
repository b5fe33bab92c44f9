package com.belravel.common.android.bus.events;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Posted when the user has picked an image for the fragment that asked.
 */
public class UserSelectedImageEvent {
    public final Intent data;
    public final Fragment fragment;

    public UserSelectedImageEvent(Intent data, Fragment fragment) {
        this.data = data;
        this.fragment = fragment;
    }
}
