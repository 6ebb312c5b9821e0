/*
 * Loads one event by id together with whether it is stored as a favourite, and fills the detail
 * layout once both have arrived. The loaded event is kept in a field. The share button reads that
 * field, and onEventUpdated replaces it when the favourite view reports a change. The countdown
 * and favourite view are bound in showEvent and stopped or reset in onDestroyView, alongside
 * clearing the pending load.
 */
package com.rendarex.sdk.fragment.eventDetail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.common.image.ImageLoader
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.login.LoginActivity
import com.rendarex.sdk.util.EventUtil
import com.rendarex.sdk.view.CountdownWidget
import com.rendarex.sdk.view.SocialLinksView
import com.rendarex.sdk.view.event.FavoriteButtonListener
import com.rendarex.sdk.view.event.FavoriteImage
import com.rendarex.sdk.view.event.TicketButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * One event: its image, title, category, description, the countdown to its start, its social
 * links, the heart that stores it as a favourite (with the action picked), its tickets and its
 * sharing.
 */
class EventDetailFragment : Fragment(), FavoriteButtonListener {

    companion object {
        private const val ARG_EVENT_ID = "event_id"

        fun newInstance(eventId: Int) = EventDetailFragment().apply {
            arguments = Bundle().apply { putInt(ARG_EVENT_ID, eventId) }
        }
    }

    private val disposables = CompositeDisposable()
    /**
     * Null until the load succeeds.
     */
    private var event: Event? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_event_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until the event has loaded, event is null and a share tap does nothing.
        view.findViewById<View>(R.id.event_share).setOnClickListener { event?.let(::share) }
        // A missing argument falls back to id 0.
        loadEvent(arguments?.getInt(ARG_EVENT_ID) ?: 0)
    }

    private fun loadEvent(eventId: Int) {
        val favourites = EventFavoriteInteractorImpl()
        // zipWith waits for both the event and its favourite flag, then copies the flag into the
        // event. Either source failing fails the whole load, and showError runs.
        disposables.add(RendaRexData.component.eventInteractor().getEventById(eventId)
            .zipWith(favourites.isFavorite(eventId), { event, favourite -> event.copy(isFavorite = favourite) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { activity?.supportStartPostponedEnterTransition() }
            .subscribe(::showEvent) { showError() })
    }

    private fun showEvent(event: Event) {
        this.event = event
        // The field is set before the view check; without a view only the field changes.
        val root = view ?: return
        root.findViewById<TextView>(R.id.event_title).text = event.title
        root.findViewById<TextView>(R.id.event_category).text = event.category ?: ""
        root.findViewById<TextView>(R.id.event_description).text = event.description ?: ""
        ImageLoader.loadImage(requireContext(), root.findViewById<ImageView>(R.id.event_image), event.imageUrl)
        root.findViewById<SocialLinksView>(R.id.event_social_links).setLinks(event.socialMedia)
        // The fragment itself is passed as the FavoriteButtonListener, so favourite changes and
        // login requests come back to onEventUpdated and onLoginRequired.
        root.findViewById<FavoriteImage>(R.id.event_favourite).bind(event, childFragmentManager, this)
        root.findViewById<TicketButton>(R.id.event_tickets).apply {
            // The ticket button is hidden when the event has no dates, but it is bound either way.
            visibility = if (event.dates.isNullOrEmpty()) View.GONE else View.VISIBLE
            bind(event, childFragmentManager)
        }
        root.findViewById<CountdownWidget>(R.id.event_countdown).apply {
            val start = EventUtil.getStartTimeLong(event.dates)
            // Only the visibility depends on the start time; the widget is set and started in both
            // cases. A start still ahead of now shows the countdown, and a past start hides it.
            visibility = if (start > System.currentTimeMillis()) View.VISIBLE else View.GONE
            setEndTime(Date(start))
            start()
        }
    }

    private fun showError() {
        view?.findViewById<TextView>(R.id.event_description)?.setText(R.string.error_please_try_again)
    }

    private fun share(event: Event) {
        val context = requireContext()
        // The share text is the built content, then the share URL on its own line when there is
        // one. A null URL adds nothing.
        val text = EventUtil.buildShareContent(event, context) + (event.shareUrl?.let { "\n$it" } ?: "")
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, EventUtil.buildShareTitle(event, context))
            .putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, getString(R.string.share_event_chooser)))
    }

    /**
     * FavoriteButtonListener callback that keeps the field in step, so a later share uses the
     * updated event.
     */
    override fun onEventUpdated(event: Event) {
        this.event = event
    }

    override fun onLoginRequired(event: Event, index: Long) {
        startActivity(Intent(requireContext(), LoginActivity::class.java))
    }

    override fun onDestroyView() {
        // The countdown is stopped and the favourite view reset before the pending load is
        // cleared.
        view?.findViewById<CountdownWidget>(R.id.event_countdown)?.stop()
        view?.findViewById<FavoriteImage>(R.id.event_favourite)?.reset()
        disposables.clear()
        super.onDestroyView()
    }
}
