/*
 * A mutable pairing of a display value with its availability flag.
 */
package com.rendarex.data.model

class VariantItem(
    var value: String,
    var isAvailable: Boolean
)
