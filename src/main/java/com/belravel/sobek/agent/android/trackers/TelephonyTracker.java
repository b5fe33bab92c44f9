/*
 * Reports telephony events as they arrive rather than on a timer: startTracking registers one
 * PhoneStateListener with the TelephonyManager for the events in LISTEN_FLAGS, and stopTracking
 * unregisters it with LISTEN_NONE. Each callback turns its event into tags and posts one entry in
 * the "telephony" section under a group such as "handset", "location" or "data signal". Static
 * helpers map raw platform codes to readable labels and reduce a SignalStrength to one dBm and one
 * ASU figure by choosing between GSM, CDMA and EVDO readings.
 */
package com.belravel.sobek.agent.android.trackers;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.belravel.sobek.agent.android.SobekAgentTrackerCallbacks;
import com.belravel.sobek.agent.android.SobekTags;

import java.util.List;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class TelephonyTracker extends AbstractTracker {
    private final TelephonyManager tm;

    /**
     * Bit mask of events to subscribe to; each of the seven flags enables one of the seven
     * callbacks overridden in Listener.
     */
    private static int LISTEN_FLAGS =
            PhoneStateListener.LISTEN_CALL_STATE |
            PhoneStateListener.LISTEN_CELL_LOCATION |
            PhoneStateListener.LISTEN_DATA_ACTIVITY |
            PhoneStateListener.LISTEN_DATA_CONNECTION_STATE |
            PhoneStateListener.LISTEN_SERVICE_STATE |
            PhoneStateListener.LISTEN_SIGNAL_STRENGTHS |
            PhoneStateListener.LISTEN_CELL_INFO;

    /**
     * One listener instance is kept so stopTracking unregisters the same object that startTracking
     * registered.
     */
    private final PhoneStateListener listener;

    /**
     * True from startTracking until the next stopTracking; it makes repeated start or stop calls
     * no-ops.
     */
    private boolean started;

    /**
     * Each override posts its entry first and then calls the superclass; an exception is logged
     * instead of escaping the callback, and it also skips the superclass call.
     */
    private class Listener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                // Only the call state is tagged; incomingNumber is passed on to the superclass but
                // never recorded.
                postLogEntry("handset", SobekTags.newBuilder().addTag("handset state", getCallStateString(state)).build());
                super.onCallStateChanged(state, incomingNumber);
            }
            catch(Exception e) {
                Log.e("TelephonyTracker", "caught exception during data collection", e);
            }
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            try {
                // A location that is neither CDMA nor GSM still posts a "location" entry, just
                // with no tags.
                SobekTags.Builder b = SobekTags.newBuilder();
                
                if(location instanceof CdmaCellLocation) {
                    CdmaCellLocation cdma = (CdmaCellLocation) location;

                    b.addTag("type", "cdma");
                    b.addTag("network id", cdma.getNetworkId());
                    b.addTag("system id", cdma.getSystemId());
                    b.addTag("base station id", cdma.getBaseStationId());
                }
                else if(location instanceof GsmCellLocation) {
                    GsmCellLocation gsm = (GsmCellLocation) location;

                    b.addTag("type", "gsm");
                    b.addTag("cell id", gsm.getCid());
                    b.addTag("location area code", gsm.getLac());
                    
                    // GsmCellLocation.getPsc exists only from API 9, so older devices omit the
                    // scrambling code.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        b.addTag("primary scrambling code", gsm.getPsc());
                    }
                }
                
                postLogEntry("location", b.build());
                super.onCellLocationChanged(location);
            }
            catch(Exception e) {
                Log.e("TelephonyTracker", "caught exception during data collection", e);
            }
        }

        @Override
        public void onDataActivity(int direction) {
            try {
                // direction is a TelephonyManager data activity code, mapped to a label here.
                postLogEntry("data activity", SobekTags.newBuilder().addTag("data activity state", getDataActivityStateString(direction)).build());
                super.onDataActivity(direction);
            }
            catch(Exception e) {
                Log.e("TelephonyTracker", "caught exception during data collection", e);
            }
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            try {
                // state and networkType are mapped separately; an unlisted network type is tagged
                // "unknown" rather than failing.
                postLogEntry("data link", SobekTags.newBuilder()
                        .addTag("data link state", getDataLinkStateString(state))
                        .addTag("data network type", getDataNetworkTypeString(networkType))
                        .build());
                super.onDataConnectionStateChanged(state, networkType);
            }
            catch(Exception e) {
                Log.e("TelephonyTracker", "caught exception during data collection", e);
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState ss) {
            try {
                // The voice network type comes from the TelephonyManager's phone type, not from
                // the ServiceState passed in, while the other four tags come from ss.
                postLogEntry("network service", SobekTags.newBuilder()
                        .addTag("network operator name", ss.getOperatorAlphaLong())
                        .addTag("network operator number", ss.getOperatorNumeric())
                        .addTag("roaming", ss.getRoaming())
                        .addTag("voice network type", getVoiceNetworkTypeString(tm.getPhoneType()))
                        .addTag("voice link state", getVoiceLinkState(ss.getState()))
                        .build());
                super.onServiceStateChanged(ss);
            }
            catch(Exception e) {
                Log.e("TelephonyTracker", "caught exception during data collection", e);
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength ss) {
            try {
                // Both figures are reduced from the same SignalStrength and sent as strings.
                postLogEntry("data signal", SobekTags.newBuilder()
                        .addTag("data signal dbm", String.valueOf(getDbmLevel(ss)))
                        .addTag("data signal asu", String.valueOf(getAsuLevel(ss)))
                        .build());
                super.onSignalStrengthsChanged(ss);
            }
            catch(Exception e) {
                Log.e("TelephonyTracker", "caught exception during data collection", e);
            }
        }

        /**
         * CellInfo and this callback belong to API 17, which the annotation declares.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onCellInfoChanged(List<CellInfo> cellInfo) {
            try {
                // The count is taken from the whole list; with an empty list it is 0 and each
                // statistic from DescriptiveStatistics is NaN.
                int cellCount = cellInfo.size();
                DescriptiveStatistics dbmStat = new DescriptiveStatistics();
                DescriptiveStatistics asuStat = new DescriptiveStatistics();

                for(CellInfo cell : cellInfo) {
                    CellSignalStrength strength;

                    if(cell instanceof CellInfoCdma) {
                        strength = ((CellInfoCdma) cell).getCellSignalStrength();
                    }
                    else if(cell instanceof CellInfoGsm) {
                        strength = ((CellInfoGsm) cell).getCellSignalStrength();
                    }
                    else if (cell instanceof CellInfoLte) {
                        strength = ((CellInfoLte) cell).getCellSignalStrength();
                    }
                    else {
                        // A cell of any other type ends the callback with no entry posted and no
                        // superclass call, so one such cell suppresses the whole report.
                        return;
                    }

                    // dBm and ASU go into separate accumulators. Example: cells at -80 and -100
                    // dBm give maximum -80, minimum -100, average -90, sample variance 200 and
                    // deviation about 14.1.
                    dbmStat.addValue(strength.getDbm());
                    asuStat.addValue(strength.getAsuLevel());
                }

                SobekTags tags = SobekTags.newBuilder()
                        .addTag("cell count", cellCount)
                        .addTag("cell dbm maximum", dbmStat.getMax())
                        .addTag("cell dbm minimum", dbmStat.getMin())
                        .addTag("cell dbm average", dbmStat.getMean())
                        .addTag("cell dbm variance", dbmStat.getVariance())
                        .addTag("cell dbm deviation", dbmStat.getStandardDeviation())
                        .addTag("cell asu maximum", asuStat.getMax())
                        .addTag("cell asu minimum", asuStat.getMin())
                        .addTag("cell asu average", asuStat.getMean())
                        .addTag("cell asu variance", asuStat.getVariance())
                        .addTag("cell asu deviation", asuStat.getStandardDeviation())
                        .build();

                postLogEntry("cell neighborhood", tags);
                super.onCellInfoChanged(cellInfo);
            }
            catch(Exception e) {
                Log.e("TelephonyTracker", "caught exception during data collection", e);
            }
        }
    }

    /**
     * Only fetches the TelephonyManager and creates the listener; no events arrive until
     * startTracking registers it.
     */
    public TelephonyTracker(SobekAgentTrackerCallbacks cbs) {
        super(cbs, "telephony");

        tm = (TelephonyManager) cbs.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        listener = new Listener();

        started = false;
    }

    /**
     * Grades CDMA dBm and Ec/Io separately into 16, 8, 4, 2 or 1, keeping 99 for a value below the
     * lowest threshold, and returns the smaller grade so the weaker measure decides. Example: -85
     * dBm grades 4 and Ec/Io -95 grades 8, giving 4.
     */
    private static int getCdmaAsuLevel(SignalStrength ss) {
        int cdma = 99;
        int ecio = 99;

        int dbm = ss.getCdmaDbm();
        if(dbm >= -75) {
            cdma = 16;
        }
        else if(dbm >= -82) {
            cdma = 8;
        }
        else if(dbm >= -90) {
            cdma = 4;
        }
        else if(dbm >= -95) {
            cdma = 2;
        }
        else if(dbm >= -100) {
            cdma = 1;
        }

        dbm = ss.getCdmaEcio();
        if(dbm >= -90) {
            ecio = 16;
        }
        else if(dbm >= -100) {
           ecio = 8;
        }
        else if(dbm >= -115) {
            ecio = 4;
        }
        else if(dbm >= -130) {
            ecio = 2;
        }
        else if(dbm >= -150) {
           ecio = 1;
        }

        return cdma < ecio ? cdma : ecio;
    }

    /**
     * Same scheme for EVDO using dBm and signal-to-noise. Example: -70 dBm grades 8 and SNR 5
     * grades 4, so 4 is returned.
     */
    private static int getEvdoAsuLevel(SignalStrength ss) {
        int dbm = ss.getEvdoDbm();
        int snr = ss.getEvdoSnr();

        int evdoDbm = 99;
        int evdoSnr = 99;

        if(dbm >= -65) {
            evdoDbm = 16;
        }
        else if(dbm >= -75) {
            evdoDbm = 8;
        }
        else if(dbm >= -85) {
            evdoDbm = 4;
        }
        else if(dbm >= -95) {
            evdoDbm = 2;
        }
        else if(dbm >= -105) {
            evdoDbm = 1;
        }

        if(snr >= 7) {
            evdoSnr = 16;
        }
        else if(snr >= 6) {
            evdoSnr = 8;
        }
        else if(snr >= 5) {
            evdoSnr = 4;
        }
        else if(snr >= 3) {
            evdoSnr = 2;
        }
        else if(snr >= 1) {
            evdoSnr = 1;
        }

        return evdoDbm < evdoSnr ? evdoDbm : evdoSnr;
    }

    /**
     * GSM returns the platform's raw GSM signal strength unchanged. Otherwise CDMA's grade is used
     * when EVDO's is 0, or when CDMA's is non-zero and below EVDO's; else EVDO's. Example: CDMA 4
     * and EVDO 8 give 4 from CDMA; CDMA 8 and EVDO 4 give 4 from EVDO; equal grades take EVDO's.
     */
    private static int getAsuLevel(SignalStrength ss) {
        int level;

        if(ss.isGsm()) {
            level = ss.getGsmSignalStrength();
        }
        else {
            int cdmaLevel = getCdmaAsuLevel(ss);
            int evdoLevel = getEvdoAsuLevel(ss);

            if( evdoLevel == 0 || !(cdmaLevel == 0 || cdmaLevel >= evdoLevel) ) {
                level = cdmaLevel;
            }
            else {
                level = evdoLevel;
            }
        }

        return level;
    }

    /**
     * Converts the GSM value with dBm = -113 + 2 x value, treating 99 like -1, which returns -1.
     * Example: 20 gives -113 + 40 = -73.
     */
    private static int getGsmDbmLevel(SignalStrength ss) {
        int signalStrength = ss.getGsmSignalStrength();
        if(signalStrength == 99) {
            signalStrength = -1;
        }

        return signalStrength != -1 ? (-113 + (2 * signalStrength)) : -1;
    }

    /**
     * For non-GSM, CDMA dBm is used when EVDO's is -1 or higher, or when CDMA's is below -1 and
     * below EVDO's; otherwise EVDO's. Example: CDMA -90 and EVDO -80 give -90; CDMA -1 and EVDO
     * -80 give -80.
     */
    private static int getDbmLevel(SignalStrength ss) {
        int level;

        if(ss.isGsm()) {
            level = getGsmDbmLevel(ss);
        }
        else {
            int cdmaLevel = ss.getCdmaDbm();
            int evdoLevel = ss.getEvdoDbm();

            if( evdoLevel >= -1 || (cdmaLevel < -1 && cdmaLevel < evdoLevel) ) {
                level = cdmaLevel;
            }
            else {
                level = evdoLevel;
            }
        }

        return level;
    }

    public void startTracking() {
        if(hasStartedTracking()) return;

        tm.listen(listener, LISTEN_FLAGS);
        // Set only after listen returns, so an exception from listen leaves the tracker marked as
        // stopped.
        started = true;
    }

    @Override
    public boolean hasStartedTracking() {
		return started;
    }

    @Override
    public void stopTracking() {
        if(!hasStartedTracking()) return;

        // LISTEN_NONE stops delivery of every event to this listener.
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        started = false;
    }

    /**
     * Any code other than the three call states maps to "unknown".
     */
    private static String getCallStateString(int callState) {
        String answer;

        switch(callState) {
            case TelephonyManager.CALL_STATE_RINGING:
                answer = "ringing";
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                answer = "on hook";
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                answer = "off hook";
                break;
            default:
                answer = "unknown";
        }

        return answer;
    }

    /**
     * Five activity codes get labels; anything else maps to "unknown".
     */
    private static String getDataActivityStateString(int dataActivityState) {
        String answer;
        switch(dataActivityState) {
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                answer = "dormant";
                break;
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                answer = "receiving and sending";
                break;
            case TelephonyManager.DATA_ACTIVITY_IN:
                answer = "receiving";
                break;
            case TelephonyManager.DATA_ACTIVITY_NONE:
                answer = "idle";
                break;
            case TelephonyManager.DATA_ACTIVITY_OUT:
                answer = "sending";
                break;
            default:
                answer = "unknown";
        }

        return answer;
    }

    private static String getDataLinkStateString(int dataState) {
        switch(dataState) {
            case TelephonyManager.DATA_CONNECTED:
                return "connected";
            case TelephonyManager.DATA_CONNECTING:
                return "connecting";
            case TelephonyManager.DATA_DISCONNECTED:
                return "disconnected";
            case TelephonyManager.DATA_SUSPENDED:
                return "suspended";
            default:
                return "unknown";
        }
    }

    /**
     * Any code not listed, including 0, maps to "unknown", so network types beyond these are
     * reported that way.
     */
    private static String getDataNetworkTypeString(int dataNetworkType) {
        switch(dataNetworkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "EVDO revision 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDO revision A";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case 11: // TelephonyManager.NETWORK_TYPE_IDEN
                return "iDEN";
            case 12: // TelephonyManager.NETWORK_TYPE_EVDO_B
                return "EVDO revision B";
            case 13: // TelephonyManager.NETWORK_TYPE_LTE
                return "LTE";
            case 14: // TelephonyManager.NETWORK_TYPE_EHRPD
                return "EHRPD";
            case 15: // TelephonyManager.NETWORK_TYPE_HSPAP
                return "HSPA+";
            case 0: // TelephonyManager.NETWORK_TYPE_UNKNOWN
            default:
                return "unknown";
        }
    }

    /**
     * Power off maps to "disabled"; any unlisted state gives "unknown".
     */
    private static String getVoiceLinkState(int state) {
        switch(state) {
            case ServiceState.STATE_EMERGENCY_ONLY:
                return "emergency";
            case ServiceState.STATE_IN_SERVICE:
                return "connected";
            case ServiceState.STATE_OUT_OF_SERVICE:
                return "disconnected";
            case ServiceState.STATE_POWER_OFF:
                return "disabled";
            default:
                return "unknown";
        }
    }

    /**
     * Fed from tm.getPhoneType(), so it reflects the device's phone type at the time of each
     * service state event.
     */
    private static String getVoiceNetworkTypeString(int type) {
        switch(type) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM";
            case TelephonyManager.PHONE_TYPE_SIP:
                return "SIP";
            case TelephonyManager.PHONE_TYPE_NONE:
                return "none";
            default:
                return "unknown";
        }
    }
}
