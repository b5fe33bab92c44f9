package com.belravel.nba.mobile.settings.application;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.nba.jazz.R;

/**
 * Settings for testers, reached by tapping the app version in the application settings: preview
 * mode (the home feeds load their preview content) and opening this screen with a single tap.
 */
public class HiddenSettingsActivity extends AppCompatActivity
{
	/** Read by the home feeds, which then ask for their "/preview" content; lasts until the app exits. */
	public static boolean isInPreviewMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hidden_settings_activity);

		CompoundButton previewMode = findViewById(R.id.hidden_settings_preview_mode);
		previewMode.setChecked(isInPreviewMode);
		previewMode.setOnCheckedChangeListener((button, checked) -> isInPreviewMode = checked);

		final SharedPreferences prefs = getSharedPreferences(ApplicationSettingsActivity.PREFERENCE_PREVIEW_REDUCE_CLICK, MODE_PRIVATE);
		CompoundButton oneTap = findViewById(R.id.hidden_settings_one_tap);
		oneTap.setChecked(prefs.getBoolean(ApplicationSettingsActivity.PREVIEW_MODE_REDUCE_CLICK_STATUS, false));
		oneTap.setOnCheckedChangeListener((button, checked) ->
				prefs.edit().putBoolean(ApplicationSettingsActivity.PREVIEW_MODE_REDUCE_CLICK_STATUS, checked).apply());
	}
}
