/*
 * Holds optional data and error; success is judged only by data being non-null.
 */
package com.belrelia.sdk.core.models

data class AXSResult<out Data, out Error>(
    val data: Data?,
    val error: Error?
) {
    constructor(data: Data) : this(data, null)

    val isSuccessful: Boolean = data != null
    val isFailed: Boolean = data == null
}
