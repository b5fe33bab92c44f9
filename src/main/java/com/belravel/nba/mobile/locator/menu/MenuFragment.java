/*
 * Shows one amenity's menu: its name, its section label, an optional image loaded with Picasso,
 * and its food and beverage lists. onCreateView inflates the layout and binds the annotated view
 * fields through ButterKnife, and onDestroyView unbinds them. So setData, which writes into those
 * views, only works while the view exists. The menu button forwards to the host activity's
 * viewMapFromMenu.
 */
package com.belravel.nba.mobile.locator.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.locator.WebLocatorActivity;
import com.belravel.nba.mobile.locator.data.Amenity;

import java.util.ArrayList;

public class MenuFragment extends YinzSupportFragment implements View.OnClickListener{


    /**
     * Binding made in onCreateView and released in onDestroyView; the annotated fields below are
     * null outside that window.
     */
    private Unbinder unbinder;
    @BindView(R.id.menu_activity_name) TextView mActivityName;
    @BindView(R.id.menu_activity_section) TextView mActivitySection;

    @BindView(R.id.menu_activity_food_label) TextView mFoodLabel;
    @BindView(R.id.menu_activity_food_value) TextView mFoodValue;

    @BindView(R.id.menu_activity_beverage_label) TextView mBeverageLabel;
    @BindView(R.id.menu_activity_beverage_value) TextView mBeverageValue;

    @BindView(R.id.menu_activity_image) ImageView image;


    private boolean fromMap = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentRootView = inflater.inflate(R.layout.fanzone_locator_menu_activity, container, false);
        // setData relies on this binding; calling it before onCreateView finishes dereferences
        // null view fields.
        unbinder = ButterKnife.bind(this, fragmentRootView);

        return fragmentRootView;
    }

    /**
     * Unbinding nulls every bound field, so no setData call may arrive after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset variable and or unbind
        unbinder.unbind();
    }

    /**
     * Hides both label and value when the list is null or empty. A single entry is shown as is,
     * without trimming. Longer lists are trimmed and joined with the separator string resource,
     * e.g. ["Nachos ", " Pretzel"] gives "Nachos" + separator + "Pretzel".
     */
    private void populateMenu(TextView foodLabel, TextView foodValue, ArrayList<String>  foodlist){
        if(foodlist == null || foodlist.size() < 1){
            foodLabel.setVisibility(View.GONE);
            foodValue.setVisibility(View.GONE);
        }else{
            foodLabel.setVisibility(View.VISIBLE);
            foodValue.setVisibility(View.VISIBLE);
            if(foodlist.size() == 1){
                foodValue.setText(foodlist.get(0));
            }else{
                StringBuilder s = new StringBuilder();
                // Stops one short of the end so the last item is appended below without a trailing
                // separator.
                for(int i = 0; i < foodlist.size() - 1; ++i){
                    s.append(foodlist.get(i).trim());
                    s.append(getString(R.string.amenities_menu_item_list_separator));
                }
                s.append(foodlist.get(foodlist.size() - 1).trim());
                foodValue.setText(s.toString());
            }
        }
    }

    @OnClick(R.id.menu_activity_button)
    public void onClick() {
        // getActivity() is null once the fragment is detached. The cast expects a
        // WebLocatorActivity host and throws ClassCastException under any other activity.
        if (getActivity() != null) {
            ((WebLocatorActivity) getActivity()).viewMapFromMenu();
        }
    }

    /**
     * Requires a non-null amenity and bound views. Food and beverages go through populateMenu, so
     * a null or empty list just hides that section.
     */
    public void setData(Amenity amenity, String amenityTypeName, boolean fromMapScreen){
        fromMap = fromMapScreen;
        mActivityName.setText(amenity.name);
        mActivitySection.setText(amenityTypeName);

        // TextUtils.isEmpty treats both null and "" as no image, so the image view is hidden
        // rather than loaded.
        if (!TextUtils.isEmpty(amenity.imgUrl)) {
            image.setVisibility(View.VISIBLE);
            Picasso.get().load(amenity.imgUrl).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        populateMenu(mFoodLabel, mFoodValue, amenity.food);
        populateMenu(mBeverageLabel, mBeverageValue, amenity.beverages);
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_locator_menu;
    }
}
