/*
 * Shows a tickets screen whose background image and buttons come from an XML config fetched from a
 * URL passed in the launching Intent. onCreate reads the extras and resolves the title.
 * populateViews sets the layout and starts a background thread, where loadConfigSync fetches and
 * parses the config before handing drawing back to the UI thread. Each inflated button is mapped
 * to its TicketButton in buttonsMap, and onClick uses that map to choose a phone dial, an app
 * launch, an in-app link or a web page.
 */
package com.belravel.nba.mobile.tickets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TicketsActivity extends YinzMenuActivity implements View.OnClickListener
{   
    /**
     * Extra keys read in onCreate; callers must put the config URL under EXTRA_CONFIG_URL, or the
     * fetch has no address.
     */
    public static final String EXTRA_CONFIG_URL = "Extra tickets config url";
    public static final String EXTRA_RES_MAJOR = "Extra res major";
    public static final String EXTRA_RES_MINOR = "Extra res minor";
    public static final String EXTRA_ACTIVITY_TITLE = "activity title";

	private String analyticsResMajor = "", analyticsResMinor = "";
	private String title, config_url;
	
	//View Objects
	private ImageView background;
	private LinearLayout button_frame;
	
	//Globals
	private ArrayList<TicketButton> buttons = new ArrayList<TicketButton>();
	/**
	 * Maps each inflated button view to the TicketButton it shows. onClick uses it to tell config
	 * buttons apart from views handled by the base class.
	 */
	private HashMap <View,TicketButton> buttonsMap = new HashMap <View,TicketButton>();
	
	@Override
	public void onCreate(Bundle state)
	{
	    Intent intent = getIntent();
	    config_url = intent.getStringExtra(EXTRA_CONFIG_URL);
	    analyticsResMajor = intent.getStringExtra(EXTRA_RES_MAJOR);
	    analyticsResMinor = intent.getStringExtra(EXTRA_RES_MINOR);
	    title = intent.getStringExtra(EXTRA_ACTIVITY_TITLE);
	    
	    // A missing or empty title falls back to the tickets string, so title is never null
	    // afterwards and populateTitlebar can safely call length on it.
	    if (TextUtils.isEmpty(title)) {
			title = getString(R.string.tickets);
		}
	    setTitle(title);
	    
	    // Title and extras are set before super.onCreate, so they are ready if the base class
	    // builds views or the title bar during its own onCreate.
	    super.onCreate(state);
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		setTitle(title.length() > 0 ? title : "");
	}
	
	public void populateViews() {
		setContentView(R.layout.tickets_activity);

    	// The image is looked up in childView, while the button frame is looked up in the
    	// activity's whole layout.
    	background = (ImageView)childView.findViewById(R.id.tickets_activity_image);
        button_frame = (LinearLayout)findViewById(R.id.tickets_activity_button_frame);
       
		showLoadingSpinner();
		// The fetch runs on its own thread because loadConfigSync blocks until the response
		// arrives, and it must not block the UI thread.
		new Thread() {
			@Override public void run() { loadConfigSync(config_url); }
		}.start();
	}

	private void loadConfigSync(String uri)
	{
		Connection conn = ConnectionFactory.getConnection(uri, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);

		if (conn.successfulResponse())
		{
			DLog.v("Data is valid");

			final Node node = NodeFactory.nodeFromBytes(conn.data);

			// Buttons are built here on the worker thread before the UI Runnable is posted, so the
			// list is complete when inflateButtons reads it.
			loadButtonDataFromNode(node, buttons);

			//load screen on main thread
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					String backgroundUrl = null;
					
					//attempt to load a backgound for the new xml format, if fail, try to retrieve background from old xml structure
					if (node.hasChildWithName("BackgroundUrliPhone")) {
						backgroundUrl = node.getTextForChild("BackgroundUrliPhone");
					}
					else if (node.hasChildWithName("Background")) { //old structure. remove when all xml are updated
						backgroundUrl = node.getTextForChild("Background");
					}
					
					// With no background URL in either format, only the background image is skipped.
					if (backgroundUrl != null) {
						Picasso.get().load(backgroundUrl).into(background);
					}

					populateTitlebar();
					inflateButtons(buttons, buttonsMap, button_frame);

					hideSpinner();
				}
			});
		}
		else
		{
			// On failure no buttons or background are shown; only the spinner is removed, and
			// conn.code is logged.
			DLog.v("Data NOT valid: response code: " + conn.code);
			postHideSpinner();
		}
	}


	//Build each button from xml
	private void loadButtonDataFromNode(Node parent, ArrayList<TicketButton> button_objs)
	{
		// Item nodes win, and Button nodes are read only when no Item exists. For example, a
		// config with 3 Item and 2 Button children gives 3 buttons, while one with 0 Item and 2
		// Button children gives 2.
		for (Node button_node: parent.getChildrenWithName("Item"))
			button_objs.add(new TicketButton(button_node));
		
		//retrieve buttons from old xml structure. remove when all tickets xml updated
		if (button_objs.size() == 0)
			for (Node button_node: parent.getChildrenWithName("Button"))
				button_objs.add(new TicketButton(button_node));
	}


	private void inflateButtons(ArrayList<TicketButton> buttons, HashMap <View,TicketButton> button_map, LinearLayout button_layout)
	{
		for (TicketButton button: buttons)
		{
		    // Inflating with attachToRoot false keeps the layout parameters from the parent, and
		    // addView below attaches the view exactly once.
		    TextView v = (TextView)inflate.inflate(R.layout.button_page_full,button_layout,false);
		    v.setText(button.label);
			v.setOnClickListener(this);
			button_map.put(v, button);
			button_layout.addView(v);
		}
	}
	
	
	public void onClick(View v) {
		if (buttonsMap.containsKey(v))
	    {
			TicketButton tb = buttonsMap.get(v);
			YCUrl cUrl = new YCUrl(tb.url);
			
			// The checks run in order, so a call button is dialed even if its url would also count
			// as an app launch or a link.
			if (tb.is_call_button) {
				// if user taps tickets button to make a phone call
				try
				{
					// ACTION_DIAL opens the dialer with the number filled in rather than placing
					// the call. The unformatted number goes into the tel: URI, and the formatted
					// one appears only in the error text.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + tb.unformatted_phone));
					startActivity(callIntent);
				}
				catch (android.content.ActivityNotFoundException e)
				{
					DLog.v("Caught error invoking the phone app");
					Popup.popup(this,
						"Error Invoking Phone",
						"There was a problem initiating this phone call. Please call " + tb.formatted_phone + " to purchase tickets now.");
				}
			} else if (tb.isAppLaunch()) {
				NavigationMenuEntry temp = new NavigationMenuEntry(NavigationMenuEntry.EntryType.APP_DL_LAUNCH, "");
				temp.app_launch_app_name = tb.appLaunchName;
				temp.app_launch_package_name = tb.appLaunchPackageName;
				navigationItemClicked(temp);
			}
			else if (cUrl.isYCLink())
			{
				// DO_NOT_LAUNCH makes the resolver return an Intent instead of starting it; a null
				// result means the tap does nothing.
				Intent intent = YCUrlResolver.get().resolveUrl(cUrl, this, URLResolver.LaunchType.DO_NOT_LAUNCH);
				
				if(intent != null)
				{
					try
					{
						startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
						DLog.e("Could not start activity", e);
					}
				}
			}
			else {
				// if user taps button to open web page in web view
				// create intent to open web page
				Intent web_intent = new Intent(this, WebActivity.class);
						
				// Extra keys are plain strings, so they must match exactly the keys WebActivity
				// looks up.
				web_intent.putExtra("Web activity extra title", tb.alt_name);
				web_intent.putExtra("Web activity extra url", tb.url);
				web_intent.putExtra("Web Activity extra wide viewport", tb.wide_viewport);
				web_intent.putExtra("Web Activity extra overview mode", tb.overview_mode);
				web_intent.putExtra("Web activity extra analytics major res", tb.analyticsMajor);
				web_intent.putExtra("Web activity extra analytics minor res", tb.analyticsMinor);
				startActivity(web_intent);
			}
		}
		else 
			super.onClick(v);
	}

	@Override
	public String getAnalyticsMajorString() {
		// Falls back to TICKETS when the extra is missing or empty. The minor string is returned
		// as it is and may be null.
		return TextUtils.isEmpty(analyticsResMajor) ? "TICKETS" : analyticsResMajor;
	}
	@Override
	public String getAnalyticsMinorString() {
		return analyticsResMinor;
	}
}
