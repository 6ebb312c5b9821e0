/*
 * Every rest method in this package assigns one of these values to mRequestType in its
 * constructor. Several methods share a value: all register variants use REGISTER.
 */
package com.belravel.nba.mobile.accounts.api;

/**
 * The kinds of SSO requests; BelravelAccountManager dispatches each result by its type.
 */
public enum AccountRequestType {
    REGISTER,
    AUTHENTICATE,
    AVAILABLE,
    VERIFY,
    GET_ACCOUNT_LINKAGES,
    LINK_ACCOUNT,
    UNLINK_ACCOUNT,
    ENACTOR_LOGOUT,
    GET_PROFILE_SEGMENT,
    UPDATE_PROFILE_SEGMENT,
    GET_COMBINED_PROFILE,
    GET_SEAT_INFO,
    PW_RESET_BEGIN,
    PW_RESET_VALIDATE,
    PW_RESET_END,
    REGISTER_GUEST,
    GET_YC_DEVICE_TOKEN,
    GET_VIDEO_TOKEN,
    UPDATE_DSP_ACCOUNT,
    REGISTER_USER_ACTIONS,
    CARRIER_CHECK,
    SEGMENTATION_TICKET,
    SEGMENTATION_TOKEN
}
