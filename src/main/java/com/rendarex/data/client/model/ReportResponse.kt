package com.rendarex.data.client.model

/**
 * Answer to a photo report.
 */
data class ReportResponse(
    val success: Boolean,
    val message: String?
)
