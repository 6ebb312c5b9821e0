/*
 * Lets the user choose tickets from an order and enter a recipient's first name, last name and
 * email, then moves on to a review screen. The recipient can be filled from the device contacts:
 * the contacts button asks for READ_CONTACTS, a granted result opens the system contact picker,
 * and the picked contact is read in onActivityResult to set the name fields and, through a second
 * query, the email. Ticket checkboxes and the three inputs write into the shared
 * ShareETicketsViewModel. The continue button is enabled from model.isValid, and its click builds
 * a ReviewShareViewModel from that state.
 */
package com.belrelia.sdk.ui.content.tickets.share

import android.Manifest
import android.animation.LayoutTransition
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.lazyViewModel
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.adapters.HeaderFooterRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.enableLayoutTransition
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.ext.setText
import com.belrelia.sdk.ui.base.utils.widgets.DoubleTextLayout
import com.belrelia.sdk.ui.content.tickets.share.review.ReviewShareViewModel
import com.belrelia.sdk.ui.template.AXSEventView
import com.google.android.material.textfield.TextInputLayout

class ShareETicketsFragment : BaseFragment() {

    /**
     * The two request codes let onRequestPermissionsResult and onActivityResult tell their own
     * callbacks apart from any others the fragment receives.
     */
    companion object {
        private const val PERMISSION_CODE_READ_CONTACT = 1432

        private const val CODE_PICK_CONTACT = 3786
    }

    internal val model by lazyViewModel<ShareETicketsViewModel>()

    /**
     * Layout, title, back icon and bar visibility are set in the constructor, so the base fragment
     * has them before any view is created.
     */
    init {
        configureFragment {
            setLayout(R.layout.axs_tickets_share_e_tickets_fragment)

            setTitle(R.string.axs_etickets_share_title)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
            setBotBarVisible(false)
            setToolbarVisible(true)
        }
    }

    /**
     * Acts only on a successful pick from the contact picker started in
     * onRequestPermissionsResult; every other result is left to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CODE_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            val contactUri = data!!.data

            val cR: ContentResolver = context!!.contentResolver
            val cursor: Cursor? = cR.query(contactUri!!, null, null, null, null)

            // The first row of the picked contact gives the display name and the id; a missing row
            // or a blank name yields a null id, which skips the email lookup below.
            val cId: String? = cursor?.use {
                if (it.moveToFirst()) {
                    val contactName: String =
                        it.getString(it.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                    if (contactName.isNotBlank()) {
                        if (!TextUtils.isEmpty(contactName)) {
                            // The name is split on single spaces and trailing empty pieces are
                            // dropped. For example, "Ana Maria Lopez" sets the first name to "Ana"
                            // and the last name to "Lopez", and the middle word is ignored. "Ana"
                            // alone sets only the first name.
                            val nameSplit = contactName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (nameSplit.isNotEmpty()) {
                                requireView().findViewById<TextInputLayout>(R.id.axsShareETicketsRecipientFirstName).setText(nameSplit[0])
                            }
                            if (nameSplit.size > 1) {
                                requireView().findViewById<TextInputLayout>(R.id.axsShareETicketsRecipientLastName).setText(nameSplit[nameSplit.size - 1])
                            }
                        }
                        // Phone._ID is the shared _ID column, so this reads the picked contact's
                        // own row id, which is matched against Email.CONTACT_ID below.
                        val columnIndex =
                            it.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)
                        val contactId: String? = it.getString(columnIndex)
                        it.close()
                        contactId
                    } else {
                        null
                    }
                }else {
                    null
                }
            }

            // Looks up that contact's email rows; only the first row is used, and a blank address
            // leaves the email field unchanged.
            if (!cId.isNullOrBlank()) {
                context!!.contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    arrayOf(cId), null
                )?.use {
                    if (it.moveToFirst()) {
                        val email =
                            it.getString(it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA))
                        if (!email.isNullOrBlank()) {
                            requireView().findViewById<TextInputLayout>(R.id.axsShareETicketsRecipientEmail).setText(email)
                        }
                    }
                }
            }
        }
    }

    /**
     * The picker opens only when the contacts permission was granted; a denial does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, granted: Boolean) {
        super.onRequestPermissionsResult(requestCode, granted)
        if (requestCode == PERMISSION_CODE_READ_CONTACT) {
            if (granted) {
                val contactPickerIntent = Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI
                )
                startActivityForResult(
                    contactPickerIntent,
                    CODE_PICK_CONTACT
                )
            }
        }
    }

    /**
     * An inner class, so each row can reach the fragment's model to record its selection.
     */
    inner class TicketsHolder(parent: ViewGroup) : SimpleViewHolder<AXSTicket>(R.layout.axs_tickets_selectable_ticket_item, parent) {

        init {
            // The listener is attached once per holder; the null check covers a change fired
            // before any ticket has been bound.
            containerView.findViewById<CheckBox>(R.id.axsListItemSelectableTicketChecked).setOnCheckedChangeListener { _, b ->
                if (itemData != null) {
                    model.changeTicketSelection(itemData!!, b)
                }
            }
        }

        override fun bind(item: AXSTicket) {
            super.bind(item)

            containerView.findViewById<DoubleTextLayout>(R.id.axsListItemSelectableTicketSection).primaryText = item.section
            containerView.findViewById<DoubleTextLayout>(R.id.axsListItemSelectableTicketSection).secondaryText = item.priceCode
            containerView.findViewById<TextView>(R.id.axsListItemSelectableTicketRow).text = item.row
            containerView.findViewById<TextView>(R.id.axsListItemSelectableTicketSeat).text = item.seat
            // The checkbox follows model.selectedTickets, so a recycled row shows this ticket's
            // selection instead of the previous ticket's.
            containerView.findViewById<CheckBox>(R.id.axsListItemSelectableTicketChecked).isChecked =
                model.selectedTickets.contains(item)
        }
    }

    /**
     * A header row that has only its layout and no data binding.
     */
    class TicketsHeaderHolder(parent: ViewGroup) : SimpleViewHolder<Unit>(R.layout.axs_tickets_selectable_ticket_header, parent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * Lets the content column animate when its children appear or disappear.
         */
        requireView().findViewById<LinearLayout>(R.id.axsShareETicketsContent).enableLayoutTransition(LayoutTransition.CHANGE_APPEARING)
        requireView().findViewById<LinearLayout>(R.id.axsShareETicketsContent).enableLayoutTransition(LayoutTransition.CHANGE_DISAPPEARING)

        /**
         * Touching the content area hides the soft keyboard for the touched view.
         */
        requireView().findViewById<LinearLayout>(R.id.axsShareETicketsContent).setOnTouchListener { v, _ ->
            v?.let {
                it.hideKeyboard()
            }.so(false)
        }

        /**
         * Connects each recipient field in the model to its input layout; the trailing lambda
         * returns null for every input.
         */
        model.firstName.bind(this,requireView().findViewById(R.id.axsShareETicketsRecipientFirstName)) { null }
        model.lastName.bind(this,requireView().findViewById(R.id.axsShareETicketsRecipientLastName)) { null }
        model.email.bind(this,requireView().findViewById(R.id.axsShareETicketsRecipientEmail)) { null }

        requireView().findViewById<RecyclerView>(R.id.axsShareETicketsList).apply {
            layoutManager = LinearLayoutManager(this@ShareETicketsFragment.context, LinearLayoutManager.VERTICAL, false)
            // availableTickets is copied with toList, so later changes to that collection do not
            // reach this adapter.
            adapter = HeaderFooterRecyclerViewAdapter(
                model.availableTickets.toList(),
                { hashCode().toLong() },
                { TicketsHeaderHolder(it) },
                null,
                { TicketsHolder(it) }
            )
        }

        /**
         * The step texts are string resources rendered as HTML.
         */
        requireView().findViewById<TextView>(R.id.axsShareETicketsStepOne).setHtmlText(
            getString(R.string.axs_etickets_share_step_one)
        )
        requireView().findViewById<TextView>(R.id.axsShareETicketsStepTwo).setHtmlText(
            getString(R.string.axs_etickets_share_step_two)
        )
        requireView().findViewById<AXSEventView>(R.id.axsShareETicketsEvent).fromEvent(model.order.event)

        /**
         * Starts the contacts flow; the picker itself opens from onRequestPermissionsResult.
         */
        requireView().findViewById<TextView>(R.id.axsShareETicketsRecipientAddFromContactsBtn).setOnClickListener {
            requestPermissions(
                PERMISSION_CODE_READ_CONTACT,
                Manifest.permission.READ_CONTACTS
            )
        }

        /**
         * Passes a copy of the selected tickets together with the current field values and the
         * notification action, so the review screen gets the state as it was at the moment of the
         * click.
         */
        requireView().findViewById<Button>(R.id.axsShareETicketsContinueBtn).setOnClickListener {
            navController.navigate(
                    R.id.action_axs_share_e_tickets_to_review_share,
                    ReviewShareViewModel(
                        model.order,
                        model.selectedTickets.toList(),
                        model.firstName.value,
                        model.lastName.value,
                        model.email.value,
                        model.onNotificationAction
                    )
                )

        }

        /**
         * The continue button stays disabled until the model reports a valid form, and it is
         * updated each time isValid emits.
         */
        model.isValid.observe(this) {
            requireView().findViewById<Button>(R.id.axsShareETicketsContinueBtn).isEnabled = it
        }
    }
}
