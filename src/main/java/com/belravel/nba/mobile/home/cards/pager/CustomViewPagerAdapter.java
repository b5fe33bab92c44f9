/*
 * Serves pre-built BaseViewHolder instances as ViewPager pages, and the page count is the number
 * of holders, not the number of data items. When a page is instantiated, the holder at that
 * position is bound to a per-page ShadowCard. That card gives the data item at the same index,
 * wrapped in a one-element list, and passes every other getter on to the parent card. Its view is
 * then moved into the container. Holders and dataItems are matched only by index, so holders
 * should be added in data order.
 */
package com.belravel.nba.mobile.home.cards.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.Layout;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.cards.Style;
import com.belravel.nba.mobile.home.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * Adapter for allowing multiple "recyclerTypes" in a ViewPager
 */

public class CustomViewPagerAdapter extends PagerAdapter {
    /**
     * Index in this list is the page position.
     */
    private List<BaseViewHolder> mViewList = new ArrayList<>();
    private ShadowCard card;
    /**
     * Stays null when the card's data is not a List, including null data; pages are then returned
     * unbound.
     */
    private List<?> dataItems;

    /**
     * Fraction of the pager width given to each page, the same for every position.
     */
    private float pageWidth;

    public CustomViewPagerAdapter(float pageWidth, ShadowCard card) {
        this.pageWidth = pageWidth;
        this.card = card;
        if(card.getData() instanceof List) {
            dataItems = (List<?>) card.getData();
        }
    }

    // Every time we create a new viewPager, we should use this
    // to add all of the "views" that we want to show in the ViewPager.
    public void addView(BaseViewHolder view) {
        // The added holder becomes the page at the next index.
        mViewList.add(view);
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by the holder's own itemView, which is what instantiateItem returns.
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        BaseViewHolder holder = mViewList.get(position);

        // Build a new card to be bound to the viewholder. Will come from index of dataItems at position.
        if(holder != null && card != null && dataItems != null && dataItems.size() > 0) {
            ShadowCard shadowCard = new ShadowCard() {
                @Override
                public Object getData() {
                    // Read on every getData call; a position past the end of dataItems throws
                    // IndexOutOfBoundsException.
                    Object data = dataItems.get(position);
                    // Gives the holder a List like the parent card's data, but holding just this
                    // page's item, e.g. item X becomes [X].
                    return cardDataToList(data);
                }

                @Override
                public int getCarouselPosition() {
                    return position;
                }

                @Override
                public String getAnalyticsId() {
                    return card.getAnalyticsId();
                }

                @Override
                public HashMap<String, String> getAdditionalCardData() {
                    return card.getAdditionalCardData();
                }

                @Override
                public Style getStyle() {
                    // Clears the background image and hides the shadow on the parent card's style
                    // before handing it to the page.
                    Style style = card.getStyle();
                    style.setCardBackgroundImageUrl("");
                    style.setShadowVisible(false);
                    return style;
                }

                @Override
                public Card.CardType getCardType() {
                    return card.getCardType();
                }

                @Override
                public Card.ContentType getContentType() {
                    return card.getContentType();
                }

                @Override
                public Card.Parameters getParameters() {
                    return card.getParameters();
                }

                @Override
                public Layout getLayout() {
                    return card.getLayout();
                }

                @Override
                public String getResolvedPreset() {
                    return card.getResolvedPreset();
                }

                @Override
                public Boolean hasCardHeader() {
                    return card.hasCardHeader();
                }

                @Override
                public int getStartingColumnIndex() {
                    return card.getStartingColumnIndex();
                }
            };

            holder.bind(shadowCard);

            // A view can have only one parent, and addView throws if the itemView is still
            // attached elsewhere, e.g. in an earlier container.
            if(holder.itemView.getParent() instanceof ViewGroup){
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }

            // Then add it to the container.
            container.addView(holder.itemView);
        }

        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Notifies the holder before its view leaves the container; the holder stays in mViewList,
        // so the page can be instantiated again.
        mViewList.get(position).onDetachedFromWindow();
        container.removeView((View) view);
    }

    public void clearAllViews() {
        // Empties only the holder list; the parent card and dataItems are kept.
        mViewList.clear();
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    private <T> List<T> cardDataToList(T data) {
        List<T> list = new ArrayList<>();
        list.add(data);
        return list;
    }

    public List<?> getDataItems() {
        return dataItems;
    }

    public List<BaseViewHolder> getViewsList() {
        return mViewList;
    }


}
