/*
 * Classifies a Result by checking whether result is an ApiError. A Success whose value is itself
 * an ApiError therefore counts as a failure.
 */
@file:JvmName("ResultKt")

package com.rendarex.data.util

import com.rendarex.data.error.ApiError

val <Value> Result<Value>.result
    get() = when (this) {
        is Result.Success -> value
        is Result.Error -> error
    }

val <Value> Result<Value>.isFailure
    get() = result is ApiError

val <Value> Result<Value>.isSuccess
    get() = result !is ApiError
