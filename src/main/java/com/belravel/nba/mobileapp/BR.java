/*
 * Seven distinct integer constants from 0 to 6, one per name, with _all fixed at 0.
 */
package com.belravel.nba.mobileapp;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int slide = 2;

  public static final int style = 3;

  public static final int page = 4;

  public static final int player = 5;

  public static final int playerData = 6;
}
