package com.belravel.nba.mobile.draft.analysis;

import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.draft.results.data.Pick;

/**
 * The analysis of one draft pick: the player taken and the article about the pick.
 * The document is <Pick Id=".." ..><Title/><Description/><Analysis>text</Analysis></Pick>.
 */
public class PickAnalysisActivity extends LoadingActivity
{
	public static final String EXTRA_PICK_ID = "pick analysis article extra pick id";

	private String pickId;
	private Pick pick;
	private String analysis;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		pickId = getIntent().getStringExtra(EXTRA_PICK_ID);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getLoadingId()
	{
		return pickId;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_PICK_ANALYSIS;
	}

	@Override
	protected boolean loadRequired()
	{
		return pick == null;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		pick = new Pick(node);
		analysis = node.getTextForChild("Analysis");
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.pick_analysis_activity);
	}

	@Override
	protected void populate()
	{
		setTitle(pick.title);
		((TextView) findViewById(R.id.pick_analysis_title)).setText(pick.title);
		((TextView) findViewById(R.id.pick_analysis_description)).setText(pick.description);
		((TextView) findViewById(R.id.pick_analysis_text)).setText(analysis);
	}
}
