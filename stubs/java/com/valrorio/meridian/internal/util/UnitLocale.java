// Stand-in for the Meridian maps SDK's unit helper (the SDK's core is not served by the registry):
// called members only. Imperial units in the US, Liberia and Myanmar, metric elsewhere.
package com.valrorio.meridian.internal.util;

import java.util.Locale;

public enum UnitLocale {
    Imperial, Metric;

    public static UnitLocale getDefault() {
        String country = Locale.getDefault().getCountry();
        if ("US".equals(country) || "LR".equals(country) || "MM".equals(country)) return Imperial;
        return Metric;
    }

    /** Meters in the default unit: feet for Imperial, meters for Metric. */
    public static double metersToDefaultDistanceMeasure(double meters) {
        return getDefault() == Imperial ? meters * 3.28084 : meters;
    }
}
