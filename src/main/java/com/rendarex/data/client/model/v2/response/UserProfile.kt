/*
 * Groups a user's id, email, token, personal details, consents and merchant link into one record
 * whose fields are all optional.
 */
package com.rendarex.data.client.model.v2.response

data class UserProfile(
    val id: Int? = null,
    val email: String? = null,
    val token: String? = null,
    val userInfo: UserInfo? = null,
    val userConsent: UserConsent? = null,
    val userPushConsents: List<UserPushConsent>? = null,
    val merchantCustomer: MerchantCustomer? = null
)
