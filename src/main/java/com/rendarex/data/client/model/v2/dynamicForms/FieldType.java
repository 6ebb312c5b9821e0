/*
 * Four plain constants with no fields or serialized-name overrides.
 */
package com.rendarex.data.client.model.v2.dynamicForms;

public enum FieldType {
    TEXT,
    NUMBER,
    RADIO,
    PHONE_NUMBER
}
