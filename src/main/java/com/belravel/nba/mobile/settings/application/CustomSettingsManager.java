/*
 * Keeps a static registry of custom rows for the application settings screen and lets callers
 * switch, read and reload them by key. The structures are created lazily by the first
 * addCustomSetting; before that, getCustomSettings returns null and the key lookups do nothing or
 * return false. Settings are held both in a list, which drops entries equal by header and type,
 * and in a key map. A single latch stored under LOCATION lets a thread block until a keyed setting
 * is registered. The inner classes supply a header-only row, an on/off row of two checkboxes and a
 * button row.
 */
package com.belravel.nba.mobile.settings.application;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.FontService;
import com.belravel.nba.jazz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CustomSettingsManager {

    private static final String TAG = "CustomSettingsManager";

    /**
     * Null until initialize runs; settingViewMap and customSettingMap follow the same rule.
     */
    private static ArrayList<CustomSetting> customSettings;
    private static HashMap<View, CustomSetting> settingViewMap;

    public static ArrayList<CustomSetting> getCustomSettings() {
		return customSettings;
    }

    public static boolean hasCustomSettings() {
        return (customSettings != null && customSettings.size() > 0);
    }

    public static final String VIDEO_PUSH = "VIDEO_PUSH";
    public static final String VIDEO_AUTO_DOWNLOAD = "VIDEO_AUTO_DOWNLOAD";
    public static final String LOCATION = "LOCATION";

    private static Map<String, CustomSetting> customSettingMap;
    /**
     * Holds at most one latch, always under the LOCATION key, whatever key is waited for.
     */
    private static Map<String, CountDownLatch> settingsLocks = new HashMap<String, CountDownLatch>();
    /**
     * Set once by initialize; every key lookup checks it first because the maps are null before
     * then.
     */
    private static boolean init = false;

    /**
     * Registers the item in the list and under key, replacing any earlier item for that key, then
     * counts down the waiting latch if one exists. The latch is released by any keyed add, not
     * only one for LOCATION.
     */
    public static void addCustomSetting(String key, CustomSetting item) {
    	addCustomSetting(item);
        customSettingMap.put(key, item);
        if (CustomSettingsManager.settingsLocks.containsKey(CustomSettingsManager.LOCATION))
            CustomSettingsManager.settingsLocks.get(CustomSettingsManager.LOCATION).countDown();
    }

    public static void addCustomSetting(CustomSetting item) {
        if (!init) {
            initialize();
        }
        // contains uses CustomSetting.equals, so a second item with the same header and type is
        // not listed again, though the keyed overload still maps it.
        if (!CustomSettingsManager.customSettings.contains(item))
            CustomSettingsManager.customSettings.add(item);
    }

    public static boolean isCustomSettingView(View view) {
        return CustomSettingsManager.settingViewMap != null && CustomSettingsManager.settingViewMap.containsKey(view);
    }

    /**
     * For a boolean setting this stores true and calls saveSetting; the base class does nothing.
     */
    public static void enable(String key) {
        if (init && customSettingMap.containsKey(key)) {
            CustomSettingsManager.customSettingMap.get(key).enable();
        }
    }

    public static void disable(String key) {
        if (init && customSettingMap.containsKey(key)) {
            CustomSettingsManager.customSettingMap.get(key).disable();
        }
    }

    public static boolean isEnabled(String key) {
        if (init && customSettingMap.containsKey(key)) {
            return customSettingMap.get(key).isEnabled();
        }
        return false;
    }


    private static void initialize() {
        CustomSettingsManager.customSettings = new ArrayList<CustomSetting>();
        CustomSettingsManager.settingViewMap = new HashMap<View, CustomSetting>();
        CustomSettingsManager.customSettingMap = new HashMap<String, CustomSetting>();

        init = true;
    }

    public static void loadSetting(String key) {
        if (init && customSettingMap.containsKey(key)) {
            customSettingMap.get(key).loadSetting();
        }
    }

    /**
     * Returns true at once if the key is registered. Otherwise it waits on the LOCATION latch,
     * creating it with a count of 1 if it is absent: for waitForSetting(LOCATION, 2000), a keyed
     * add on another thread within two seconds returns true, while a timeout or an interrupt
     * returns false. A latch once counted down stays open, so later waits on it return true
     * immediately.
     */
    public static boolean waitForSetting(String key, int timeoutMs) {

        if (init && customSettingMap.containsKey(key)) {
            return true;
        } else {

            Log.d(TAG, "Waiting for setting: " + key);
            CountDownLatch waitLock;
            if (!CustomSettingsManager.settingsLocks.containsKey(CustomSettingsManager.LOCATION)) {
                waitLock = new CountDownLatch(1);
                CustomSettingsManager.settingsLocks.put(CustomSettingsManager.LOCATION, waitLock);
            } else {
                waitLock = CustomSettingsManager.settingsLocks.get(CustomSettingsManager.LOCATION);
            }
            try {
               return waitLock.await(timeoutMs, TimeUnit.MILLISECONDS);

            } catch (InterruptedException e) {
              Log.w(TAG, "Interrupted waiting for " + TAG + " setting.", e);
                return false;
            }
        }
    }

    /**
     * Base row for custom settings; enable and disable do nothing and isEnabled is false unless a
     * subclass overrides them.
     */
    public static abstract class CustomSetting extends ApplicationSettingsActivity.ApplicationSettingsRow {
        public static enum CustomType {
            ONOFF, PICKLIST, TEXT, BUTTON
        }

        public CustomType customType;
        protected View rowView;

        public abstract void loadSetting();

        public abstract void saveSetting();

        public void enable() {
        }

        public void disable() {
        }

        public boolean isEnabled() {
            return false;
        }

        public View getSettingsRow(LayoutInflater inflate, ViewFormatter format) {
        	// Each call inflates a fresh row and keeps the latest one in rowView.
        	rowView = inflate.inflate(R.layout.table_header_row, null);
            format.formatTextView(rowView, R.id.table_header_row_text, header);
            return rowView;
        }

        public void onClick(View v) {

        }

        /**
         * A typed setting becomes a CUSTOM row; the header-only constructor below makes a HEADER
         * row.
         */
        public CustomSetting(String rowHeader, CustomType type) {
            super(rowHeader, ApplicationSettingsActivity.ApplicationSettingsRow.Type.CUSTOM);
        }

        public CustomSetting(String rowHeader) {
            super(rowHeader, ApplicationSettingsActivity.ApplicationSettingsRow.Type.HEADER);
        }

        @Override
        public boolean equals(Object comparisonObject) {
            boolean isEqual = false;
            if (comparisonObject != null & ((comparisonObject instanceof CustomSetting))){
                CustomSetting castObject = (CustomSetting) comparisonObject;
                isEqual = this.getIdString().equals(castObject.getIdString());
            }
            return isEqual;
        }

        private String getIdString() {
            return (this.header != null ? this.header : "NOLABEL") + "::" + (this.customType != null ? this.customType.name() : "NOTYPE");
        }

        @Override
        public int hashCode() {
            return getIdString().hashCode();
        }
    }

    public abstract static class CustomBooleanSetting extends CustomSetting {


        public CustomBooleanSetting(String rowHeader, CustomType type) {
            super(rowHeader, type);
        }

        public CustomBooleanSetting(String rowHeader) {
            super(rowHeader, CustomType.ONOFF);
        }

        /**
         * The in-memory value; enable, disable and the checkbox taps change it and then call
         * saveSetting.
         */
        protected boolean currentSettingValue = false;
        private CheckBox enabled;
		private CheckBox disabled;

        @Override
        public void enable() {
            currentSettingValue = true;
            saveSetting();
        }

        @Override
        public void disable() {
            currentSettingValue = false;
            saveSetting();
        }

        @Override
        public boolean isEnabled() {
            return currentSettingValue;
        }

        @Override
        public View getSettingsRow(final LayoutInflater inflate, ViewFormatter format) {
            // loadSetting runs first so the checkboxes below start from the stored value.
            loadSetting();
            rowView = inflate.inflate(R.layout.settings_item_enable, null);
            format.formatTextView(rowView, R.id.setting_label, header);
            enabled = (CheckBox) rowView.findViewById(R.id.setting_enabled_checkbox);
            enabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
            disabled = (CheckBox) rowView.findViewById(R.id.setting_disabled_checkbox);
            disabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);

            // The two boxes act as a pair: a tap stores the value, unchecks the other box and
            // forces the tapped box checked, so tapping the box that is already checked leaves it
            // checked instead of clearing both.
            enabled.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
                    currentSettingValue = true;
                    saveSetting();
					disabled.setChecked(false);
                    ((CheckBox)v).setChecked(true);
				}
            });
            disabled.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
                    currentSettingValue = false;
                    saveSetting();
                    enabled.setChecked(false);
                    ((CheckBox)view).setChecked(true);
				}
            });

            // Initial state: exactly one box is checked, matching currentSettingValue.
            enabled.setChecked(currentSettingValue);
            disabled.setChecked(!currentSettingValue);

            return rowView;
        }
    }

    /**
     * Row with a label and one button; the listener and text given to the constructor are applied
     * each time the row is built.
     */
    public abstract static class CustomButtonSetting extends CustomSetting {

        private View.OnClickListener listener;
        private String btnText;
        private TextView button;

        public CustomButtonSetting(String header, String buttonText, View.OnClickListener listener) {
            super(header, CustomType.BUTTON);
            this.listener = listener;
            this.btnText = buttonText;
        }

        @Override
        public View getSettingsRow(LayoutInflater inflater, ViewFormatter format) {
            // loadSetting runs before the row is built, as in the boolean row.
            loadSetting();
            rowView = inflater.inflate(R.layout.settings_item_button, null);
            button = (TextView) rowView.findViewById(com.facebook.R.id.button);
            button.setText(btnText);
            button.setOnClickListener(listener);
            format.formatTextView(rowView, R.id.setting_label, header);
            return rowView;
        }
    }
}
