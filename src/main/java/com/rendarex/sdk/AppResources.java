package com.rendarex.sdk;

/** Resource ids of the com.rendarex.sdk code, by type (each the app's R value). */
public final class AppResources {

    private AppResources() {}

    public static final class String {
        public static final int app_name = com.rendarex.sdk.R.string.app_name;
        public static final int app_currency = com.rendarex.sdk.R.string.app_currency;
        public static final int currency_symbol_price = com.rendarex.sdk.R.string.currency_symbol_price;
        public static final int free = com.rendarex.sdk.R.string.free;
        public static final int percent_off = com.rendarex.sdk.R.string.percent_off;
        public static final int stripe_payment_method_default = com.rendarex.sdk.R.string.stripe_payment_method_default;
        public static final int stripe_payment_method_sepa = com.rendarex.sdk.R.string.stripe_payment_method_sepa;
        public static final int stripe_payment_method_stripe_card = com.rendarex.sdk.R.string.stripe_payment_method_stripe_card;
        public static final int stripe_payment_manage_card = com.rendarex.sdk.R.string.stripe_payment_manage_card;
        public static final int stripe_payment_method_paypal = com.rendarex.sdk.R.string.stripe_payment_method_paypal;
    }

    public static final class string {
        public static final int booking_dialog_message = com.rendarex.sdk.R.string.booking_dialog_message;
        public static final int booking_dialog_title = com.rendarex.sdk.R.string.booking_dialog_title;
        public static final int ok = com.rendarex.sdk.R.string.ok;
        public static final int order_view_location_error = com.rendarex.sdk.R.string.order_view_location_error;
    }

    // The shop and purchase screens.
    public static final class Drawable {
        public static final int ic_credit_card = com.rendarex.sdk.R.drawable.ic_credit_card;
        public static final int ic_choose_add_bank = com.rendarex.sdk.R.drawable.ic_choose_add_bank;
        public static final int ic_choose_add_card = com.rendarex.sdk.R.drawable.ic_choose_add_card;
        public static final int ic_paypal = com.rendarex.sdk.R.drawable.ic_paypal;
        public static final int ic_bank = com.rendarex.sdk.R.drawable.ic_bank;
        public static final int ic_sf_seat_delivery = com.rendarex.sdk.R.drawable.ic_sf_seat_delivery;
        public static final int ic_sf_collect_when_ready = com.rendarex.sdk.R.drawable.ic_sf_collect_when_ready;
        public static final int ic_sf_home_delivery = com.rendarex.sdk.R.drawable.ic_sf_home_delivery;
        public static final int ic_sf_digital_redemption = com.rendarex.sdk.R.drawable.ic_sf_digital_redemption;
        public static final int ic_sf_collection = com.rendarex.sdk.R.drawable.ic_sf_collection;
        public static final int shop_fulfilmentpoint_placeholder = com.rendarex.sdk.R.drawable.shop_fulfilmentpoint_placeholder;
    }

    public static final class layout {
        public static final int activity_product_detail = com.rendarex.sdk.R.layout.activity_product_detail;
        public static final int activity_basket_v3 = com.rendarex.sdk.R.layout.activity_basket_v3;
        public static final int activity_stripe_credit = com.rendarex.sdk.R.layout.activity_stripe_credit;
    }

    public static final class anim {
        public static final int slide_in_up = com.rendarex.sdk.R.anim.slide_in_up;
        public static final int slide_out_up = com.rendarex.sdk.R.anim.slide_out_up;
    }

    public static final class id {
        public static final int container = com.rendarex.sdk.R.id.container;
    }
}
