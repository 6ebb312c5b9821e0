/*
 * Sign-up request body where dob is the only optional field and defaults to null when it is
 * omitted.
 */
package com.rendarex.data.client.model.v2.body

class RegisterBody(
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val gender: String,
    val dob: String? = null,
    val phone: String,
    val marketingConsent: Boolean,
    val analysisConsent: Boolean
)
