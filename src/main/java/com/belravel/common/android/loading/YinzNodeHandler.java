/*
 * Copies a node's attributes into app-wide settings and tells listeners about them. For a non-null
 * node the carrier attribute always sets the carrier. The home-market attribute sets the market
 * and fires onMarketStatusUpdate only while the market check version is zero. The ads attribute is
 * then parsed into an ad source and handed to each listener, so on one pass the market callback
 * runs before setAdSource.
 */
package com.belravel.common.android.loading;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class YinzNodeHandler {
    public final static String NODE_YINZ = "YinzNode";
    public final static String ATTR_IN_MARK = "InHomeMarket";
    public final static String ATTR_IN_VEN = "InVenue";
    public final static String ATTR_VEN_STATUS = "VenueStatus";
    public final static String ATTR_AD_SRC = "Ads";

    /**
     * Wraps the single listener in a one-item list so both overloads share one path. A null
     * listener becomes a null entry, which both loops skip.
     */
    public static void updateNode(Node node, YinzNodeListener listener)
    {
    	ArrayList<YinzNodeListener> listeners = new ArrayList<YinzNodeListener>();
    	listeners.add(listener);
    	updateNode(node, listeners);
    }

    /**
     * A null node returns before the carrier, market or ad source is touched.
     */
    public static void updateNode(Node node, ArrayList<YinzNodeListener> listeners) {

        if (node == null)
            return;

        //Carrier
        CarrierData.setCarrier(CarrierData.WirelessCarrier.fromString(node.getAttributeWithName("Carrier")));

        if (BaseConfig.MARKET_CHECK_VERSION == 0) {
           
            //Current Market

            String value = node.getAttributeWithName(ATTR_IN_MARK);
            // The market is set before any listener is called, so onMarketStatusUpdate can read
            // the new marketMode.
            BaseConfig.setMarket(value);
            DLog.v("Sponsor", "Just set market in NodeHandler: " + BaseConfig.marketMode());
            if (listeners  != null) {
                DLog.v("Sponsor", "Node Listener count in NodeHnadler: " + listeners.size());

            }

            for (YinzNodeListener listener : listeners) {
                if (listener != null) {
                    DLog.v("Sponsor", "Node Listener found in Node Hnalder: " + listener.getClass().getName());
                    listener.onMarketStatusUpdate();
                }
            }

            DLog.v("MarketCheck", "Market Determined: " + BaseConfig.marketMode());

        }

        // The ads attribute is parsed again for each listener, but every listener gets the same
        // value.
        for (YinzNodeListener listener : listeners){
            //Ad Source
            YinzMenuActivity.AdSource src = YinzMenuActivity.AdSource.fromString(node.getAttributeWithName("Ads"));
            if (listener != null) {
                listener.setAdSource(src);
            }
        }
    }

}
