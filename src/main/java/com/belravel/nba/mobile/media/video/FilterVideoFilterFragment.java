/*
 * Builds a video search filter form from a serialized list of VideoFilter entries and reports
 * every selection to the host activity through SearchVideoInterface, which holds the filter data
 * and the saved presets. The host is captured in onAttach. onCreate reads the arguments and builds
 * the preset adapter from the host. onCreateView wires the buttons, calls populate to create the
 * filter views, then replays the passed-in selections through selected. Text filters (types 0 and
 * 3) show an autocomplete field with removable chips, type 1 shows toggle buttons and type 2 shows
 * an image. Presets sit in a side list that slides in; they can be saved under a name, applied
 * through the adapter's selected callback, or swiped left to delete.
 */
package com.belravel.nba.mobile.media.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.AutoCompleteTextView.Validator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.video.adapter.PresetAdapter;
import com.belravel.nba.mobile.media.video.data.VideoFilter;
import com.belravel.nba.mobile.media.video.data.VideoKeyValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Acts as its own click listener for the clear, search, preset and overlay views, and registers
 * itself with PresetAdapter as the receiver of selected and remove.
 */
public class FilterVideoFilterFragment extends YinzSupportFragment implements View.OnClickListener, PresetAdapter.OnPresetSelected
{
	private Context mContext;
	private LinearLayout filterContainer;
	private Button searchButton, presetButton;
	private ImageButton clearButton;
	private SearchVideoInterface mListener;
	/**
	 * One shared instance kept across getInstance calls; each call replaces its arguments rather
	 * than creating a new fragment.
	 */
	private static FilterVideoFilterFragment fragment = null;
	private RecyclerView presetRecyclerView;
	/**
	 * Screen width in pixels, captured in onCreateView and used by hideShowPresetBar as the
	 * off-screen translation.
	 */
	private int widthOfScreen;
	private PresetAdapter adapter;
	private ImageView overlay;
	/**
	 * Name of the last preset applied through selected; the save dialog prefills it so re-saving
	 * offers the same name.
	 */
	private String activePreset = "";
	private SharedPreferences preferences;
	/**
	 * Preference key recording that the user has tapped away the first-run overlay, so the overlay
	 * is not shown again.
	 */
	private String FILTER_OVERLAY_ACKED = "filter overlay acked";

	/**
	 * Selections to restore when the view is created: each filter name maps to the item keys (the
	 * first value of each item pair) chosen for it.
	 */
	private HashMap<String, LinkedList<String>> currentFilterData;
	private ArrayList<VideoFilter> filters;
	private static final String ARG_1 = "filter argument one";
	private static final String ARG_2 = "filter argument two";
	
	/**
	 * Returns the shared instance with both collections stored as serializable arguments under
	 * ARG_1 and ARG_2, which onCreate reads back.
	 */
	public static FilterVideoFilterFragment getInstance(ArrayList<VideoFilter> filters, HashMap<String, LinkedList<String>> currentData)
	{
		if (fragment == null)
		{
			fragment = new FilterVideoFilterFragment();
		}
		Bundle arguments = new Bundle();
		arguments.putSerializable(ARG_1,filters);
		arguments.putSerializable(ARG_2,currentData);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	public FilterVideoFilterFragment() {}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// onCreate and most handlers call mListener directly, so the hosting activity is expected
		// to implement SearchVideoInterface.
		mContext = context;
		if (context instanceof SearchVideoInterface)
			mListener = (SearchVideoInterface)context;
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.filter_video_filter_fragment;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments, filters and currentFilterData stay null while onCreateView iterates
		// both, so getInstance is the expected way to create this fragment.
		if (getArguments() != null)
		{
			filters = (ArrayList<VideoFilter>)getArguments().getSerializable(ARG_1);
			currentFilterData = (HashMap<String, LinkedList<String>>)getArguments().getSerializable(ARG_2);

		}
		// Depends on onAttach having run first, since mContext and mListener both come from it.
		adapter = new PresetAdapter(mContext, mListener.getPresets());
		adapter.setOnPresetSelectedListener(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The base fragment supplies the view for getLayoutId; each lookup is null-checked, so a
		// layout lacking a view just skips that wiring.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view != null)
		{
			clearButton = view.findViewById(R.id.filter_button_clear);
			if(clearButton != null)
			{
				clearButton.setOnClickListener(this);
			}
			searchButton = view.findViewById(R.id.filter_button_search);
			if(searchButton != null)
			{
				searchButton.setOnClickListener(this);
			}
			presetButton = view.findViewById(R.id.filter_button_preset);
			if(presetButton != null)
			{
				presetButton.setOnClickListener(this);
			}

			// The display width in pixels is kept for the preset bar's slide offsets.
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Point p = new Point();
			display.getSize(p);
			widthOfScreen = p.x;

			filterContainer = view.findViewById(R.id.filter_container);
			presetRecyclerView = view.findViewById(R.id.filter_video_preset_list);
			if(presetRecyclerView != null)
			{
				presetRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
				presetRecyclerView.setAdapter(adapter);
				presetRecyclerView.setHasFixedSize(true);
				// Swipe handling is attached only when the preset list exists in the layout.
				setupSwipeToDelete();
			}

			overlay = view.findViewById(R.id.filter_video_filter_overlay);
			if (overlay != null)
			{
				overlay.setOnClickListener(this);
				// The overlay stays visible only until the user taps it once; onClick then stores
				// FILTER_OVERLAY_ACKED as true.
				if (!preferences.getBoolean(FILTER_OVERLAY_ACKED, false))
				{
					overlay.setVisibility(View.VISIBLE);
				}
			}

		}
		// populate must run before selected, because selected finds each filter's view through the
		// tags populate sets. Passing false for shouldClear restores the views without calling
		// filterDataAdd, so the host's data stays as given, and a null name leaves activePreset
		// unchanged.
		populate();
		if(currentFilterData.size() > 0){
			selected(currentFilterData, false, null);
		}

		return view;
	}
	/**
	 * Resets every filter view, then tells the host to drop its data. It walks the container's
	 * LinearLayout children, so image filters are skipped: autocomplete text is emptied, chips in
	 * a FlowLayout are removed, and Buttons in nested LinearLayouts are deselected. activePreset
	 * is not reset.
	 */
	public void clear() {
		int lay = filterContainer.getChildCount();
		for( int i = 0; i < lay; i++)
		{
			View view = filterContainer.getChildAt(i);
			if( view instanceof LinearLayout)
			{
				LinearLayout linear = (LinearLayout) view;
				for(int j = 0; j < linear.getChildCount(); j++)
				{
					View curr = linear.getChildAt(j);
					if( curr instanceof AutoCompleteTextView)
					{
						((AutoCompleteTextView)curr).setText("");
					}
					else if( curr instanceof FlowLayout)
					{
						((FlowLayout) curr).removeAllViews();
					}
					else if(curr instanceof LinearLayout)
					{
						// This loop runs over the filter layout's own children rather than curr,
						// deselecting Buttons in each LinearLayout child; repeating it is harmless
						// because setSelected(false) leaves the same state.
						for (int x = 0; x < linear.getChildCount(); x++)
						{
							View row = linear.getChildAt(x);
							if (row instanceof LinearLayout)
							{
								LinearLayout buttonsLayout = (LinearLayout) row;
								for (int k = 0; k < buttonsLayout.getChildCount(); k++)
								{
									if (buttonsLayout.getChildAt(k) instanceof Button)
									{
										buttonsLayout.getChildAt(k).setSelected(false);
									}
								}
							}
						}
					}
				}
			}
		}
		mListener.filterClear();
	}
	
	/**
	 * Dispatches by view id; the search click asks the host to run the search. The base fragment's
	 * onClick is then invoked for every click.
	 */
	@Override
	public void onClick(View view)
	{
		if (view.getId() == searchButton.getId())
		{
			if ( mListener != null)
				mListener.search(true);
		}
		else if (view.getId() == overlay.getId())
		{
			overlay.setVisibility(View.GONE);
			// apply updates the in-memory preferences at once and writes to disk in the
			// background, so the next onCreateView reads true and keeps the overlay hidden.
			preferences.edit().putBoolean(FILTER_OVERLAY_ACKED, true).apply();
		}
		else if (view.getId() == presetButton.getId())
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
			View v = View.inflate(mContext, R.layout.filter_video_save_preset_popup, null);
			
			final EditText filterVideoPresetName = (EditText)v.findViewById(R.id.filter_video_preset_name);
			// activePreset starts as an empty string, so the name field is prefilled only after a
			// preset has been applied.
			if (activePreset != null && !activePreset.isEmpty())
			{
				filterVideoPresetName.setText(activePreset);
			}
			Drawable wrappedDrawable, darwableline;
			// Tinting a wrapped, mutated copy keeps the team colour from reaching other views that
			// share the same drawable state.
			Drawable bg = filterVideoPresetName.getBackground();
			if (bg != null)
			{
				wrappedDrawable = DrawableCompat.wrap(bg);
				DrawableCompat.setTint(wrappedDrawable.mutate(), ContextCompat.getColor(mContext, R.color.team_primary));
				filterVideoPresetName.setBackground(wrappedDrawable);
			}
			Drawable xdraw = ContextCompat.getDrawable(mContext, R.drawable.icon_remove);
			if (xdraw != null)
			{
				darwableline = DrawableCompat.wrap(xdraw);
				DrawableCompat.setTint(darwableline.mutate(), ContextCompat.getColor(mContext, R.color.team_primary));
				// setCompoundDrawables needs explicit bounds, so the icon is sized to its
				// intrinsic width and height.
				darwableline.setBounds(0,0,darwableline.getIntrinsicWidth(), darwableline.getIntrinsicHeight());
				filterVideoPresetName.setCompoundDrawables(null, null, darwableline,null);
				filterVideoPresetName.setCompoundDrawablePadding(convertDpToPx(10));
			}
			
			
			
			alertDialog.setView(v);
			
			alertDialog.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The host saves a preset under the typed name; the adapter is then reloaded
					// from the host's list so the new preset appears at once.
					mListener.addPreset(filterVideoPresetName.getText().toString());
					adapter.updatePresets(mListener.getPresets());
					adapter.notifyDataSetChanged();
					dialog.cancel();
				}
			});
			
			alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			
			// The dialog is created and shown before its buttons are styled, since getButton
			// returns null until then.
			final AlertDialog dialog = alertDialog.create();
			dialog.show();
			// Clear text if the x is pressed
			filterVideoPresetName.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A touch at or right of the field's right edge minus its total right padding
					// lands on the remove icon; only ACTION_DOWN there clears the text, and other
					// events fall through to normal editing.
					if(event.getRawX() >= (filterVideoPresetName.getRight() - filterVideoPresetName.getTotalPaddingRight())) {
						if( event.getAction() == MotionEvent.ACTION_DOWN )
						{
							filterVideoPresetName.setText("");
							return true;
						}
					}
					return false;
				}
			});
			// Set colors of the two buttons.
			Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			int color = ContextCompat.getColor(mContext, R.color.team_primary);
			positive.setTextColor(color);
			negative.setTextColor(color);
		}
		else if (view.getId() == clearButton.getId())
		{
			// clear also calls filterClear on the host, so the stored selection is emptied along
			// with the views.
			clear();
		}
		super.onClick(view);
	}
	
	/***************************************************************
	 * Automatically populates the content of this fragment based  *
	 * on the {@link VideoFilter} class.                           *
	 ***************************************************************/
	public void populate()
	{
		// Views are added to filterContainer in the order of filters, and filter types are matched
		// by number: 2 adds a full-width image, 0 and 3 a text filter, 1 a row of toggle buttons.
		for (final VideoFilter filter : filters )
		{
			if (filter.filterType == 2)
			{
				ImageView player = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// adjustViewBounds with a MATCH_PARENT width lets the image keep its aspect ratio
				// at the container's width.
				player.setAdjustViewBounds(true);
				player.setLayoutParams(params);
				filterContainer.addView(player);
				// An empty or null url leaves the ImageView blank instead of passing it to
				// Picasso.
				if (!TextUtils.isEmpty(filter.url))
				{
					Picasso.get().load(filter.url).into(player);
				}
			}
			else
			{
				final LinearLayout filterLayout = (LinearLayout) View.inflate(mContext, R.layout.filter_video_text_filter_item, null);
				FontTextView textView = (FontTextView) filterLayout.findViewById(R.id.filter_video_filter_title);
				textView.setText(filter.name);
				if (filter.filterType == 0 || filter.filterType == 3)
				{
					// setupTextFilter adds filterLayout to the container itself, so this branch
					// has no addView of its own.
					setupTextFilter(filter, filterLayout);
					// For a dropdown filter the input type is set to none, so no keyboard opens
					// and values come only from the list.
					if (filter.isDropdown)
					{
						((EditText)filterLayout.findViewById(R.id.filter_video_filter_input_text)).setInputType(InputType.TYPE_NULL);
					}
				}
				else if (filter.filterType == 1)
				{
					LinearLayout buttonLayout = (LinearLayout)filterLayout.findViewById(R.id.filter_video_button_layout);
					buttonLayout.setVisibility(View.VISIBLE);
					// Each item pair holds a key in first, which is sent to the host, and a
					// display label in second, which is shown on the button.
					for ( final Pair<String, String> itemFilter : filter.items)
					{
						final Button button = new Button(mContext);
						button.setText(itemFilter.second);
						button.setTextColor(getResources().getColorStateList(R.color.filter_video_radio_button_text_color));
						button.setBackground(getResources().getDrawable(R.drawable.filter_video_radio_background));
						button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								
								// The toggled selected state decides whether the item key is added
								// to or removed from the host's data for this filter.
								view.setSelected(!view.isSelected());
								
								if(button.isSelected()){
									mListener.filterDataAdd(filter.name, itemFilter.first);
								}else{
									mListener.filterDataRemove(filter.name, itemFilter.first);
								}
							}
						});
						// The pair is kept as the tag so selected can match a stored key back to
						// this button with equals.
						button.setTag(itemFilter);
						buttonLayout.addView(button);
						// Layout params are read after addView because the LinearLayout assigns
						// its own LayoutParams then; weight 1 splits the row's width evenly among
						// the buttons.
						LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams)button.getLayoutParams());
						params.setMargins(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
						params.height = convertDpToPx(50);
						params.weight = 1.0f;
					}
					filterContainer.addView(filterLayout);
				}
				// The VideoFilter tag is how selected later finds which container child belongs to
				// which filter name.
				filterLayout.setTag(filter);
			}
		}
	}
	
	/***************************************************************
	 * Automatically populates a filter that has a data type of    *
	 * filter.filterType == 0 or == 3                              *
	 ***************************************************************/
	private void setupTextFilter(final VideoFilter filter, LinearLayout filterLayout)
	{
		// The flow layout holds one chip per chosen item, while the autocomplete field offers the
		// item labels.
		final FlowLayout flowLayout = (FlowLayout)filterLayout.findViewById(R.id.filter_video_flow_layout);
		flowLayout.setVisibility(View.VISIBLE);
		final AutoCompleteTextView textView = (AutoCompleteTextView)filterLayout.findViewById(R.id.filter_video_filter_input_text);
		textView.setVisibility(View.VISIBLE);
		textView.setHint(filter.placeholder);

		// The add icon is drawn at the right end of the input; the touch listener below treats
		// taps there as a request to add the typed text.
		Drawable xdraw = getResources().getDrawable(R.drawable.icon_add);
		//noinspection ConstantConditions
		if (xdraw != null)
		{
			Drawable darwableline = DrawableCompat.wrap(xdraw);
			DrawableCompat.setTint(darwableline.mutate(), getResources().getColor(R.color.team_primary));
			darwableline.setBounds(0,0,darwableline.getIntrinsicWidth(), darwableline.getIntrinsicHeight());
			textView.setCompoundDrawables(null, null, darwableline,null);
		}

		textView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taps inside the right padding area, where the add icon sits, are handled here;
				// ACTION_DOWN there is always consumed, so the tap does not also act on the text.
				if(event.getRawX() >= (textView.getRight() - textView.getTotalPaddingRight())) {
					if( event.getAction() == MotionEvent.ACTION_DOWN )
					{
						if ( v instanceof AutoCompleteTextView)
						{
							AutoCompleteTextView acompleter = (AutoCompleteTextView)v;
							Validator validator = acompleter.getValidator();
							if ( validator instanceof YinzValidator)
							{
								// Exact label text is added at once. Otherwise fixText swaps in
								// the first label containing the typed text, ignoring case, so a
								// second tap adds it. For example, with labels Dunks and Blocks,
								// typing blo and tapping gives Blocks; tapping again adds the
								// Blocks key and a chip.
								if (validator.isValid(acompleter.getText()))
								{
									YinzValidator myValidator = (YinzValidator)validator;

									// returnValid matches by substring, so the item is then taken
									// from the first exact label match below.
									// If no item matches, index stays -1.
									Pair<String, String> returnfindItem = myValidator.returnValid(acompleter.getText().toString());
									VideoFilter filter = myValidator.returnFilter();
									int index = -1;
									for ( int i = 0; i < filter.items.size(); i++ )
									{
										if (filter.items.get( i ).second.equals( acompleter.getText().toString()))
										{
											returnfindItem = filter.items.get( i );
											index = i;
											break;
										}
									}

									mListener.filterDataAdd(filter.name, returnfindItem.first);
									createTextFilterItem(flowLayout, textView, filter, index);
								}
								else
								{
									CharSequence string = validator.fixText(acompleter.getText());
									// fixText returns an empty string for short or unmatched text,
									// and the field is then left as typed.
									if ( !string.equals("") )
									{
										acompleter.setText(string);
									}
								}
							}
						}
						// this is how you make the drawable clickable
						return true;
					}
				}
				return false;
			}
		});
		
		
		// names keeps the labels in the same order as filter.items, so an index into names is also
		// an index into items.
		final String[] names = new String[filter.items.size()];
		for (int i = 0; i < filter.items.size(); i++)
		{
			names[i] = filter.items.get(i).second;
		}
		
		
		final ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, names);
		
		textView.setAdapter(arrayAdapter);
		textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// While the dropdown is filtered, position i refers to the filtered list, so the
				// label is looked up in names to recover the item index. With names A, B, C and
				// only C shown, i is 0 but index ends at 2.
				int index = 0;
				String string = (String)arrayAdapter.getItem(i);
				for (String item : names)
				{
					if (item.equals(string))
					{
						break;
					}
					index++;
				}
				// A label already chosen is not added twice; the field is cleared in both cases.
				if (!mListener.filterDataContains(filter.name, filter.items.get(index).first) )
				{
					mListener.filterDataAdd(filter.name, filter.items.get(index).first);
					createTextFilterItem(flowLayout, textView, filter, index);
				}
				textView.setText("");
			}
		});
		
		//On Focus Show Drop Drown
		textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Gaining focus opens the full suggestion list. Validation runs on both gain and
				// loss: AutoCompleteTextView replaces text that isValid rejects with fixText's
				// result, so leaving the field turns partial text into the first matching label or
				// an empty string.
				if (b)
				{
					textView.showDropDown();
				}
				((AutoCompleteTextView)view).performValidation();
			}
		});
		
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first tap only gives focus, which the focus listener handles; later taps on
				// a focused field reopen the dropdown.
				if (view.hasFocus()) {
					textView.showDropDown();
				}
			}
		});
		
		textView.setValidator(new YinzValidator() {
			
			// Valid means an exact, case-sensitive match with one item label.
			public boolean isValid(CharSequence text)
			{
				for (Pair<String, String> item : filter.items)
				{
					if (text.toString().equals(item.second))
						return true;
				}
				return false;
			}
			
			public CharSequence fixText(CharSequence text)
			{
				// Text of one character or less is never expanded; longer text returns the first
				// label, in item order, that contains it ignoring case.
				if ( text.length() > 1 )
				{
					for (Pair<String, String> item : filter.items)
					{
						if ( item.second.toLowerCase(Locale.US).contains(text.toString().toLowerCase()))
							return item.second;
					}
				}
				return "";
			}
			
			// Uses the same substring rule as fixText but returns the whole pair, or null when no
			// label contains the text.
			public Pair<String, String> returnValid(String text) {
				for ( Pair<String, String> cats : filter.items)
				{
					if ( cats.second.toLowerCase(Locale.US).contains(text.toLowerCase()))
					{
						return cats;
					}
				}
				return null;
			}
			// Exposes the filter this validator was built for, so the touch handler can read its
			// name and items from the field's validator alone.
			public VideoFilter returnFilter()
			{
				return filter;
			}
		});
		
		filterContainer.addView(filterLayout);
	}
	
	/****************************************************************************
	 * Adds a view in the Flow Layout to show the text or method of filtering   *
	 * that is selected along with a clickable remove icon.                     *
	 ****************************************************************************/
	private void createTextFilterItem(final FlowLayout flowLayout, AutoCompleteTextView textView, final VideoFilter videoFilter, final int position)
	{
		// Each chip is a text view whose right-side icon removes it; position indexes filter.items
		// to give both the label shown and the key removed.
		final FontTextView textName = new FontTextView(mContext);
		textName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch in the icon area is consumed, but only ACTION_DOWN removes the item
				// key from the host and the chip from the flow layout.
				if(event.getRawX() >= (textName.getRight() - textName.getTotalPaddingRight())) {
					if( event.getAction() == MotionEvent.ACTION_DOWN )
					{
						Pair<String, String> item = videoFilter.items.get(position);
						mListener.filterDataRemove(videoFilter.name,item.first);
						flowLayout.removeView(v);
					}
					return true;
				}
				return false;
			}
		});
		
		// mutate gives this chip its own drawable state, so tinting it does not change other users
		// of the same background.
		Drawable background_text = DrawableCompat.wrap(ContextCompat.getDrawable(mContext,R.drawable.filter_video_text_background));
		background_text.mutate();
		DrawableCompat.setTint(background_text, ContextCompat.getColor(mContext, R.color.team_primary));
		
		textName.setBackground(background_text);
		textName.setTextColor(ContextCompat.getColor(mContext, com.pelrero.ads.R.color.text_white));
		
		
		//noinspection ConstantConditions
		Drawable xdraw = ContextCompat.getDrawable(mContext, R.drawable.icon_remove);
		if (xdraw != null)
		{
			Drawable darwableline = DrawableCompat.wrap(xdraw);
			DrawableCompat.setTint(darwableline.mutate(), getResources().getColor(com.pelrero.ads.R.color.text_white));
			darwableline.setBounds(0,0,darwableline.getIntrinsicWidth(), darwableline.getIntrinsicHeight());
			textName.setCompoundDrawables(null, null, darwableline,null);
			textName.setCompoundDrawablePadding(convertDpToPx(5));
			// This horizontal padding is replaced a few lines later by 10dp on every side.
			textName.setPadding(convertDpToPx(5),0,convertDpToPx(5),0);
		}
		textName.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		textName.setText(videoFilter.items.get(position).second);
		flowLayout.addView(textName);
		
		// Params are read after addView, when FlowLayout has attached its own LayoutParams type;
		// each chip gets a 5dp margin.
		FlowLayout.LayoutParams params = (FlowLayout.LayoutParams)textName.getLayoutParams();
		int padding = convertDpToPx(5);
		params.setMargins(padding, padding, padding,padding);

		padding = convertDpToPx(10);
		textName.setPadding(padding, padding, padding,padding);
		
		// selected passes null here because restoring a preset has no typed text to clear.
		if (textView != null)
		{
			textView.setText("");
		}
	} 
	
	/**
	 * Host contract: filters are identified by VideoFilter name and items by the first value of
	 * each item pair. The host keeps the selection data and the preset list that the adapter reads
	 * through getPresets.
	 */
	public interface SearchVideoInterface
	{
		void search(boolean switch_fragment);
		boolean filterDataContains(String filter, String item);
		void filterDataAdd(String filter, String item);
		void filterDataRemove(String filter, String item);
		void filterClear();
		ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> getPresets();
		void addPreset(String presetName);
		void removePreset(int position);
	}
	
	/**
	 * A Validator that also exposes the label lookup and its own filter, so handlers holding only
	 * the text field can reach both.
	 */
	public interface YinzValidator extends Validator
	{
		public Pair<String, String> returnValid(String string);
		public VideoFilter returnFilter();
	}

	/**
	 * Converts using the screen's horizontal physical dpi over the 160 dpi baseline, rounded; at
	 * an xdpi of 320, 10dp gives 20px.
	 */
	private int convertDpToPx(int dp)
	{
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float px = dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
		return Math.round(px);
	}



	@SuppressWarnings("unchecked")
	@Override
	public void selected(HashMap<String, LinkedList<String>> preset, boolean shouldClear , String name)
	{
		// Applies a preset or a restored selection, mapping filter name to item keys. With
		// shouldClear, views and host data are cleared first and each applied key is sent back to
		// the host with filterDataAdd; without it, only the views change.
		if (shouldClear)
		{
			clear();
		}
		if (name!=null)
		{
			activePreset = name ;
		}
		// For each stored filter name, the matching view is found by its VideoFilter tag; image
		// filters are not LinearLayouts and are skipped.
		for (String key : preset.keySet() )
		{
			for ( int j = 0; j < filterContainer.getChildCount(); j++)
			{
				View view = filterContainer.getChildAt(j);
				if( view != null && view instanceof LinearLayout && view.getTag() != null)
				{
					if (view.getTag() instanceof VideoFilter)
					{
						VideoFilter tagFilter = (VideoFilter) view.getTag();
						
						if (tagFilter.name.equals(key))
						{
							// The filter is taken from the view's tag, so it always belongs to
							// this view.
							VideoFilter filter =  tagFilter;
							for( String string : preset.get(key))
							{
								// index counts positions in filter.items so the chip is built from
								// the matching item; stored keys with no matching item are
								// ignored.
								int index = 0;
								for ( Pair<String, String> ytem : filter.items)
								{
									if (ytem.first.equals(string))
									{
										if (filter.filterType == 0 || filter.filterType == 3)
										{
											FlowLayout flowlayout = (FlowLayout)view.findViewById(R.id.filter_video_flow_layout);
											// Type 3 filters stack their chips vertically instead
											// of flowing them in rows.
											if (filter.filterType == 3)
											{
												flowlayout.setOrientation(LinearLayout.VERTICAL);
											}
											if (flowlayout != null)
											{
												
												if (shouldClear)
												{
													mListener.filterDataAdd(tagFilter.name, ytem.first);
												}
												createTextFilterItem(flowlayout, null , filter, index);
											}
										}
										else if (filter.filterType == 1)
										{
											LinearLayout layout = (LinearLayout)view.findViewById(R.id.filter_video_button_layout);
											if (layout != null)
											{
											
												for( int q = 0; q < layout.getChildCount(); q++)
												{
													if (layout.getChildAt(q) instanceof Button)
													{
														if (layout.getChildAt(q).getTag() != null && layout.getChildAt(q).getTag() instanceof Pair)
														{
															Button button = (Button)layout.getChildAt(q);
															Pair<String, String> tag = (Pair<String, String>) button.getTag();
															// Pair equality compares both key and label, so a
															// button matches only when its tag holds the same
															// item.
															if ( tag.equals(ytem))
															{
																button.setSelected(true);
																if (shouldClear)
																{
																	mListener.filterDataAdd(tagFilter.name, tag.first);
																}
															}
														}
																										
													}
												}
											}
										}
									}
									index++;
								}
							}
						}
					}
				}
			}

		}
	}
	@Override
	public void remove(int position)
	{
		// Forwards a removal request from the preset adapter to the host by list position.
		mListener.removePreset(position);
	}
	/**
	 * Slides the preset list in or out horizontally over 500 ms. Shown, it moves from translation
	 * widthOfScreen to widthOfScreen minus 200dp, so 200dp of it appear at the right edge; with a
	 * width of 1080px and 200dp as 400px, it moves from 1080 to 680.
	 */
	public void hideShowPresetBar(boolean show)
	{
		if (show)
		{
			ObjectAnimator x = ObjectAnimator.ofFloat(presetRecyclerView, View.TRANSLATION_X, widthOfScreen,widthOfScreen - convertDpToPx(200));
			// Made visible before the slide starts so the whole entry animation is drawn.
			presetRecyclerView.setVisibility(View.VISIBLE);
			x.setDuration(500);
			x.start();
		}
		else
		{
			ObjectAnimator x = ObjectAnimator.ofFloat(presetRecyclerView, View.TRANSLATION_X, widthOfScreen - convertDpToPx(200), widthOfScreen);
			x.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {}

				@Override
				public void onAnimationEnd(Animator animator) {presetRecyclerView.setVisibility(View.GONE);}
				@Override
				public void onAnimationCancel(Animator animator) {}

				@Override
				public void onAnimationRepeat(Animator animator) {}
			});
			x.setDuration(500);
			x.start();
		}
	}
	/**
	 * Enables left swipes on the preset list: a swiped row is removed through the adapter, and
	 * while a row is swiped, a red area with a trash icon is drawn behind it.
	 */
	public void setupSwipeToDelete()
	{
		ItemTouchHelper.Callback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
			boolean initiated;
			Drawable xMark;
			Drawable background;
			int xMarkMargin;
			
			// Drawables are created on first draw rather than at construction, and only once,
			// guarded by initiated.
			private void init() {
				background = new ColorDrawable(Color.RED);
				xMark = ContextCompat.getDrawable(mContext, R.drawable.icon_trash);
				if (null != xMark) {
					xMark = DrawableCompat.wrap(xMark);
					DrawableCompat.setTint(xMark.mutate(), Color.parseColor("#F0EBEBEB"));
				}
				xMarkMargin = convertDpToPx(15);
				initiated = true;
			}
			
			@Override
			public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				return super.getSwipeDirs(recyclerView, viewHolder);
			}
			
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				// Dragging rows to reorder is not supported.
				return false;
			}
			
			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, final int direction) {
				int position = viewHolder.getAdapterPosition();
				((PresetAdapter)presetRecyclerView.getAdapter()).remove(position);
			}
			
			@Override
			public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
				View itemView = viewHolder.itemView;
				// NO_POSITION (-1) means the row is being removed or is not yet bound, so nothing
				// is drawn for it.
				if (viewHolder.getAdapterPosition() == -1) {
					return;
				}
				if (!initiated) {
					init();
				}
				
				// Draw the red delete background
				background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
				background.draw(c);
				// Calculate position of delete xMark
				int itemHeight = itemView.getBottom() - itemView.getTop();
				int intrinsicWidth = xMark.getIntrinsicWidth();
				int intrinsicHeight = xMark.getIntrinsicWidth();
				int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
				int xMarkRight = itemView.getRight() - xMarkMargin;
				int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
				int xMarkBottom = xMarkTop + intrinsicHeight;
				xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);
				// Draw the xMark
				xMark.draw(c);
				// The base implementation then shifts the row by dX, uncovering the area drawn
				// behind it.
				super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			}
		};
		ItemTouchHelper itemTouchhelper = new ItemTouchHelper(callback);
		itemTouchhelper.attachToRecyclerView(presetRecyclerView);
	}
}
