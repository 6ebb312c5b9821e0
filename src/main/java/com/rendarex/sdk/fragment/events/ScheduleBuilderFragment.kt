/*
 * Shows the user's schedule grouped by day through ScheduleDateAdapter, with the days supplied by
 * ScheduleBuilderPresenter. The presenter is made and attached in onViewCreated, but loading
 * starts in onResume and again whenever onEventUpdated reports a change. The list therefore
 * follows both returns to the screen and edits made on it. The adapter is created on the first
 * result and reused after that.
 */
package com.rendarex.sdk.fragment.events

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.login.LoginActivity
import com.rendarex.sdk.adapter.ScheduleDateAdapter
import com.rendarex.sdk.view.event.FavoriteButtonListener

/**
 * The schedule builder: the venue's events by day, each with the heart that adds it to the
 * user's schedule or takes it out; the schedule is read again whenever the screen comes back.
 */
class ScheduleBuilderFragment : Fragment(), ScheduleBuilderPresenter.View, FavoriteButtonListener {

    companion object {
        fun newInstance() = ScheduleBuilderFragment()
    }

    /**
     * Created lazily by the first showSchedule call, not in onViewCreated.
     */
    lateinit var scheduleDateAdapter: ScheduleDateAdapter
    private lateinit var presenter: ScheduleBuilderPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_schedule_builder, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list has no adapter until the first result arrives.
        view.findViewById<RecyclerView>(R.id.schedule_list).layoutManager = LinearLayoutManager(requireContext())
        presenter = ScheduleBuilderPresenter(Preferences(requireContext()))
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return, including the first one after onViewCreated, so the first load
        // happens here.
        refreshFavorites()
    }

    private fun refreshFavorites() {
        presenter.loadSchedule()
    }

    override fun showSchedule(days: List<ScheduleDateAdapter.ScheduleDay>) {
        // A result arriving without a view is ignored.
        val root = view ?: return
        // The adapter lives as long as the fragment. When the view is re-created, the same adapter
        // is attached to the new RecyclerView by the check below.
        if (!::scheduleDateAdapter.isInitialized) {
            scheduleDateAdapter = ScheduleDateAdapter(childFragmentManager, this)
        }
        val list = root.findViewById<RecyclerView>(R.id.schedule_list)
        // The reference check keeps the current adapter in place, so a reload only updates its
        // days.
        if (list.adapter !== scheduleDateAdapter) list.adapter = scheduleDateAdapter
        scheduleDateAdapter.setDays(days)
        root.findViewById<TextView>(R.id.schedule_empty).visibility = if (days.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showError() {
        view?.findViewById<TextView>(R.id.schedule_empty)?.apply {
            visibility = View.VISIBLE
            setText(R.string.error_please_try_again)
        }
    }

    override fun onEventUpdated(event: Event) {
        // Any heart change reloads the whole schedule, so the day groups match what is stored.
        refreshFavorites()
    }

    override fun onLoginRequired(event: Event, index: Long) {
        startActivity(Intent(requireContext(), LoginActivity::class.java))
    }

    override fun onDestroyView() {
        // The presenter is created again in the next onViewCreated, so destroying it here pairs
        // with that.
        presenter.destroy()
        super.onDestroyView()
    }
}
