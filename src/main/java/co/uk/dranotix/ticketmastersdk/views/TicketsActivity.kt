/*
 * setPendingTickets must be called before the intent from createIntent is started, because
 * onCreate reads the tickets from a companion field and not from the intent. That field is
 * process-wide, so it outlives the screen, and in a new process it starts out as the empty list.
 */
package co.uk.dranotix.ticketmastersdk.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import co.uk.dranotix.ticketmastersdk.R
import co.uk.dranotix.ticketmastersdk.model.TicketmasterTicket

/**
 * The tickets of the event picked in the event list, handed over through setPendingTickets.
 */
internal class TicketsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tickets)
        supportActionBar?.title = getString(R.string.tickets_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Read once, so a later setPendingTickets call doesn't change a screen that is already
        // showing.
        val tickets = pendingTickets
        findViewById<ListView>(R.id.ticketList).adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            tickets.map { getString(R.string.ticket_row, it.ticketId, it.orderId) }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled above acts as back, finishing this screen instead of starting its
        // parent again.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private var pendingTickets: List<TicketmasterTicket> = emptyList()

        fun setPendingTickets(tickets: List<TicketmasterTicket>) {
            pendingTickets = tickets
        }

        fun createIntent(context: Context): Intent = Intent(context, TicketsActivity::class.java)
    }
}
