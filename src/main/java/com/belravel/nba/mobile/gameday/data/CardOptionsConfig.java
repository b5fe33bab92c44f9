package com.belravel.nba.mobile.gameday.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The gameday chooser's document: the fan types to pick from, each with the cards path it opens.
 */
public class CardOptionsConfig {

    public static class GamedayConfigItem {
        private final String title;
        private final String imageUrl;
        private final String path;

        GamedayConfigItem(Node n) {
            title = n.getTextForChild("Title");
            imageUrl = n.getTextForChild("ImageURL");
            path = n.getTextForChild("Path");
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPath() {
            return path;
        }

        /**
         * Two items are the same option when they open the same path with the same title.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof GamedayConfigItem)) {
                return false;
            }
            GamedayConfigItem other = (GamedayConfigItem) o;
            return Objects.equals(path, other.path) && Objects.equals(title, other.title);
        }

        @Override
        public int hashCode() {
            return Objects.hash(path, title);
        }
    }

    private final ArrayList<GamedayConfigItem> items = new ArrayList<>();

    public CardOptionsConfig(Node n) {
        for (Node option : n.getChildWithName("Options").getChildrenWithName("Option")) {
            items.add(new GamedayConfigItem(option));
        }
    }

    public ArrayList<GamedayConfigItem> getItems() {
        return items;
    }
}
