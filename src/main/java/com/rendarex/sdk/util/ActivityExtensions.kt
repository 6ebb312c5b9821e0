/*
 * Extension helpers that run fragment transactions and show dialogs from activities, fragments and
 * fragment managers. The Fragment overload of openBottomMapDialog forwards to the FragmentManager
 * overload. That overload shows the map dialog only when a location is given, and otherwise shows
 * a short Snackbar on the passed container view. The vertical-slide and no-animation starters both
 * delegate to startFragmentWithAnimation. It applies animations, can add a back-stack entry, then
 * replaces the container's content. The transactions built here use commit(), so they run later on
 * the main thread rather than at once.
 */
package com.rendarex.sdk.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.rendarex.data.client.model.OrderItemV3
import com.rendarex.data.client.model.PurchaseBasketResponse
import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.model.bridge.BasketItemLight
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.fragment.payment.choosePayment.ChoosePaymentDialog
import com.rendarex.sdk.fragment.product.BottomMapDialog

/**
 * Does nothing when no fragment has the tag; because the removal is only scheduled,
 * findFragmentByTag can still return the fragment until the transaction runs.
 */
fun FragmentActivity.findAndRemoveFragment(tag: String) {
    val fragmentManager = supportFragmentManager
    val fragment = fragmentManager.findFragmentByTag(tag)
    if (fragment != null) {
        fragmentManager.beginTransaction().remove(fragment).commit()
    }
}

fun Fragment.openBottomMapDialog(
        location: String?,
        title: String?,
        container: View,
        width: Int? = null,
        height: Int? = null
) {
    // fragmentManager is nullable here, so for a fragment that is not attached the call is skipped
    // and neither the dialog nor the Snackbar appears.
    fragmentManager?.openBottomMapDialog(location, title, container, width, height)
}

fun FragmentManager.openBottomMapDialog(
        location: String?,
        title: String?,
        container: View,
        width: Int? = null,
        height: Int? = null
) {
    location?.let {
        // The dialog is shown with a null tag, so it cannot be found later with findFragmentByTag.
        BottomMapDialog.newInstance(it, title, width, height).show(this, null)
    } ?: run {
        Snackbar.make(container, AppResources.string.order_view_location_error, Snackbar.LENGTH_SHORT).show()
    }
}

fun FragmentManager.openPaymentMethodBaseDialog(paymentSource: PaymentSource?,
                                                purchaseBasket: PurchaseBasketResponse?,
                                                selectedStockList: ArrayList<BasketItemLight>?,
                                                basketQuantity: Int?,
                                                promoCode: Int?,
                                                checkoutItems: List<OrderItemV3>?,
                                                showSavedCards: Boolean = true,
                                                showNewCard: Boolean = true,
                                                isGuest: Boolean,
                                                targetFragment: Fragment? = null
) {
    val dialog = ChoosePaymentDialog.newInstance(
            paymentSource,
            purchaseBasket,
            selectedStockList,
            basketQuantity,
            promoCode,
            checkoutItems,
            showSavedCards,
            showNewCard,
            isGuest
    )
    // The target fragment is always paired with the fixed request code 1.
    targetFragment?.let { dialog.setTargetFragment(targetFragment, 1) }
    // The dialog is added with no container under the tag "ChoosePaymentDialog", so
    // findAndRemoveFragment can remove it by that tag.
    beginTransaction().add(dialog, "ChoosePaymentDialog").commit()
}

fun FragmentActivity.startFragmentWithAnimation(fragment: Fragment, containerId: Int, enterAnim: Int?, exitAnim: Int?, addToBackStack: Boolean) {
    val transaction = supportFragmentManager.beginTransaction()
    // Animations apply only when both ids are non-null; a lone enter or exit id is ignored.
    enterAnim?.let {
        exitAnim?.let {
            transaction.setCustomAnimations(enterAnim, exitAnim)
        }
    }
    if (addToBackStack) {
        // The back-stack entry is named after the fragment's tag, which is null for a fragment not
        // yet added with one.
        transaction.addToBackStack(fragment.tag)
    }
    transaction.replace(containerId, fragment).commit()
}

fun FragmentActivity.startFragmentWithVerticalSlideAnimation(fragment: Fragment, containerId: Int, addToBackStack: Boolean = false) {
    startFragmentWithAnimation(fragment, containerId, enterAnim = AppResources.anim.slide_in_up, exitAnim = AppResources.anim.slide_out_up, addToBackStack = addToBackStack)
}

fun FragmentActivity.startFragmentWithoutAnimation(fragment: Fragment, containerId: Int, addToBackStack: Boolean = false) {
    startFragmentWithAnimation(fragment, containerId, enterAnim = null, exitAnim = null, addToBackStack = addToBackStack)
}
