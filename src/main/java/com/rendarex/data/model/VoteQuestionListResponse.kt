/*
 * A list of vote questions with a nullable total.
 */
package com.rendarex.data.model

data class VoteQuestionListResponse(
        val total: Int?,
        val items: List<VoteQuestion>
)
