/*
 * Collapsible legend of stat abbreviations. The constructor inflates stat_definitions into this
 * layout, finds the indicator and the detail container, and makes a tap anywhere on the view
 * toggle the details; it then adds one item row per definition. detail_shown starts false, so the
 * first tap opens the details.
 */
package com.belravel.nba.mobile.gamestats.player.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.player.data.StatDefinition;

import java.util.List;

public class StatDefinitionsView extends LinearLayout {

		// Inflater for views
	private LayoutInflater inflater;

	// View Formatter
	private ViewFormatter formatter = new ViewFormatter();

	// Open/closed indicator
	private View indicator;

	// Container for detail items
	private ViewGroup detailContainer;

		// State of whether details are shown
	private boolean detail_shown = false;

	public StatDefinitionsView(Context context, List<StatDefinition> definitions) {
		super(context);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.stat_definitions, this);

		// populateViews must run before update, because update writes into detailContainer.
		populateViews();
		update(definitions);
	}

	private void populateViews() {
		indicator = findViewById(R.id.stat_definition_open_indicator);
		detailContainer = (ViewGroup) findViewById(R.id.stat_definition_detail_container);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					toggleDetailView();
			}
		});
	}

	public void update(List<StatDefinition> definitions) {
		// Clearing first makes update replace the items rather than append; an empty list leaves
		// the container empty.
		detailContainer.removeAllViews();
		for (StatDefinition definition : definitions) {
			DLog.v("Add definition for: " + definition.abbreviation + " -> " + definition.description);
			View itemView = inflater.inflate(R.layout.stat_definition_item, null);

			formatter.formatTextView(itemView, R.id.stat_definition_abbreviation, definition.abbreviation);
			formatter.formatTextView(itemView, R.id.stat_definition_description, definition.description);

			detailContainer.addView(itemView);
		}
	}

	private void toggleDetailView() {
			detail_shown = !detail_shown;

				// Rotate the indicator
			indicator.setRotation(detail_shown ? 0f : 270f);
				// Set section details visibility
			formatter.setViewVisibility(detailContainer, detail_shown ? View.VISIBLE : View.GONE);
	}
}
