/*
 * Immutable value holding one filter entry read from a response, including its query filters,
 * venue, widget type and optional stage.
 */
package com.rendarex.data.client.model.v2.response

import com.rendarex.data.model.EventWidgetType

import java.util.ArrayList

data class Filter(val id: Int?,
                  val title: String?,
                  val resource: String?,
                  val queryFilters: ArrayList<QueryFilter>?,
                  val venueId: Int,
                  val eventWidgetType: EventWidgetType,
                  val stageId: Int?)
