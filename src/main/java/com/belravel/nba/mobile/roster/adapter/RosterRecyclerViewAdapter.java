/*
 * Shows a roster as one RecyclerView list in which header rows and player rows come from the same
 * ArrayList of StatisticsPlayer. getItemViewType returns a layout resource id: the section header
 * layout for items whose isHeader() is true, and otherwise the layout of the current card preset.
 * onCreateViewHolder inflates that id and builds the matching holder, and onBindViewHolder passes
 * the item to that holder's bind. updateSort reorders the list in place, using comparators that
 * group rows by sectionOrder before comparing a String field. The default player holder uses
 * Config checks to decide, per league, which fields appear and in which views, while the three
 * card holders set their own click action each time they bind.
 */
package com.belravel.nba.mobile.roster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.roster.SortRosterActivity;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RosterRecyclerViewAdapter extends RecyclerView.Adapter<Bindable<StatisticsPlayer>> {
    /**
     * Backing list for every row, headers included; updatePlayers stores the caller's list itself
     * and updateSort sorts that same object, so the caller's list is reordered too.
     */
    private ArrayList<StatisticsPlayer> players;
    /**
     * Set only when the Context implements View.OnClickListener, otherwise null; it is handed to
     * default player rows, and with null they get no click handler.
     */
    private View.OnClickListener listener;
    private Context context;
    /**
     * Each comparator orders by sectionOrder first, so rows with equal sectionOrder stay together,
     * and only then by one String field.
     */
    private Comparator<StatisticsPlayer> nameComparator;
    private Comparator<StatisticsPlayer> numberComparator;

    private Comparator<StatisticsPlayer> positionComparator;

    /**
     * Chooses the layout for non-header rows; it is read on every getItemViewType call, so a
     * change applies to rows laid out afterwards.
     */
    private PlayerCardPreset playerCardPreset = PlayerCardPreset.DEFAULT;

    private enum PlayerCardPreset {
        DEFAULT,
        F2,
        F35,
        NFL_F1;

        /**
         * Matching is case-sensitive, so any other text such as "f2" or "F3" yields DEFAULT; a
         * null argument throws NullPointerException because a switch on a String calls hashCode.
         */
        private static PlayerCardPreset getEnumFromString(String preset) {
            switch (preset) {
                case "F2":
                    return F2;
                case "F35":
                    return F35;
                case "NFL_F1":
                    return NFL_F1;
                default:
                    return DEFAULT;
            }
        }
    }

    /**
     * The list starts empty, so getItemCount returns 0 until updatePlayers supplies data.
     */
    public RosterRecyclerViewAdapter(Context context) {
        super();
        this.context = context;
        players = new ArrayList<>();
        if (context instanceof View.OnClickListener) {
            this.listener = (View.OnClickListener) context;
        }
        nameComparator = new Comparator<StatisticsPlayer>() {
            @Override
            public int compare(StatisticsPlayer statisticsPlayer, StatisticsPlayer t1) {
                return compareTwoValues(statisticsPlayer.sectionOrder, t1.sectionOrder, statisticsPlayer.name_rank, t1.name_rank);
            }
        };
        numberComparator = new Comparator<StatisticsPlayer>() {
            @Override
            public int compare(StatisticsPlayer statisticsPlayer, StatisticsPlayer t1) {
                // number_rank is compared as text, so "10" sorts before "9" because '1' is lower
                // than '9'.
                return compareTwoValues(statisticsPlayer.sectionOrder, t1.sectionOrder, statisticsPlayer.number_rank, t1.number_rank);
            }
        };
        positionComparator = new Comparator<StatisticsPlayer>() {
            @Override
            public int compare(StatisticsPlayer statisticsPlayer, StatisticsPlayer t1) {
                return compareTwoValues(statisticsPlayer.sectionOrder, t1.sectionOrder, statisticsPlayer.position, t1.position);
            }
        };
    }

    /**
     * Returns the Integer result when it is non-zero and only otherwise falls back to the Strings.
     * Example: sectionOrder 1 vs 2 is negative whatever the names; 1 vs 1 with "Adams" vs "Brown"
     * is negative from the Strings. Both Integers and secondOne must be non-null or compareTo
     * throws NullPointerException; the String comparison is case-sensitive, so "adams" sorts after
     * "Brown".
     */
    public static int compareTwoValues(Integer firstOne, Integer firstTwo, String secondOne, String secondTwo) {
        int comparison = firstOne.compareTo(firstTwo);
        if (comparison != 0) {
            return comparison;
        }
        return secondOne.compareTo(secondTwo);
    }

    public void setPlayerCardPreset(String preset) {
       this.playerCardPreset = PlayerCardPreset.getEnumFromString(preset);
    }

    /**
     * The adapter sends no change notification here, so the RecyclerView must be told separately
     * that the data changed.
     */
    public void updatePlayers(ArrayList<StatisticsPlayer> players) {
        this.players = players;
    }

    /**
     * Sorts the list in place; a selection with no matching case leaves the order unchanged, and a
     * null selection throws NullPointerException in the switch. No change notification is sent
     * here either.
     */
    public void updateSort(SortRosterActivity.SortSelection selection) {

        switch (selection) {
            case NAME:
                Collections.sort(players, nameComparator);
                break;
            case POSITION:
                Collections.sort(players, positionComparator);
                break;
            case NUMBER:
                Collections.sort(players, numberComparator);
                break;
        }
    }

    /**
     * viewType is the layout resource id from getItemViewType, so it is inflated directly and then
     * mapped to the holder written for that layout; any other id falls back to PlayerViewHolder.
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public Bindable<StatisticsPlayer> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.roster_section_header:
                return new RosterRecyclerViewAdapter.HeaderViewHolder(v);
            case R.layout.roster_player:
                return new RosterRecyclerViewAdapter.PlayerViewHolder(v, this.listener);
            case R.layout.card_roster_f2_player_layout:
                return new RosterRecyclerViewAdapter.PlayerF2ViewHolder(v, this.listener);
            case R.layout.card_roster_f35_player_layout:
                return new RosterRecyclerViewAdapter.PlayerF35ViewHolder(v, this.listener);
            case R.layout.card_roster_nfl_f1_player_layout:
                return new RosterRecyclerViewAdapter.PlayerNFLF1ViewHolder(v, this.listener);
        }
        return new RosterRecyclerViewAdapter.PlayerViewHolder(v, this.listener);
    }

    /**
     * Header items always get the section header layout whatever the preset. Returning layout ids
     * lets onCreateViewHolder inflate the type value as it is.
     */
    @Override
    public int getItemViewType(int position) {
        if (players.get(position).isHeader()) {
            return R.layout.roster_section_header;
        } else {
            switch (playerCardPreset) {
                case F2:
                    return R.layout.card_roster_f2_player_layout;
                case F35:
                    return R.layout.card_roster_f35_player_layout;
                case NFL_F1:
                    return R.layout.card_roster_nfl_f1_player_layout;
                default:
                    return R.layout.roster_player;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Bindable<StatisticsPlayer> holder, int position) {
        // The holder was created for the same position's view type, so header items reach
        // HeaderViewHolder and players reach a player holder.
        holder.bind(players.get(position));
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    /**
     * Shows only the heading text; ButterKnife.bind fills mHeading in the constructor, which
     * requires that field not to be private.
     */
    static class HeaderViewHolder extends Bindable<StatisticsPlayer> {
        @BindView(R.id.heading)
        TextView mHeading;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(StatisticsPlayer obj) {
            mHeading.setText(obj.heading);
        }
    }

    /**
     * Default player row: the fields it shows, and which TextView carries which value, depend on
     * the league that Config reports.
     */
    public static class PlayerViewHolder extends Bindable<StatisticsPlayer> {
        public TextView rosterPlayerNumber;
        public TextView rosterPlayerName;
        public View rosterPositionDot;
        public ImageView rosterPlayerThumb;
        public TextView rosterPlayerPosition;
        public View rosterHeightDot;
        public TextView rosterPlayerHeight;
        public TextView rosterPlayerWeight;
        public TextView rosterPlayerCollege;
        public TextView rosterPlayerClass;
        private final Context context;

        public PlayerViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            // Views are looked up once and kept while the holder is recycled; findViewById gives
            // null for an id the layout lacks, which is why the number and thumbnail are
            // null-checked later.
            context = itemView.getContext();
            rosterPlayerNumber = itemView.findViewById(R.id.roster_player_number);
            rosterPlayerName = itemView.findViewById(R.id.roster_player_name);
            rosterPlayerCollege = itemView.findViewById(R.id.roster_player_college);
            rosterPositionDot = itemView.findViewById(R.id.roster_position_dot);
            rosterPlayerHeight = itemView.findViewById(R.id.roster_player_height);
            rosterPlayerClass = itemView.findViewById(R.id.roster_player_class);
            rosterPlayerWeight = itemView.findViewById(R.id.roster_player_weight);
            rosterPlayerThumb = itemView.findViewById(R.id.roster_player_thumb);
            rosterPlayerPosition = itemView.findViewById(R.id.roster_player_position);
            rosterHeightDot = itemView.findViewById(R.id.roster_height_dot);
            // Every default row gets the same shared listener, which tells rows apart only through
            // the clicked View.
            itemView.setOnClickListener(listener);
        }

        @Override
        public void bind(StatisticsPlayer obj) {
            rosterPlayerName.setText(obj.name);

            // NFL hides the position and both dot views before the league-specific text is filled
            // in below.
            if (Config.isNFLApp()) {
                rosterPlayerPosition.setVisibility(View.GONE);
                rosterPositionDot.setVisibility(View.GONE);
                rosterHeightDot.setVisibility(View.GONE);
            }

            if (Config.isNRLApp()) {
                rosterPlayerNumber.setVisibility(View.GONE);

                // NRL hides the number and gives the name wrap-content size with zero margins;
                // these new LinearLayout params replace any width, weight or margins set in the
                // layout XML.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);

                rosterPlayerName.setLayoutParams(params);
            } else if (Config.isNCAAApp()) {
                // Any of "*", "" or null hides the number; otherwise the number text is shown as
                // it is.
                if ("*".equals(obj.number) || "".equals(obj.number) || obj.number == null) {
                    // Filter incorrect NCAA numbers
                    rosterPlayerNumber.setVisibility(View.GONE);
                } else {
                    rosterPlayerNumber.setText(obj.number);
                }
            } else { // default layout
                // Other leagues show number and position together, e.g. number "23" and position
                // "G" give "23 G"; a null value prints as "null".
                if (rosterPlayerNumber != null) {
                    rosterPlayerNumber.setText(String.format("%s %s", obj.number, obj.position));
                }
            }

            // Big East puts the year in the college view.
            if (Config.isBigEastApp()) {
                rosterPlayerCollege.setText(obj.year);
                rosterPositionDot.setVisibility(View.GONE);

            } else if (!Config.isNHLApp() && !Config.isAHLApp()) {
                if (Config.isNRLApp()) {
                    // NRL swaps fields: the college view shows the position, the height view shows
                    // the weight, the position view shows the height, and the weight view is
                    // hidden.
                    rosterPlayerCollege.setText(String.format("%s", obj.position));
                    rosterPlayerHeight.setText(obj.weight);
                    rosterPlayerPosition.setVisibility(View.VISIBLE);
                    rosterPlayerPosition.setText(obj.height);
                    rosterPositionDot.setVisibility(View.VISIBLE);
                    rosterPlayerWeight.setVisibility(View.GONE);
                } else if (Config.isNCAAApp()) {
                    rosterPlayerCollege.setText(obj.college);
                    rosterPlayerPosition.setText(obj.position);

                    // The class text and the position dot show only when year is non-empty.
                    if (obj.year == null || "".equals(obj.year)) {
                        rosterPositionDot.setVisibility(View.GONE);
                        rosterPlayerClass.setVisibility(View.GONE);
                    } else {
                        rosterPlayerClass.setText(obj.year);
                        rosterPlayerClass.setVisibility(View.VISIBLE);
                        rosterPositionDot.setVisibility(View.VISIBLE);
                    }
                } else if (Config.isAFLApp()) {
                    // AFL first gets "23 G" from the number step above, then this overwrites it
                    // with just "23" and puts the position in the college view.
                    rosterPositionDot.setVisibility(View.GONE);
                    rosterHeightDot.setVisibility(View.GONE);
                    rosterPlayerCollege.setText(obj.position);
                    rosterPlayerNumber.setText(obj.number);
                } else {
                    // NBL leaves the college and position text untouched and hides the position
                    // dot; the remaining leagues fill both.
                    if (Config.isNBLApp()) {
                        rosterPositionDot.setVisibility(View.GONE);
                    } else {
                        rosterPlayerCollege.setText(obj.college);
                        rosterPlayerPosition.setText(obj.position);
                    }
                    rosterPlayerHeight.setText(obj.height);
                    rosterPlayerWeight.setText(obj.weight);
                    // The height dot is made visible only for non-NFL apps with non-empty height
                    // and weight; e.g. height "6-2" with weight "" leaves it as it was.
                    if (!Config.isNFLApp() &&
                            obj.height != null && !"".equals(obj.height) && obj.weight != null && !"".equalsIgnoreCase(obj.weight)) {
                        rosterHeightDot.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // NHL and AHL show "height weight" in the college view, e.g. "6-2 210", and put
                // the bold stat line in the height view.
                rosterPlayerCollege.setText(String.format("%s %s", obj.height, obj.weight));
                rosterPlayerHeight.setText(obj.statLine);
                rosterPlayerHeight.setTypeface(Typeface.DEFAULT_BOLD);
                rosterPlayerPosition.setVisibility(View.GONE);
                rosterPositionDot.setVisibility(View.GONE);
                rosterPlayerWeight.setVisibility(View.GONE);
            }

            // No image is requested when the URL is empty; the thumbnail is cleared instead so a
            // recycled row does not show the previous player's photo.
            if (!TextUtils.isEmpty(obj.imageUrl) && rosterPlayerThumb != null && context != null) {
                Picasso.get().load(obj.imageUrl).into(rosterPlayerThumb);
            } else if (rosterPlayerThumb != null) {
                Picasso.get().cancelRequest(rosterPlayerThumb);
                rosterPlayerThumb.setImageDrawable(null);
            }

            // The bound player is stored on the row view, so the shared click listener, which
            // receives this view, can read the tapped player with getTag().
            itemView.setTag(obj);
        }
    }

    /**
     * Card row for the F2 preset: the position text is faded, one line sums up the player, and a
     * tap opens either the card's clickthrough URL or the player screen.
     */
    public static class PlayerF2ViewHolder extends Bindable<StatisticsPlayer> {
        private final Context context;
        public TextView playerName;
        public TextView playerInfo;
        public TextView playerPosition;
        ImageView playerImage;

        public PlayerF2ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            context = itemView.getContext();
            playerName = itemView.findViewById(R.id.card_roster_player_name);
            playerInfo = itemView.findViewById(R.id.card_roster_player_info);
            playerImage = itemView.findViewById(R.id.card_roster_player_image);
            playerPosition = itemView.findViewById(R.id.card_roster_player_position);
        }

        @Override
        public void bind(StatisticsPlayer obj) {
            // Background and alpha are set on every bind so reused rows look alike; alpha 0.15f
            // draws the position text at 15% opacity.
            itemView.setBackgroundColor(Color.WHITE);
            playerName.setText(obj.name);
            playerPosition.setText(obj.position);
            playerPosition.setAlpha(0.15f);

            // E.g. number "23", height "6-2" and weight "210" give "#23 6-2, 210"; a null field
            // prints as "null".
            String playerInfoText = "#" + obj.number + " " + obj.height + ", " + obj.weight;
            playerInfo.setText(playerInfoText);

            // A null imageUrl is checked before trim() is called, like the check in the default
            // holder.
            if (!TextUtils.isEmpty(obj.imageUrl) && !TextUtils.isEmpty(obj.imageUrl.trim())) {
                Picasso.get().load(obj.imageUrl.trim()).into(playerImage);
            }

            // A new lambda is set on each bind, so the click uses the player bound now rather than
            // one from an earlier reuse. A non-empty clickthrough URL goes to YCUrlResolver;
            // otherwise PlayerActivity opens for obj.id. getCardData() must be non-null when the
            // row is tapped.
            itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(obj.getCardData().getClickthroughURL())) {
                    YCUrlResolver.get().resolveUrl(obj.getCardData().getClickthroughURL(), context);
                } else {
                    context.startActivity(PlayerActivity.getIntent(context, obj.id));
                }
            });
        }
    }

    /**
     * Like the F2 card, but the number has its own view, so the info line carries only height and
     * weight, e.g. "6-2, 210".
     */
    public static class PlayerF35ViewHolder extends Bindable<StatisticsPlayer> {
        private final Context context;
        public TextView playerName;
        public TextView playerInfo;
        public TextView playerNumber;
        ImageView playerImage;
        public TextView playerPosition;

        public PlayerF35ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            context = itemView.getContext();
            playerName = itemView.findViewById(R.id.card_roster_player_name);
            playerInfo = itemView.findViewById(R.id.card_roster_player_info);
            playerNumber = itemView.findViewById(R.id.card_roster_player_number);
            playerImage = itemView.findViewById(R.id.card_roster_player_image);
            playerPosition = itemView.findViewById(R.id.card_roster_player_position);
        }

        @Override
        public void bind(StatisticsPlayer obj) {
            itemView.setBackgroundColor(Color.WHITE);
            playerName.setText(obj.name);
            playerNumber.setText(obj.number);
            playerPosition.setText(obj.position);
            playerPosition.setAlpha(0.15f);

            String playerInfoText = obj.height + ", " + obj.weight;
            playerInfo.setText(playerInfoText);

            if (!TextUtils.isEmpty(obj.imageUrl) && !TextUtils.isEmpty(obj.imageUrl.trim())) {
                Picasso.get().load(obj.imageUrl.trim()).into(playerImage);
            }

            // The clickthrough URL takes priority, and PlayerActivity opens only when it is empty,
            // as in the F2 card.
            itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(obj.getCardData().getClickthroughURL())) {
                    YCUrlResolver.get().resolveUrl(obj.getCardData().getClickthroughURL(), context);
                } else {
                    context.startActivity(PlayerActivity.getIntent(context, obj.id));
                }
            });
        }
    }

    /**
     * NFL F1 card: it shows fullName rather than name, plus age, college and experience, each in
     * its own view.
     */
    public static class PlayerNFLF1ViewHolder extends Bindable<StatisticsPlayer> {
        private final Context context;
        public TextView playerName;
        public TextView playerNumber;
        public TextView playerPosition;
        public TextView playerAge;
        public TextView playerHeight;
        public TextView playerWeight;
        public TextView playerCollege;
        public TextView playerExperience;
        ImageView playerImage;

        public PlayerNFLF1ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            context = itemView.getContext();
            playerName = itemView.findViewById(R.id.card_roster_player_name);
            playerAge = itemView.findViewById(R.id.card_roster_player_age);
            playerHeight = itemView.findViewById(R.id.card_roster_player_height);
            playerWeight = itemView.findViewById(R.id.card_roster_player_weight);
            playerNumber = itemView.findViewById(R.id.card_roster_player_number);
            playerImage = itemView.findViewById(R.id.card_roster_player_image);
            playerPosition = itemView.findViewById(R.id.card_roster_player_position);
            playerCollege = itemView.findViewById(R.id.card_roster_player_college);
            playerExperience = itemView.findViewById(R.id.card_roster_player_experience);
        }

        @Override
        public void bind(StatisticsPlayer obj) {
            itemView.setBackgroundColor(Color.WHITE);
            playerName.setText(obj.fullName);
            playerNumber.setText(obj.number);
            playerPosition.setText(obj.position);
            playerAge.setText(obj.age);
            playerHeight.setText(obj.height);
            playerWeight.setText(obj.weight);
            playerCollege.setText(obj.college);
            playerExperience.setText(obj.experience);

            // The image passes through ImageViewCircleTransformer before it is shown; without a
            // usable URL no request is made.
            if (!TextUtils.isEmpty(obj.imageUrl) && !TextUtils.isEmpty(obj.imageUrl.trim())) {
                Picasso.get().load(obj.imageUrl.trim())
                        .transform(new ImageViewCircleTransformer())
                        .into(playerImage);
            }

            // As in the other cards, the clickthrough URL is tried first and PlayerActivity is the
            // fallback for obj.id.
            itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(obj.getCardData().getClickthroughURL())) {
                    YCUrlResolver.get().resolveUrl(obj.getCardData().getClickthroughURL(), context);
                } else {
                    context.startActivity(PlayerActivity.getIntent(context, obj.id));
                }
            });
        }
    }
}
