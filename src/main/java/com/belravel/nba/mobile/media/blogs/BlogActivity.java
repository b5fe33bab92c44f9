/*
 * Shows one blog article, either a game blog or a story, chosen by the type extra. The article id
 * and type come from the launching intent, or from saved state, and they pick the loading path,
 * the canned id, the analytics keys and the titlebar buttons. The loading base class decides
 * through loadRequired whether to fetch. Fetched XML reaches loadWithNode, which builds the
 * NewsData that populate then writes into the views bound in populateViews. Sharing and its
 * activity results go through one ShareLauncher built for this article.
 */
package com.belravel.nba.mobile.media.blogs;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.news.NewsData;
import com.belravel.nba.mobile.social.ShareLauncher;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.Locale;

public class BlogActivity extends LandscapeEligibleLoadingActivity{

	/**
	 * Base size in dip for the date, time and author lines, and the base that the headline size is
	 * added to.
	 */
	public static final int DEFAULT_ARTICLE_TEXT_SIZE = 16;
	
	public static final String EXTRA_ID = "blog article extra article id";
	public static final String EXTRA_TYPE = "blog article extra type";
	
	/**
	 * Shared by every instance; populate uses it as the story and disclaimer size and as the
	 * amount added to the headline size.
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	
	public static final String SAVE_INSTANCE_BLOG_DATA = "Blog Activity blog article mNewsData";  
	public static final String SAVE_INSTANCE_BLOG_ID = "Blog Activity blog article id";
	public static final String SAVE_INSTANCE_BLOG_TYPE = "Blog Activity blog type";
    private ShareLauncher mShareLauncher;

	@BindView(R.id.news_date)
	TextView mNewsDate;
	@BindView(R.id.news_time)
	TextView mNewsTime;
	@BindView(R.id.news_author)
	TextView mNewsAuthor;
	
	@BindView(R.id.news_title)
	TextView mNewsTitle;

	@BindView(R.id.news_content_html)
	WebView mNewsContentHtml;
	
	@BindView(R.id.news_content)
	TextView mNewsContent;
	@BindView(R.id.news_disclaimer)
	TextView mDisclaimer;
	
	@BindView(R.id.news_image)
	ImageView mNewsImage;
	@BindView(R.id.news_web_button)
	View mWebButton;
	@BindView(R.id.news_share_button)
	View mShareButton;
	
	View shareButton;
	
	/**
	 * Indexed by article number minus one in getCannedLoadingId.
	 */
	public static ArrayList<Integer> canned_articles;

	private static final int TWEET_COMPOSER_REQUEST_CODE = 100;

	
	private BlogType type;
	private String articleId;
	public enum BlogType {
		GAME, STORY;
		/**
		 * Only the exact text "GAME" gives GAME; anything else, including lowercase, gives STORY.
		 * A null argument throws, because equals is called on it.
		 */
		public static BlogType fromString(String typeTxt)
		{
			return typeTxt.equals("GAME") ? GAME : STORY;
		}
	}
	
	private NewsData mNewsData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The intent values come first; saved state below replaces them so a recreated activity
		// keeps its article.
		articleId = getIntent().getStringExtra(EXTRA_ID);
		type = BlogType.fromString(getIntent().getStringExtra(EXTRA_TYPE));
		
		if(savedInstanceState != null)
		{
			mNewsData = (NewsData) savedInstanceState.getSerializable(SAVE_INSTANCE_BLOG_DATA);
			articleId = savedInstanceState.getString(SAVE_INSTANCE_BLOG_ID);
			type = BlogType.fromString(savedInstanceState.getString(SAVE_INSTANCE_BLOG_TYPE));
		}
        // Built before super.onCreate, so articleId is already final here, including when it comes
        // from saved state.
        mShareLauncher = new ShareLauncher(this, getAnalyticsMajorString(), articleId);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		DLog.v("Calling Saving intances state for NewsActivity");
		// A null mNewsData is left out, so after a restore loadRequired returns true and the
		// article is fetched again.
		if (null != mNewsData){
			outState.putSerializable(SAVE_INSTANCE_BLOG_DATA, mNewsData);
		}
		outState.putString(SAVE_INSTANCE_BLOG_ID, articleId);
		outState.putString(SAVE_INSTANCE_BLOG_TYPE, type.toString());
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		// Stories put share in the titlebar and drop refresh. Game blogs hide the in-page share
		// and web buttons and show refresh instead.
		if (type == BlogType.STORY)
		{
			shareButton = titlebar.setRightIconButton(
					R.drawable.icon_share_android,
					this, BaseConfig.RESOURCE_VERSION);
			shareButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_share));
			refreshButton.setVisibility(View.GONE);
		}
		else if (type == BlogType.GAME)
		{
			mShareButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			mWebButton.setVisibility(View.GONE);
		}
		
	}


	@Override
	protected int getLoadingPath() {
		switch (type)
		{
		case GAME:
			return R.string.LOADING_PATH_BLOG;
		default:
			return R.string.LOADING_PATH_NEWS;
		}
		
		
	}

	@Override
	protected String getLoadingId() {
		return articleId;
	}

	@Override
	protected int getCannedLoadingId() {
		int articleNum =0;
		try
		{
			// Ids count from 1 and the list from 0, so id "3" reads index 2.
			articleNum = Integer.parseInt(articleId) - 1;
		}
		catch (NumberFormatException e)
		{
			// If the id is not a number, articleNum stays 0 and the first canned entry is used.
			DLog.v("Caught NFE parsing article id");
		}
		
		return canned_articles.get(articleNum);
	}

	@Override
	protected void loadWithNode(Node node) {
		mNewsData = new NewsData(node);
	}

	@Override
	protected boolean loadRequired() {
		DLog.v(mNewsData == null ? "Data is null" : "Data NOT null: articleId: " + articleId);
		// Only a missing NewsData triggers a load, so data restored in onCreate is shown without a
		// fetch.
		return (mNewsData == null);
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.blog_activity);
		// Binding has to follow setContentView, because it finds the views in the window that this
		// layout has just filled.
		ButterKnife.bind(this);
	}

	@Override
	protected void populate() {
		// Gives the launcher this article before any share button can be pressed.
		mShareLauncher.setShareData(mNewsData);

		// date and time
		format.formatTextView(mNewsDate, mNewsData.date, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ARTICLE_TEXT_SIZE);
		
		format.formatTextView(mNewsTime, mNewsData.time, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ARTICLE_TEXT_SIZE);

		format.formatTextView(mNewsAuthor, mNewsData.author, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ARTICLE_TEXT_SIZE);
		
		// headline
		format.formatTextView(mNewsTitle, mNewsData.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ARTICLE_TEXT_SIZE + ARTICLE_TEXT_SIZE);
		
		// story
		format.formatTextView(this, R.id.news_content, mNewsData.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		
		if (titlebar != null){
			// The title is only set when the base class supplied a titlebar.
			setTitle(mNewsData.date_formatted.toUpperCase(Locale.US));
		}
		
		// The disclaimer view is only filled when there is disclaimer text; otherwise it keeps its
		// layout contents.
		if (mNewsData.disclaimer != null && !"".equals(mNewsData.disclaimer))
		{
			format.formatTextView(this, R.id.news_disclaimer, mNewsData.disclaimer,true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		}
		format.formatTextView(mNewsContent, mNewsData.story, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		// Replaces whatever formatTextView put in the view with the raw story string.
		mNewsContent.setText(mNewsData.story);
		mNewsContent.setVisibility(View.VISIBLE);
		
		formatImage();
		
		if(Config.CANNED){
			Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
		}else{
			String analytics_event_minor_string = 
					this.getResources().getString(R.string.analytics_event_minor_facebook_submit);
			// Logs a share event under this activity's major key with the article id as the minor
			// key.
			AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), analytics_event_minor_string);
			
			Resources res = getResources();
			String media_url= mNewsData.imageUrl;
			
			if(media_url == null || media_url.length() == 0){
				media_url = res.getString(R.string.facebook_url_default_image);
			}

		}
		
		
	}

	private void formatImage()
	{
		// With no image URL, the image view is left as laid out.
		if (!TextUtils.isEmpty(mNewsData.imageUrl))
		{

			// Posting defers the load until the view has run its layout pass, when the width that
			// fullWidth reads is known.
			mNewsImage.post(new Runnable() {
				@Override
				public void run() {
					// In landscape the image is also cropped from the top, after being scaled to
					// full width.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						Picasso.get().load(mNewsData.imageUrl).transform(ImageTransforms.fullWidth(mNewsImage)).transform(ImageTransforms.topCrop(mNewsImage)).into(mNewsImage);
					} else {
						Picasso.get().load(mNewsData.imageUrl).transform(ImageTransforms.fullWidth(mNewsImage)).into(mNewsImage);
					}
				}
			});
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded, so the share flows started by mShareLauncher receive their
        // replies.
        mShareLauncher.onActivityResult(requestCode, resultCode, data);
    }

	@OnClick(R.id.news_web_button)
	void webButtonOnClick()
	{
		Intent i = new Intent(this, WebActivity.class);
		// These extra keys must match the strings that WebActivity reads.
		i.putExtra( "Web activity extra title", mNewsData.headline );
		i.putExtra( "Web activity extra url", mNewsData.storyUrl );
		i.putExtra("Web activity extra analytics major res",
				this.getResources().getString(R.string.analytics_res_major_web_news));
		i.putExtra("Web activity extra analytics minor res", mNewsData.id);
		startActivity(i);
	}

	@OnClick(R.id.news_share_button)
	void onClickShare() {
		mShareLauncher.systemShare();
	}


	@Override
	protected int getAnalyticsMajorResource() {
		
		// GAME maps to the game blog key; STORY and any other value use the general blog key.
		switch (type)
		{
		case GAME:
			return R.string.analytics_res_major_game_blog;
			
		case STORY:
		default:
			return R.string.analytics_res_major_blog;
		}
		
	}

	@Override
	public String getAnalyticsMinorString() {
		return articleId;
	}

	@Override
	protected boolean hideTitlebarInLandscape() {
		return true;
	}
	
	@Override
	public boolean shouldAutoupdate() {
		return true;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

}
