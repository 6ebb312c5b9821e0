/*
 * Holds three enums of analytics names: actions the user takes, the screen or fragment on view,
 * and the keys for values attached to them. Each constant carries its text in type, and that text
 * often differs from the constant's Kotlin name. The enums share no state and need no call order,
 * so they serve only as lookups. Texts mix casing and separators and match only as exact strings,
 * and the same constant name can appear in two enums with different texts.
 */
package com.rendarex.common.firebase

/**
 * The enums are nested, not inner, so callers reach them as FirebaseInfo.FirebaseAnalyticsEvent
 * and so on without ever creating a FirebaseInfo.
 */
class FirebaseInfo {

    companion object {
    }

    /**
     * Names of user actions. Enum.valueOf takes the constant name, not type: valueOf("SIGNUP")
     * returns SIGNUP, while valueOf("sign_up") throws IllegalArgumentException, so finding a
     * constant from its text means searching values() by type. Ordinals follow declaration order,
     * so inserting a constant shifts the ordinals of every later one while all type strings stay
     * as they are.
     */
    enum class FirebaseAnalyticsEvent(val type: String){
        EVENT_DETAIL_ACTIVITY("Event_Detail_Activity"),
        SELECT_CONTENT("select_content"),
        PRESENT_OFFER("present_offer"),
        SPEND_VIRTUAL_CURRENCY("spend_virtual_currency"),
        BEGIN_CHECKOUT("begin_checkout"),
        ECOMMERCE_PURCHASE("ecommerce_purchase"),
        /**
         * LOGIN ("login") and LOGIN_SUCCESS ("Login_Success") are two separate values; an
         * exact-string comparison on one never matches the other.
         */
        LOGIN("login"),
        SIGNUP("sign_up"),
        REDEMPTION_COMPLETE("redemption_complete"),
        ORDER_COMPLETE("Order_Complete"),
        VIEWED_EVENT("viewed_event"),
        EVENT_ADDED_TO_CALENDAR("Event_Calendar"),
        EVENT_REMOVED_FROM_CALENDAR("Event_Calendar_Remove"),
        REMOVE_FROM_CART("remove_from_cart"),
        ADD_TO_CART("add_to_cart"),
        VIEW_ITEM("view_item"),
        VIEW_FRAG("view_frag"),
        OPENED_PUSH_EVENT("opened_push_notification"),
        SCHEDULE("Schedule"),
        UNSCHEDULE("Unschedule"),

        PRODUCT_VIEW("Product_View"),
        PRODUCT_CATEGORY("Product_Category"),
        PRODUCT_FULFILMENT("Product_Fulfilment"),
        PRODUCT_LOCATION_VIEW("Product_Location_View"),
        CHECKOUT_CARD("Checkout_Card"),
        CHECKOUT_PAYPAL("Checkout_PayPal"),
        CHECKOUT_START("Checkout_Start"),
        PAY_CARD("Pay_Card"),
        PAY_ONECLICK("Pay_Oneclick"),
        PAY_PAYPAL("Pay_PayPal"),
        USER_SAVE_CARD("User_Save_Card"),
        ORDER_LOCATION_VIEW("Order_Location_View"),

        EVENT_LIST_VIEW("Event_List_View"),
        COMPETITION_TITLE("Competition_Title"),
        COMPETITION_ID("Competiton_ID"),
        USER_ID("user_id"),
        DEVICE_ID("device_id"),
        NEWS_ARTICLE_VIEW("News_Article_View"),

        PHOTOBOOTH_SHARE_PHOTOWALL("Photobooth_Share_Photowall"),
        PHOTOBOOTH_SHARE_SOCIAL("Photobooth_Share_Social"),
        PUSHNOTIFICATION_OPTIN("PushNotification_OptIn"),
        PUSHNOTIFICATION_OPTOUT("PushNotification_OptOut"),
        FSG_VIEW_MORE("FSG_View_More"),

        LOGIN_SUCCESS("Login_Success"),
        TICKETWALLET_VIEW("TicketWallet_View"),
        TICKET_TICKETS_OPEN("Ticket_Tickets_Open"),
        COUNTDOWN_ENTER("Countdown_Enter"),
        LOGIN_PERMISSION_ENABLED("Login_Permissions_Enable"),
        EMAIL_MARKETING_UNSUBSCRIBE("Email_Marketing_Unsubscribe"),
        EMAIL_MARKETING_RESUBSCRIBE("Email_Marketing_Resubscribe"),
        EVENT_FAVOURITE("Event_Favourite"),
        EVENT_UNFAVOURITE("Event_Unfavourite"),
        EVENT_ATTEND("Event_Attend"),
        /**
         * The text here is Event_Attend_Remove, not a form of the constant's own wording, so
         * searching the strings for "Unattend" finds nothing.
         */
        EVENT_UNATTENDED("Event_Attend_Remove"),
        LINE_UP_LIST_FAVOURITE("Lineup_List_Favourite"),
        LINE_UP_LIST_UNFAVOURITE("Lineup_List_Unfavourite"),
        SCHEDULE_FAVORITE("Schedule_Favourite"),
        SCHEDULE_UNFAVOURITE("Schedule_Unfavourite"),
        SCHEDULE_CHANGE_STAGE("Schedule_Change_Stage"),
        EVENT_SELECT_ADD_BOOKING("EventSelect_Add_Booking"),
        EVENT_SELECT_SELECTED_EVENT("EventSelect_Selected_Event"),
        EVENT_SELECT_REMOVE_BOOKING("EventSelect_Remove_Booking"),
        EVENT_SELECT_FILTER_VIEW("EventSelect_Filter_View"),
        EVENT_SELECT_FILTER_SELECT("EventSelect_Filter_Select"),
        EVENT_LIST_FILTER("Event_List_Filter"),
        EVENT_LIST_FILTER_SELECT("Event_List_FilterSelect"),
        TICKET_SHARE("TicketShare"),
        TICKET_SHARE_CANCEL("TicketShare_Cancel"),
        TICKET_SHARE_GENERATE_CODE("TicketShare_Generate_Code"),
        TICKET_SHAREMODE_LAUNCH("TicketShare_ShareMode_Launch"),
        TICKET_SHAREMODE_CANCEL("TicketShare_ShareMode_Cancel"),
        TICKET_SHARE_SHARE_SUCCESS("TicketShare_Share_Success"),
        TICKET_SHARE_NEW_CODE_SEND("TicketShare_New_Code_Send"),
        TICKET_SHARE_NEW_CODE_CONFIRM("TicketShare_New_Code_Confirm"),
        TICKET_SHARE_REDEEM_LAUNCH("TicketShare_Redeem_Launch"),
        TICKET_SHARE_REDEEM_SUCCESS("TicketShare_Redeem_Success"),
        TICKET_SHARE_REDEEM_FAIL("TicketShare_Redeem_Fail"),
        DYNAMIC_FORM_LAUNCH("DynamicForm_Launch"),
        DYNAMIC_FORM_EXIT("DynamicForm_Exit"),
        DYNAMIC_FORM_RADIO_SELECT("DynamicForm_Radio_Select"),
        DYNAMIC_FORM_RADIO_REMOVE("DynamicForm_Radio_Remove"),
        DYNAMIC_FORM_SUBMIT("DynamicForm_Submit"),
        DYNAMIC_FORM_SUBMIT_CONFIRMATION_VIEW("DynamicForm_Submit_Confirmation_View"),
        DYNAMIC_FORM_SUBMIT_FAILED_VIEW("DynamicForm_Submit_Failed_View"),
        DYNAMIC_FORM_UPDATE("DynamicForm_Update"),
        AXS_WALLET_LAUNCH("AXS_Wallet_Launch"),
        TICKET_WALLET_LAUNCH("Ticket_Wallet_Launch"),
        WALLET_LOGIN_LAUNCH("Wallet_Login_Launch"),
        TICKET_FULL_TEXT_VIEW("Ticket_FullTextView"),
        TICKET_TICKET_IMAGE_VIEW("Ticket_TicketImage_View"),
        TICKET_ADD_TO_WALLET("Ticket_AddToWallet"),

        //Shop
        BASKET_VIEW("Basket_View"),
        /**
         * The blank lines and the Shop heading above only group constants for reading and have no
         * effect on ordinals or values.
         */
        BASKET_ITEM_QUANTITY_CHANGE("Basket_ItemQuantity_Change"),
        BASKET_ADD("Basket_Add"),
        BASKET_CLEAR("Basket_Clear"),
        BUY_NOW("BuyNow"),
        CHECKOUT_LOCATION_VIEW("Checkout_Location_View"),
        CHECKOUT_CHOOSE_PAYMENT_METHOD("Checkout_ChoosePaymentMethod"),
        CHECKOUT_ADD_CARD("Checkout_AddCard"),
        CHECKOUT_SAVE_CARD("Checkout_Save_Card"),
        CHECKOUT_EXIT_ADD_CARD("Checkout_Exit_AddCard"),
        CHECKOUT_EXIT("Checkout_Exit"),
        CHECKOUT_SUBMIT("Checkout_Submit"),
        SHOP_CC_SELECT_COLLECTION_MODE("Shop_CC_Select_CollectionMode"),
        PRODUCT_DETAIL_CHANGE_COLLECTION_MODE("ProductDetail_Change_CollectionMode"),
        PRODUCT_LISTING_VIEW("Product_Listing_View"),
        ORDER_CONFIRMATION_SUPPORT_LAUNCH("OrderConfirmation_Support_Launch"),
        ORDER_CONFIRMATION_REFRESH("OrderConfirmation_Refresh"),

        //Seat Selector
        SEAT_DELIVERY_FULFILMENT_POINT_SELECT("SeatDelivery_FulfilmentPoint_Select"),
        SEAT_DELIVERY_ETICKET_VALIDATE("SeatDelivery_eTicket_Validate"),
        SEAT_DELIVERY_LOCATION_CONFIRM("SeatDelivery_Location_Confirm"),
        /**
         * This is the final constant, so no semicolon is needed; adding a property or function to
         * the enum body would require one after this entry.
         */
        SEAT_DELIVERY_ORDER_STATUS_VIEW("SeatDelivery_Order_Status_View")
    }

    /**
     * Names of screens and views, kept as a separate enum type from the actions, so a value of one
     * type can't be passed where the other is expected.
     */
    enum class FirebaseAnalyticsFrag(val type: String){
        LINE_UP_MAIN_VIEW("Line_Up_Main_View"),
        LINE_UP_SEARCH("Line_Up_Search"),
        LINE_UP_STAGE_FILTER("Line_Up_Stage_Filter"),
        SCHEDULE_BUILDER_MAIN_VIEW("Schedule_Main_View"),

        SHOP("Shop"),
        APP_INITIAL_LOGIN_VIEW("App_Initial_Login_View"),
        LS_REGISTER_ACTION("LS_Register_Action"),
        EVENT_DETAIL_VIEW("Event_Detail_View"),
        EVENT_READ_MORE_VIEW("Event_Read_More_View"),
        GOOGLE_MAP_VIEW("Google_Map_View"),
        EVENT_TAB_VIEW("Event_Tab_View"),
        SHOP_TAB_VIEW("Shop_Tab_View"),
        SOCIAL_TAB_VIEW("Social_Tab_View"),
        WALLET_TAB_VIEW("Wallet_Tab_View"),
        DISCOVER_TAB_VIEW("Discover_Tab_View"),
        MY_BOOKINGS_TAB_VIEW("My_Bookings_Tab_View"),
        LINE_UP_TAB_VIEW("Line_Up_Tab_View"),
        SETTINGS_VIEW("Settings_View"),
        LIGHT_SHOW("Lightshow"),
        /**
         * Its text, News_Article_View, equals that of FirebaseAnalyticsEvent.NEWS_ARTICLE_VIEW.
         * The two constants are never equal as enum values, yet their type strings compare equal,
         * so anything keyed by the string can't tell the two apart.
         */
        NEWS_ARTICLE_ACTIVITY("News_Article_View"),
        NEWS_ARTICLE_SWIPE("News_Article_Swipe"),
        LEAGUE_TABLE_VIEW("League_Table_View"),
        FULL_SCREEN_GALLERY_VIEW("FSG_View"),
        QUIZ_LAUNCH("Quiz_Launch"),
        QUIZ_PLAY("Quiz_Play"),
        QUIZ_LEADER_BOARD("Quiz_Leaderboard"),
        QUIZ_FINISH("Quiz_Finished"),
        QUIZ_RESULTS("Quiz_Results"),
        AUDIO_GUIDE_LAUNCH("Audio_Guide_Launch"),
        AUDIO_GUIDE_PLAYER("Audio_Guide_Player"),
        OFFER_LIST_VIEW("Offer_List_View"),
        OFFER_DETAIL("Offer_Detail"),
        PAYMENT_SELECTION_VIEW("Payment_Selection_View"),
        PAYMENT_COMPLETE("Payment_Complete"),
        LS_EMAIL_LOGIN_ACTION("LS_Email_Login_Action"),
        SOCIAL_LOGIN("Social_Login_Action"),
        SSO_LOGIN("SSO_Login_Action"),
        MY_ORDER_VIEW("My_Orders_View"),
        ORDER_REDEMPTION_VIEW("Order_Redemption_View"),
        RECEIPTS_LIST("Receipts_List_View"),
        RECEIPT_DETAIL("Receipt_Detail"),
        ACCOUNT_CREDIT_VIEW("Account_Credit_View"),
        /**
         * The action enum also has an EVENT_LIST_VIEW, whose text is Event_List_View. This one
         * yields Fixture_List_View, so which text a reference produces depends on the enum it is
         * qualified with.
         */
        EVENT_LIST_VIEW("Fixture_List_View"),
        BASKET_VIEW_V1("ShopV1_Basket_View"),
        VOTING("Voting"),
        ARUBA_MAP("Aruba_Map_View"),
        PHOTO_BOOTH_VIEW("Photobooth_View"),
        PHOTO_WALL_MAIN_VIEW("Photowall_Main_View"),
        PHOTO_WALL_DETAIL_VIEW("Photo_Wall_Detail_View"),
        EVENT_SELECTOR_VIEW("Event_Selector_View"),
        LINKED_TICKETS_ACTIVITY("Link_Other_Account_View"),
        VENUE_SELECTOR_VIEW("Venue_Selector_View"),

        //Seat Selector
        SEAT_SELECTOR_VIEW("Seat_Delivery_Selector_View"),
       PHOTO_BOOTH_PERMISSION("Photobooth_Permissions")
    }

    /**
     * Keys for values attached to an action or screen. Casing differs from key to key, for example
     * Event_Title against price, so a key written by hand must copy the exact text.
     */
    enum class FirebaseAnalyticsCustomParameter(val type: String){

        ACTIVITY_TITLE("Activity_Title"),
        OFFER_TITLE("offer_title"),
        OFFER_SELECTED("offer_selected"),
        NUMBER_ITEMS_REDEEMED("number_items_redeemed"),
        PRICE("price"),
        VALUE("value"),
        CONTENT_TYPE("content_type"),
        EVENT_TITLE("Event_Title"),
        SIGNUP_METHOD("sign_up_method"),
        VIRTUAL_CURRENCY_NAME("virtual_currency_name"),
        OFFERS("offers"),
        CURRENCY("currency"),
        PAYMENT_METHOD("payment_method"),
        ORDER_ID("order_id"),
        ORDER_VALUE("order_value"),
        SELECTED_COLLECTION_POINT("selected_collection_point"),
        SELECTED_COLLECTION_TIME("selected_collection_time"),
        SELECTED_SIZE("selected_size"),
        SELECTED_COLOR("selected_color"),
        SELECTED_STYLE("selected_style"),
        /**
         * ITEM_ID and ITEM_TITLE carry an order_ prefix (order_item_id, order_item_title), while
         * ITEM_NAME and ITEM_CATEGORY do not; the constant names show none of this.
         */
        ITEM_ID("order_item_id"),
        ITEM_NAME("item_name"),
        ITEM_TITLE("order_item_title"),
        ITEM_CATEGORY("item_category"),
        /**
         * QUANTITY gives "Quantity", while ITEM_QUANTITY further down gives "item_quantity". Under
         * exact matching these are two distinct keys, so choosing the wrong constant records the
         * value under a different key.
         */
        QUANTITY("Quantity"),//Shop
        TOTAL_ITEM_COST("total_item_cost"),
        WEBSITE_FRAG("website_frag"),

        EVENT_IDENTIFIER("Event_Identifier"),

        CATEGORY_ID("Category_ID"),
        CATEGORY_TITLE("Category_Title"),

        PAGE_ID("page_id"),
        /**
         * Unlike its neighbours, this key is the bare word title and has no notification prefix in
         * its text.
         */
        NOTIFICATION_TITLE("title"),
        LOGIN_SKIP("Login_Skip"),
        GALLERY_ID("gallery_id"),
        COUNTDOWN_ID("countdown_id"),
        GALLERY_TITLE("gallery_title"),
        COUNTDOWN_TITLE("countdown_title"),
        REFERENCE_ID("reference_id"),
        MEDIA_TYPE("media_type"),
        NEWS_ID("news_id"),
        NEWS_TITLE("news_title"),
        PHOTOFRAME_ID("photoframe_id"),
        PHOTOFRAME_TITLE("photoframe_title"),
        QUIZ_TITLE("quiz_title"),
        PUSH_CONSENT_ID("push_consent_id"),
        GALLERY_IMAGE_ID("gallery_image_id"),

        TICKET_ID("ticket_id"),
        TICKET_TITLE("ticket_title"),
        VENUE_ID("Venue_Id"),
        VENUE_TITLE("Venue_Title"),
        TICKET_TYPE("Ticket_Type"),
        ACTION_TYPE("Action_Type"),
        TICKET_SHARE_CODE("ticket_share_code"),
        TICKET_SHARE_CODE_ATTEMPTED("ticket_share_code_attempted"),
        FORM_ID("form_id"),
        FORM_NAME("form_name"),
        RADIO_TITLE("radio_title"),
        RADIO_ID("radio_id"),
        PREVIOUS_SCREEN("previous_screen"),

        //Shop
        ITEM_QUANTITY("item_quantity"),

        /**
         * Product keys use capitalised words, as in Product_ID, while the earlier item keys are
         * lower case, so a product id and an item id are stored under different keys.
         */
        PRODUCT_ID("Product_ID"),
        PRODUCT_TITLE("Product_Title"),
        PRODUCT_VARIANT_ID("Product_Variant_Id"),
        PRODUCT_VARIANT_TITLE("Product_Variant_Title"),
        TOTAL_PRICE("Total_Price"),
        FULFILMENT_POINT_NAME("Fulfilment_Point_Name"),
        COLLECTION_MODE("collection_mode"),
        FULFILMENT_POINT_ID("Fulfilment_Point_ID"),
        SEAT_FOUND("seat_found"),
        ORDER_STATUS("Order_Status"),

        EXTERNAL_EVENT_IDENTIFIER("External_Event_Identifier"),
        /**
         * Final constant. Together with EXTERNAL_EVENT_IDENTIFIER it adds key texts not used
         * elsewhere in this enum; because the list ends here, the enum body needs no semicolon.
         */
        FULFILMENT_POINT_TYPE("Fulfilment_Point_Type")
    }
}
