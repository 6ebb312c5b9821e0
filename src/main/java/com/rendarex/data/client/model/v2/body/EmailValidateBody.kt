/*
 * Request body holding one email address string to be validated.
 */
package com.rendarex.data.client.model.v2.body

class EmailValidateBody(
    val emailToValidate: String
)
