/*
 * Turns schedule rows into list item views and handles the ticket and headline buttons on them.
 * getView picks a builder by row type and by Config: a section header, the NCAA layout, a
 * final-game layout or a scheduled-game layout. Each builder reuses the recycled view or inflates
 * one, fills its text through the inherited format helper, and loads logos either from
 * ThumbnailCache or with Picasso. Text buttons get this adapter as their click listener and the
 * ScheduleGame as their tag, and onClick reads that tag back to open the tickets link. Image
 * headline buttons get their own listener.
 */
package com.belravel.nba.mobile.gamestats.schedule.list;

import android.view.View.OnClickListener;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A list adapter for <code>ScheduleRow</code> objects.
 */
public class ScheduleListAdapter extends ArrayListAdapter<ScheduleRow> implements android.view.View.OnClickListener {

    /**
     * Passed to ThumbnailCache.retreiveImage, together with listener, whenever a logo URL is not
     * yet cached.
     */
    private Handler handler;
    private ImageCache.ImageCacheListener listener;
    /**
     * Used to start activities from button clicks; the base adapter gets the same context.
     */
    private Context context;

    /**
     * Create a schedule list adapter.
     *
     * @param context The context.
     * @param rows The schedule rows.
     * @param handler A message handler.
     * @param list An image cache listener.
     */
    public ScheduleListAdapter(Context context, ArrayList<ScheduleRow> rows, Handler handler, ImageCache.ImageCacheListener list) {
        super(context, rows);
        this.handler = handler;
        this.context = context;
        this.listener = list;
    }

    /**
     * Sets the image cache listener.
     *
     * @param list The listener.
     */
    public void setImageCacheListener(ImageCache.ImageCacheListener list) {
        // Only logo requests made after this call get the new listener; rows already bound keep
        // the one they were given.
        listener = list;
    }

    /**
     * @param v A view.
     * @param sr A schedule row.
     * @param pos The row position.
     * @return A view for <code>sr</code>.
     */
    @Override
    protected View getView(View v, ScheduleRow sr, int pos) {
        // The type decides the layout. In the NCAA app both game types share one layout, which
        // then chooses between score and time on its own. Any other row type gets no view.
        switch (sr.type) {
            case SECTION:
                return getHeaderView(v, sr);
            case GAME_FINAL:
                if (Config.isNCAAApp())
                    return getNCAAScheduleView(v, sr);
                else
                    return getFinalView(v, sr);
            case GAME_SCHEDULED:
                if (Config.isNCAAApp())
                    return getNCAAScheduleView(v, sr);
                else
                    return getScheduledView(v, sr);
            default:
                return null;
        }
    }

    /**
     * @param v A view.
     * @param sr A schedule row.
     * @return A header view.
     */
    private View getHeaderView(View v, ScheduleRow sr) {
        if (v == null) {
            v = inflate.inflate(R.layout.header_in_page, null);
        }

        // The header text comes from the row's section, not its game.
        format.formatTextView(v, R.id.header_in_page_text, sr.section.heading);
        return v;
    }

    /**
     * @param sr A schedule row.
     * @return TRUE if clicking this row does something, otherwise FALSE.
     */
    @Override
    public boolean isEnabled(ScheduleRow sr) {
        // A row is clickable only if it carries a game whose box score is not disabled and which
        // is not a bye. Rows without a game, such as headers, are never clickable.
        return sr != null && sr.game != null && !sr.game.disable_boxscore && !sr.game.type.equals(ScheduleGame.Type.BYE);
    }

    /**
     * @return FALSE, since not every row is clickable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * @param sr A schedule row.
     * @return <code>sr.type.ordinal()</code>
     */
    @Override
    public int getItemViewType(ScheduleRow sr) {
        // The ordinal is used as the view type, and getViewTypeCount returns the number of enum
        // values. So every type falls in the range the list expects, and a recycled view always
        // comes from a row of the same type.
        return sr.type.ordinal();
    }

    /**
     * @return The number of possible view objects.
     */
    @Override
    public int getViewTypeCount() {
        return ScheduleRow.Type.values().length;
    }

    /**
     * @param v A view.
     * @param sr A schedule row.
     * @return A view for an NCAA game.
     */
    @SuppressWarnings("deprecation")
    private View getNCAAScheduleView(View v, ScheduleRow sr) {
        if (v == null) {
            v = inflate.inflate(R.layout.ncaa_schedule_item_view, null);
        }

        format.formatTextView(v, R.id.ncaa_schedule_item_location, sr.game.venue);
        format.formatTextView(v, R.id.ncaa_schedule_item_opponent, sr.game.opponent);
        format.formatTextView(v, R.id.ncaa_schedule_item_sport, sr.game.date_formatted);
        // A scheduled game shows its TBA text or its start time; any other game type shows its
        // result.
        if (sr.game.type == ScheduleGame.Type.SCHEDULED) {
            if (sr.game.isTBA) {
                format.formatTextView(v, R.id.ncaa_schedule_item_score_time, sr.game.tBAText); // TBA
            } else {
                format.formatTextView(v, R.id.ncaa_schedule_item_score_time, sr.game.time_formatted);
            }
        } else {
            format.formatTextView(v, R.id.ncaa_schedule_item_score_time, sr.game.result);
        }

        // A null or empty URL hides the logo completely. The literal comes first in equals, so a
        // null URL cannot throw.
        if ("".equals(sr.game.opponentLogoUrl) || sr.game.opponentLogoUrl == null) {
            format.setViewVisibility(v, R.id.ncaa_schedule_item_logo, View.GONE);
        } else if (ThumbnailCache.containsImageForUrl(sr.game.opponentLogoUrl)) {
            format.formatImageView(v, R.id.ncaa_schedule_item_logo, ThumbnailCache.cachedImageForUrl(sr.game.opponentLogoUrl));
        } else {
            // INVISIBLE keeps the logo's space in the layout while the image loads in the
            // background; the game is passed along with the request.
            format.setViewVisibility(v, R.id.ncaa_schedule_item_logo, View.INVISIBLE);
            ThumbnailCache.retreiveImage(handler, sr.game.opponentLogoUrl, listener, sr.game);
        }

        // The adapter handles the click itself and reads the game back from the button's tag in
        // onClick.
        FontButton b = (FontButton) v.findViewById(R.id.tickets_button);
        if (sr.game.has_tickets_link) {
            b.setText(sr.game.tickets_label);
            b.setOnClickListener(this);
            b.setTag(sr.game);
            b.setVisibility(View.VISIBLE);
        } else {
            b.setVisibility(View.GONE);
        }

        // The row view is tagged with the game id, a String, so onClick ignores it when it checks
        // for a ScheduleGame tag.
        v.setTag(sr.game.id);
        return v;
    }

    /**
     * @param v A view.
     * @param sr A schedule row.
     * @return A view for a final game.
     */
    private View getFinalView(View v, ScheduleRow sr) {
        if (v == null) {
            v = inflate.inflate(R.layout.schedule_item_view_final, null);
        }

        // A bye uses the same layout but is cleared and shows only the bye label.
        if (!sr.game.type.equals(ScheduleGame.Type.BYE)) {
            String topTeamName, topTeamLogoUrl, bottomTeamName, bottomTeamLogoUrl;
            String leftResult, rightResult;

            // For a home game the opponent is the away side. Later steps put the away team on the
            // left, whatever the branch.
            if (sr.game.home) {
                topTeamName = sr.game.opponent;
                topTeamLogoUrl = LogoFactory.logoUrl(sr.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
                bottomTeamName = sr.team.name;
                bottomTeamLogoUrl = LogoFactory.logoUrl(sr.team.triCode, LogoFactory.BackgroundType.LIGHT);
                leftResult = sr.game.awayScore;
                rightResult = sr.game.homeScore;
            } else {
                bottomTeamLogoUrl = LogoFactory.logoUrl(sr.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
                bottomTeamName = sr.game.opponent;
                topTeamLogoUrl = LogoFactory.logoUrl(sr.team.triCode, LogoFactory.BackgroundType.LIGHT);
                topTeamName = sr.team.name;
                leftResult = sr.game.awayScore;
                rightResult = sr.game.homeScore;
            }

            // Worked example, home game. Outside NRL the names stay opponent (away) on the left
            // and team (home) on the right. The logo URLs swap, so the team logo goes into the
            // right ImageView. In NRL the names and scores swap instead, so the home team's name
            // and score move to the left, and the unswapped URLs put the home logo in the left
            // ImageView.
            if (Config.isNRLApp()) {
                leftResult = sr.game.homeScore;
                rightResult = sr.game.awayScore;
                String temp = bottomTeamName;
                bottomTeamName = topTeamName;
                topTeamName = temp;
            } else {
                String temp = bottomTeamLogoUrl;
                bottomTeamLogoUrl = topTeamLogoUrl;
                topTeamLogoUrl = temp;
            }

            format.formatTextView(v, R.id.schedule_item_left_team, topTeamName);
            format.formatTextView(v, R.id.schedule_item_right_team, bottomTeamName);
            format.formatTextView(v, R.id.schedule_item_left_team_record, leftResult);
            format.formatTextView(v, R.id.schedule_item_right_team_record, rightResult);
            format.formatTextView(v, R.id.schedule_item_left_time, sr.game.date_formatted);
            format.formatTextView(v, R.id.schedule_item_right_time, sr.game.gameStateString);

            // The divider between the logos reads "v" in the NRL and NBL apps and "@" in all
            // others.
            if (Config.isNRLApp() || Config.isNBLApp()) {
                format.formatTextView(v, R.id.schedule_item_logo_divider, "v");
            } else {
                format.formatTextView(v, R.id.schedule_item_logo_divider, "@");
            }

            TextView divider = (TextView) v.findViewById(R.id.schedule_item_logo_divider);
            if (null != divider) {
                // The size is set again here because a recycled view may come from a bye row,
                // which enlarged the divider to 45sp.
                divider.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            }

            ImageView topLogo = (ImageView) v.findViewById(R.id.schedule_item_logo_right);
            ImageView bottomLogo = (ImageView) v.findViewById(R.id.schedule_item_logo_left);

            // Logos load only when both views exist and both URLs are non-empty.
            if (null != topLogo && null != bottomLogo) {
                if (!TextUtils.isEmpty(topTeamLogoUrl) && !TextUtils.isEmpty(bottomTeamLogoUrl)) {
                    Picasso.get().load(topTeamLogoUrl).into(topLogo);
                    Picasso.get().load(bottomTeamLogoUrl).into(bottomLogo);
                }
            }

            v.setTag(sr.game.id);
        } else {
            // A recycled view may still show an earlier game, so all of its text and images are
            // cleared before the bye label is set. Bye rows get no id tag.
            if (v instanceof ViewGroup) {
                ViewGroup vGroup = (ViewGroup) v;
                emptyViewGroup(vGroup);
            }

            TextView divider = (TextView) v.findViewById(R.id.schedule_item_logo_divider);
            if (null != divider) {
                divider.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
                divider.setText(R.string.bye);
            }
        }

        return v;
    }

    /**
     * Clears every nested image and text view depth-first. ViewGroup is checked first so
     * containers are walked into rather than skipped. Button subclasses of TextView are blanked
     * too.
     */
    private void emptyViewGroup(ViewGroup vGroup) {
        for (int i = 0; i < vGroup.getChildCount(); i++) {
            View view = vGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup nested = (ViewGroup) view;
                emptyViewGroup(nested);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            } else if (view instanceof TextView) {
                ((TextView) view).setText("");
            }
        }
    }

    /**
     * @param v A view.
     * @param sr A schedule row.
     * @return A view for a scheduled game.
     */
    @SuppressWarnings("deprecation")
    private View getScheduledView(View v, final ScheduleRow sr) {
        if (v == null) {
            v = inflate.inflate(R.layout.schedule_item_view, null);
        }


        // Unlike the final layout, nothing depends on the app here. Top goes to the left and
        // bottom to the right, so the home team is always on the right. Each side also shows a
        // record.
        String topTeamName, topTeamRecord, topTeamLogoUrl, bottomTeamName, bottomTeamRecord, bottomTeamLogoUrl;
        if (sr.game.home) {
            topTeamName = sr.game.opponent;
            topTeamRecord = sr.game.opponentRecord;
            topTeamLogoUrl = LogoFactory.logoUrl(sr.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
            bottomTeamName = sr.team.name;
            bottomTeamRecord = sr.team.record;
            bottomTeamLogoUrl = LogoFactory.logoUrl(sr.team.triCode, LogoFactory.BackgroundType.LIGHT);
        } else {
            topTeamName = sr.team.name;
            topTeamRecord = sr.team.record;
            topTeamLogoUrl = LogoFactory.logoUrl(sr.team.triCode, LogoFactory.BackgroundType.LIGHT);
            bottomTeamName = sr.game.opponent;
            bottomTeamRecord = sr.game.opponentRecord;
            bottomTeamLogoUrl = LogoFactory.logoUrl(sr.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
        }

        format.formatTextView(v, R.id.schedule_item_left_team, topTeamName);
        format.formatTextView(v, R.id.schedule_item_left_team_record, topTeamRecord);
        format.formatTextView(v, R.id.schedule_item_left_time, sr.game.date_formatted);
        format.formatTextView(v, R.id.schedule_item_left_tv, sr.game.broadcasts, true);

        format.formatTextView(v, R.id.schedule_item_right_team, bottomTeamName);
        format.formatTextView(v, R.id.schedule_item_right_team_record, bottomTeamRecord);
        format.formatTextView(v, R.id.schedule_item_right_time, sr.game.time_formatted);

        // Each logo is checked on its own: a cached image is shown at once, otherwise the view is
        // hidden and a fetch starts.
        if (ThumbnailCache.containsImageForUrl(topTeamLogoUrl)) {
            format.formatImageView(v, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(topTeamLogoUrl));
        } else {
            format.setViewVisibility(v, R.id.schedule_item_logo_left, View.INVISIBLE);
            ThumbnailCache.retreiveImage(handler, topTeamLogoUrl, listener, sr.game);
        }

        if (ThumbnailCache.containsImageForUrl(bottomTeamLogoUrl)) {
            format.formatImageView(v, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(bottomTeamLogoUrl));
        } else {
            format.setViewVisibility(v, R.id.schedule_item_logo_right, View.INVISIBLE);
            ThumbnailCache.retreiveImage(handler, bottomTeamLogoUrl, listener, sr.game);
        }

        // Both buttons are hidden first so that a recycled view does not keep a button from
        // another game.
        FontButton b = (FontButton) v.findViewById(R.id.tickets_button);
        ImageView imageButton = (ImageView) v.findViewById(R.id.tickets_img_button);
        if (null != imageButton)
            imageButton.setVisibility(View.GONE);
        if (null != b)
            b.setVisibility(View.GONE);

        // Headline buttons take priority over the tickets link. IMAGE buttons fill the image
        // button and any other type fills the text button. When several buttons of one kind exist,
        // the last one wins. A text headline button only does something when clicked if the game
        // also has a non-empty tickets link, because onClick checks for that.
        if (!sr.game.itemButton.isEmpty()) {
            for (final BoxScoreData.HeadlineButton headlineButton : sr.game.itemButton) {
                switch (headlineButton.type) {
                    case IMAGE:
                        imageButton.setVisibility(View.VISIBLE);
                        Picasso.get().load(headlineButton.ImageURL).fit().into(imageButton);
                        imageButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A null ycUrl makes the click do nothing. A YC link is resolved
                                // without launching, and the returned Intent is started here; any
                                // other URL opens in an external viewer through ACTION_VIEW.
                                if (headlineButton.ycUrl != null) {
                                    if (headlineButton.ycUrl.isYCLink()) {
                                        context.startActivity(YCUrlResolver.get().resolveUrl(headlineButton.ycUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH));
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(headlineButton.ycUrl.toStringUrl()));
                                        context.startActivity(i);
                                    }
                                }
                            }
                        });
                        break;
                    default:
                        b.setText(headlineButton.title);
                        b.setTag(sr.game);
                        b.setOnClickListener(this);
                        b.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            if (imageButton != null) {
                imageButton.setVisibility(View.GONE);
            }

            // With no headline buttons, the tickets link, if present, supplies the text button's
            // label and action.
            if (sr.game.has_tickets_link) {
                b.setText(sr.game.tickets_label);
                b.setOnClickListener(this);
                b.setTag(sr.game);
                b.setVisibility(View.VISIBLE);
            } else {
                b.setVisibility(View.GONE);
            }
        }

        // Set on every scheduled row, as in the other game layouts.
        v.setTag(sr.game.id);
        return v;
    }

    /**
     * Callback for a tickets button click.
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Only buttons carry a ScheduleGame tag, so clicks on row views, which are tagged with id
        // strings, are ignored here.
        if (v.getTag() instanceof ScheduleGame) {
            ScheduleGame gm = (ScheduleGame) v.getTag();
            // Both the flag and a non-empty URL are required; if either is missing, the click does
            // nothing.
            if (gm.has_tickets_link && !TextUtils.isEmpty(gm.tickets_url)) {
                YCUrl u = new YCUrl(gm.tickets_url);
                if (u.isYCLink()) {
                    // This two-argument overload handles the link itself, unlike the image button
                    // path, which starts the returned Intent on its own.
                    YCUrlResolver.get().resolveUrl(u, context);
                } else {
                    Intent i = new Intent(context, WebActivity.class);
                    i.putExtra("Web activity extra url", gm.tickets_url);
                    // Locale.US keeps the upper-casing the same whatever the device language is.
                    i.putExtra("Web activity extra title", gm.tickets_label.toUpperCase(Locale.US));
                    i.putExtra("Web activity extra analytics major res", context.getResources().getString(R.string.analytics_res_major_tickets));
                    i.putExtra("Web activity extra analytics minor res", gm.id);
                    context.startActivity(i);
                }
            }
        }
    }
}
