/*
 * Shows the user's upcoming events in a list, getting them in one of three ways chosen in
 * onCreate: an access-token extra, a code query parameter on the launching URI, or events cached
 * under the SDK email. The token and code paths create an EventLoader, which must exist before
 * fetchEvents runs, and they report progress and failures to the SDK error handler. Every failure
 * closes the screen through onBackPressed. Tapping an event hands its tickets to TicketsActivity,
 * and onDestroy cancels any loader that was created.
 */
package co.uk.dranotix.ticketmastersdk.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.uk.dranotix.ticketmastersdk.R
import co.uk.dranotix.ticketmastersdk.TicketmasterSdk
import co.uk.dranotix.ticketmastersdk.model.TicketmasterEventDetails
import co.uk.dranotix.ticketmastersdk.utils.EventLoader
import co.uk.dranotix.ticketmastersdk.utils.EventsUtils
import kotlinx.serialization.builtins.ListSerializer

/**
 * Displaying a list of upcoming events using a ListView.
 */
internal class EventListActivity: AppCompatActivity() {

    /**
     * Visible until displayEvents runs, which hides it whether or not any events were found.
     */
    private var progressBar: ProgressBar? = null
    private var eventListView: ListView? = null
    private var emptyView: TextView? = null
    private val self = this
    /**
     * Utility used to load events
     */
    private var eventLoader: EventLoader? = null

    /**
     * Load cached events. If no events are cached then close the activity.
     */
    private fun loadEvents() {
        // The cache is keyed by the SDK email. A null email throws here, and the try in onCreate
        // turns that into closing the screen.
        val events = EventsUtils.readObject(
            TicketmasterSdk.getEmail()!!,
            ListSerializer(TicketmasterEventDetails.serializer()),
            self
        )
        if (events != null) {
            displayEvents(events)
        } else {
            onBackPressed()
        }
    }

    /**
     * Finish authentication with code, load and display events.
     */
    private fun fetchEventsWithCode(code: String) {
        eventLoader = EventLoader(this)
        // Only a valid result moves on to fetchEvents. A failure that carries an error is reported
        // and closes the screen on the main thread.
        this.eventLoader?.authenticateWithCode(code) { valid, error ->
            if (valid) {
                TicketmasterSdk.getErrorHandler()?.authenticated()
                fetchEvents()
            } else if (error!=null) {
                this.runOnUiThread {
                    TicketmasterSdk.getErrorHandler()?.authenticateError(error)
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Load events and then display them.
     */
    private fun fetchEvents() {
        // An error takes priority over a list, so a callback carrying both is treated as a
        // failure.
        this.eventLoader?.fetchEvents(TicketmasterSdk.getEmail()!!) { eventList, error ->
            if (error != null) {
                this.runOnUiThread {
                    TicketmasterSdk.getErrorHandler()?.errorCallback(error)
                    onBackPressed()
                }
            } else if (eventList != null) {
                // Adapter and view changes are posted to the main thread, whichever thread
                // delivers the callback.
                this.runOnUiThread {
                    TicketmasterSdk.getErrorHandler()?.eventsLoaded()
                    this.displayEvents(eventList)
                }
            }
        }
    }

    /**
     * Display a list of events in the ListView.
     */
    private fun displayEvents(events: List<TicketmasterEventDetails>) {
        // An empty list only reveals the empty message, and the list view is left without an
        // adapter.
        if (events.count() == 0) {
            this.emptyView?.visibility = View.VISIBLE
        } else {
            val eventAdapter = EventListAdapter(this, R.layout.event_list_adapter_view, events)
            this.eventListView?.adapter = eventAdapter
        }
        this.progressBar?.visibility = View.GONE
    }

    /**
     * Use the given access token, then load and display events.
     */
    private fun authenticateAndFetch(token: String) {
        eventLoader = EventLoader(this)
        // The token is stored before fetchEvents, which depends on the loader created on the line
        // above.
        this.eventLoader?.updateAccessToken(token)
        fetchEvents()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_list)

        this.progressBar = findViewById(R.id.progressBar)
        this.eventListView = findViewById(R.id.eventList)
        this.emptyView = findViewById(R.id.eventListEmpty)
        this.emptyView?.visibility = View.GONE
        this.progressBar?.visibility = View.VISIBLE
        this.supportActionBar?.title = getString(R.string.upcomingEvents)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val uri = this.intent?.data
        // For example, a launching URI ending in "?code=xyz" yields "xyz"; without a data URI or
        // that parameter, this is null.
        val code = uri?.getQueryParameter("code")
        val bundle = this.intent?.extras
        val token = bundle?.getString("token")
        try {
            // The order of precedence is token extra, then URI code, then cache. The catch covers
            // only exceptions thrown synchronously here, not failures reported later through
            // callbacks.
            if (token != null) {
                authenticateAndFetch(token)
            } else if (code != null) {
                fetchEventsWithCode(code)
            } else {
                loadEvents()
            }
        } catch (error: Throwable) {
            onBackPressed()
        }

        this.eventListView?.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val eventDetails = this.eventListView?.getItemAtPosition(position) as TicketmasterEventDetails
                val tickets = eventDetails.getTickets()
                if (tickets != null) {
                    // Tickets are passed through this static hand-off instead of intent extras, so
                    // it must be set before the intent starts. Events without tickets ignore the
                    // tap.
                    TicketsActivity.setPendingTickets(tickets)
                    val intent = TicketsActivity.createIntent(self)
                    self.startActivity(intent)
                }
            }
    }

    override fun onDestroy() {
        // Cancels the loader when the screen is destroyed, if one was created.
        this.eventLoader?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * @suppress
         */
        fun createIntent(token: String, context: Context): Intent {
            val intent = Intent(context, EventListActivity::class.java)
            // NEW_TASK allows starting from a non-activity context, and the token extra makes
            // onCreate take the token path.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("token", token)
            return intent
        }
    }
}
