/*
 * Holds the settings of one selectable mode: an id, display name, two server base URLs, a titlebar
 * logo URL, a league string, three color strings and two flags. Instances are built either from a
 * parsed XML node, which reads some values from attributes and others from child elements, or from
 * explicit arguments. The shorter argument constructor delegates to the longer one with league and
 * colors left null. Every field has a setter, and the app server URL getter falls back to a
 * league-based config URL and caches what it finds.
 */
package com.belravel.common.android.mode;

import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * This class represents a mode which the user can select.
 */
public class Mode implements Serializable {
    /**
     * Fixed so that serialized instances keep matching this class across compatible changes.
     */
    private static final long serialVersionUID = -7839906739008542723L;

    private String id;
    private String name;
    private String appserverBaseUrl;
    private String cardsBaseUrl;
    private boolean isDefault;
    private boolean resetOnSelect;

    private String titlebarLogoUrl;
    private String league;
    private String primaryColor;
    private String secondaryColor;
    private String alternateColor;

    /**
     * Id, Name, IsDefault and League are read as attributes of the node, ResetOnSelect as a
     * boolean child, and the URLs and colors as child element text; absent entries take whatever
     * the Node getters return for them.
     */
    public Mode(Node node) {
        this.id = node.getAttributeWithName("Id");
        this.name = node.getAttributeWithName("Name");
        this.isDefault = node.getBooleanAttributeWithName("IsDefault");
        this.resetOnSelect = node.getBooleanChildWithName("ResetOnSelect");
        this.appserverBaseUrl = node.getTextForChild("AppServerBaseUrl");
        this.cardsBaseUrl = node.getTextForChild("CardsBaseUrl");
        this.titlebarLogoUrl = node.getTextForChild("TitlebarLogo");
        this.league = node.getAttributeWithName("League");
        this.primaryColor = node.getTextForChild("PrimaryColor");
        this.secondaryColor = node.getTextForChild("SecondaryColor");
        this.alternateColor = node.getTextForChild("AlternateColor");

        // Logs every parsed field at warning level each time a mode is built from a node.
        Log.w("Mode", "Create mode from node object, mode name: " + name + " mode league: " + league + " mode titlebar logo url: " + titlebarLogoUrl + " mode appserver: " + appserverBaseUrl + " mode cardsserverurl: " + cardsBaseUrl + " primary color: " + primaryColor + " secondary color: " + secondaryColor + " alternate color: " + alternateColor);
    }

    public Mode(String id, String name, String appserverBaseUrl, String cardsBaseUrl, String titlebarLogoUrl, boolean isDefault, boolean resetOnSelect) {
        // League and all three colors are passed as null, so their getters return null for modes
        // built this way.
        this(id, name, appserverBaseUrl, cardsBaseUrl, titlebarLogoUrl, isDefault, resetOnSelect, null, null, null, null);
    }

    public Mode(String id, String name, String appserverBaseUrl, String cardsBaseUrl, String titlebarLogoUrl, boolean isDefault, boolean resetOnSelect, String league, String primaryColor, String secondaryColor, String alternateColor) {
        Log.w("Mode", "Static mode created");
        this.id = id;
        this.name = name;
        this.appserverBaseUrl = appserverBaseUrl;
        this.cardsBaseUrl = cardsBaseUrl;
        this.titlebarLogoUrl = titlebarLogoUrl;
        this.isDefault = isDefault;
        this.resetOnSelect = resetOnSelect;
        this.league = league;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.alternateColor = alternateColor;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // Returns an empty string instead of null when the name is null or empty, so displaying a
        // mode never shows "null".
        return !TextUtils.isEmpty(name) ? name: "";
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The league argument is used only for the fallback and is independent of the league field.
     */
    public String getAppserverBaseUrl(String league) {
        Log.w("Mode", "Returning app server base url" + appserverBaseUrl);
        // When the field is null or empty, the result of BaseConfig.getBaseUrl(league) is stored
        // in the field, so later calls return it whatever league they pass. For example, a first
        // call with league A caches A's URL, and a second call with league B still returns A's
        // URL.
        return !TextUtils.isEmpty(appserverBaseUrl) ? appserverBaseUrl :(appserverBaseUrl = BaseConfig.getBaseUrl(league));
    }

    public void setAppserverBaseUrl(String appserverBaseUrl) {
        this.appserverBaseUrl = appserverBaseUrl;
    }

    /**
     * Unlike the app server URL, this has no fallback, so it stays null when the node had no
     * CardsBaseUrl child.
     */
    public String getCardsBaseUrl() {
        Log.w("Mode", "Returning cards base url" + cardsBaseUrl);
        return cardsBaseUrl;
    }

    public void setCardsBaseUrl(String cardsBaseUrl) {
        this.cardsBaseUrl = cardsBaseUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isResetOnSelect() {
        return resetOnSelect;
    }

    public void setResetOnSelect(boolean resetOnSelect) {
        this.resetOnSelect = resetOnSelect;
    }

    public String getTitlebarLogoUrl() {
        return titlebarLogoUrl;
    }

    public void setTitlebarLogoUrl(String titlebarLogoUrl) {
        this.titlebarLogoUrl = titlebarLogoUrl;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getAlternateColor() {
        return alternateColor;
    }

    public void setAlternateColor(String alternateColor) {
        this.alternateColor = alternateColor;
    }
}
