/*
 * Shows the keepsakes as a grid of thumbnails, two per row, and starts the photo-choice flow when
 * one is tapped. The list comes from saved state or the fragment arguments. populateViews builds
 * the rows and fills two maps, one from keepsake to its ImageView and one from view to its
 * keepsake, which loadImages and onClick then read. Thumbnails arrive through ThumbnailCache
 * callbacks and are set on the UI thread. onPause drops the maps and frame, so onResume rebuilds
 * the views after a pause, and a picked keepsake leads through getUserPhoto to request 2, whose
 * result onResult forwards to the activity.
 */
package com.belravel.nba.mobile.keepsake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belravel.common.android.fragment.YinzFragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.WallpaperCache;
import com.belravel.nba.jazz.R;

import java.util.ArrayList;
import java.util.HashMap;

public class KeepsakePickFragment extends YinzFragment implements View.OnClickListener {
	private static final String TAG = KeepsakePickFragment.class.getSimpleName();
    public static final String ARG_KEEPSAKE_DATA = "Keepsake Pick Activity extra keepsake data";
	public static final String ARG_KEEPSAKE_SELECTED = "Keepsake Pick Activity extra selected keepsake";

    private View rootView;
	
	private LinearLayout frame;
	private ArrayList<Keepsake> keepsakes;
	private boolean loading;
	private boolean resumed;
	private boolean paused;
	
	private Keepsake selectedKeepsake;
	/**
	 * Both maps start empty here, but populateViews replaces them on each build and onPause sets
	 * them to null.
	 */
	private HashMap<Keepsake, ImageView> thumbMap = new HashMap<Keepsake, ImageView>();
	private HashMap<View, Keepsake> buttonMap = new HashMap<View, Keepsake>();

    public static KeepsakePickFragment newInstance(Bundle args) {
        KeepsakePickFragment fragment = new KeepsakePickFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.keepsake_pick_fragment, container, false);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments; if neither holds a list, keepsakes stays null and
        // populateViews draws nothing.
        if(savedInstanceState != null) {
            keepsakes = (ArrayList<Keepsake>)savedInstanceState.getSerializable(ARG_KEEPSAKE_DATA);
        } else {
            Bundle args = getArguments();
            if(args != null) {
                keepsakes = (ArrayList<Keepsake>)args.getSerializable(ARG_KEEPSAKE_DATA);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the list is kept across recreation; selectedKeepsake and the maps are not saved.
        if(keepsakes != null) {
            outState.putSerializable(ARG_KEEPSAKE_DATA, keepsakes);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

	@Override
	protected void populateViews() {
		if(keepsakes != null) {
			
			thumbMap = new HashMap<Keepsake, ImageView>();
			buttonMap = new HashMap<View, Keepsake>();
			frame = (LinearLayout)rootView.findViewById(R.id.keepsake_pick_activity_frame);
			
			frame.removeAllViews();
			
			// The index steps by two, one row per pair: five keepsakes give rows for i = 0, 2 and
			// 4, and the last row fills only its left thumbnail.
			for (int i = 0; i < keepsakes.size(); i += 2 ) {
				View row = inflate.inflate(R.layout.keepsake_selection_row, null);
				frame.addView(row);
				
				Keepsake keepsake_left = keepsakes.get(i);
				ImageView keepsake_left_thumb = (ImageView) row.findViewById(R.id.keepsake_selection_row_thumb_left);
				// Later lookups in thumbMap go through Keepsake's equals and hashCode, so two
				// equal keepsakes would share one entry and the later ImageView would win.
				thumbMap.put(keepsake_left, keepsake_left_thumb);
				keepsake_left_thumb.setOnClickListener(this);
				buttonMap.put(keepsake_left_thumb, keepsake_left);

				// Guards the right slot when the list has an odd count.
				if(i+1 < keepsakes.size()) {
					Keepsake keepsake_right = keepsakes.get(i+1);
					ImageView keepsake_right_thumb = (ImageView) row.findViewById(R.id.keepsake_selection_row_thumb_right);
					thumbMap.put(keepsake_right, keepsake_right_thumb);
					keepsake_right_thumb.setOnClickListener(this);
					buttonMap.put(keepsake_right_thumb, keepsake_right);
				}
			}

			loadImages();
		}
		
	}
	
	private void loadImages() {
		for(final Keepsake keepsake : keepsakes) {
			// The keepsake is passed as the last argument, and the callback casts its source back
			// to a Keepsake to find the matching ImageView.
			ThumbnailCache.retreiveImage(handler, keepsake.thumb_url, new ImageCache.ImageCacheListener() {
				@Override
				public void onImageRetreived(String url, final Bitmap bitmap, Object source) {
					final Keepsake retreivedKeepsake = ((Keepsake)source);
					// A callback that lands after onPause finds thumbMap null and drops the bitmap
					// rather than touching released views.
					if(thumbMap == null){
						return;
					}
					final ImageView iv = thumbMap.get(retreivedKeepsake);
					// The ImageView is updated only from the UI thread; a null bitmap leaves the
					// thumbnail as it is.
					postOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(bitmap != null) {
								format.formatImageView(iv, bitmap);
							}
						}
					});
				}
			}, keepsake);
		}
		// The hide is queued as soon as the requests are issued, not when the images arrive.
		postHideSpinner();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.keepsake_pick_fragment;
	}

	/**
	 * The loading flag is set and cleared around calls that only queue work, so isLoading reports
	 * true only while this method runs.
	 */
	public void refresh() {
		loading = true;
        postShowSpinner();
		loadImages();
        postHideSpinner();
		loading = false;
	}
	
	public boolean isLoading() {
		return loading;
	}
	
	@Override
	public void onResume() {
		super.onResume();
        KeepsakeActivity activity = (KeepsakeActivity)getActivity();
        if(activity != null) {
            activity.showSubmitButton(false);
        }
        // Views are rebuilt only after a pause, because onPause threw away the maps and frame.
        if(paused) {
			populateViews();
		}
		resumed = true;
		paused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releasing these lets the views be collected; any thumbnail callback still pending then
		// returns early.
		thumbMap = null;
		buttonMap = null;
		frame = null;
		System.gc();
		resumed = false;
		paused = true;
	}

	@Override
	public void onClick(View v) {
		// A view not registered by populateViews is only logged and selects nothing.
		if(buttonMap.containsKey(v)) {
			selectedKeepsake = buttonMap.get(v);
			DLog.v("Keepsake", "Selected keepsake: " + selectedKeepsake.type.name());
			final Activity a = getActivity();
			if(a != null) {
				getUserPhoto(a, selectedKeepsake);
			}
		} else {
			DLog.v("Keepsake", "View not in thumb map.  Thumb map size: " + thumbMap.size());
		}
		
	}
	
	/**
	 * Static, so it can be used with just an activity; each action bundles the keepsake and a
	 * SelectMode name and asks the activity for request 2, which means a must be a
	 * KeepsakeActivity.
	 */
	public static void getUserPhoto(final Activity a, final Keepsake selected_keepsake) {
		Popup.actionPopup(a, "Choose an image", "Would you like to take a new picture or select one from your photo library?",
				new Runnable() {
					@Override
					public void run() {
						Bundle bundle = new Bundle();
						bundle.putSerializable("Keepsake Edit Activity extra selected keepsake", selected_keepsake);
                        Log.d(TAG, "Saving keepsake: + " + String.valueOf(selected_keepsake));
						bundle.putString("Keepsake Edit Activity extra photo mode", KeepsakeEditFragment.SelectMode.PICK_PHOTO.name());
						((KeepsakeActivity)a).requestFragmentForResult(2, bundle);
					}
				},
				"Pick Image", 
				new Runnable() {
					@Override
					public void run() {
						Bundle bundle = new Bundle();
						bundle.putSerializable("Keepsake Edit Activity extra selected keepsake", selected_keepsake);
                        Log.d(TAG, "Saving keepsake: + " + String.valueOf(selected_keepsake));
						bundle.putString("Keepsake Edit Activity extra photo mode", KeepsakeEditFragment.SelectMode.TAKE_PHOTO.name());
						((KeepsakeActivity)a).requestFragmentForResult(2, bundle);
					}
				}, 
				"Take image", 
				new Runnable() {
					@Override
					public void run() {}
				}, 
				"Cancel");
	}

	protected void onResult(int requestCode, final int resultCode, final Intent data) {
		switch(requestCode) {
			// Code 2 matches the request made in getUserPhoto. The wallpaper cache is cleared, and
			// then the result is passed on to the activity under code 1 with the same resultCode
			// and data.
			case 2:
                WallpaperCache.clearCache();
				KeepsakeActivity activity = (KeepsakeActivity)getActivity();
				if(activity != null) {
					DLog.v("Keepsake", "found activity for PickFragment and calling onFragmentResult");
					activity.onFragmentResult(1, resultCode, data);
				}
				break;
		}
	}

	private void showSpinner() {
		YinzMenuActivity a = (YinzMenuActivity)getActivity();
		if(a != null) {
			a.showSpinner();
		}
	}
	
	private void hideSpinner() {
		YinzMenuActivity a = (YinzMenuActivity)getActivity();
		if(a != null) {
			a.hideSpinner();
		}
	}

	/**
	 * The activity is captured when the call is made, not when the runnable runs. The null check
	 * inside therefore covers a fragment that was already detached at posting time.
	 */
	private void postShowSpinner() {
		final YinzMenuActivity a = (YinzMenuActivity)getActivity();
		postOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(a != null) {
					a.showSpinner();
				}
			}
		});
	}

	private void postHideSpinner() {
		final YinzMenuActivity a = (YinzMenuActivity)getActivity();
		postOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(a != null) {
					a.hideSpinner();
				}
			}
		});
	}
}
