package com.belravel.nba.mobile.social.hub;

/**
 * One post of the social hub; a home row holds it as its tweet.
 */
public class SocialHubItem {
}
