/*
 * Matches the members the service returns against the member ids and regions the profile names,
 * and builds the app's member objects from each matched pair. A member missing from the request is
 * dropped. The result keeps the service's order, not the request's, and a null member list gives
 * an empty result.
 */
package com.belrelia.sdk.core.entities.network.responses

import com.belrelia.sdk.core.entities.plain.FlashSeatsMember

/**
 * The flash seats members of the user's accounts, by region.
 */
data class FlashSeatsPreferencesResponse(val members: List<Member>? = null) {
    /**
     * In getMembers, the first request entry with this memberId wins, and its region must equal
     * this one's unless this region is null. For example, member 7 in region "2" skips a request
     * (7, "1") and takes (7, "2"). The request's region is used when present, otherwise this one.
     */
    data class Member(
        val memberId: Long,
        val email: String?,
        val firstName: String?,
        val lastName: String?,
        val regionId: String?
    )

    /**
     * The members that the request asked for, each with the mobile id and token that the profile
     * holds for it.
     */
    fun getMembers(request: List<FlashSeatsInfo>): List<FlashSeatsMember> =
        members.orEmpty().mapNotNull { member ->
            request.firstOrNull { it.memberId == member.memberId && (member.regionId == null || it.regionId == member.regionId) }?.let { info ->
                FlashSeatsMember(member.memberId, member.email, member.firstName, member.lastName, info.mobileId, info.token, info.regionId ?: member.regionId)
            }
        }
}
