package com.belravel.nba.mobile.home.recycler.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belravel.nba.mobile.home.data.TopCategoriesCardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * The user's choice of categories on the top-categories card, kept in the app's preferences (ids,
 * titles, images and links, so the card can show them before the categories load), and the
 * default choice when the user made none: the first categories of the card.
 */
public class TopCategoriesCardOperationsHelper {
    private static final String KEY_SELECTED = "top categories card selected categories";
    private static final String KEY_DEFAULT_REPORTED = "top categories card default categories reported";
    private static final String ITEM_SEPARATOR = "\u001e";
    private static final String FIELD_SEPARATOR = "\u001f";

    private final SharedPreferences preferences;

    public TopCategoriesCardOperationsHelper(Context context) {
        preferences = context != null ? PreferenceManager.getDefaultSharedPreferences(context) : null;
    }

    public ArrayList<TopCategoriesCardItem> getCachedUserSelectedCategories() {
        ArrayList<TopCategoriesCardItem> selected = new ArrayList<>();
        String stored = preferences != null ? preferences.getString(KEY_SELECTED, null) : null;
        if (stored == null) {
            return selected;
        }
        for (String line : stored.split(ITEM_SEPARATOR)) {
            String[] fields = line.split(FIELD_SEPARATOR, -1);
            if (fields.length == 4) {
                selected.add(new TopCategoriesCardItem(fields[0], fields[1], fields[2], fields[3]));
            }
        }
        return selected;
    }

    public void cacheUserSelectedCategories(List<TopCategoriesCardItem> categories) {
        StringBuilder stored = new StringBuilder();
        for (TopCategoriesCardItem item : categories) {
            if (stored.length() > 0) {
                stored.append(ITEM_SEPARATOR);
            }
            stored.append(item.id).append(FIELD_SEPARATOR).append(item.title).append(FIELD_SEPARATOR)
                    .append(item.imageURL).append(FIELD_SEPARATOR).append(item.url);
        }
        if (preferences != null) {
            preferences.edit().putString(KEY_SELECTED, stored.toString()).apply();
        }
    }

    public ArrayList<TopCategoriesCardItem> getDefaultNCategories(List<TopCategoriesCardItem> categories, int n) {
        return new ArrayList<>(categories.subList(0, Math.min(n, categories.size())));
    }

    public boolean defaultCategoriesReported() {
        return preferences != null && preferences.getBoolean(KEY_DEFAULT_REPORTED, false);
    }

    public void setDefaultCategoriesReported(boolean reported) {
        if (preferences != null) {
            preferences.edit().putBoolean(KEY_DEFAULT_REPORTED, reported).apply();
        }
    }

    /**
     * Same items in the same order, by the given test.
     */
    public <T> boolean areEqual(List<T> first, List<T> second, Function2<T, T, Boolean> same) {
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            if (!same.invoke(first.get(i), second.get(i))) {
                return false;
            }
        }
        return true;
    }

    public HashMap<String, TopCategoriesCardItem> constructMapFromList(List<TopCategoriesCardItem> categories) {
        HashMap<String, TopCategoriesCardItem> map = new HashMap<>();
        for (TopCategoriesCardItem item : categories) {
            map.put(item.id, item);
        }
        return map;
    }
}
