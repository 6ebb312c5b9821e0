/*
 * Named group, identified by id, that location points refer to.
 */
package com.rendarex.data.client.model

data class LocationGroup(
        val id: Int,
        val title: String
)
