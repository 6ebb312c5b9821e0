/*
 * Shows the events list in a RecyclerView whose adapter reads the fragment's own events list and
 * favourite id set. showEvents replaces both wholesale. The presenter is made, attached and asked
 * to load in onViewCreated, and destroyed in onDestroyView together with the event-bus
 * subscription. Each row's heart calls toggleFavourite with the state seen at bind time, and the
 * presenter then reloads the whole list.
 */
package com.rendarex.sdk.fragment.events

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.helper.Preferences
import com.rendarex.data.model.EventWidgetType
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.EventDetailActivity
import com.rendarex.sdk.widget.WidgetEventBus
import com.rendarex.sdk.widget.events.FavouritesClosedEvent
import io.reactivex.disposables.Disposable

/**
 * The events list (of the selected venue, or the favourites only): a row shows the event's title
 * and category, and its heart stores or removes the event as a favourite; a row opens the event.
 */
class EventsFragment : Fragment(), EventPresenter.View {

    /**
     * Set in onViewCreated before anything else uses it; onDestroyView and the row click handlers
     * rely on that.
     */
    lateinit var presenter: EventPresenter

    /**
     * The adapter reads this list directly, so it is refilled in place rather than replaced.
     */
    private val events = mutableListOf<Event>()
    private var favouriteIds: Set<Int> = emptySet()
    private val adapter = EventsAdapter()
    private var favouritesClosed: Disposable? = null

    companion object {
        fun newInstance(widgetType: EventWidgetType, favouritesOnly: Boolean) = EventsFragment().apply {
            arguments = Bundle().apply {
                putInt("widget_type", widgetType.ordinal)
                putBoolean("favourites_only", favouritesOnly)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_events, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.events_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // favourites_only defaults to false when the argument is missing.
        presenter = EventPresenter(Preferences(requireContext()), arguments?.getBoolean("favourites_only") == true)
        presenter.attachView(this)
        presenter.loadEvents()
        // The favourites screen closing may have changed the favourites, so they are read again.
        favouritesClosed = WidgetEventBus.observe().ofType(FavouritesClosedEvent::class.java).subscribe { presenter.loadEvents() }
    }

    override fun showEvents(events: List<Event>, favouriteIds: Set<Int>) {
        this.events.clear()
        this.events.addAll(events)
        this.favouriteIds = favouriteIds
        // The whole list changes at once, so a full refresh is signalled rather than per-row
        // updates.
        adapter.notifyDataSetChanged()
        // The empty label shows only when the loaded list has no events.
        view?.findViewById<TextView>(R.id.events_empty)?.visibility = if (events.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showError() {
        // The error reuses the empty label and shows it over whatever rows are already there.
        view?.findViewById<TextView>(R.id.events_empty)?.apply {
            visibility = View.VISIBLE
            setText(R.string.error_please_try_again)
        }
    }

    override fun onDestroyView() {
        favouritesClosed?.dispose()
        presenter.destroy()
        super.onDestroyView()
    }

    private inner class EventsAdapter : RecyclerView.Adapter<EventHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EventHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false))

        override fun getItemCount() = events.size

        override fun onBindViewHolder(holder: EventHolder, position: Int) {
            val event = events[position]
            // The state is captured when the row is bound. A selected heart therefore removes the
            // favourite and an unselected one adds it, and the reload rebinds the row with the new
            // state.
            val favourite = event.id in favouriteIds
            holder.title.text = event.title
            holder.category.text = event.category ?: ""
            holder.favourite.isSelected = favourite
            holder.favourite.setOnClickListener { presenter.toggleFavourite(event, favourite) }
            holder.itemView.setOnClickListener {
                // Opens the detail screen with the event id as its ID extra.
                startActivity(Intent(requireContext(), EventDetailActivity::class.java).putExtra(EventDetailActivity.ID, event.id))
            }
        }
    }

    /**
     * Looks up the row's views once, so binding only sets values.
     */
    private class EventHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.event_title)
        val category: TextView = view.findViewById(R.id.event_category)
        val favourite: ImageView = view.findViewById(R.id.event_favourite)
    }
}
