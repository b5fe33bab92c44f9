package com.belravel.nba.mobile.statistics.player;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

/**
 * The player's page on tablets: the phone page plus a bio card that opens to the long bio on
 * "read more", and the player's twitter handle.
 */
public class TabletPlayerActivity extends PlayerActivity
{
	/** The photo to show while the page loads (the one the caller already shows). */
	public static final String IMAGE_URL = "tablet player activity extra image url";

	TextView playerActivityBioCardText;
	TextView playerReadMoreLabel;
	CardView playerBioCard;
	TextView playerTwitterLabel;
	RelativeLayout playerActivityBioCardLayout;

	@Override
	protected void populateViews()
	{
		super.populateViews();
		ButterKnife.bind(this);
	}

	@Override
	protected void populate()
	{
		super.populate();
		if (playerBioCard != null)
			playerBioCard.setVisibility(TextUtils.isEmpty(data.card.bio) ? View.GONE : View.VISIBLE);
		if (playerActivityBioCardText != null)
			playerActivityBioCardText.setText(data.card.bio);
		if (playerReadMoreLabel != null)
			playerReadMoreLabel.setVisibility(TextUtils.isEmpty(data.card.long_bio) ? View.GONE : View.VISIBLE);
		if (playerTwitterLabel != null)
			playerTwitterLabel.setText(TextUtils.isEmpty(data.card.twitter) ? "" : "@" + data.card.twitter);
	}

	/** "Read more" shows the long bio in place of the short one. */
	void PlayerBioButtonClick(View view)
	{
		playerActivityBioCardText.setText(data.card.long_bio);
		view.setVisibility(View.GONE);
	}
}
