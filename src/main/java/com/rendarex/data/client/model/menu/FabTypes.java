/*
 * Two plain constants, MENUFAB and MINIFABS, with no fields or behaviour.
 */
package com.rendarex.data.client.model.menu;

public enum  FabTypes {
    MENUFAB,
    MINIFABS
}
