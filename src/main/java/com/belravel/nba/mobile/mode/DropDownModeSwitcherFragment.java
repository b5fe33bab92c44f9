/*
 * Fills a container with one icon per mode from ModeManager and, on a tap, makes that mode current
 * and tells the host. Icons are built when the view is created, or later when a ModeUpdateRxEvent
 * arrives on the named bus if none were built yet; contentsLoaded records whether the current view
 * already has icons. The host must be a YinzMenuActivity for icons to be built, and its context
 * must implement ModeManager.OnModeSwitchListener for taps to work.
 */
package com.belravel.nba.mobile.mode;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.bus.events.ModeUpdateRxEvent;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.jazz.R;

import rx.Subscription;
import rx.functions.Action1;

public class DropDownModeSwitcherFragment extends YinzSupportFragment implements View.OnClickListener, Action1<ModeUpdateRxEvent> {

    private static final String TAG = "DropDownModeSwitcherFragment";

    public DropDownModeSwitcherFragment(){
        //required empty constructor
    }

    private boolean contentsLoaded;
    private Subscription modeUpdateSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);
        // Registered on the named bus so that modes arriving after the view exists still lead to
        // icons being generated. The subscription is released in onDestroy.
        modeUpdateSubscription = RxBus.getNamedInstance("MODE_UPDATE_BUS").register(ModeUpdateRxEvent.class,this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        modeUpdateSubscription.unsubscribe();
    }
    public static DropDownModeSwitcherFragment newInstance(){
        return new DropDownModeSwitcherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dropdown_mode_switcher_fragment, container, false);
        // A new view starts with an empty container, so the flag is reset before building.
        contentsLoaded = false;
        generateViews(rootView);

        return rootView;
    }

    /**
     * synchronized because both onCreateView and bus events call in; the contentsLoaded check
     * inside keeps a second call from rebuilding.
     */
    private synchronized void generateViews(View rootView) {
        if(rootView==null || getActivity() ==null || !(getActivity() instanceof YinzMenuActivity))
            return;

        ViewGroup modeContainer = (ViewGroup) rootView.findViewById(R.id.mode_container_frame);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        if(!isAdded() || modeContainer == null || contentsLoaded)
            return;

        modeContainer.removeAllViews();

        // contentsLoaded turns true only once a mode exists, so an empty mode list leaves it false
        // and a later bus event tries again.
        for (Mode modeItem : ModeManager.getModes()) {
            Log.d(TAG, "mode switcher views generated, mode titlebar url: " +  modeItem.getTitlebarLogoUrl());
            contentsLoaded = true;
            ImageView modeIcon = (ImageView) inflater.inflate(R.layout.mode_item, modeContainer, false);
            if(!TextUtils.isEmpty(modeItem.getTitlebarLogoUrl())) {
                // Modes without a logo url get an icon with no image loaded.
                Picasso.get().load(modeItem.getTitlebarLogoUrl()).into(modeIcon);
            }

            // View.generateViewId exists from API 17; older devices use the hash of the mode id
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                modeIcon.setId(View.generateViewId());
            } else {
                modeIcon.setId(modeItem.getId().hashCode());
            }
            // The tag carries the Mode back to onClick.
            modeIcon.setTag(modeItem);
            modeIcon.setOnClickListener(this);
            modeContainer.addView(modeIcon);
        }
    }

    @Override
    public void onClick(View view) {
        // Only icons built here carry a Mode tag; the current mode is set before the host is
        // notified.
        if (view.getTag() != null) {
            Mode clickedMode = (Mode)view.getTag();
            ModeManager.setCurrentMode(clickedMode);
            ((ModeManager.OnModeSwitchListener) getContext()).onModeSwitched(clickedMode);
        }
    }

    @Override
    public void call(ModeUpdateRxEvent modeUpdateRxEvent) {
        Log.d(TAG, "rxCall received");
        // getView is null before onCreateView or after the view is gone, and generateViews then
        // returns without building.
        if(!contentsLoaded) {
            generateViews(this.getView());
        }
    }
}
