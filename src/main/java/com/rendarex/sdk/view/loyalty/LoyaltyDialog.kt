/*
 * Creating the dialog builds its input and starts loading the loyalty group at once. Once loaded,
 * the group fills the title and message and gives validate the id it needs. Each validation
 * replaces the title and message with the answer, and any failure puts the backend's error message
 * in the message.
 */
package com.rendarex.sdk.view.loyalty

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.rendarex.common.di.AppComponentHolder
import com.rendarex.data.client.model.v2.response.LoyaltyGroup
import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.data.interactor.loyalty.LoyaltyInteractorImpl
import com.rendarex.data.repository.loyalty.LoyaltyRepository
import com.rendarex.sdk.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The loyalty tickets check: the loyalty group of the event or venue, a membership number
 * entered and validated; the answer's title and description are shown.
 */
class LoyaltyDialog : DialogFragment() {

    private val disposables = CompositeDisposable()
    /**
     * Stays null until the group loads, and for good if loading fails.
     */
    private var group: LoyaltyGroup? = null

    /**
     * Built on first use, in onCreateDialog, from the app component.
     */
    private val interactor by lazy {
        val app = AppComponentHolder.getAppComponent()
        LoyaltyInteractorImpl(LoyaltyRepository(app.rendaRexApiService(), app.preferences()))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val number = EditText(requireContext()).apply {
            id = R.id.loyalty_number
            setHint(R.string.loyalty_number_hint)
        }
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.loyalty_title)
            .setView(number)
            .setMessage("") // AppCompat drops the message view of a dialog built without one
            .setPositiveButton(R.string.loyalty_validate, null)
            .create()
        // The click listener is set once the dialog shows, so a tap keeps the dialog open for the
        // answer instead of closing it.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { validate(dialog, number.text.toString()) }
        }
        disposables.add(interactor.getLoyaltyGroup()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                group = it
                dialog.setTitle(it.name)
                dialog.setMessage(it.description)
            }, { dialog.setMessage(it.getBackendErrorMessage()) }))
        return dialog
    }

    private fun validate(dialog: AlertDialog, number: String) {
        // A tap before the group has loaded does nothing.
        val id = group?.id ?: return
        // The entered number goes into the body under the key "number", as typed and without any
        // check.
        disposables.add(interactor.validateLoyalty(id, mapOf("number" to number))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.setTitle(it.title)
                dialog.setMessage(it.description)
            }, { dialog.setMessage(it.getBackendErrorMessage()) }))
    }

    /**
     * Clearing cancels pending loads and validations, so none of them lands on a destroyed dialog.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance() = LoyaltyDialog()
    }
}
