package com.rendarex.sdk;

/** Resource ids of the com.rendarex.sdk code, by type (each the app's R value). */
public final class AppResources {

    private AppResources() {}

    public static final class String {
        public static final int app_name = com.rendarex.sdk.R.string.app_name;
        public static final int app_currency = com.rendarex.sdk.R.string.app_currency;
        public static final int currency_symbol_price = com.rendarex.sdk.R.string.currency_symbol_price;
    }

    public static final class string {
        public static final int booking_dialog_message = com.rendarex.sdk.R.string.booking_dialog_message;
        public static final int booking_dialog_title = com.rendarex.sdk.R.string.booking_dialog_title;
        public static final int ok = com.rendarex.sdk.R.string.ok;
    }
}
