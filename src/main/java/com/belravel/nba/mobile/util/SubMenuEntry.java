package com.belravel.nba.mobile.util;

/**
 * One entry of a sub menu; a home row holds it as its menu entry.
 */
public class SubMenuEntry {
}
