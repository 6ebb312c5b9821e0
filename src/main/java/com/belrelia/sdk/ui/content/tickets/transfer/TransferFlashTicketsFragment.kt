/*
 * A screen where the user picks tickets from an order, enters a recipient, and then moves to a
 * preview of the transfer. The recipient text fields are bound to the view model. The ticket
 * list's checkboxes report changes through changeTicketSelection, and observers of mode, isValid,
 * selectedContact and recentTransferContacts drive what is visible and enabled. The recipient can
 * also come from the device contacts: the button asks for READ_CONTACTS, a grant launches a
 * contact pick, and onActivityResult copies the name and e-mail. Back, home and Continue step
 * through the model's modes, and Continue navigates to a Preview details screen once nextMode
 * reports no further mode.
 */
package com.belrelia.sdk.ui.content.tickets.transfer

import android.Manifest
import android.animation.LayoutTransition
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.api.user.AXSRecentContact
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.lazyViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.adapters.HeaderFooterRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.enableLayoutTransition
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.inflate
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.ext.setText
import com.belrelia.sdk.ui.content.tickets.details.transferred.TransferDetailsViewModel
import com.belrelia.sdk.ui.template.AXSBanner
import kotlinx.android.synthetic.main.axs_template_spinner_list_item_no_selection.view.*
import kotlinx.android.synthetic.main.axs_template_spinner_list_item_selected.view.*
import kotlinx.android.synthetic.main.axs_template_spinner_list_item_selected_multiline.view.*
import kotlinx.android.synthetic.main.axs_tickets_selectable_ticket_item.view.*
import kotlinx.android.synthetic.main.axs_tickets_transfer_flash_tickets_fragment.view.*

class TransferFlashTicketsFragment : BaseFragment() {

    // These request codes let onRequestPermissionsResult and onActivityResult recognise this
    // fragment's own contact-permission request and contact pick.
    companion object {
        private const val PERMISSION_CODE_READ_CONTACT = 1432
        private const val CODE_PICK_CONTACT = 3786
    }

    // Runs at construction, so the layout, title, back icon and bar visibility are set before the
    // view exists.
    init {
        configureFragment {
            setLayout(R.layout.axs_tickets_transfer_flash_tickets_fragment)
            setTitle(R.string.axs_transfer_tickets_title)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
            setBotBarVisible(false)
            setToolbarVisible(true)
        }
    }

    private val model: TransferFlashTicketsViewModel by lazyViewModel()

    // prevMode returns true when it stepped back to an earlier mode, which consumes the press;
    // otherwise normal back handling runs.
    override fun onBackPressed(): Boolean {
        return when {
            model.prevMode() -> true
            else -> super.onBackPressed()
        }
    }

    // The toolbar home icon behaves exactly like back, so it also steps back through the modes.
    override fun onHomePressed(): Boolean {
        return onBackPressed()
    }

    // Fills the recipient fields from the picked contact's display name and first e-mail address
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick with this fragment's code is handled; a cancelled pick leaves the
        // fields as they were.
        if (requestCode == CODE_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            val contactData = data!!.data
            // The cursor is kept only when it has a first row; an empty result makes id null, so
            // no e-mail lookup follows.
            val id = context!!.contentResolver.query(contactData!!, null, null, null, null)?.run {
                if (moveToFirst()) this else null
            }?.use { cursor ->
                val name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)).takeIf { it.isNotBlank() }?.also {
                    if (!TextUtils.isEmpty(it)) {
                        // The name is split on single spaces and trailing empty parts are dropped.
                        // For example, "Ana Maria Lopez" sets first "Ana" and last "Lopez", and
                        // the middle part is ignored. "Cher" sets only the first name and leaves
                        // the last-name field unchanged.
                        val split = it.split(" ".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                        if (split.isNotEmpty()) {
                            setText(requireView().axsTransferFlashTicketsRecipientFirstName, split[0])
                        }
                        if (split.size > 1) {
                            setText(requireView().axsTransferFlashTicketsRecipientLastName, split[split.size - 1])
                        }
                    }
                }
                // The contact _ID is read only when the display name was non-blank; a blank name
                // yields null and skips the e-mail query.
                if (name != null) cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)).also { cursor.close() } else null
            }
            id?.takeIf { it.isNotBlank() }?.also {
                // Looks up e-mail rows for that contact id. Only the first row is used, and a
                // blank address leaves the e-mail field untouched.
                val emailCur = context!!.contentResolver.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + "  = ?",
                        arrayOf(id),
                        null)?.run {
                    if (moveToFirst()) this else null
                }?.use { cur ->
                    cur.getString(cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA)).takeIf { !it.isNullOrBlank() }?.also {
                        setText(requireView().axsTransferFlashTicketsRecipientEmail, it)
                    }
                }
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissionsGranted: Boolean) {
        super.onRequestPermissionsResult(requestCode, permissionsGranted)
        // The pick intent starts only after the permission is granted; a denial does nothing
        // further.
        if (requestCode == PERMISSION_CODE_READ_CONTACT && permissionsGranted) {
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResult(intent, CODE_PICK_CONTACT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Layout transitions animate the groups that the mode observer shows and hides. The touch
        // listener hides the keyboard and returns false, so the touch is not consumed.
        requireView().axsTransferFlashTicketsContent.run {
            enableLayoutTransition(LayoutTransition.CHANGE_APPEARING)
            enableLayoutTransition(LayoutTransition.CHANGE_DISAPPEARING)
            setOnTouchListener { touchView, _ ->
                touchView?.let { hideKeyboard(it) }.so(false)
            }
        }

        // Two-way binding of each recipient field to its model value; Continue later reads these
        // values to build the recipient.
        model.firstName.bind(this, requireView().axsTransferFlashTicketsRecipientFirstName) { null }
        model.lastName.bind(this, requireView().axsTransferFlashTicketsRecipientLastName) { null }
        model.email.bind(this, requireView().axsTransferFlashTicketsRecipientEmail) { null }
        model.message.bind(this, requireView().axsTransferFlashTicketsRecipientMessage) { null }

        requireView().axsTransferFlashTicketsList.apply {
            layoutManager = LinearLayoutManager(this@TransferFlashTicketsFragment.context, RecyclerView.VERTICAL, false)
            // The adapter gets a snapshot list of availableTickets, each keyed by its id as a
            // Long, with a header holder, no footer holder and a ticket holder per row.
            adapter = HeaderFooterRecyclerViewAdapter(model.availableTickets.toList(),
                    { it.id.toLong() },
                    ::TicketsHeaderHolder,
                    null,
                    ::TicketsHolder
            )
        }

        setHtmlText(requireView().axsTransferFlashTicketsStepOne, getString(R.string.axs_transfer_tickets_step_one))

        setHtmlText(requireView().axsTransferFlashTicketsStepTwo, getString(R.string.axs_transfer_tickets_step_two))

        requireView().axsTransferFlashTicketsEvent.fromEvent(model.order.event)

        requireView().axsTransferFlashTicketsRecipientAddFromContactsBtn.setOnClickListener {
            // The result arrives in onRequestPermissionsResult under PERMISSION_CODE_READ_CONTACT.
            requestPermissions(PERMISSION_CODE_READ_CONTACT, Manifest.permission.READ_CONTACTS)
        }

        requireView().axsTransferFlashTicketsContinueBtn.setOnClickListener {
            // nextMode returns false when there is no further mode. Only then does it navigate,
            // passing a Preview-mode model with a copy of the selected tickets and a recipient
            // built from the current field values.
            if (!model.nextMode()) {
                getNavController().navigate(R.id.action_axs_transfer_flash_tickets_to_transfer_details, TransferDetailsViewModel(
                        TransferDetailsViewModel.Mode.Preview,
                        model.order,
                        model.selectedTickets.toList(),
                        AXSTransferRecipient(email = model.email.value, firstName = model.firstName.value, lastName = model.lastName.value, message = model.message.value),
                        model.onNotificationAction
                ))
            }
        }
        // Clear empties all four recipient fields and resets the recent-contact spinner selection
        // to -1.
        requireView().axsTransferFlashTicketsClearBtn.setOnClickListener {
            with(requireView()) {
                setText(axsTransferFlashTicketsRecipientFirstName, null)
                setText(axsTransferFlashTicketsRecipientLastName, null)
                setText(axsTransferFlashTicketsRecipientEmail, null)
                setText(axsTransferFlashTicketsRecipientMessage, null)
                axsTransferFlashTicketsRecentTransferredContactSpinner.selection = -1
            }
        }

        // The banner is configured up front but shown only when recent contacts finish loading
        // without data; its button reloads them.
        requireView().axsTransferFlashTicketsBanner
                .reset()
                .message(AXSBanner.Type.Warning, R.string.axs_app_unknown_error_action_retry)
                .button(R.string.axs_app_error_reload) {
                    model.reloadRecentTransfers()
                }

        // The mode decides whether the ticket-selection group, the recipient group, or both are
        // shown.
        model.mode.observe(this) {
            requireView().axsTransferFlashTicketsListGroup.makeVisibleOrGone(it.ticketsEnabled)
            requireView().axsTransferFlashTicketsRecipientGroup.makeVisibleOrGone(it.recipientEnabled)
        }

        // Continue stays disabled until the model reports the current input as valid.
        model.isValid.observe(this) {
            requireView().axsTransferFlashTicketsContinueBtn.isEnabled = it
        }

        model.selectedContact.observeLater(this) {
            // A null contact is ignored, so clearing the selection does not wipe the fields. A
            // chosen contact fills the first name, last name and e-mail but not the message.
            it ?: return@observeLater
            with(requireView()) {
                setText(axsTransferFlashTicketsRecipientFirstName, it.firstName)
                setText(axsTransferFlashTicketsRecipientLastName, it.lastName)
                setText(axsTransferFlashTicketsRecipientEmail, it.email)
            }
        }

        // Loading shows the group with the loader and hides the spinner. Loaded data shows the
        // spinner. No data after loading hides the group and shows the retry banner.
        model.recentTransferContacts.observe(this) { state ->
            requireView().axsTransferFlashTicketsRecentTransferredContactGroup.makeVisibleOrGone(
                    state.isLoading || state.data != null
            )
            requireView().axsTransferFlashTicketsRecentTransferredContactLoader.makeVisibleOrInvisible(
                    state.isLoading
            )
            requireView().axsTransferFlashTicketsRecentTransferredContactSpinner.makeVisibleOrInvisible(
                    !state.isLoading && state.data != null
            )
            if (!state.isLoading) {
                if (state.data != null) {
                    // The spinner is rebuilt each time data arrives, starting at the model's
                    // current selected index so an earlier choice is kept. Picks are passed back
                    // to the model.
                    setupRecentTransfers(state.data!!, model.getSelectedContactIndex()) {
                        model.setSelectedContact(it)
                    }
                } else {
                    requireView().axsTransferFlashTicketsBanner.show()
                }
            }
        }
    }

    // hasData controls both the placeholder text and whether the spinner is enabled; an empty list
    // gives a disabled spinner reading no recent contacts.
    private fun setupRecentTransfers(contacts: List<AXSRecentContact>, initial: Int, onSelected: (AXSRecentContact) -> Unit) {
        val hasData = contacts.isNotEmpty()
        requireView().axsTransferFlashTicketsRecentTransferredContactSpinner.run {
            setUpSpinner(contacts,
                    noSelectionViewProvider = {
                        this@TransferFlashTicketsFragment.context!!.inflate(R.layout.axs_template_spinner_list_item_no_selection, it, false).apply {
                            axsListItemNoSelection.text = getString(if (hasData) R.string.axs_transfer_recent_contacts else R.string.axs_transfer_no_recent_contacts)
                        }
                    },
                    selectedViewProvider = { parent, item ->
                        this@TransferFlashTicketsFragment.context!!.inflate(R.layout.axs_template_spinner_list_item_selected, parent, false).apply {
                            axsListItemSelectedTitle.text = getString(R.string.axs_transfer_recepient_format, item.firstName, item.lastName)
                        }
                    },
                    dropDownHolderProvider = {
                        SimpleViewHolder<AXSRecentContact>(R.layout.axs_template_spinner_list_item_selected_multiline, it, {
                            containerView.axsListItemDropdownMultilineItem.primaryText = getString(R.string.axs_transfer_recepient_format, it.firstName, it.lastName)
                            containerView.axsListItemDropdownMultilineItem.secondaryText = it.email
                        })
                    }
            )
            // Items come back untyped, so they are cast to AXSRecentContact before being passed to
            // onSelected.
            setOnSelectionChangedListener { item, _ ->
                onSelected(item as AXSRecentContact)
            }
            // Selection and enabled state are applied only after the view providers and the
            // listener are in place.
            selection = initial
            isEnabled = hasData
        }
    }

    // Header row with no data, showing only its layout.
    private class TicketsHeaderHolder(parent: ViewGroup) : SimpleViewHolder<Unit>(R.layout.axs_tickets_selectable_ticket_header, parent)

    // Declared inner so that it can reach the fragment's model for ticket selection state.
    private inner class TicketsHolder(parent: ViewGroup) : SimpleViewHolder<AXSTicket>(R.layout.axs_tickets_selectable_ticket_item, parent) {
        init {
            // The listener is attached once per holder and acts on whatever ticket is currently
            // bound through itemData. A holder without data ignores checkbox changes.
            containerView.axsListItemSelectableTicketChecked.setOnCheckedChangeListener { _, checked ->
                itemData?.also {
                    model.changeTicketSelection(it, checked)
                }
            }
        }

        override fun bind(item: AXSTicket) {
            super.bind(item)
            containerView.axsListItemSelectableTicketSection.primaryText = item.section
            containerView.axsListItemSelectableTicketSection.secondaryText = item.priceCode
            containerView.axsListItemSelectableTicketRow.text = item.row
            containerView.axsListItemSelectableTicketSeat.text = item.seat
            // The checked state is recomputed from the model on every bind, so a recycled row
            // never shows the previous ticket's state.
            containerView.axsListItemSelectableTicketChecked.isChecked = model.selectedTickets.contains(item)
        }
    }
}
