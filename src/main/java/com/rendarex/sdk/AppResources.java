/*
 * Copies resource ids from com.rendarex.sdk.R into nested classes named after the R types they
 * come from, so callers can reach each id through AppResources. Every field is read from R when
 * its nested class is first loaded, and a resource missing from R stops this file compiling. Two
 * names exist in two cases, String and string for R.string and Drawable and drawable for
 * R.drawable; Java keeps them apart because names are case-sensitive, and a caller must pick the
 * class that holds the field it wants.
 */
package com.rendarex.sdk;

/** Resource ids of the com.rendarex.sdk code, by type (each the app's R value). */
public final class AppResources {

    /**
     * Holds only nested classes of constants; the private constructor stops anyone creating an
     * AppResources.
     */
    private AppResources() {}

    /**
     * Inside AppResources the simple name String means this class, not java.lang.String, so any
     * text type written in this file must use the full name java.lang.String. Its fields, like
     * those of string below, are ids from R.string and need Context.getString or
     * Resources.getString to become text.
     */
    public static final class String {
        public static final int resend_verification_email = com.rendarex.sdk.R.string.resend_verification_email;
        public static final int resend_verification_message = com.rendarex.sdk.R.string.resend_verification_message;
        public static final int cancel = com.rendarex.sdk.R.string.cancel;
        /**
         * Same value as string.ok below, since both read R.string.ok.
         */
        public static final int ok = com.rendarex.sdk.R.string.ok;
        /**
         * Equal to string.app_name, since both fields read R.string.app_name.
         */
        public static final int app_name = com.rendarex.sdk.R.string.app_name;
        /**
         * Only the id of the currency string; code that needs the currency text itself must
         * resolve this id through a Context.
         */
        public static final int app_currency = com.rendarex.sdk.R.string.app_currency;
        public static final int currency_symbol_price = com.rendarex.sdk.R.string.currency_symbol_price;
        public static final int free = com.rendarex.sdk.R.string.free;
        public static final int percent_off = com.rendarex.sdk.R.string.percent_off;
        /**
         * The stripe_payment ids are five unrelated ints; choosing one per payment method is left
         * to the caller, since nothing here maps a method to its id.
         */
        public static final int stripe_payment_method_default = com.rendarex.sdk.R.string.stripe_payment_method_default;
        public static final int stripe_payment_method_sepa = com.rendarex.sdk.R.string.stripe_payment_method_sepa;
        public static final int stripe_payment_method_stripe_card = com.rendarex.sdk.R.string.stripe_payment_method_stripe_card;
        public static final int stripe_payment_manage_card = com.rendarex.sdk.R.string.stripe_payment_manage_card;
        public static final int stripe_payment_method_paypal = com.rendarex.sdk.R.string.stripe_payment_method_paypal;
        // Event sharing and ticket links.
        public static final int share_event_content = com.rendarex.sdk.R.string.share_event_content;
        /**
         * A separate id from share_event_content; which of the two applies is decided by the
         * caller.
         */
        public static final int share_event_content_no_venue = com.rendarex.sdk.R.string.share_event_content_no_venue;
        public static final int share_event_subject = com.rendarex.sdk.R.string.share_event_subject;
        public static final int sharing_app_name = com.rendarex.sdk.R.string.sharing_app_name;
        /**
         * ticket_tracking_full_link and ticket_tracking_user_id_link are two distinct string ids,
         * so each link text is resolved on its own.
         */
        public static final int ticket_tracking_full_link = com.rendarex.sdk.R.string.ticket_tracking_full_link;
        public static final int ticket_tracking_user_id_link = com.rendarex.sdk.R.string.ticket_tracking_user_id_link;
        public static final int loading = com.rendarex.sdk.R.string.loading;
        public static final int please_wait = com.rendarex.sdk.R.string.please_wait;
        public static final int error_unknown = com.rendarex.sdk.R.string.error_unknown;
        public static final int accept = com.rendarex.sdk.R.string.accept;
        public static final int decline = com.rendarex.sdk.R.string.decline;
        public static final int please_login = com.rendarex.sdk.R.string.please_login;
        public static final int please_enter_address = com.rendarex.sdk.R.string.please_enter_address;
        /**
         * A string id, not the version itself: the version text comes from getString on this id,
         * and comparing this int as a version would compare resource ids.
         */
        public static final int clive_api_version = com.rendarex.sdk.R.string.clive_api_version;
    }

    /**
     * A second holder of R.string ids, spelled in lower case like R's own class; app_name and ok
     * repeat fields of String with the same values, and the rest appear only here.
     */
    public static final class string {
        public static final int app_name = com.rendarex.sdk.R.string.app_name;
        public static final int rewind = com.rendarex.sdk.R.string.rewind;
        public static final int play = com.rendarex.sdk.R.string.play;
        public static final int fast_forward = com.rendarex.sdk.R.string.fast_forward;
        public static final int pause = com.rendarex.sdk.R.string.pause;
        public static final int booking_dialog_message = com.rendarex.sdk.R.string.booking_dialog_message;
        public static final int booking_dialog_title = com.rendarex.sdk.R.string.booking_dialog_title;
        public static final int ok = com.rendarex.sdk.R.string.ok;
        public static final int order_view_location_error = com.rendarex.sdk.R.string.order_view_location_error;
        public static final int collect_your_items_redeemed = com.rendarex.sdk.R.string.collect_your_items_redeemed;
        public static final int order_bottom_description = com.rendarex.sdk.R.string.order_bottom_description;
        public static final int order_collecting_your_order_bottom = com.rendarex.sdk.R.string.order_collecting_your_order_bottom;
        public static final int order_collecting_your_order_title = com.rendarex.sdk.R.string.order_collecting_your_order_title;
        public static final int order_status_redeemed = com.rendarex.sdk.R.string.order_status_redeemed;
        public static final int order_status_to_collect = com.rendarex.sdk.R.string.order_status_to_collect;
        public static final int order_where_is_my_stuff = com.rendarex.sdk.R.string.order_where_is_my_stuff;
        public static final int orders_confirmation_collect_item_label_title = com.rendarex.sdk.R.string.orders_confirmation_collect_item_label_title;
        public static final int orders_confirmation_seat_delivery_order_info_description = com.rendarex.sdk.R.string.orders_confirmation_seat_delivery_order_info_description;
        public static final int orders_confirmation_seat_delivery_order_info_title = com.rendarex.sdk.R.string.orders_confirmation_seat_delivery_order_info_title;
        public static final int orders_confirmation_virtual_queue_order_info_description = com.rendarex.sdk.R.string.orders_confirmation_virtual_queue_order_info_description;
        public static final int orders_confirmation_virtual_queue_order_info_title = com.rendarex.sdk.R.string.orders_confirmation_virtual_queue_order_info_title;
        public static final int tap_reload = com.rendarex.sdk.R.string.tap_reload;
        public static final int close = com.rendarex.sdk.R.string.close;
        public static final int ticket_map_title = com.rendarex.sdk.R.string.ticket_map_title;
    }

    // The shop and purchase screens.
    public static final class Drawable {
        /**
         * Drawable and drawable both read R.drawable but share no field names, so each icon is
         * found in only one of them.
         */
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

    /**
     * Layout ids for setContentView or a LayoutInflater; each names a layout file, not a view.
     */
    public static final class layout {
        public static final int activity_aruba_map = com.rendarex.sdk.R.layout.activity_aruba_map;
        public static final int profile_name = com.rendarex.sdk.R.layout.profile_name;
        public static final int activity_product_detail = com.rendarex.sdk.R.layout.activity_product_detail;
        public static final int activity_basket_v3 = com.rendarex.sdk.R.layout.activity_basket_v3;
        public static final int activity_stripe_credit = com.rendarex.sdk.R.layout.activity_stripe_credit;
        public static final int activity_credit = com.rendarex.sdk.R.layout.activity_credit;
        public static final int activity_order_details = com.rendarex.sdk.R.layout.activity_order_details;
        public static final int banner_view_layout = com.rendarex.sdk.R.layout.banner_view_layout;
        public static final int activity_event_detail = com.rendarex.sdk.R.layout.activity_event_detail;
    }

    /**
     * Dimension ids rather than sizes: turning map_image_width into pixels takes
     * Resources.getDimensionPixelSize or a like call, and using the int itself as a width would
     * use the id number.
     */
    public static final class dimen {
        public static final int map_image_width = com.rendarex.sdk.R.dimen.map_image_width;
        public static final int map_image_height = com.rendarex.sdk.R.dimen.map_image_height;
    }

    /**
     * Animation ids; AnimationUtils.loadAnimation, or any method that takes an anim id, turns one
     * into an animation.
     */
    public static final class anim {
        public static final int slide_in_up = com.rendarex.sdk.R.anim.slide_in_up;
        public static final int slide_out_up = com.rendarex.sdk.R.anim.slide_out_up;
    }

    /**
     * View ids for findViewById. container is the same R.id.container that FragmentHostActivity
     * gives its FrameLayout, so fragments placed there use this id.
     */
    public static final class id {
        public static final int arubaMapFragment = com.rendarex.sdk.R.id.arubaMapFragment;
        public static final int user_name = com.rendarex.sdk.R.id.user_name;
        public static final int user_email = com.rendarex.sdk.R.id.user_email;
        public static final int user_resend_email = com.rendarex.sdk.R.id.user_resend_email;
        public static final int container = com.rendarex.sdk.R.id.container;
        public static final int action_credit_help = com.rendarex.sdk.R.id.action_credit_help;
        public static final int creditCoordinatorLayout = com.rendarex.sdk.R.id.creditCoordinatorLayout;
        public static final int toolbar = com.rendarex.sdk.R.id.toolbar;
    }

    /**
     * Color ids, not ARGB values; ContextCompat.getColor or Resources.getColor resolves each one
     * for the current configuration.
     */
    public static final class color {
        public static final int colorSecondary = com.rendarex.sdk.R.color.colorSecondary;
        public static final int colorSuccess = com.rendarex.sdk.R.color.colorSuccess;
        public static final int swipe_loading_primary = com.rendarex.sdk.R.color.swipe_loading_primary;
        public static final int swipe_loading_primaryVariant = com.rendarex.sdk.R.color.swipe_loading_primaryVariant;
        public static final int swipe_loading_success = com.rendarex.sdk.R.color.swipe_loading_success;
    }

    /**
     * The lower-case holder of R.drawable ids, separate from Drawable above.
     */
    public static final class drawable {
        public static final int background_audio_guide = com.rendarex.sdk.R.drawable.background_audio_guide;
        public static final int ic_replay_10 = com.rendarex.sdk.R.drawable.ic_replay_10;
        public static final int ic_play = com.rendarex.sdk.R.drawable.ic_play;
        public static final int ic_forward_10 = com.rendarex.sdk.R.drawable.ic_forward_10;
        public static final int ic_pause = com.rendarex.sdk.R.drawable.ic_pause;
        public static final int ic_order_success = com.rendarex.sdk.R.drawable.ic_order_success;
    }

    /**
     * Menu ids, for MenuInflater.inflate.
     */
    public static final class menu {
        public static final int menu_credit = com.rendarex.sdk.R.menu.menu_credit;
    }
}
