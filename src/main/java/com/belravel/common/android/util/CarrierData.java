package com.belravel.common.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

/**
 * 
 * Denotes carrier data including wireless carrier and MNC/MCC data.
 *
 */

public class CarrierData {

	public static enum WirelessCarrier {
		VZW,
		ATT,
		U, //universal
		NC; //no carrier
		
        /**
         * Exact, case-sensitive match. Any other string maps to NC, and null throws.
         */
        public static WirelessCarrier fromString(String s){
        	
        	if(s.equals("VZW"))
        		return VZW;
        	else if(s.equals("ATT"))
        		return ATT;
        	else if(s.equals("U"))
        		return U;
        	else
        		return NC;
        }
        
        /**
         * Only VZW and ATT have full names; U and NC give an empty string.
         */
        public static String fullCarrierName(WirelessCarrier c)
        {
        	switch(c)
        	{
        		case VZW:
        			return "Verizon Wireless";
        		case ATT:
        			return "AT&T";
				default:
					return "";
        	}
        }
	};
	
	/**
	 * These are null until init or the setters run.
	 */
	private static String MNC, MCC;

	/**
	 * Defaults to U until setCarrier is called; init does not change the carrier.
	 */
	private static WirelessCarrier carrier = WirelessCarrier.U;
	private static String CARRIER_STRING = "";

	/**
	 * Reads MCC and MNC from the resource configuration, where 0 means undefined and becomes "0".
	 * An exception clears both codes but leaves the carrier string as it was.
	 */
	public static void init(Context c){
		try {
			Resources res = c.getResources();
			Configuration conf = res.getConfiguration();

			MNC = String.valueOf(conf.mnc);
			MCC = String.valueOf(conf.mcc);

			TelephonyManager phoneMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			if (phoneMgr != null) {
				CARRIER_STRING = phoneMgr.getNetworkOperatorName();
			} else {
				CARRIER_STRING = "";
			}

		} catch (Exception e) {
			DLog.v("Error retrieving MNC or MCC: " + e.getMessage());
			MNC = "";
			MCC = "";
		}
	}
	
	/**
	 * Sets the wireless carrier to c
	 * @param c wireless carrier to set
	 */
	public static void setCarrier(WirelessCarrier c){
		carrier = c;
	}
	
	/**
	 * Return carrier
	 * @return enum WirelessCarrier
	 */
	public static WirelessCarrier getCarrier(){
		return carrier;
	}
	
	/**
	 * Set MNC to s
	 * @param s MNC to set
	 */
	public static void setMNC(String s){
		MNC = s;
	}
	
	/**
	 * Return MNC
	 * @return MNC
	 */
	public static String getMNC(){
		return MNC;
	}
	
	/**
	 * Set MCC to s
	 * @param s MCC to set
	 */
	public static void setMCC(String s){
		MCC = s;
	}
	
	/**
	 * Return MCC
	 * @return MCC
	 */
	public static String getMCC(){
		return MCC;
	}

	public static void setCarrierString(String carrierString) {
		CARRIER_STRING = carrierString;
	}

	public static String getCarrierString() {
		return CARRIER_STRING;
	}
	
}
