package com.belravel.nba.mobile.home.cards;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.hub.data.Information;
import com.belravel.nba.mobile.hub.data.MemberInfoSingleton;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * The member card of the season-ticket hub's list: the card view's title over the member's level
 * and welcome message (the member record the hub loaded), opening the view's link when tapped.
 */
public class MemberInfoViewHolder extends RecyclerView.ViewHolder {

    private final String resourceMajor;
    private final TextView title;
    private final TextView level;
    private final TextView message;

    public MemberInfoViewHolder(android.view.View itemView, String resourceMajor) {
        super(itemView);
        this.resourceMajor = resourceMajor;
        title = itemView.findViewById(R.id.member_info_title);
        level = itemView.findViewById(R.id.member_info_level);
        message = itemView.findViewById(R.id.member_info_message);
    }

    public void bind(Card card) {
        final View view = card.views[0];
        title.setText(view.title);

        Information information = Card.getAccountRepItem(card);
        if (information == null) {
            information = MemberInfoSingleton.INSTANCE.getInformation();
        }
        // Without a member record (signed out, or the hub's load failed) only the title shows.
        if (information != null && information.getMember() != null) {
            level.setText(information.getMember().getGroup() != null ? information.getMember().getGroup().getName() : "");
            message.setText(information.getMember().getWelcomeMessage());
        } else {
            level.setText("");
            message.setText("");
        }

        itemView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(view.URL)) {
                return;
            }
            AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, view.analyticsId, Config.APP_ID);
            YCUrlResolver.get().resolveUrl(view.URL, v.getContext());
        });
    }
}
