/*
 * Downloads XML config files named in batches over HTTP and caches each response body in a private
 * SharedPreferences file under its URL; retrieveConfig parses that cached text back into a Node,
 * or falls back to a raw resource of the same name or an empty Node. init must run first, because
 * getPreferences, the downloads and the resource fallback all use the stored Context. When
 * USE_MERGED_CONFIG is set, loadConfigs fills a map from known file names to child node names, and
 * retrieving a mapped file reads the cached MERGED_CONFIG_NAME document and returns that child.
 * Prefs reads and download writes synchronize on the one shared SharedPreferences instance.
 */
package com.belravel.common.android.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigLoader {

	/**
	 * Name of the prefs file that holds every cached config text, keyed by full URL, or by bare
	 * file name for entries written by saveConfig.
	 */
	private static final String PREFS_FILE = "Config Loader shared prefs file";

	/**
	 * File name of the combined document that mapped files are read from; it is used only when
	 * USE_MERGED_CONFIG is true.
	 */
	public static String MERGED_CONFIG_NAME;
	public static boolean USE_MERGED_CONFIG;

	/* File name, node name inside the merged config */
	private static HashMap<String, String> FileNodeHash = new HashMap<String, String>();

	// Batch definition

	public static class Batch
	{
		public String directory;
		public ArrayList<String> files = new ArrayList<String> ();

		/**
		 * The directory must not be null; a null files list keeps the empty list.
		 */
		public Batch(String directory, ArrayList<String> files)
		{
			// Adds the trailing slash so urlForFile can concatenate directly, e.g. directory "cfg"
			// and file "team_config" give the key "cfg/team_config.xml".
			this.directory = (directory.endsWith("/"))? directory : directory + "/";
			if (files != null)
			{
				this.files = files;
			}
		}
	}

	/**
	 * Used both to choose what loadConfigs downloads and to turn a file name back into its prefs
	 * key in retrieveConfig.
	 */
	private static ArrayList<Batch> config_batches = new ArrayList<Batch> ();


	// Static config files

	public final static String HomeConfigName = "home_config";
	public final static String ScoresConfigName = "scores_config";
	public final static String LiveConfigName = "live_config";
	public final static String TMManagerConfigName = "ticketmaster_manager_config";
	public final static String AppSettingsConfigName = "app_settings_config";
	public final static String TeamConfigName = "team_config";
	public final static String ProblemReportingConfigName = "problem_reporting_config";
	public final static String AudioConfigName = "audio_config";
	public static final String AdobeConfigName = "adobe_config";
	public final static String SortRosterConfigName = "sort_roster_config";
	public static final String SobekConfigName = "sobek_config";
	public static final String GoogleMapsLocatorConfigName = "google_maps_locator_config";
	public static final String SocialConfigName = "social_config";
	public static final String DraftConfigName = "draft_config";
	public static final String OnboardingConfigName = "onboarding";
	public static final String IssuesConfigName = "issues";
	public static final String CategoriesConfigName = "categories";


	private final static String HomeConfigNode = "Home";
	private final static String ScoresConfigNode = "ScoresConfig";
	private final static String LiveConfigNode = "LiveConfig";
	private final static String TMManagerConfigNode = "Ticketmaster";
	private final static String AppSettingsConfigNode = "SettingsConfig";
	private final static String TeamConfigNode = "TeamConfig";
	private final static String ProblemReportingConfigNode = "ProblemReporting";
	private final static String AudioConfigNode = "AudioConfig";
	private final static String CategoriesConfigNode = "Categories";
	private final static String IssuesConfigNode = "Issues";
	private final static String DraftConfigNode = "Draft";
	private final static String OnboardingConfigNode = "OnboardingItems";

	private final static String SortRosterConfigNode = "SortRosterConfig";

	private final static String SobekConfigNode = "SobekConfig";

	private final static String GoogleMapsLocatoreConfigNode = "MapsLocator";

	private final static String SocialConfigNode = "SocialConfig";

	//
	// Runner
	//

	private static Context context;

	private static SharedPreferences preferences;

	/**
	 * Must be called before any other method; a null batch list leaves the current batches in
	 * place.
	 */
	public static void init(Context con, ArrayList<Batch> new_batches)
	{
		context = con;
		if (new_batches != null)
		{
			config_batches = new_batches;
		}
	}

	public static void loadConfigs()
	{
		// The mapping is filled only here, so retrieveConfig redirects mapped names to the merged
		// document only after loadConfigs has run.
		if(USE_MERGED_CONFIG) {
			FileNodeHash.put(AppSettingsConfigName, AppSettingsConfigNode);
			FileNodeHash.put(LiveConfigName, LiveConfigNode);
			FileNodeHash.put(TeamConfigName, TeamConfigNode);
			FileNodeHash.put(ScoresConfigName, ScoresConfigNode);
			FileNodeHash.put(AudioConfigName, AudioConfigNode);
			FileNodeHash.put(ProblemReportingConfigName, ProblemReportingConfigNode);
			FileNodeHash.put(HomeConfigName, HomeConfigNode);
			FileNodeHash.put(DraftConfigName, DraftConfigNode);
			FileNodeHash.put(IssuesConfigName, IssuesConfigNode);
			FileNodeHash.put(CategoriesConfigName, CategoriesConfigNode);
			FileNodeHash.put(SortRosterConfigName, SortRosterConfigNode);
			FileNodeHash.put(GoogleMapsLocatorConfigName, GoogleMapsLocatoreConfigNode);
			FileNodeHash.put(SocialConfigName, SocialConfigNode);
			FileNodeHash.put(TMManagerConfigName, TMManagerConfigNode);
			FileNodeHash.put(SobekConfigName, SobekConfigNode);
		}

		// Starts one unjoined thread per listed file and returns at once; a retrieveConfig call
		// before a download finishes sees the earlier cached text or the fallback.
		for(ConfigLoader.Batch batch : config_batches )
		{
			for(final String filename : batch.files )
			{
				// The URL is built on the calling thread and captured as a final local for the
				// worker thread.
				final String url = urlForFile(batch, filename);
				new Thread()
				{
					public void run()
					{
						loadConfigSync(url,context);
					}
				}.start();

			}

		}



	}

	/**
	 * Retrieves config data from either cached configs, or ones saved locallly to the device.
	 *
	 * @param filename		The name of the config file to retrieve
	 * @return				The Node retrieved from either configs or resources
	 */
	public static Node retrieveConfig(String filename)
	{
		
		DLog.v("ConfgLoader", "Retrieving config file: " + filename);
		SharedPreferences prefs = getPreferences();
		// Only mapped names are redirected to the merged document; the original filename is still
		// used below to pick the child and to find the raw resource.
		String configName = filename;
		if (USE_MERGED_CONFIG)
		{
			if (FileNodeHash.containsKey(filename))
			{
				configName = MERGED_CONFIG_NAME;
			}
		}

		Node      ret  = null;
		String url = urlForFile(configName);
		// A config that no batch lists is one saved by name (saveConfig), so it is kept under that name
		if (url == null) url = configName;
		try
		{


			// Locks the same object that loadConfigSync locks, so a read does not run alongside a
			// commit of new text.
			synchronized (getPreferences())
			{

				if ((url != null) && (url.length() > 0) && (prefs != null) && prefs.contains(url))
				{
					String waffleData = prefs.getString(url, null);
					if (!((waffleData == null) || "".equals(waffleData)))
					{
						DLog.v("ConfgLoader", "Loaded config found in Prefs: " + waffleData);
						Node parsed = NodeFactory.nodeFromString(waffleData);
						ret = parsed;
						// For a mapped file the result is the named child, e.g. "team_config"
						// returns the "TeamConfig" child of the merged document.
						if (USE_MERGED_CONFIG && FileNodeHash.containsKey(filename))
						{
							ret = parsed.getChildWithName(FileNodeHash.get(filename));
						}

						// The check covers the whole parsed document, so an empty merged document
						// removes the one entry shared by every mapped file, and later calls use
						// the raw resource until a download stores new text.
						if ((parsed == null) || (parsed.getAllChildren().isEmpty()))
						{
							DLog.v("ConfgLoader", "Node parsing failed.  Removing empty or corrupted pref for key: " + url);
							ConfigLoader.removePrefsEntry(prefs, url);
						}
					}
					else
					{
						DLog.v("ConfgLoader","Removing empty or corrupted pref for key: " + url);
						ConfigLoader.removePrefsEntry(prefs, url);
					}


				}
			}
		}
		catch (Exception e)
		{
			// An exception thrown before ret is assigned leaves it null, so the resource fallback
			// below still runs.
			DLog.e("Error loading config file from: " + url, e);
		}

		if (ret== null)
		{
			DLog.v("ConfigLoader","No loaded config found for " + filename + ". Returning static config");
			// The lookup uses the original filename, not the merged name; an id of 0 means no such
			// resource, and the empty Node then keeps this branch from returning null.
			int raw_resource_id = ResourceCache.retrieveRawResourceId(context, filename);
			if (raw_resource_id != 0)
			{
				ret = NodeFactory.nodeFromRawXmlResource(context, raw_resource_id);
			}
			else
			{
				ret = new Node();
			}
		}

		return ret;
	}


	/**
	 * commit writes synchronously, so the removal is on disk before this returns.
	 */
	private static synchronized void removePrefsEntry(SharedPreferences prefs, String key)
	{
		SharedPreferences.Editor edt = prefs.edit();
		edt.remove(key);
		edt.commit();
	}


	//
	// Util
	//

	private static String urlForFile(String filename)
	{
		// Batches and their files are scanned in order and the first match wins; null means no
		// batch lists the name.
		for(Batch batch : config_batches )
		{
			for(String file : batch.files )
			{
				if (file.equals(filename))
				{
					return urlForFile(batch, file);
				}
			}
		}

		return null;
	}

	private static String urlForFile(Batch b, String filename)
	{
		return urlForFile(b, filename, ".xml");
	}

	private static String urlForFile(Batch b, String filename, String extension)
	{
		return b.directory + filename + extension;
	}

	private static void loadConfigSync(String url, Context context)
	{
		DLog.v("ConfigLoader", "Loading config file:" + " url: " + url);

			Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);

			// The text is stored only when the code is 200 and successfulResponse holds; otherwise
			// the previously cached text stays untouched.
			if (conn.code == 200)
			{
				if (conn.successfulResponse())
				{
					DLog.v("ConfigLoader", "Succesfully loaded " + url + ".  Storing to prefs");

					synchronized (getPreferences())
					{

						SharedPreferences.Editor editor = getPreferences().edit();
						// Stores the body under the full URL, which is the same key retrieveConfig
						// rebuilds through urlForFile.
						editor.putString(url, new String(conn.data));
						editor.commit();
					}

				}
				else
				{
					DLog.v("ConfigLoader","Loading " + url + " failed: connection data not valid");
				}
			}
			else
			{
				DLog.v("ConfigLoader","Loading " + url + " failed: response code: " + conn.code);
			}

	}


	private static SharedPreferences getPreferences()
	{
		// Created lazily on first use and then reused; this needs the Context that init stored.
		if (preferences == null)
		{
			preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		}
		
		return preferences;
	}

	/**
	 * Stores under the bare file name; retrieveConfig finds it under that name when no batch lists
	 * the file.
	 */
	public static void saveConfig(Node docNode, String fileName) {
		DLog.v("Mode", "Saving modes in a config file" + docNode.toNetworkString());
		getPreferences().edit().putString(fileName,docNode.toNetworkString()).commit();
	}

}
