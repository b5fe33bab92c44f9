/*
 * Builds a row of clickable logos, one for each mode that ModeManager returns, and makes the
 * tapped mode the current one. The layout ids come from the public static fields, which must be
 * assigned before the view is inflated. onCreateView resets contentsLoaded and tries to fill the
 * container. If the host is not a YinzMenuActivity or no modes are known yet, the row stays empty.
 * A ModeUpdateRxEvent on the named bus then retries the build, until contentsLoaded becomes true.
 * That subscription is made in onCreate and released in onDestroy.
 */
package com.belravel.common.android.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.bus.events.ModeUpdateRxEvent;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.RxBus;

import rx.Subscription;
import rx.functions.Action1;

@Deprecated
public class ModeSwitcherFragment extends Fragment implements View.OnClickListener, Action1<ModeUpdateRxEvent> {
    private static final String TAG = ModeSwitcherFragment.class.getSimpleName();

    /**
     * These static ids are shared by every instance and hold 0 until they are assigned.
     */
    public static int RESOURCE_LAYOUT_ID_MODE_SWITCHER_LAYOUT;
    public static int RESOURCE_LAYOUT_ID_MODE_SWITCHER_INSIDE_CONTAINER_LAYOUT;
    public static int RESOURCE_LAYOUT_ID_MODE_SWITCHER_ITEM_LAYOUT;

    /**
     * Becomes true only inside the loop, so an empty mode list leaves it false and lets a later
     * mode update retry the build.
     */
    private boolean contentsLoaded;
    private Subscription modeUpdateSubscription;


    public static ModeSwitcherFragment newInstance() {
        return new ModeSwitcherFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);
        // Listens for mode updates so the logos can be built if the modes were not yet known when
        // the view was created. The subscription is released in onDestroy.
        modeUpdateSubscription = RxBus.getNamedInstance("MODE_UPDATE_BUS").register(ModeUpdateRxEvent.class, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        modeUpdateSubscription.unsubscribe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(RESOURCE_LAYOUT_ID_MODE_SWITCHER_LAYOUT, container, false);
        contentsLoaded = false;
        generateViews(rootView);
        return rootView;
    }

    /**
     * Returns without changes when the view or activity is missing, the host is the wrong type,
     * the container is not found, the fragment is not added, or the logos are already built.
     */
    private synchronized void generateViews(View rootView) {
        if (rootView == null || getActivity() == null || !(getActivity() instanceof YinzMenuActivity))
            return;

        YinzMenuActivity yinzMenuActivity = (YinzMenuActivity) getActivity();
        ViewGroup modeSwitcherContainer = (ViewGroup) rootView.findViewById(RESOURCE_LAYOUT_ID_MODE_SWITCHER_INSIDE_CONTAINER_LAYOUT);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        if (isAdded()) {
            if (modeSwitcherContainer == null || contentsLoaded)
                return;

            // Clears any previous children so that a rebuild does not add the logos twice.
            modeSwitcherContainer.removeAllViews();

            for (final Mode mode : ModeManager.getModes()) {
                contentsLoaded = true;
                ImageView logoImageView = (ImageView) inflater.inflate(RESOURCE_LAYOUT_ID_MODE_SWITCHER_ITEM_LAYOUT, modeSwitcherContainer, false);

                Picasso.get().load(mode.getTitlebarLogoUrl()).into(logoImageView);

                // Generating view ids requires API level 17 or above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    logoImageView.setId(View.generateViewId());
                } else {
                    logoImageView.setId(mode.getId().hashCode());
                }

                // The Mode is kept as the tag so that onClick can tell which logo was tapped.
                logoImageView.setTag(mode);
                logoImageView.setOnClickListener(this);
                modeSwitcherContainer.addView(logoImageView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A view without a tag is ignored.
        if (v.getTag() != null) {
            ModeManager.setCurrentMode((Mode) v.getTag());
        }
    }

    @Override
    public void call(ModeUpdateRxEvent modeUpdateRxEvent) {
        Log.d(TAG, "rxCall received");

        // After the logos are built, further updates do not rebuild them. getView may be null
        // here, and generateViews then returns without changes.
        if (!contentsLoaded)
            generateViews(getView());
    }

}
