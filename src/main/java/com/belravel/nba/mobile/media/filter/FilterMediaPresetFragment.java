/*
 * Builds a filter panel for a media search from a list of MediaFilter definitions and keeps the
 * host activity's filter data in step with what the user selects. Each filter becomes one row in
 * filterContainer: text filters (type 0) get an auto-complete field that adds removable chips, and
 * button filters (type 1) get toggle buttons. Every add or remove is forwarded to the host through
 * SearchVideoInterface, which also owns the saved presets. A preset list can slide in from the
 * side; picking a preset replays its filter data into the rows through selected(), and swiping a
 * preset left deletes it.
 */
package com.belravel.nba.mobile.media.filter;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.Pair;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.filter.adapter.PresetAdapter;
import com.belravel.nba.mobile.media.filter.data.MediaFilter;
import com.belravel.nba.mobile.media.filter.data.Preset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class FilterMediaPresetFragment extends YinzSupportFragment implements View.OnClickListener,PresetAdapter.OnPresetSelected {
  /**
   * Single shared instance handed out by getInstance, so the same fragment object is reused across
   * calls.
   */
  private static FilterMediaPresetFragment fragment;
  private static String ARG_1 = "filter argument one";
  private static String ARG_2 = "filter argument two";
  private LinearLayout filterContainer;
  /**
   * Selected values keyed by filter name, each list holding item keys (not display values), as
   * read in selected().
   */
  private HashMap<String, LinkedList<String>> currentFilterData;
  private Context mContext;
  /**
   * Host callbacks; set in onAttach only when the context implements SearchVideoInterface, yet
   * used without a null check in most places.
   */
  private SearchVideoInterface mListener;
  private ArrayList<MediaFilter> filters;
  private ImageView overlay;
  private ImageButton clearButton;
  private Button searchButton;
  private Button presetButton;
  private SharedPreferences preferences;
  private RecyclerView presetRecyclerView;
  private PresetAdapter adapter;
  /**
   * Display width in pixels, used as the off-panel resting position of the preset list in
   * hideShowPresetBar.
   */
  private int widthOfScreen;
  /**
   * Name of the last preset applied through selected(); it pre-fills the save dialog so a preset
   * can be saved again under the same name.
   */
  private String activePreset = "";

  /**
   * Preference key that records the user dismissed the help overlay, so it is not shown on later
   * views.
   */
  private String FILTER_OVERLAY_ACKED = "filter overlay acked";

  /**
   * Returns the shared instance with its arguments set to the given filters and data; an existing
   * bundle is updated in place instead of calling setArguments a second time on an instance that
   * already has one.
   */
  public static FilterMediaPresetFragment getInstance(ArrayList<MediaFilter> filters, HashMap<String, LinkedList<String>> data){
    if(fragment == null){
      fragment = new FilterMediaPresetFragment();
    }
    Bundle bundle = new Bundle();
    bundle.putSerializable(ARG_1, filters);
    bundle.putSerializable(ARG_2, data);
    if(fragment.getArguments() != null){
      fragment.getArguments().putSerializable(ARG_1, filters);
      fragment.getArguments().putSerializable(ARG_2, data);
    }else{
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
    // A host that does not implement the interface leaves mListener null, and onCreate then fails
    // at mListener.getPresets().
    if(context instanceof SearchVideoInterface){
      mListener = (SearchVideoInterface) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments hold the filter definitions and the starting selection written by getInstance.
    if(getArguments() != null){
      this.filters = (ArrayList<MediaFilter>)getArguments().getSerializable(ARG_1);
      this.currentFilterData = (HashMap<String, LinkedList<String>>) getArguments().getSerializable(ARG_2);
    }
    // The adapter starts from the host's current preset list and reports picks and removals back
    // through selected() and remove().
    adapter = new PresetAdapter(mContext, mListener.getPresets());
    adapter.setOnPresetSelectedListener(this);
    preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view comes from the base class; each lookup below is null-checked so a layout without a
    // given widget is tolerated.
    View view = super.onCreateView(inflater, container, savedInstanceState);

    if (view != null) {
      clearButton = view.findViewById(R.id.filter_button_clear);
      if (clearButton != null) {
        clearButton.setOnClickListener(this);
      }
      searchButton = view.findViewById(R.id.filter_button_search);
      if (searchButton != null) {
        searchButton.setOnClickListener(this);
      }
      presetButton = view.findViewById(R.id.filter_button_preset);
      if (presetButton != null) {
        presetButton.setOnClickListener(this);
      }

      // The width in pixels of the default display is kept for the preset slide animation.
      Display display = getActivity().getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      widthOfScreen = size.x;

      filterContainer = view.findViewById(R.id.filter_container);

      presetRecyclerView = view.findViewById(R.id.filter_video_preset_list);
      if (presetRecyclerView != null) {
        presetRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        presetRecyclerView.setAdapter(adapter);
        presetRecyclerView.setHasFixedSize(true);
        // Swipe handling must be attached after the adapter is set, since it casts the
        // RecyclerView's adapter to PresetAdapter.
        setupSwipeToDelete();
      }

      overlay = view.findViewById(R.id.filter_video_filter_overlay);
      if (overlay != null) {
        overlay.setOnClickListener(this);
        // The overlay stays hidden unless the acknowledgement flag is missing or false.
        if(!preferences.getBoolean(FILTER_OVERLAY_ACKED, false)){
          overlay.setVisibility(View.VISIBLE);
        }
      }
    }
    // Rows are built first so that selected() below can find them by their MediaFilter tags.
    populate();
    if(currentFilterData.size() > 0){
      // Restores the starting selection on screen only: added is false, so no values are re-sent
      // to the host and nothing is cleared.
      selected(currentFilterData, false, null);
    }

    return view;
  }

  /**
   * Resets every row: text fields are emptied, chip flows are emptied, and selected buttons are
   * unselected, then the host is told to drop all filter data.
   */
  private void clear(){
    for(int i = 0; i < filterContainer.getChildCount(); i++){
      View selectedView = filterContainer.getChildAt(i);
      if(selectedView instanceof LinearLayout){
        LinearLayout selectedLayout = (LinearLayout) selectedView;
        for(int x = 0; x < selectedLayout.getChildCount(); x++){
          View subView = selectedLayout.getChildAt(x);
          if(subView instanceof AutoCompleteTextView){
            AutoCompleteTextView subTextView = ((AutoCompleteTextView) subView);
            subTextView.setText("");
          }else if(subView instanceof FlowLayout){
            ((FlowLayout)subView).removeAllViews();
          }else if(subView instanceof LinearLayout){
            for(int y = 0; y < selectedLayout.getChildCount(); y++){
              View deeperView = selectedLayout.getChildAt(y);
              if(deeperView instanceof LinearLayout){
                LinearLayout deeperLayout = (LinearLayout) deeperView;
                for(int z = 0; z < deeperLayout.getChildCount(); z++){
                  if(deeperLayout.getChildAt(z) instanceof Button){
                    deeperLayout.getChildAt(z).setSelected(false);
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
   * Dispatches by comparing the clicked view's id with each known widget; the search button is the
   * only branch that checks mListener for null.
   */
  @Override
  public void onClick(View view) {
    if(view.getId() == searchButton.getId()){
      if(mListener != null){
        mListener.search(true);
      }
    }else if(view.getId() == overlay.getId()){
      overlay.setVisibility(View.GONE);
      // Persisting the flag stops onCreateView from showing the overlay again.
      preferences.edit().putBoolean(FILTER_OVERLAY_ACKED, true).apply();
    }else if(view.getId() == presetButton.getId()){
      AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
      View dialogView = View.inflate(mContext, R.layout.filter_video_save_preset_popup, null);
      final EditText filterVideoPresetName = dialogView.findViewById(R.id.filter_video_preset_name);
      // An empty activePreset leaves the field blank; a prior preset name is offered as the
      // default.
      if(activePreset != null && !activePreset.isEmpty()){
        filterVideoPresetName.setText(activePreset);
      }
      Drawable background = filterVideoPresetName.getBackground();
      if (background != null) {
        // Wrapping and mutating gives this field its own drawable copy, so tinting it does not
        // recolor other views that share the same resource.
        background = DrawableCompat.wrap(background);
        background = background.mutate();
        DrawableCompat.setTint(background, ContextCompat.getColor(mContext, R.color.team_primary));
        filterVideoPresetName.setBackground(background);
      }
      Drawable iconRemove = ContextCompat.getDrawable(mContext, R.drawable.icon_remove);
      if (iconRemove != null) {
        iconRemove = DrawableCompat.wrap(iconRemove);
        iconRemove = iconRemove.mutate();
        DrawableCompat.setTint(iconRemove, getResources().getColor(R.color.team_primary));
        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws with the drawable's current bounds.
        iconRemove.setBounds(0, 0, iconRemove.getIntrinsicWidth(), iconRemove.getIntrinsicHeight());
        filterVideoPresetName.setCompoundDrawables(null, null, iconRemove, null);
        filterVideoPresetName.setCompoundDrawablePadding(convertDpToPx(10));
      }
      builder.setView(dialogView);
      builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // The host stores the preset under the typed name; the adapter is then refilled from the
          // host's list so the new entry appears.
          mListener.addPreset(filterVideoPresetName.getText().toString());
          adapter.updatePresets(mListener.getPresets());
          adapter.notifyDataSetChanged();
          dialog.cancel();
        }
      });

      builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
        }
      });
      final AlertDialog dialog = builder.create();
      dialog.show();
      // The touch listener is attached after show, so it acts on the dialog's own inflated field.
      filterVideoPresetName.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          // A press on the trailing remove icon clears the entered name
          if(motionEvent.getRawX() >= (filterVideoPresetName.getRight() - filterVideoPresetName.getTotalPaddingRight())) {
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
              filterVideoPresetName.setText("");
              return true;
            }
          }
          return false;
        }
      });

      // Dialog buttons only exist once the dialog has been shown, so their color is set here
      // rather than on the builder.
      Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
      Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
      int color = ContextCompat.getColor(mContext, R.color.team_primary);
      positiveButton.setTextColor(color);
      negativeButton.setTextColor(color);
    }else if(view.getId() == clearButton.getId()){
      clear();
    }
    // The base class also gets every click, after the branch above.
    super.onClick(view);
  }

  /**
   * Builds one row per filter and tags it with its MediaFilter, which selected() relies on to
   * match rows by name.
   */
  public void populate(){
    for(final MediaFilter filter : this.filters){
      LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.filter_video_text_filter_item, null);
      FontTextView title = view.findViewById(R.id.filter_video_filter_title);
      title.setText(filter.name);
      // Type 0 rows are added to filterContainer inside setupTextFilter; type 1 rows are added in
      // their own branch; a row of any other type is tagged but never added.
      if(filter.filterType == 0){
        setupTextFilter(filter, view);
        if(filter.isDropdown){
          EditText editText = view.findViewById(R.id.filter_video_filter_input_text);
          // A dropdown filter takes no typed input type, so values are meant to come from the
          // suggestion list.
          editText.setInputType(InputType.TYPE_NULL);
        }
      }else if(filter.filterType == 1){
        LinearLayout buttonLayout = view.findViewById(R.id.filter_video_button_layout);
        buttonLayout.setVisibility(View.VISIBLE);
        for(final Pair<String, String> itemFilter : filter.items){
          final Button button = new Button(mContext);
          // Each button shows the pair's value and sends its key; e.g. a pair with key "h" and
          // value "Home" shows "Home" and adds "h".
          button.setText(itemFilter.getValue());
          int mTextColor = ContextCompat.getColor(mContext, R.color.filter_video_radio_button_text_color);
          button.setTextColor(mTextColor);
          Drawable background = ContextCompat.getDrawable(mContext, R.drawable.filter_video_radio_background);
          button.setBackground(background);

          button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Toggling happens before the check, so a button that has just become selected adds
              // its key and one just unselected removes it.
              button.setSelected(!button.isSelected());

              if(button.isSelected()){
                mListener.filterDataAdd(filter.name, itemFilter.getKey());
              }else{
                mListener.filterDataRemove(filter.name, itemFilter.getKey());
              }
            }
          });
          // The pair tag lets selected() find this button again when a preset is applied.
          button.setTag(itemFilter);
          buttonLayout.addView(button);
          // Layout params exist only after addView, so sizing is applied to them afterwards;
          // weight 1 shares the row width equally among the buttons.
          LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
          params.setMargins(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
          params.height = convertDpToPx(50);
          params.weight = 1;
        }
        filterContainer.addView(view);

      }
      view.setTag(filter);
    }
  }

  /**
   * Sets up a type 0 row: a suggestion field whose trailing add icon or list pick adds a value as
   * a chip in the row's FlowLayout, with a validator that checks and repairs typed text against
   * the filter's item values.
   */
  private void setupTextFilter(final MediaFilter filter, LinearLayout view){
    final FlowLayout flowLayout = view.findViewById(R.id.filter_video_flow_layout);
    flowLayout.setVisibility(View.VISIBLE);

    final AutoCompleteTextView textView = view.findViewById(R.id.filter_video_filter_input_text);
    textView.setVisibility(View.VISIBLE);
    textView.setHint(filter.placeholder);
    // The add icon is tinted on a mutated copy and given explicit bounds for setCompoundDrawables.
    Drawable icon = getResources().getDrawable(R.drawable.icon_add);
    if (icon != null) {
      icon = DrawableCompat.wrap(icon);
      icon = icon.mutate();
      DrawableCompat.setTint(icon, getResources().getColor(R.color.team_primary));
      icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
      textView.setCompoundDrawables(null, null, icon, null);
    }
    textView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // A press on the trailing add icon adds the typed value, or completes it to a matching one
        if(event.getRawX() >= (textView.getRight() - textView.getTotalPaddingRight())){
          if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(v instanceof  AutoCompleteTextView){
              AutoCompleteTextView autoText = (AutoCompleteTextView)v;
              AutoCompleteTextView.Validator validator = autoText.getValidator();
              if(validator instanceof YinzValidator){

                // Exact match on a display value. The item whose value equals the text is then
                // looked up in the filter's items.
                if(validator.isValid(autoText.getText())){
                  CharSequence s = autoText.getText();
                  YinzValidator yinzValidator = (YinzValidator) validator;
                  // returnValid picks the first value containing the text, case-insensitively; the
                  // loop below replaces it with the exact match, which must exist because isValid
                  // just passed, and keeps its index for the chip.
                  Pair<String, String> filterKey = yinzValidator.returnValid(s.toString());
                  MediaFilter filter = yinzValidator.returnFilter();
                  int index = -1;
                  for(int i = 0; i < filter.items.size(); i++){
                    if(filter.items.get(i).getValue().equals(s.toString())){
                      filterKey = filter.items.get(i);
                      index = i;
                      break;
                    }
                  }

                  // The host gets the item key; this path does not ask filterDataContains first,
                  // unlike a pick from the list.
                  mListener.filterDataAdd(filter.name, filterKey.getKey());
                  createTextFilterItem(flowLayout, textView, filter, index);
                  return true;
                }else{
                  // Text that does not match exactly is replaced by the first value containing it,
                  // if any; e.g. with values "Home" and "Away", typing "wa" becomes "Away".
                  String fix = validator.fixText(((AutoCompleteTextView) v).getText()).toString();
                  if(!fix.equals("")){
                    ((AutoCompleteTextView) v).setText(fix);
                  }
                }
              }
            }
            // Any press on the icon is consumed even when nothing was added, so the field does not
            // treat it as a normal tap.
            return true;
          }
        }
        return false;
      }
    });

    // Display values in item order, so a position in names is also a position in filter.items.
    final String[] names = new String[filter.items.size()];
    for(int x = 0; x < filter.items.size(); x++){
      names[x] = filter.items.get(x).getValue();
    }

    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, names);
    textView.setAdapter(arrayAdapter);

    textView.setOnItemClickListener(
            new AdapterView.OnItemClickListener(){
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
                String selection = arrayAdapter.getItem(position);
                // Finds the first name equal to the picked string; e.g. picking "Away" from
                // ["Home", "Away"] gives index 1, which then selects items[1]'s key.
                int index = 0;
                for(String name : names){
                  if(name.equals(selection)){
                    break;
                  }
                  index++;
                }

                // A value already held by the host is skipped, so picking it twice does not make a
                // second chip.
                if(mListener.filterDataContains(filter.name, filter.items.get(index).getKey()) == false){
                  mListener.filterDataAdd(filter.name, filter.items.get(index).getKey());
                  createTextFilterItem(flowLayout,textView, filter, index);

                }
                // The field is emptied after every pick, whether or not a chip was added.
                textView.setText("");
              }
            }
    );

    textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus){
          textView.showDropDown();
        }
        ((AutoCompleteTextView)view).performValidation();
      }
    });

    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap while already focused reopens the suggestions, since focus change does not fire
        // again.
        if(v.hasFocus()){
          textView.showDropDown();
        }
      }
    });

    textView.setValidator(new YinzValidator() {
      @Override
      public boolean isValid(CharSequence text) {
        for(Pair<String, String> str : filter.items){
          if(text.toString().equals(str.getValue())){
            return true;
          }
        }
        return false;
      }
      @Override
      public CharSequence fixText(CharSequence invalidText) {
        // Texts of one character or fewer never get a suggestion; e.g. "a" yields an empty result
        // and the field is cleared.
        if(invalidText.length() > 1){
          for(Pair<String, String> str : filter.items){
            // The filter value is lowercased with Locale.US but the typed text with the default
            // locale.
            if(str.getValue().toLowerCase(Locale.US).contains(invalidText.toString().toLowerCase())){
              return str.getValue();
            }
          }
        }
        return "";
      }
      @Override
      public Pair<String, String>  returnValid(String string){
        for(Pair<String, String> str : filter.items){
          // Returns the first item whose value contains the text, case-insensitively, or null when
          // none does.
          if(str.getValue().toLowerCase(Locale.US).contains(string.toLowerCase())){
            return str;
          }
        }
        return null;
      }
      @Override
      public MediaFilter returnFilter() {
        return filter;
      }
    });
    filterContainer.addView(view);
  }

  /**
   * Adds a white chip showing filter.items[index]'s value; a press on its remove icon tells the
   * host to drop that key and removes the chip. textView is null when called from selected(),
   * which has no field to clear.
   */
  private void createTextFilterItem(final FlowLayout flowLayout, AutoCompleteTextView textView, final MediaFilter filter, final int index){
    FontTextView textName = new FontTextView(mContext);
    textName.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // A press on the trailing remove icon drops this value from the filter
        if(motionEvent.getRawX() >= (textName.getRight() - textName.getTotalPaddingRight())) {
          if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The item is looked up by the index captured at creation, so the chip stays tied to
            // that position in filter.items.
            Pair<String, String> filterKey = filter.items.get(index);
            mListener.filterDataRemove(filter.name, filterKey.getKey());
            flowLayout.removeView(view);
          }
          return true;
        }
        return false;
      }
    });
    Drawable background = ContextCompat.getDrawable(mContext, R.drawable.filter_video_text_background);
    textName.setBackground(background);
    textName.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
    Drawable iconRemove = ContextCompat.getDrawable(mContext, R.drawable.icon_remove);
    if (iconRemove != null) {
      iconRemove = DrawableCompat.wrap(iconRemove);
      iconRemove = iconRemove.mutate();
      DrawableCompat.setTint(iconRemove, ContextCompat.getColor(mContext, android.R.color.white));
      iconRemove.setBounds(0, 0, iconRemove.getIntrinsicWidth(), iconRemove.getIntrinsicHeight());
      textName.setCompoundDrawables(null, null, iconRemove, null);
      textName.setCompoundDrawablePadding(convertDpToPx(5));
      textName.setPadding(convertDpToPx(5),0,convertDpToPx(5),0);
    }
    textName.setGravity(Gravity.CENTER);

    textName.setText(filter.items.get(index).getValue());
    flowLayout.addView(textName);
    int margin = convertDpToPx(5);
    // The chip's params are available only after addView; it gets 5dp margins on every side.
    FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) textName.getLayoutParams();
    params.setMargins(margin,margin,margin,margin);
    int padding = convertDpToPx(10);
    // This sets 10dp padding on every side, replacing the 5dp horizontal padding set with the icon
    // above.
    textName.setPadding(padding, padding, padding, padding);
    if(textView != null){
      textView.setText("");
    }
  }

  /**
   * Converts dp to pixels with the horizontal physical density over the 160 baseline; e.g. xdpi
   * 320 turns 10dp into 20px. Returns 0 when there is no context or the fragment is not added.
   */
  private int convertDpToPx(int dp){
    if(mContext == null || !isAdded()) {
      return 0;
    }
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    return px;

  }

  /**
   * Applies filter data to the rows. With added true (a preset was picked) the rows and host data
   * are cleared first and each value is re-sent to the host; with added false only the on-screen
   * state changes. A non-null name is kept as activePreset.
   */
  @Override
  public void selected(HashMap<String, LinkedList<String>> data, boolean added, String name) {
    if(added) {
      clear();
    }
    if(name != null){
      activePreset = name;
    }
    for(String str : data.keySet()){
      int index = 0;
      // Keys that match no row, and values that match no item key in that row's filter, are
      // skipped without error.
      for(int i = 0; i < filterContainer.getChildCount(); i++){
        View container = filterContainer.getChildAt(i);
        if(container != null && container instanceof LinearLayout && container.getTag() != null){
          if(container.getTag() instanceof MediaFilter){
            MediaFilter tempFilter = (MediaFilter) container.getTag();

            if(tempFilter.name.equals(str)){
              // index counts tagged rows in the order populate added them, and picks the filter at
              // the same position in filters, which assumes rows and filters line up.
              MediaFilter filter = this.filters.get(index);

              for(String containsFilter : data.get(str)){
                int filterIndex = 0;
                for(Pair<String, String> pair : filter.items){

                  if(pair.getKey().equals(containsFilter)){

                    if(filter.filterType == 0){
                      FlowLayout flowLayout = container.findViewById(R.id.filter_video_flow_layout);
                      if(flowLayout != null){
                        if(added){
                          mListener.filterDataAdd(tempFilter.name, pair.getKey());
                        }
                        // A chip is added for each matching value, so applying the same data twice
                        // on screen gives duplicate chips.
                        createTextFilterItem(flowLayout, null, filter, filterIndex);
                      }
                    }else if(filter.filterType == 1){
                      LinearLayout buttonLayout = container.findViewById(R.id.filter_video_button_layout);
                      if(buttonLayout != null){
                        for(int buttIndex = 0; buttIndex < buttonLayout.getChildCount(); buttIndex++){
                          if(buttonLayout.getChildAt(buttIndex) instanceof  Button){
                            if(buttonLayout.getChildAt(buttIndex).getTag() != null && buttonLayout.getChildAt(buttIndex).getTag() instanceof Pair){
                              Button temp = (Button) buttonLayout.getChildAt(buttIndex);
                              Pair<String, String> tempPair = (Pair<String, String>) temp.getTag();
                              // The button whose pair tag equals the item pair is selected;
                              // selected() never unselects other buttons, so that is left to
                              // clear().
                              if(tempPair.equals(pair)){
                                temp.setSelected(true);
                                if(added){
                                  mListener.filterDataAdd(tempFilter.name, tempPair.getKey());
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                  // filterIndex follows the position in filter.items, which createTextFilterItem
                  // uses to look up the chip's value.
                  filterIndex++;
                }
              }
            }
            index++;
          }
        }
      }
    }
  }

  /**
   * Called with a preset's position; the host removes it from its own list.
   */
  @Override
  public void remove(int index) {
    mListener.removePreset(index);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.filter_video_filter_fragment;
  }


  /**
   * Slides the preset list horizontally over 500ms between a translation of the full screen width
   * and 200dp less; e.g. width 1080 and 200dp as 400px moves it between 1080 and 680.
   */
  public void hideShowPresetBar(boolean show){

    if(show){
      ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(presetRecyclerView, View.TRANSLATION_X, widthOfScreen, widthOfScreen - convertDpToPx(200));
      // The list is made visible before showing so it can be seen while sliding in.
      presetRecyclerView.setVisibility(View.VISIBLE);
      slideAnimator.setDuration(500);
      slideAnimator.start();
    }else{
      ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(presetRecyclerView, View.TRANSLATION_X, widthOfScreen - convertDpToPx(200), widthOfScreen);
      slideAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
          // Hiding waits until the slide ends before removing the list from layout.
          presetRecyclerView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });
      slideAnimator.setDuration(500);
      slideAnimator.start();
    }



  }


  /**
   * Lets a preset row be swiped left to delete it, drawing a red strip with a trash icon behind
   * the row while it moves.
   */
  public void setupSwipeToDelete(){
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
      // Drawables and margin are built lazily on the first draw, guarded by initiated.
      Drawable xMark;
      int xMarkMargin;
      boolean initiated;
      Drawable background;
      private void init(){
        background = new ColorDrawable(Color.RED);
        xMark = ContextCompat.getDrawable(mContext, R.drawable.icon_trash);
        if (xMark != null) {
          xMark = DrawableCompat.wrap(xMark);
          xMark = xMark.mutate();
          // The icon is tinted on a mutated copy so other users of the same resource keep their
          // color.
          DrawableCompat.setTint(xMark, Color.parseColor("#F0EBEBEB"));
        }
        xMarkMargin = convertDpToPx(15);
        initiated = true;
      }

      @Override
      public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dragging is turned off: the callback was built with no drag directions and refuses every
        // move.
        return false;
      }

      @Override
      public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return super.getSwipeDirs(recyclerView, viewHolder);
      }
      @Override
      public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // The swiped row's position is passed to the adapter's own remove.
        int adapterPos = viewHolder.getAdapterPosition();
        ((PresetAdapter) presetRecyclerView.getAdapter()).remove(adapterPos);
      }

      @Override
      public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getBottom() - itemView.getTop();
        // A holder with no adapter position, such as one being removed, is not drawn.
        if(viewHolder.getAdapterPosition() == -1) {
          return;
        }
        if(!initiated) {
          init();
        }
        // On a left swipe dX is negative, so the strip spans from the row's right edge plus dX to
        // the right edge; e.g. right 1080 and dX -300 paint from 780 to 1080.
        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        background.draw(c);
        int xMarkLeft = itemView.getRight() - xMarkMargin - xMark.getIntrinsicWidth();
        int xMarkRight = itemView.getRight() - xMarkMargin;
        // The icon's intrinsic width serves as its height too, centering it vertically in the row
        // with a fixed right margin.
        int xMarkTop = itemView.getTop() + (itemHeight - xMark.getIntrinsicWidth())/2;
        int xMarkBottom = xMarkTop + xMark.getIntrinsicWidth();
        xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);
        xMark.draw(c);
        // The base call moves the row itself after the background is drawn beneath it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
      }
    };

    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
    itemTouchHelper.attachToRecyclerView(this.presetRecyclerView);
  }

  /**
   * Host contract: runs searches, owns filter data keyed by filter name with item keys as values,
   * and owns the preset list.
   */
  public interface SearchVideoInterface{
    void search(boolean isManual);
    CopyOnWriteArrayList<Preset> getPresets();
    void filterDataAdd(String key, String filterValue);
    boolean filterDataContains(String key, String filterValue);
    void filterDataRemove(String key, String filterValue);
    void filterClear();
    void addPreset(String name);
    void removePreset(int index);
  }

  /**
   * Validator that can also return the matching item pair for a text and the filter it checks
   * against.
   */
  public interface YinzValidator extends AutoCompleteTextView.Validator{
    Pair<String, String> returnValid(String string);
    MediaFilter returnFilter();
  }
}
