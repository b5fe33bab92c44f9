/*
 * Shows a two-column grid of live camera angles, loaded as a Node through the RxLoadingFragment
 * base, and opens a player when an angle is tapped. The base class asks this fragment for a
 * loading path, whether to add geo parameters and extra request headers. The path comes from the
 * arguments built by newInstance, or else from a string resource. onDataAvailable wraps the node
 * in CameraData, which both the header and CamerasRecyclerAdapter read. Each onResume re-checks
 * whether the user is in the venue and covers the grid with an overlay when they are not.
 */
package com.belravel.nba.mobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.nba.mobile.live.cameras.data.CameraAngle;
import com.belravel.nba.mobile.live.cameras.data.CameraData;
import com.belravel.nba.mobile.live.cameras.data.CustomCameraAngle;
import com.belravel.nba.mobile.live.cameras.data.CustomCameraData;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.video.CustomVideoPlayerActivity;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.belravel.nba.mobile.web.RtmpWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LiveCamerasFragment extends RxLoadingFragment<Node> implements InlineAdConsumer {
    private static final String TAG = "LiveCamerasFragment";

    @BindView(R.id.camera_selection_fragment_list)
    RecyclerView recycler;
    @BindView(R.id.header_text_view)
    TextView headerText;
    @BindView(R.id.camera_selection_fragment_text)
    TextView cameraText;
    @BindView(R.id.header_view)
    View headerView;

    @BindView(R.id.yinz_menu_activity_overlay)
    protected View overlayView;
    @BindView(R.id.yinz_menu_activity_overlay_label)
    protected TextView overlayLabel;
    @BindView(R.id.yinz_menu_activity_overlay_header)
    protected TextView overlayHeader;
    @BindView(R.id.yinz_menu_activity_overlay_background)
    protected ImageView overlayLogo;
    @BindView(R.id.yinz_menu_activity_overlay_sponsor)
    protected ImageView overlaySponsor;

    /**
     * Read only in handleItemCick; when it is null the custom player branch is skipped even for
     * the configured apps.
     */
    private CustomCameraData customCameraData;
    /**
     * Stays null until the first load, which onResume checks before it reads the unavailable text.
     */
    private CameraData data;

    /**
     * Argument key for a loading path that overrides the default camera path resource.
     */
    private static final String KEY_PATH = "key_path";
    private static final String HIDE_ACTIVITY = "Hide fenced activity";
    /**
     * the game id associated with this view
     */
    public static final String EXTRA_GAME_ID = "Camera selection activity extra game id";
    public static final String EXTRA_REPLAY_TITLE = "Camera selection extra replay title";
    public static final String EXTRA_REPLAY_ID = "Camera selection extra replay id";
    public static final String EXTRA_REPLAY_PATH = "Camera selection extra replay path";
    public static final String EXTRA_TITLE = "Camera selection extra title";

    @Override
    public boolean shouldAutoUpdate()
    {
        return false;
    }

    @Override
    public void setAdData(AdsData.InlineAds inlineAds) {
        //live cameras do not use inline ads data
    }

    public static LiveCamerasFragment newInstance(){
        return newInstance(null,null,null);
    }

    public static LiveCamerasFragment newInstance(String path) {
        return newInstance(path,null,null);
    }

    /**
     * Stores only non-empty values and attaches the Bundle only if at least one was stored, so
     * newInstance() leaves getArguments() null. For example, path "" with game id "12" stores only
     * EXTRA_GAME_ID.
     */
    public static LiveCamerasFragment newInstance(String path, String game_id, String replay_title) {

        LiveCamerasFragment fragment = new LiveCamerasFragment();
        Bundle args = new Bundle();

        boolean hasArguments = false;

        if (!TextUtils.isEmpty(path)) {
            args.putString(KEY_PATH, path);
            hasArguments = true;
        }

        if (!TextUtils.isEmpty(game_id)) {
            args.putString(EXTRA_GAME_ID, game_id);
            hasArguments = true;
        }

        if (!TextUtils.isEmpty(replay_title)) {
            args.putString(EXTRA_REPLAY_TITLE, replay_title);
            hasArguments = true;
        }

        if(hasArguments)
            fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_selection_fragment, container, false);
        // The bound fields are null until this call, so every view access below must follow it.
        ButterKnife.bind(this, view);
        // The description is a static value on the fenced selection activity; when it is empty,
        // cameraText keeps the visibility set in its layout.
        if (!TextUtils.isEmpty(FencedCameraSelectionActivity.DESCRIPTION_TEXT)) {
            cameraText.setVisibility(View.VISIBLE);
            cameraText.setText(FencedCameraSelectionActivity.DESCRIPTION_TEXT);
        }
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Hidden at first; onResume decides whether it shows, because venue presence can change
        // while the fragment is paused.
        overlayView.setVisibility(View.GONE);

        return view;
    }

    @Override
    protected void onDataAvailable(Node node) {
        // Replaced on each load; the overlay label picks up the new unavailable text only on the
        // next onResume.
        data = new CameraData(node);

        // The header is shown only when HeaderText exists and is non-empty, and nothing here hides
        // it again, so a later load without it leaves the old header visible.
        if(node.hasChildWithName("HeaderText")) {
            String label = node.getTextForChild("HeaderText");
            if (!TextUtils.isEmpty(label)) {
                headerView.setVisibility(View.VISIBLE);
                headerText.setText(label);
            }
        }

        // Each load builds a new adapter that holds its own reference to this CameraData.
        recycler.setAdapter(new CamerasRecyclerAdapter(data));
    }

    @Override
    protected @Nullable Observable<String> getLoadingPathObservable() {
        // The arguments are read when the Observable is subscribed, not when it is built.
        // getString needs the fragment to be attached at that moment.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Bundle args = getArguments();
                if( args != null && args.containsKey(KEY_PATH) ) {
                    String path = args.getString(KEY_PATH);
                    DLog.v(TAG,"using path:"+ path);
                    return path;
                }
                return getString(R.string.LOADING_PATH_CAMERAS);
            }
        });
    }

    @Override
    protected @Nullable Observable<Boolean> getShouldAddGeoParametersObservable() {
        // Emits true on every subscription, so each camera load asks for geo parameters.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call()  throws Exception {
                return true;
            }
        });
    }

    //adding the segmentation token header to the camera request
    @Override
    protected @Nullable Observable<Map<String, String>> getAdditionalHeadersObservable()
    {
        // Turns the segmentation token into a one-entry header map; subscribeOn(io) moves the
        // token lookup off the calling thread.
        return BelravelAccountManager.getSegmentationTokenStringObservable().map(new Func1<String, Map<String, String>>() {
            @Override
            public Map<String, String> call(String tokenString) {
                HashMap<String, String> ret = new HashMap<>(1);
                ret.put( "X-BelraVel-Segmentation-Token", tokenString );
                return ret;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void onResume() {
        super.onResume();

        //register for inline ads updates
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider)
            ((InlineAdsProvider)getParentFragment()).registerInlineAdsConsumer(this);

        // The fragment registers separately with the parent fragment and with the activity when
        // each one is a provider, and onPause undoes both registrations.
        if(getActivity() != null && getActivity() instanceof InlineAdsProvider)
            ((InlineAdsProvider)getActivity()).registerInlineAdsConsumer(this);

        // Checked on every resume, so a user who enters or leaves the venue sees the change when
        // they return to this screen.
        if (GeoFencedVenueActivity.userIsInVenue()) {
            overlayView.setVisibility(View.GONE);
        } else {
            overlayView.setVisibility(View.VISIBLE);
            // Before the first load data is null, so a fixed message is shown; after a load, the
            // next resume shows data.unavailable_text.
            if (data != null) {
                overlayLabel.setText(data.unavailable_text);
            } else {
                overlayLabel.setText("This feature is only available inside the venue.");
            }
            // An empty listener makes the overlay clickable, so it consumes taps instead of
            // passing them to the views behind it.
            overlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //unregister from inline ads updates
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider)
            ((InlineAdsProvider)getParentFragment()).unregisterInlineAdsConsumer(this);

        // Mirrors the registrations in onResume, so the providers drop this consumer while it is
        // paused.
        if(getActivity() != null && getActivity() instanceof InlineAdsProvider)
            ((InlineAdsProvider)getActivity()).unregisterInlineAdsConsumer(this);
    }

    private void handleItemCick(CameraAngle angle) {
        Intent i;
        if (angle.url.startsWith("rtmp://")) {
            i = new Intent(getContext(), RtmpWebActivity.class);
            i.putExtra("Web activity extra url", angle.url);
            i.putExtra("Web activity extra analytics major res",
                    getResources().getString(R.string.analytics_res_major_video_live_play));
            i.putExtra("Web activity extra analytics minor res", angle.id);
        } else {
            if ((Config.isAllBlacksApp() || Config.isNRLApp()) && customCameraData != null) {
                i = new Intent(getActivity(), CustomVideoPlayerActivity.class);
                // Copies the custom angles into an ArrayList so they can be sent as a parcelable
                // list extra.
                List<CustomCameraAngle> list = new ArrayList<>(customCameraData.size());
                for (CustomCameraAngle angle2 : customCameraData) {
                    list.add(angle2);
                }

                // Finds the tapped angle by id, ignoring case. With ids "cam1" and "cam2" and a
                // tap on "CAM2", the index is 1; with no match it stays 0, the first angle.
                int currentPlayer = 0;
                for (int position = 0; position < list.size(); position++) {
                    if (list.get(position).id.equalsIgnoreCase(angle.id)) {
                        currentPlayer = position;
                        break;
                    }
                }

                i.putExtra("Video player activity extra url", angle.url);
                i.putParcelableArrayListExtra("List of video url and title", (ArrayList) list);
                i.putExtra("Selected camera angle", currentPlayer);
            } else {
                i = new Intent(getActivity(), VideoPlayerActivity.class);
                i.putExtra("Video player activity extra url", angle.url);
            }
            i.putExtra("Video player activity extra analytics major res",
                    getResources().getString(R.string.analytics_res_major_video_live_play));
            i.putExtra("Video player activity extra analytics minor res", angle.id);
            i.putExtra("Video player activity extra analytics video title", angle.title);
            i.putExtra("Video player activity extra boolean is live", true);
        }
        super.startActivity(i);
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    /**
     * Builds one grid cell for each CameraAngle in the CameraData it was given.
     */
    class CamerasRecyclerAdapter extends RecyclerView.Adapter<CamerasRecyclerAdapter.Holder> {
        CameraData data = null;

        public CamerasRecyclerAdapter(CameraData data) {
            this.data = data;
        }

        @Override
        public CamerasRecyclerAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_selection_fragment_item, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(CamerasRecyclerAdapter.Holder holder, int position) {
            holder.bind(data.get(position));
        }

        @Override
        public int getItemCount() {
            // A null CameraData shows an empty grid instead of throwing.
            return data != null? data.size() : 0;
        }

        class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.camera_selection_item_label)
            TextView label;
            @BindView(R.id.camera_selection_item_thumb)
            ImageView thumb;

            public Holder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A holder whose item was removed or is not laid out yet reports
                        // NO_POSITION, which the lookup cannot use, so such taps are ignored.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // Here data is the adapter's field, not the fragment's, so the tap reads
                        // the same list the cell was bound from.
                        final CameraAngle angle = data.get(getAdapterPosition());
                        handleItemCick(angle);
                    }
                });
            }

            public void bind(CameraAngle data) {
                label.setText(data.title);
                // Picasso loads the thumbnail asynchronously and replaces any pending load for
                // this recycled ImageView.
                Picasso.get().load(data.thumbUrl).into(thumb);
            }
        }
    }
}
