package com.belravel.common.android.ui.menu;

import android.view.View;
import android.widget.ImageView;

/**
 * A navigation menu shown by a YinzMenuActivity.
 */
public interface NavigationMenu {

    /**
     * Told when an entry of a menu is tapped, and when a menu builds the view of an entry that the
     * activity drives (such as the radio row).
     */
    interface NavigationMenuListener {
        void navigationItemClicked(NavigationMenuEntry entry);

        void navigationViewProvided(NavigationMenuEntry entry, View view);
    }

    void populateEntries();

    void updateSponsorLogo(boolean show);

    void toggleShowing();

    ImageView iconForEntryType(NavigationMenuEntry.EntryType type);
}
