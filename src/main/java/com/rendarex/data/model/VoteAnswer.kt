/*
 * One vote answer option with optional text, color, image URL and count.
 */
package com.rendarex.data.model

data class VoteAnswer(
        val id: Int = 0,
        val answer: String? = null,
        val color: String? = null,
        val imageUrl: String? = null,
        val count: Int? = 0
)
