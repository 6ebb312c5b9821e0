/*
 * Exposes StripeCreditFragment.progressDialog as a mutable property object bound to one fragment.
 * Get and set reach the field through the cast receiver.
 */
package com.rendarex.sdk.fragment.payment.stripe.show

import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

// Bound reference to the fragment's progressDialog property
internal class PresentDismissLoadingProgressDialogProperty(receiver: StripeCreditFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as StripeCreditFragment).progressDialog

    /**
     * A null or non-AlertDialog value fails the cast and leaves the field unchanged.
     */
    override fun set(value: Any?) {
        (receiver as StripeCreditFragment).progressDialog = value as AlertDialog
    }

    override val name: String
        get() = "progressDialog"

    override fun getOwner(): KDeclarationContainer = StripeCreditFragment::class

    override fun getSignature(): String = "getProgressDialog()Landroidx/appcompat/app/AlertDialog;"
}
