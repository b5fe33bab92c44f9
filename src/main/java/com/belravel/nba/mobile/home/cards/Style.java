package com.belravel.nba.mobile.home.cards;

import android.content.Context;

import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's Style node: its colours (hex strings, each with a fallback colour), margins, corner
 * radius, shadow, background image, accessibility text and the presets that pick its layout.
 */
public class Style {

    public enum CardMargin {
        NONE(0), SMALL(4), MEDIUM(8), LARGE(16);

        private final int marginInDp;

        CardMargin(int marginInDp) {
            this.marginInDp = marginInDp;
        }

        public int getMarginInDp() {
            return marginInDp;
        }
    }

    public enum CardCornerRadius {
        NONE(0), SMALL(4), MEDIUM(8), LARGE(16);

        private final int radiusInDp;

        CardCornerRadius(int radiusInDp) {
            this.radiusInDp = radiusInDp;
        }

        public int getRadiusInDp() {
            return radiusInDp;
        }
    }

    private final String backgroundType;
    private final String primaryTextColor, secondaryTextColor, tertiaryTextColor;
    private final String primaryTintColor, secondaryTintColor, tertiaryTintColor, primaryTintTextColor;
    private final String borderColor, backgroundColor, headerTextColor;
    private final CardMargin horizontalMargin, verticalMargin;
    private final CardCornerRadius cornerRadius;
    private final boolean showPageControl;
    private boolean shadowVisible;
    private String cardBackgroundImageUrl;
    private final String accessibilityText;
    private final boolean showDate, showShareButton, showMediaTypeLabel, liveIndicatorEnabled;
    private final String mediaTypeIndicatorLabel;
    private final String defaultPreset;
    private final List<CardPreset> availablePresets = new ArrayList<>();

    public Style(Node node) {
        backgroundType = node.getTextForChild("BackgroundType");
        primaryTextColor = node.getTextForChild("PrimaryTextColor");
        secondaryTextColor = node.getTextForChild("SecondaryTextColor");
        tertiaryTextColor = node.getTextForChild("TertiaryTextColor");
        primaryTintColor = node.getTextForChild("PrimaryTintColor");
        secondaryTintColor = node.getTextForChild("SecondaryTintColor");
        tertiaryTintColor = node.getTextForChild("TertiaryTintColor");
        primaryTintTextColor = node.getTextForChild("PrimaryTintTextColor");
        borderColor = node.getTextForChild("BorderColor");
        backgroundColor = node.getTextForChild("BackgroundColor");
        headerTextColor = node.getTextForChild("HeaderTextColor");
        horizontalMargin = parse(CardMargin.class, node.getTextForChild("HorizontalMargin"), CardMargin.MEDIUM);
        verticalMargin = parse(CardMargin.class, node.getTextForChild("VerticalMargin"), CardMargin.SMALL);
        cornerRadius = parse(CardCornerRadius.class, node.getTextForChild("CornerRadius"), CardCornerRadius.SMALL);
        // Both default to shown when the node does not say.
        showPageControl = !node.hasChildWithName("ShowPageControl") || node.getBooleanChildWithName("ShowPageControl");
        shadowVisible = !node.hasChildWithName("ShadowVisible") || node.getBooleanChildWithName("ShadowVisible");
        cardBackgroundImageUrl = node.getTextForChild("BackgroundImage");
        accessibilityText = node.getTextForChild("AccessibilityText");
        // What a media card shows besides its title and image; each is shown unless the node
        // turns it off.
        showDate = !node.hasChildWithName("ShowDate") || node.getBooleanChildWithName("ShowDate");
        showShareButton = !node.hasChildWithName("ShowShareButton") || node.getBooleanChildWithName("ShowShareButton");
        showMediaTypeLabel = !node.hasChildWithName("ShowMediaTypeLabel") || node.getBooleanChildWithName("ShowMediaTypeLabel");
        liveIndicatorEnabled = !node.hasChildWithName("LiveIndicatorEnabled") || node.getBooleanChildWithName("LiveIndicatorEnabled");
        mediaTypeIndicatorLabel = node.getTextForChild("MediaTypeIndicatorLabel");
        // <Presets Default="B1"><Preset OverrideCondition="live">B2</Preset></Presets>
        Node presets = node.getChildWithName("Presets");
        defaultPreset = presets.getAttributeWithName("Default");
        for (Node preset : presets.getChildrenWithName("Preset")) {
            availablePresets.add(new CardPreset(preset));
        }
    }

    /**
     * A copy for a repeated card, so that changes to one copy's style leave the other alone.
     */
    public Style(Style other) {
        backgroundType = other.backgroundType;
        primaryTextColor = other.primaryTextColor;
        secondaryTextColor = other.secondaryTextColor;
        tertiaryTextColor = other.tertiaryTextColor;
        primaryTintColor = other.primaryTintColor;
        secondaryTintColor = other.secondaryTintColor;
        tertiaryTintColor = other.tertiaryTintColor;
        primaryTintTextColor = other.primaryTintTextColor;
        borderColor = other.borderColor;
        backgroundColor = other.backgroundColor;
        headerTextColor = other.headerTextColor;
        horizontalMargin = other.horizontalMargin;
        verticalMargin = other.verticalMargin;
        cornerRadius = other.cornerRadius;
        showPageControl = other.showPageControl;
        shadowVisible = other.shadowVisible;
        cardBackgroundImageUrl = other.cardBackgroundImageUrl;
        accessibilityText = other.accessibilityText;
        showDate = other.showDate;
        showShareButton = other.showShareButton;
        showMediaTypeLabel = other.showMediaTypeLabel;
        liveIndicatorEnabled = other.liveIndicatorEnabled;
        mediaTypeIndicatorLabel = other.mediaTypeIndicatorLabel;
        defaultPreset = other.defaultPreset;
        availablePresets.addAll(other.availablePresets);
    }

    private static <E extends Enum<E>> E parse(Class<E> type, String value, E fallback) {
        for (E e : type.getEnumConstants()) {
            if (e.name().equalsIgnoreCase(value)) {
                return e;
            }
        }
        return fallback;
    }

    public String getBackgroundType() {
        return backgroundType;
    }

    public int getCardPrimaryTextColor(Context context) {
        return UiUtils.colorFromHex(context, primaryTextColor, R.color.cards_primary_text_color);
    }

    public int getCardSecondaryTextColor(Context context) {
        return UiUtils.colorFromHex(context, secondaryTextColor, R.color.cards_secondary_text_color);
    }

    public int getCardTertiaryTextColor(Context context) {
        return UiUtils.colorFromHex(context, tertiaryTextColor, R.color.cards_tertiary_text_color);
    }

    public int getCardPrimaryTintColor(Context context) {
        return UiUtils.colorFromHex(context, primaryTintColor, R.color.cards_tint_primary_color);
    }

    public int getCardSecondaryTintColor(Context context) {
        return UiUtils.colorFromHex(context, secondaryTintColor, R.color.cards_tint_secondary_color);
    }

    public int getCardTertiaryTintColor(Context context) {
        return UiUtils.colorFromHex(context, tertiaryTintColor, R.color.cards_tint_tertiary_color);
    }

    public int getCardPrimaryTintTextColor(Context context) {
        return UiUtils.colorFromHex(context, primaryTintTextColor, R.color.cards_tint_text_color);
    }

    public int getCardBorderColor(Context context) {
        return UiUtils.colorFromHex(context, borderColor, R.color.cards_border_color);
    }

    public int getCardBGColor(Context context) {
        return UiUtils.colorFromHex(context, backgroundColor, R.color.cards_background_color);
    }

    public int getCardHeaderTextColor(Context context) {
        return UiUtils.colorFromHex(context, headerTextColor, R.color.cards_primary_text_color);
    }

    public CardMargin getCardHorizontalMargin() {
        return horizontalMargin;
    }

    public CardMargin getCardVerticalMargin() {
        return verticalMargin;
    }

    public CardCornerRadius getCardCornerRadius() {
        return cornerRadius;
    }

    public boolean getShowPageControl() {
        return showPageControl;
    }

    public boolean getShadowVisible() {
        return shadowVisible;
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }

    public String getCardBackgroundImageUrl() {
        return cardBackgroundImageUrl;
    }

    public void setCardBackgroundImageUrl(String cardBackgroundImageUrl) {
        this.cardBackgroundImageUrl = cardBackgroundImageUrl;
    }

    public String getAccessibilityText() {
        return accessibilityText;
    }

    public boolean getShowDate() {
        return showDate;
    }

    public boolean getShowShareButton() {
        return showShareButton;
    }

    public boolean getShowMediaTypeLabel() {
        return showMediaTypeLabel;
    }

    public boolean getLiveIndicatorEnabled() {
        return liveIndicatorEnabled;
    }

    public String getMediaTypeIndicatorLabel() {
        return mediaTypeIndicatorLabel;
    }

    public String getDefaultPreset() {
        return defaultPreset;
    }

    public List<CardPreset> getAvailablePresets() {
        return availablePresets;
    }
}
