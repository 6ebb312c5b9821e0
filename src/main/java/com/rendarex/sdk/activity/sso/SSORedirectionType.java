/*
 * Names the four destinations an SSO redirection can lead to.
 */
package com.rendarex.sdk.activity.sso;

public enum SSORedirectionType {
  MAIN_CONTENT,
  BASKET_CHECKOUT,
  WALLET_TICKETS,
  WALLET_ORDERS_V3
}
