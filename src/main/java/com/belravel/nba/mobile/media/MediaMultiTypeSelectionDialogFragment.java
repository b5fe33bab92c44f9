/*
 * DialogFragment that only stores an option list in its arguments through newInstance; this class
 * adds no layout or behaviour of its own.
 */
package com.belravel.nba.mobile.media;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.belravel.nba.mobile.media.data.MediaMultiSelectOption;

import java.util.ArrayList;

public class MediaMultiTypeSelectionDialogFragment extends DialogFragment {


    public static final String FRAGMENT_TAG = "MediaOptionSheet";
    private static final String OPTION_ARG = "OPTIONS ARG";

    /**
     * Fragments are recreated through this constructor, so data must come from newInstance's
     * arguments.
     */
    public MediaMultiTypeSelectionDialogFragment(){
        // no arg constructor needed!
    }

    public static MediaMultiTypeSelectionDialogFragment newInstance(ArrayList<MediaMultiSelectOption> items){
        MediaMultiTypeSelectionDialogFragment frag = new MediaMultiTypeSelectionDialogFragment();

        Bundle b = new Bundle();
        b.putSerializable(OPTION_ARG, items);

        frag.setArguments(b);

        return frag;
    }
}
