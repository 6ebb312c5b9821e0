/*
 * Exposes feature flags and settings from Firebase Remote Config, with each accessor reading one
 * key at call time through the injected instance. Nothing is cached here, so a call returns
 * whatever value the instance currently holds: the last activated fetch, an in-app default, or the
 * library's static default (false for booleans). Values from the server show up only after the
 * instance has fetched and activated them. Several numeric settings come back as strings, so
 * callers must parse them and handle malformed text.
 */
package com.rendarex.data.shared

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Holds only the Remote Config reference, so every accessor is a thin, stateless lookup by exact
 * key.
 */
class RemoteConfig(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) {

    /**
     * Remote Config keys are case-sensitive, so keys here must match the console exactly,
     * including mixed-case ones such as "Ordering_PickupPreference_ASAP".
     */
    fun isColocatorEnabled() = firebaseRemoteConfig.getBoolean("is_colocator_enabled")
    /**
     * Separate from the "enable_ssov2_login" key; both SSO flags may be true at the same time,
     * since nothing here makes them exclusive.
     */
    fun isSsoLoginEnabled() = firebaseRemoteConfig.getBoolean("login_sso")
    fun isLoginCliveOnly() = firebaseRemoteConfig.getBoolean("login_clive_only")
    fun isSsoShowMarketing() = firebaseRemoteConfig.getBoolean("sso_show_marketing_toggle")
    fun isLoginCliveDob() = firebaseRemoteConfig.getBoolean("login_clive_dob")
    fun isLoginCliveGender() = firebaseRemoteConfig.getBoolean("login_clive_gender")
    fun isLoginClivePhone() = firebaseRemoteConfig.getBoolean("login_clive_phone")
    fun isLoginCliveTAndC() = firebaseRemoteConfig.getBoolean("login_clive_tandc")
    fun hasToCheckNetworkConnection() = firebaseRemoteConfig.getBoolean("check_user_network_connection")
    fun isFestivalEventEnabled() = firebaseRemoteConfig.getBoolean("use_festival_events")
    fun isAxsLoginDialogEnabled() = firebaseRemoteConfig.getBoolean("enable_axs_login_dialog")
    /**
     * Raw version text; comparing it with the installed build is up to the caller, which has to
     * convert it to a number first.
     */
    fun getVersionCode(): String = firebaseRemoteConfig.getString("androidVersion")
    fun getUpdateUrl(): String = firebaseRemoteConfig.getString("androidUpdateUrl")
    fun getSupportUrl(): String = firebaseRemoteConfig.getString("CustomerSupport_Url")
    fun isCollapsingToolBarEnabled() = firebaseRemoteConfig.getBoolean("collapsing_toolbar_enabled")
    fun isCliveLoginEnabled() = firebaseRemoteConfig.getBoolean("enable_clive_login")
    /**
     * Pre-order and ASAP pickup are read from two independent keys, so both, either, or neither
     * can be enabled.
     */
    fun isOrderingPickupPreferencePreOrder() = firebaseRemoteConfig.getBoolean("Ordering_PickupPreference_PreOrder")
    fun isOrderingPickupPreferenceAsap() = firebaseRemoteConfig.getBoolean("Ordering_PickupPreference_ASAP")
    fun showTabBadgeText() = firebaseRemoteConfig.getBoolean("show_tab_badge_text")
    fun useLightColorScheme() = firebaseRemoteConfig.getBoolean("use_light_color_scheme")
    fun isLeagueTableEnabled() = firebaseRemoteConfig.getBoolean("league_table_enabled")
    fun isForceLoginActivated() = firebaseRemoteConfig.getBoolean("force_login")
    fun isRefreshOnPushActivated() = firebaseRemoteConfig.getBoolean("refresh_on_push")
    /**
     * Span count as text; the caller converts it, for example "3" into a grid of three columns,
     * and non-numeric text would fail that conversion.
     */
    fun getLivePhotoListSpanNumber(): String = firebaseRemoteConfig.getString("live_photo_list_span_number")
    /**
     * Corner radius stays as unparsed text; any unit or scaling is applied by the caller.
     */
    fun getCornerRadius(): String = firebaseRemoteConfig.getString("corner_radius")
    fun isAllFulfilmentPointsEnabled() = firebaseRemoteConfig.getBoolean("Ordering_FulfilmentPoint_Filter_All")
    fun isStripeEnabled() = firebaseRemoteConfig.getBoolean("stripe_enabled")
    fun isSepaEnabled() = firebaseRemoteConfig.getBoolean("sepa_enabled")
    /**
     * Initial map zoom as text, for example "16.5", which the caller must parse as a
     * floating-point value.
     */
    fun getDefaultVenueMapZoom(): String = firebaseRemoteConfig.getString("Navigate_Map_Initial_Zoom")
    fun isPaymentImageVisible() = firebaseRemoteConfig.getBoolean("show_payment_icons")
    fun showLogoutInMyTickets() = firebaseRemoteConfig.getBoolean("show_logout_in_my_tickets")
    fun isTicketSharingEnabled() = firebaseRemoteConfig.getBoolean("ticket_sharing_enabled")
    /**
     * Maximum product quantity as text; the caller has to convert it before comparing it with
     * basket quantities.
     */
    fun getProductMaxQuantity(): String = firebaseRemoteConfig.getString("product_max_quantity")
    fun isSsoV2LoginEnabled() = firebaseRemoteConfig.getBoolean("enable_ssov2_login")
    /**
     * The provider id and the flag read by isSsoV2LoginEnabled are separate keys, so the flag can
     * be true while this id holds nothing usable.
     */
    fun getSSOProviderId(): String = firebaseRemoteConfig.getString("sso_v2_provider_id")

    fun isSearchEnabled() = firebaseRemoteConfig.getBoolean("search_enabled")
    fun isWishListEnabled() = firebaseRemoteConfig.getBoolean("wish_list_enabled")
    fun isFilterEnabled() = firebaseRemoteConfig.getBoolean("filter_enabled")
    fun isFacebookLoginEnabled() = firebaseRemoteConfig.getBoolean("enable_facebook_login")
    fun isGoogleLoginEnabled() = firebaseRemoteConfig.getBoolean("enable_google_login")
    fun isEventWidgetCornerImageEnabled() = firebaseRemoteConfig.getBoolean("event_widget_corner_image_enabled")

    fun isEmailVerificationEnabled()  = firebaseRemoteConfig.getBoolean("enable_email_verification")
    fun isCreditSystemEnabled()  = firebaseRemoteConfig.getBoolean("use_credit_system")
    fun isWalletBadgeEnabled() = firebaseRemoteConfig.getBoolean("wallet_badge_enabled")
    fun showShopDateOfBirthPicker() = firebaseRemoteConfig.getBoolean("show_shop_dob_picker")
    fun isEventBadgeEnabled() = firebaseRemoteConfig.getBoolean("event_badge_enabled")
    /**
     * A property rather than a function, and it returns the string from "single_event_selector"
     * despite its boolean-style name, so callers compare its text.
     */
    val isSingleEventActionEnabled: String get() = firebaseRemoteConfig.getString("single_event_selector")
    fun isBuyNowButtonEnabled() = firebaseRemoteConfig.getBoolean("enable_buy_now_button")
    fun isBasketIconVisible() = firebaseRemoteConfig.getBoolean("show_basket_icon")
    fun isEventSelectorMenuEnabled() = firebaseRemoteConfig.getBoolean("event_selector_menu_enabled")
    fun isShowTicketLinkingEnabled() = firebaseRemoteConfig.getBoolean("show_ticket_linking")
    fun isPaypalEnabled() = firebaseRemoteConfig.getBoolean("paypal_enabled")
    fun isFastRegisterCliveOnly() = firebaseRemoteConfig.getBoolean("fast_register_clive_only")
    /**
     * Returns the raw config text; any structure it encodes is interpreted by the caller.
     */
    fun getTabBarConfig() = firebaseRemoteConfig.getString("tab_bar_config")
    fun useArubaProximity() = firebaseRemoteConfig.getBoolean("use_aruba_proximity")
    fun showAxsAutoLogin(): Boolean = firebaseRemoteConfig.getBoolean("show_axs_auto_login")
    fun showPushDialogs() = firebaseRemoteConfig.getBoolean("show_push_dialog")
    fun isLocationSelectionEnabled(): Boolean = firebaseRemoteConfig.getBoolean("enable_location_selection")
    fun isShowOrderHistoryEnabled() = firebaseRemoteConfig.getBoolean("show_order_history")
    fun showCheckoutMap() = firebaseRemoteConfig.getBoolean("Checkout_map_toggle")
    fun isOrderingJourneyV3() = firebaseRemoteConfig.getBoolean("ordering_journey_one_click_enabled")
    fun hasPaymentProvider() = firebaseRemoteConfig.getBoolean("has_payment_provider")
    fun isVenueBased() = firebaseRemoteConfig.getBoolean("is_venue_based")
}
