/*
 * Lets callers read an error's message without knowing its concrete type. The message may be null.
 */
package com.rendarex.data.error

/**
 * Contract for error objects whose only exposed detail is a message.
 */
interface ApiError {
    val message: String?
}
