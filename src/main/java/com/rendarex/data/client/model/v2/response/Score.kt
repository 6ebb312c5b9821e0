/*
 * Holds goal and penalty counts, either of which may be null.
 */
package com.rendarex.data.client.model.v2.response

data class Score(val goals: Int?, val penalties: Int?)
