/*
 * Shows one coach's detail screen, starting from a Coach passed in the intent. onCreate copies the
 * coach's id, headshot URL and name into fields. The id keys the load through getLoadingId, and
 * loadWithNode turns the loaded node into a CoachBioData. populateViews inflates the layout and
 * requests the headshot, whose bitmap arrives later in onImageRetreived. populate then fills the
 * name, title and bio texts from the loaded data.
 */
package com.belravel.nba.mobile.roster.coaches;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.io.InputStream;

public class CoachActivity extends LandscapeEligibleLoadingActivity implements  ImageCache.ImageCacheListener {


	protected boolean usesRefreshButton()
	{
		return true;
	}

	public static final String EXTRA_ID = "coach activity extra player id";
	public static final String EXTRA_IMAGE_URL = "coach activity extra image url";
	public static final String EXTRA_COACH_DATA = "coach activity extra coach data";

	public static boolean CANNED_PLAYERS = false;

	private String coachId;
	private CoachBioData data;
	private String image_url;
	private ImageView headshot;
	private String coach_name;

	public static int ARTICLE_TEXT_SIZE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The extra is read before super.onCreate so that coachId, image_url and coach_name are
		// already set if the base class calls getLoadingId or populateTitlebar during its own
		// onCreate. With no extra they stay null.
		Coach c = (Coach) getIntent().getSerializableExtra(EXTRA_COACH_DATA);
		if(c != null){
			coachId = c.id;
			image_url = c.imageUrl;
			coach_name = c.name;
		}
		super.onCreate(savedInstanceState);	

	}

	@Override
	protected String getLoadingId() {
		return coachId;
	}

	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_COACH;
	}

	@Override
	protected int getCannedLoadingId() {
		return R.raw.player;
	}


	@Override
	protected void loadWithNode(Node rootNode) {
		// The bio is built unless both Config.CANNED and CANNED_PLAYERS are true.
		if (!Config.CANNED || !CANNED_PLAYERS)
		{
			data = new CoachBioData(rootNode);
		}
	}

	@Override
	protected boolean hideTitlebarInLandscape() {
		return true;
	}

	@Override
	protected void populateTitlebar(){
		titlebar.setCenterTitle(coach_name);
		super.populateTitlebar();
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.coach_activity);
		headshot = (ImageView) findViewById(R.id.coach_thumb);
		// The bitmap comes back through onImageRetreived, which writes into headshot, so headshot
		// has to be assigned before this request.
		ImageCache.retreiveImage(mainHandler, image_url, this, null);
	}

	@Override
	protected void populate() {

		// The name is 2 sp larger than the other texts: with ARTICLE_TEXT_SIZE at 14 it is 16 sp,
		// while title, bio and label are 14 sp.
		format.formatTextView(this, R.id.coach_detail_name, data.name).setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE+2);
		format.formatTextView(this, R.id.coach_detail_position, data.title).setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.coach_detail_bio, data.bio).setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE);


		TextView bioLabel = ((TextView)findViewById(R.id.coach_activity_bio_label));
		bioLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE);
		bioLabel.setVisibility(View.VISIBLE);

	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object owner) {
		// A null bitmap leaves the headshot view as the layout set it.
		if(image != null){
			headshot.setImageBitmap(image);
		}
	}

	private Node loadRawResourceFromId(String id)
	{
		Node retNode;

		byte[] buffer = new byte[10000];

		InputStream is;
		try
		{
			String url = "android.resource://com.belravel.nfl.eagles/raw/player_" + id.toLowerCase();
			DLog.v("Atttempted Url for player id: " + url);
			is = getContentResolver().openInputStream(Uri.parse(url));

			is.read(buffer);

		}
		catch (IOException e)
		{
			retNode = new Node();
			return retNode;
		}

		retNode = NodeFactory.nodeFromBytes(buffer);

		return retNode;
	}

	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_coach;
	}

	@Override
	public String getAnalyticsMinorString() {
		return coachId;
	}



}
