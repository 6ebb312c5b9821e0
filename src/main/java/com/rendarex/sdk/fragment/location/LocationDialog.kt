/*
 * Builds a list dialog of the selected venue's locations, loaded when the dialog is created, with
 * any position passed to setLocation kept at the head. The locations list is the single source:
 * update rebuilds the adapter's rows from it in order, so a tapped row's index picks the matching
 * Location. setListener must come before a choice is made, or the choice goes nowhere.
 */
package com.rendarex.sdk.fragment.location

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.widget.ArrayAdapter
import com.rendarex.data.client.model.v2.response.Location
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.location.LocationInteractorImpl
import com.rendarex.sdk.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The choice of a location of the selected venue; the device's own position, once known, heads
 * the list. The location picked goes to the listener.
 */
class LocationDialog : DialogFragment() {

    private var listener: Listener? = null
    private val locations = mutableListOf<Location>()
    private val disposables = CompositeDisposable()
    private var adapter: ArrayAdapter<String>? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** The device's position, shown first. */
    fun setLocation(location: Location) {
        // Removing by id first keeps one entry for the position when it is set again; setting
        // position A and then A again leaves a single A at index 0.
        locations.removeAll { it.id == location.id }
        locations.add(0, location)
        update()
    }

    private fun update() {
        // Before onCreateDialog the adapter is null and nothing is drawn, but the list keeps the
        // position and it shows once the venue's locations arrive. Each row takes the location's
        // title, or location_current when the title is null or empty.
        adapter?.apply {
            clear()
            addAll(locations.map { it.title?.takeIf(String::isNotEmpty) ?: getString(R.string.location_current) })
            notifyDataSetChanged()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, mutableListOf<String>())
        disposables.add(LocationInteractorImpl().getLocations(Preferences(activity).selectedVenueId)
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                locations.addAll(it)
                update()
            }, {}))
        return AlertDialog.Builder(activity)
            .setTitle(R.string.location_dialog_title)
            .setAdapter(adapter) { _, which -> listener?.onLocationSelected(locations[which]) }
            .create()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    interface Listener {
        fun onLocationSelected(location: Location)
    }

    companion object {
        @JvmStatic
        fun newInstance() = LocationDialog()
    }
}
