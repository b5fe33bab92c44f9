package com.belravel.common.android.location;

import android.location.Location;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Checks a location fix against the YinzNode location check URL on its own thread and hands the
 * answer to the callback. The fix is sent as "a" (latitude - longitude), "b" (latitude +
 * longitude) and "error" (accuracy in whole meters). A null fix is answered with
 * RESPONSE_CODE_NULL_LOCATION without asking the server.
 */
public class CheckLocationThread extends Thread {

    public static final int RESPONSE_CODE_NULL_LOCATION = -100;

    protected final String url;
    protected final Location location;
    protected final GeoFencedVenueActivity.CheckLocationCallback callback;
    private volatile boolean closed = false;

    public CheckLocationThread(String url, Location location, GeoFencedVenueActivity.CheckLocationCallback callback) {
        this.url = url;
        this.location = location;
        this.callback = callback;
    }

    /**
     * Drops the answer of a check still under way, so the callback is not called after its
     * screen has gone.
     */
    public void close() {
        closed = true;
        interrupt();
    }

    @Override
    public void run() {
        if (location == null) {
            if (!closed) {
                callback.onCheckLocationComplete(RESPONSE_CODE_NULL_LOCATION, new Node(), 0d, 0d, Integer.MAX_VALUE, Calendar.getInstance());
            }
            return;
        }
        DecimalFormatSymbols dot = new DecimalFormatSymbols();
        dot.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat("#.#####", dot);
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("a", format.format(location.getLatitude() - location.getLongitude()));
        params.put("b", format.format(location.getLatitude() + location.getLongitude()));
        params.put("error", new DecimalFormat("#").format(location.getAccuracy()));

        Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, params, true, true, false);
        Calendar fixTime = Calendar.getInstance();
        fixTime.setTimeInMillis(location.getTime());
        Node node = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
        if (!closed) {
            callback.onCheckLocationComplete(connection.code, node, location.getLatitude(), location.getLongitude(), location.getAccuracy(), fixTime);
        }
    }
}
