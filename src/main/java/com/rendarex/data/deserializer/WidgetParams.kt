/*
 * A lookup of widget parameter values.
 */
package com.rendarex.data.deserializer

/**
 * The parameters of a widget, by the keys WidgetParamsMapper knows; unknown keys are kept under
 * UNKNOWN_PARAMS with their own key in front ("key=value").
 */
class WidgetParams(val params: Map<WidgetParamsMapper, String>) {

    fun get(mapper: WidgetParamsMapper): String? = params[mapper]

    /**
     * Gives null both for an absent key and for a value that is not a whole number, such as "12a".
     */
    fun getInt(mapper: WidgetParamsMapper): Int? = params[mapper]?.toIntOrNull()
}
