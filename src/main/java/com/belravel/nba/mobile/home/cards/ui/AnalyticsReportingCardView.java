package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager;
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsReporter;

/**
 * A card that reports itself to analytics while it is attached to the window: major and minor are
 * the resources, typeMinor the key of what it shows. A card can report its impression its own way
 * instead (setCardImpCustomAction).
 */
public class AnalyticsReportingCardView extends androidx.cardview.widget.CardView {
    public String major;
    public String minor;
    public String typeMinor;
    public final RedesignAnalyticsReporter redesignAnalyticsReporter = RedesignAnalyticsManager.INSTANCE;
    private Runnable cardImpCustomAction;

    public AnalyticsReportingCardView(Context context) {
        super(context);
    }

    public AnalyticsReportingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cardImpCustomAction != null) {
            cardImpCustomAction.run();
        } else {
            AnalyticsManager.registerCardOnScreenEvent(major, minor, typeMinor, null);
        }
    }

    public void setCardImpCustomAction(Runnable cardImpCustomAction) {
        this.cardImpCustomAction = cardImpCustomAction;
    }

    @Override
    protected void onDetachedFromWindow() {
        AnalyticsManager.registerCardOffScreenEvent(major, minor, typeMinor, null);
        super.onDetachedFromWindow();
    }
}
