package com.belravel.nba.mobile.media;

import com.belravel.nba.mobile.media.data.MediaMultiSelectOption;

/**
 * Told which option of a media type picker was chosen.
 */
public interface MediaOptionSelected {
    void optionSelected(MediaMultiSelectOption option);
}
