/*
 * Outcome of an API call: a success with a possibly null value, or an ApiError.
 */
package com.rendarex.data.util

import com.rendarex.data.error.ApiError

sealed class Result<Value> {
    class Success<Value>(val value: Value? = null) : Result<Value>()
    class Error<Value>(val error: ApiError) : Result<Value>()
}
