/*
 * Builds team logo image URLs and looks up team colors by tri code or logo id, from team configs
 * read through ConfigLoader. init(Context) must run first: it fills the four shared color maps and
 * sets the base URL and file prefix that assembleUrl joins with the tri code, variant suffix and
 * extension. After multiLeagueInit, addLeague registers per-league configs that carry their own
 * color maps and URL parts. Every public lookup that checks isMultiLeague then reads
 * Config.getCurrentOverrideLeague to choose between those and the defaults. Color maps hold hex
 * strings without '#', keyed by upper-case codes, and misses fall back to black.
 */
package com.belravel.nba.mobile.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;
import java.util.Locale;

public class LogoFactory
{
    /**
     * Logo variants; each one maps to the suffix placed between the tri code and the .png
     * extension.
     */
    public static enum BackgroundType
    {
        LIGHT,
        DARK,
        FLAG,
        WORDMARK,
        ALT;

        /**
         * Any value without its own case, which here is only LIGHT, falls through to the "_light"
         * suffix.
         */
        public static String toFileNameString(BackgroundType type)
        {
            switch (type)
            {
                case DARK:
                    return "_dark";
                case FLAG:
                    return "_flag";
                case WORDMARK:
                    return "_word";
                case ALT:
                    return "_alt";
                case LIGHT:
                default:
                    return "_light";
            }
        }
    }


    /**
     * Set only by multiLeagueInit and never cleared here; while it is true, URL lookups and most
     * color lookups go through the current override league.
     */
    private static boolean isMultiLeague = false;

    /**
     * Maps a league name to its config; created by multiLeagueInit and filled by addLeague, so it
     * stays null until multiLeagueInit runs.
     */
    private static HashMap<String, LeagueLogoConfig> leagueTeamMap;



    /**
     * Default maps from tri code to hex color, filled by init(Context); keys are upper case and
     * every '#' is removed from the values.
     */
    private static HashMap<String, String> primaryColors;
    private static HashMap<String, String> secondaryColors;
    /**
     * Keyed by upper-cased LogoId and filled by the default config and by each added league, so a
     * later league can overwrite a matching id.
     */
    private static HashMap<String, String> primaryColorsLogoId;
    private static HashMap<String, String> secondaryColorsLogoId;

    /**
     * Strips either of two three-letter prefixes and returns the rest; for example, a
     * seven-character id with a matching prefix gives its last four characters. Any other id gives
     * an empty string, and a null id throws.
     */
    public  static String getTeamTricode(String appId)
    {
        if (appId.startsWith("NFL")||appId.startsWith("NBA"))
        {
            return appId.substring(3);
        }
        else
        {
            return "";
        }
    }

    /**
     * One registered league: where its logos live, plus its own tri code color maps, read once
     * from its named config.
     */
    private static class LeagueLogoConfig
    {
        public final String league;
        public final String configName;
        public final String resUrl;
        public final String filePrefix;

        public final HashMap<String, String> leaguePrimaryColors;
        public final HashMap<String, String> leagueSecondaryColors;

        public LeagueLogoConfig(String league, String configName, String resUrl, String filePrefix)
        {
            this.league = league;
            this.configName = configName;
            this.resUrl = resUrl;
            this.filePrefix = filePrefix;
            leaguePrimaryColors = new HashMap<>();
            leagueSecondaryColors = new HashMap<>();
        }

        /**
         * Tri code colors are written into this league's own maps, while logo ID colors go into
         * the shared static maps. Those static maps must already exist, so init(Context) has
         * to run first.
         */
        public void init()
        {
            Node root = ConfigLoader.retrieveConfig(configName);
            loadColorHashesFromNode(root,
                    leaguePrimaryColors,
                    leagueSecondaryColors,
                    primaryColorsLogoId,
                    secondaryColorsLogoId);
        }
    }

    /**
     * Must precede addLeague, which writes into the map created here; calling it again discards
     * every league added before.
     */
    public static void multiLeagueInit()
    {
        isMultiLeague = true;
        leagueTeamMap = new HashMap<>();
    }

    /**
     * The config is read and its colors are loaded before the league is stored. Adding the same
     * name again replaces the earlier entry, but that entry's logo id colors stay in the shared
     * maps.
     */
    public static void addLeague(String league, String configName, String resUrl, String filePrefix)
    {
        LeagueLogoConfig info = new LeagueLogoConfig(league, configName, resUrl, filePrefix);
        info.init();
        leagueTeamMap.put(league, info);
    }

    /**
     * Root children named Division take precedence. When any exists, only Team nodes under
     * divisions are read and only the tri code maps are filled, while Team nodes directly under
     * the root are skipped. Without divisions, direct Team children fill all four maps. A repeated
     * code overwrites the earlier color.
     */
    private static void loadColorHashesFromNode(Node root,
                                                HashMap<String, String> primaryColors,
                                                HashMap<String, String> secondaryColors,
                                                HashMap<String, String> primaryColorsLogoId,
                                                HashMap<String, String> secondaryColorsLogoId)
    {
        if(root.hasChildWithName("Division"))
        {
            for(Node division : root.getChildrenWithName("Division"))
            {
                for(Node team : division.getChildrenWithName("Team"))
                {
                    primaryColors.put(team.getAttributeWithName("TriCode").toUpperCase(Locale.US), team.getAttributeWithName("PrimaryColor").replaceAll("#", ""));
                    secondaryColors.put(team.getAttributeWithName("TriCode").toUpperCase(Locale.US), team.getAttributeWithName("SecondaryColor").replaceAll("#", ""));

                }
            }
        }
        else
        {
            for(Node team : root.getChildrenWithName("Team"))
            {
                primaryColors.put(team.getAttributeWithName("TriCode").toUpperCase(Locale.US), team.getAttributeWithName("PrimaryColor").replaceAll("#", ""));
                secondaryColors.put(team.getAttributeWithName("TriCode").toUpperCase(Locale.US), team.getAttributeWithName("SecondaryColor").replaceAll("#", ""));
                primaryColorsLogoId.put(team.getAttributeWithName("LogoId").toUpperCase(Locale.US), team.getAttributeWithName("PrimaryColor").replace("#", ""));
                secondaryColorsLogoId.put(team.getAttributeWithName("LogoId").toUpperCase(Locale.US), team.getAttributeWithName("SecondaryColor").replace("#", ""));
            }
        }
    }

    /**
     * Replaces all four color maps with fresh ones, so calling it again drops the colors that
     * leagues added to the logo id maps.
     */
    public static void init(Context c)
    {
        primaryColors = new HashMap<String, String>();
        secondaryColors = new HashMap<>();
        primaryColorsLogoId = new HashMap<>();
        secondaryColorsLogoId = new HashMap<>();

        Node colorNode = ConfigLoader.retrieveConfig(c.getString(R.string.league_teams_config_name));
        loadColorHashesFromNode(colorNode, primaryColors, secondaryColors, primaryColorsLogoId, secondaryColorsLogoId);
        DLog.v(primaryColors.keySet().toString());
        FILE_PREFIX = c.getString(R.string.league_logo_file_prefix);
        // RESOURCE_URL is chosen in rising priority: the league_logo_directory string, then a
        // logo_base_url string resource when its id is nonzero, then the fixed NBAD_RESOURCE_URL
        // when Config.isNBADLeagueApp is true.
        RESOURCE_URL = c.getString(R.string.league_logo_directory);

        if (ResourceCache.retrieveStringResourceId(c, "logo_base_url")!= 0)
        {
            RESOURCE_URL = c.getString(ResourceCache.retrieveStringResourceId(c, "logo_base_url"));
        }

        if (Config.isNBADLeagueApp()) {
            RESOURCE_URL = NBAD_RESOURCE_URL;
        }


        // Must come after the URL parts are set. Passing "%s" as the tri code, which lower-casing
        // leaves unchanged, yields a format string with %s where the code goes, followed by
        // "_dark.png".
        ExpandableNavigationMenu.teamIconUrlFormatString = LogoFactory.logoUrl("%s", LogoFactory.BackgroundType.DARK);
    }

    /**
     * Joins base URL, prefix, tri code, variant suffix and extension with no separators; for
     * example, tri code "abc" with DARK gives RESOURCE_URL + FILE_PREFIX + "abc_dark.png".
     */
    private static String assembleUrl(String tricode, BackgroundType type)
    {
        return (new StringBuilder(100))
                .append(RESOURCE_URL)
                .append(FILE_PREFIX)
                .append(tricode)
                .append(type.toFileNameString(type))
                .append(FILE_EXTENSION).toString();
    }

    /**
     * The tri code is lower-cased before the URL is built. A cached image is handed to the
     * listener at once, on the calling thread; otherwise ThumbnailCache fetches it with the given
     * handler and stash.
     */
    public static void logoForTriCode(String tricode, BackgroundType type, Handler h, ImageCache.ImageCacheListener listener, Object stash)
    {
        String url;
        if (isMultiLeague) url = leageLogoUrl(tricode.toLowerCase(Locale.US), type);
        else              url = assembleUrl(tricode.toLowerCase(Locale.US), type);

        if(ThumbnailCache.containsImageForUrl(url))
            listener.onImageRetreived(url, ThumbnailCache.cachedImageForUrl(url), stash);
        else
            ThumbnailCache.retreiveImage(h, url, listener, stash);
    }

    public static String logoUrl(String tricode, BackgroundType type)
    {
        String logoUrl = "";

        // An empty code becomes "blank", so a URL is built for the code "blank" instead of an
        // empty one; a null code throws here.
        if(tricode.isEmpty() || tricode.equalsIgnoreCase(""))
        {
            tricode = "blank";
        }

        // In multi-league mode the result comes from leageLogoUrl and can be empty when the
        // override league is not registered.
        if (isMultiLeague) return leageLogoUrl(tricode.toLowerCase(Locale.US), type);

        if(!TextUtils.isEmpty(tricode))
        {
            logoUrl = assembleUrl(tricode.toLowerCase(Locale.US), type);
        }

        return logoUrl;
    }

    /**
     * Only bitmap drawables are changed; a missing drawable or any other kind is left as it is.
     */
    public static void antiAliasLogo(ImageView iv) {
        Drawable drawable = iv.getDrawable();

        if (drawable == null) {
            return;
        }

        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).setAntiAlias(true);
        }
    }

    public static boolean hasPrimaryColorForTriCode(String tricode)
    {
        return isMultiLeague ? hasLeaguePrimaryColorForTricode(tricode) : primaryColors.containsKey(tricode);
    }

    public static boolean hasPrimaryColorForLogoId(String logoId)
    {
        return primaryColorsLogoId.containsKey(logoId);
    }

    public static boolean hasSecondaryColorForLogoId(String logoId)
    {
        return secondaryColorsLogoId.containsKey(logoId);
    }



    /**
     * Returns the hex string without '#', or "000000" when the code is unknown.
     */
    public static String primaryColorForTriCode(String tricode)
    {
        return isMultiLeague ? leaguePrimaryColorForTricode(tricode) : colorForTriCodeInternal(tricode, primaryColors);
    }

    public static int primaryColorIntForTriCode(String tricode)
    {
        return isMultiLeague ? leaguePrimaryColorIntForTricode(tricode) : colorIntForTricodeInternal(tricode, primaryColors);
    }

    public static String primaryColorForLogoId(String logoId)
    {
        return isMultiLeague ? leaguePrimaryColorForTricode(logoId) : colorForTriCodeInternal(logoId, primaryColorsLogoId);
    }

    public static int primaryColorIntForLogoId(String logoId)
    {
        return isMultiLeague ? leaguePrimaryColorIntForTricode(logoId) : colorIntForTricodeInternal(logoId, primaryColorsLogoId);
    }

    public static String primarColorForLogoId(String logoId)
    {
        return isMultiLeague ? leaguePrimaryColorForTricode(logoId) : colorForTriCodeInternal(logoId, primaryColorsLogoId);
    }

    public static String secondaryColorForLogoId(String logoId)
    {
        return isMultiLeague ? leagueSecondaryColorForTricode(logoId) : colorForTriCodeInternal(logoId, secondaryColorsLogoId);
    }

    public static String secondaryColorForTriCode(String tricode)
    {
        return isMultiLeague ? leagueSecondaryColorForTricode(tricode) : colorForTriCodeInternal(tricode, secondaryColors);
    }

    public static int secondaryColorIntForTriCode(String tricode)
    {
        return isMultiLeague ? leagueSecondaryColorIntForTricode(tricode) : colorIntForTricodeInternal(tricode, secondaryColors);
    }

    /**
     * With no override league, the default URL parts are used; with a registered one, its own URL
     * and prefix replace them. An empty tri code or an unregistered league gives an empty string.
     */
    private static String leageLogoUrl(String tricode, BackgroundType type)
    {
        String league = Config.getCurrentOverrideLeague();

        if (!TextUtils.isEmpty(tricode))
        {
            if (TextUtils.isEmpty(league)) return assembleUrl(tricode, type);

            if (leagueTeamMap.containsKey(league))
            {
                LeagueLogoConfig info = leagueTeamMap.get(league);
                return (new StringBuilder(100))
                        .append(info.resUrl)
                        .append(info.filePrefix)
                        .append(tricode)
                        .append(type.toFileNameString(type))
                        .append(FILE_EXTENSION).toString();
            }
        }
        return "";
    }

    private static boolean hasLeaguePrimaryColorForTricode(String tricode)
    {
        String league = Config.getCurrentOverrideLeague();
        if (TextUtils.isEmpty(league))
        {
            return secondaryColors.containsKey(tricode);
        }
        else if (leagueTeamMap.containsKey(league))
        {
            LeagueLogoConfig info = leagueTeamMap.get(league);
            return info.leaguePrimaryColors.containsKey(tricode);
        }
        return false;
    }

    /**
     * Makes the same three-way choice as leageLogoUrl: default maps when no override league is
     * set, the league's own maps when it is registered, and "000000" otherwise. The int and
     * secondary variants below follow the same pattern, with Color.BLACK as the int fallback.
     */
    private static String leaguePrimaryColorForTricode(String tricode)
    {
        String league = Config.getCurrentOverrideLeague();
        if (TextUtils.isEmpty(league))
        {
            return colorForTriCodeInternal(tricode, primaryColors);
        }
        else if (leagueTeamMap.containsKey(league))
        {
            LeagueLogoConfig info = leagueTeamMap.get(league);
            return colorForTriCodeInternal(tricode, info.leaguePrimaryColors);
        }
        return "000000";
    }

    private static int leaguePrimaryColorIntForTricode(String tricode)
    {
        String league = Config.getCurrentOverrideLeague();
        if (TextUtils.isEmpty(league))
        {
            return colorIntForTricodeInternal(tricode, primaryColors);
        }
        else if (leagueTeamMap.containsKey(league))
        {
            LeagueLogoConfig info = leagueTeamMap.get(league);
            return colorIntForTricodeInternal(tricode, info.leaguePrimaryColors);
        }
        return Color.BLACK;
    }

    private static String leagueSecondaryColorForTricode(String tricode)
    {
        String league = Config.getCurrentOverrideLeague();
        if (TextUtils.isEmpty(league))
        {
            return colorForTriCodeInternal(tricode, secondaryColors);
        }
        else if (leagueTeamMap.containsKey(league))
        {
            LeagueLogoConfig info = leagueTeamMap.get(league);
            return colorForTriCodeInternal(tricode, info.leagueSecondaryColors);
        }
        return "000000";
    }

    private static int leagueSecondaryColorIntForTricode(String tricode)
    {
        String league = Config.getCurrentOverrideLeague();
        if (TextUtils.isEmpty(league))
        {
            return colorIntForTricodeInternal(tricode, secondaryColors);
        }
        else if (leagueTeamMap.containsKey(league))
        {
            LeagueLogoConfig info = leagueTeamMap.get(league);
            return colorIntForTricodeInternal(tricode, info.leagueSecondaryColors);
        }
        return Color.BLACK;
    }

    /**
     * Lookup is case-insensitive because keys are stored upper-cased. A null code makes
     * toUpperCase throw, which the catch turns into a logged "000000".
     */
    private static String colorForTriCodeInternal(String tricode, HashMap<String, String> colors)
    {
        try
        {
            if(!colors.containsKey(tricode.toUpperCase(Locale.US)))
                return "000000";

            return colors.get(tricode.toUpperCase(Locale.US));
        }
        catch(Exception e)
        {
            DLog.e("Error looking up primary color for tri: " + tricode, e);
            return "000000";
        }
    }

    private static int colorIntForTricodeInternal(String tricode, HashMap<String, String> colors)
    {
        try
        {
            if(!colors.containsKey(tricode.toUpperCase(Locale.US)))
                return Color.BLACK;

            // Stored values have '#' stripped, so it is added back for Color.parseColor; for
            // example, "ff8800" becomes "#FF8800". A value that still fails to parse lands in the
            // catch and gives black.
            String hexCode = colors.get(tricode.toUpperCase(Locale.US)).toUpperCase(Locale.US);

            if(!hexCode.startsWith("#"))
            {
                hexCode = "#" + hexCode;
            }

            return Color.parseColor(hexCode);
        }
        catch(Exception e)
        {
            DLog.e("Error looking up primary color for tri: " + tricode, e);
            return Color.BLACK;
        }
    }

    /**
     * Picks the logo variant for a given background color: a weighted luminance above 186 on a
     * 0–255 scale gives DARK, anything else gives LIGHT. White scores 255 and gets DARK; pure red
     * scores about 76.2 and gets LIGHT.
     */
    public static BackgroundType backgroundTypeForColor(int color)
    {
        // Counting the perceptive luminance - human eye favors green color...
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);

        if (luminance > 186)
            return BackgroundType.DARK;
        else
            return BackgroundType.LIGHT;

    }

    /**
     * Set only by init(Context) and read by assembleUrl, including the no-override path of
     * leageLogoUrl; a URL built before init starts with the text "null".
     */
    private static String RESOURCE_URL;
    private static String FILE_PREFIX;

    private final static String NBAD_RESOURCE_URL = "http://assets.example/nba/shared/logos/nbad_";
    private final static String NRL_RESOURCE_URL = "http://nrl.assets.example/shared/logos/nrl_";
    private final static String NRL_VODWAR_RESOURCE_URL = "http://nrl.assets.example/shared/logos/vod_";
    private final static String NBL_RESOURCE_URL = "http://nbl.assets.example/shared/logos/nbl_";
    private final static String NBA_RESOURCE_URL = "http://assets.example/nba/shared/logos/nba_";
    private final static String NHL_RESOURCE_URL = "http://assets.example/nhl/shared/logos/nhl_";
    private final static String WNBA_RESOURCE_URL = "http://assets.example/wnba/shared/logos/wnba_";
    private final static String NFL_RESOURCE_URL = "http://assets.example/nfl/logos/nfl_";
    private final static String ALF_RESOURCE_URL = "https://afl.assets.example/shared/logos/afl_";
    private final static String MLS_RESOURCE_URL = "http://assets.example/mls/shared/logos/mls_";
    private final static String CFL_RESOURCE_URL = "http://assets.example/cfl/logos/cfl_";
    private final static String RU_RESOURCE_URL = "https://au.assets.example/ru/shared/logos/";


    /**
     * Appended last by both URL builders, so every built logo URL ends in .png.
     */
    private final static String  FILE_EXTENSION = ".png";
}
