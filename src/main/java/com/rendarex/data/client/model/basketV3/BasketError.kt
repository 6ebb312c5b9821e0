/*
 * Carries a basket error category and an optional message as an ApiError.
 */
package com.rendarex.data.client.model.basketV3

import com.rendarex.data.error.ApiError

data class BasketError(
    val errorType: BasketErrorType,
    override val message: String?
) : ApiError
