package com.belravel.nba.mobile.accounts.api.base;

/**
 * Marks what a successful SSO call gives back (a ticket, a profile, linked accounts...).
 */
public interface SSOResource {
}
