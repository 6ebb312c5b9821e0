/*
 * The Gson shape of a states reply, which reads the list from the "States" key.
 */
package com.belrelia.sdk.core.api.user.geography

import com.belrelia.sdk.core.models.AXSState
import com.google.gson.annotations.SerializedName

internal data class GetStatesResponse(
    @SerializedName("States")
    val states: List<AXSState>,
)
