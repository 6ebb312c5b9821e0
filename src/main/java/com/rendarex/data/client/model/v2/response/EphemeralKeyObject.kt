/*
 * One object an ephemeral key is associated with, given by type and id.
 */
package com.rendarex.data.client.model.v2.response

data class EphemeralKeyObject(
        val type: String,
        val id: String)
