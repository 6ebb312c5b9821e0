/*
 * load fetches the linked accounts on an io thread, and showAccounts rebuilds the list from
 * scratch on the main thread, so it can run again after each change. Each row's action calls
 * unlink, which deletes the account on the server and, on success, calls load again. The list
 * therefore comes from a fresh fetch rather than a local removal. All subscriptions share one
 * CompositeDisposable, cleared with the view.
 */
package com.rendarex.sdk.fragment.tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.data.client.model.v2.response.TicketAuth
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The ticket accounts linked to the user (provider and user name, and whether the link still
 * works); unlinking one removes it from the server and from the list.
 */
class LinkedTicketsFragment : Fragment() {

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ticket_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = load()

    private fun load() {
        // A failed fetch is shown as an empty list, with the empty text visible.
        disposables.add(RendaRex.getComponent().ticketInteractor().getTicketAuthsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showAccounts(it.items) }, { showAccounts(emptyList()) }))
    }

    private fun showAccounts(accounts: List<TicketAuth>) {
        val list = view?.findViewById<LinearLayout>(R.id.ticketList) ?: return
        // Rows from an earlier load are removed first, so reloading does not double them.
        list.removeAllViews()
        view?.findViewById<TextView>(R.id.ticketEmpty)?.apply {
            setText(R.string.linked_tickets_empty)
            visibility = if (accounts.isEmpty()) View.VISIBLE else View.GONE
        }
        accounts.forEach { account ->
            val row = layoutInflater.inflate(R.layout.item_ticket, list, false)
            row.findViewById<TextView>(R.id.ticketTitle).text = account.provider
            // Example: username ana with isValid false shows ana, a middle dot, then the invalid
            // text. A null username leaves just that text, and isValid null or true adds nothing.
            row.findViewById<TextView>(R.id.ticketDetail).text = listOfNotNull(account.username,
                if (account.isValid == false) getString(R.string.linked_tickets_invalid) else null).joinToString(" · ")
            row.findViewById<TextView>(R.id.ticketAction).apply {
                visibility = View.VISIBLE
                setOnClickListener { unlink(account) }
            }
            list.addView(row)
        }
    }

    private fun unlink(account: TicketAuth) {
        disposables.add(RendaRex.getComponent().ticketInteractor().deleteTicketAccount(account.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ load() }, {}))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = LinkedTicketsFragment()
    }
}
