/*
 * Reads the network operator name once in init and keeps it in a static field. getCarrier maps
 * that stored name to a carrier by normalised substring matching. Until init has run, or when the
 * lookup fails, the name is empty and the carrier is NONE.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/** The device's wireless carrier, from the network operator name. */
public class CarrierData {

    public enum WirelessCarrier {
        ATT, VZW, TMOBILE, SPRINT, U, OTHER, NONE;

        /** The carrier's name as customers know it. */
        public static String fullCarrierName(WirelessCarrier carrier) {
            // Carriers without a display name here, OTHER and NONE, fall back to the enum
            // constant's own name.
            switch (carrier) {
                case ATT: return "AT&T";
                case VZW: return "Verizon Wireless";
                case TMOBILE: return "T-Mobile";
                case SPRINT: return "Sprint";
                case U: return "U.S. Cellular";
                default: return carrier.name();
            }
        }
    }

    private static String carrierName = "";

    public static void init(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service or a null operator name is stored as empty rather than null, so
            // the other methods never need a null check.
            carrierName = tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            carrierName = "";
        }
    }

    public static String getCarrierString() {
        return carrierName;
    }

    public static WirelessCarrier getCarrier() {
        // Normalising turns "AT&T" into "att" and "T-Mobile" into "tmobile", which are the forms
        // the checks below look for.
        String n = carrierName.toLowerCase(Locale.US).replace("&", "").replace("-", "").replace(" ", "");
        if (n.isEmpty()) return WirelessCarrier.NONE;
        // Checks run in order and the first one that matches decides the result.
        if (n.contains("att")) return WirelessCarrier.ATT;
        if (n.contains("verizon")) return WirelessCarrier.VZW;
        if (n.contains("tmobile")) return WirelessCarrier.TMOBILE;
        if (n.contains("sprint")) return WirelessCarrier.SPRINT;
        if (n.startsWith("us") || n.contains("uscellular")) return WirelessCarrier.U;
        return WirelessCarrier.OTHER;
    }
}
