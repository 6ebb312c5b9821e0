/*
 * Three plain constants with no fields, compared by identity where used.
 */
package com.rendarex.data.client.model.menu;

public enum MenuTypes {
    EXTENDED,
    TAB,
    NAVIGATION
}
