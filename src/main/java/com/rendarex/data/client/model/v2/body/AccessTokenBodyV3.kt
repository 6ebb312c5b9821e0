/*
 * Request body carrying a single token string, serialized under its property name.
 */
package com.rendarex.data.client.model.v2.body

class AccessTokenBodyV3(
    val token: String
)
