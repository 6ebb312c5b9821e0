/*
 * Asks for a pin, fetches that pin's tracks on the io scheduler, and lists each with its language
 * title on the main thread. A non-empty result also opens PlayerActivity with the whole list.
 * Every submit starts from a cleared list, and every request stays in one CompositeDisposable that
 * is cleared on destroy.
 */
package com.rendarex.sdk.activity.player

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rendarex.common.base.BaseActivity
import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.util.ListRows
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The audio of a playlist by its pin: the pin entered lists the playlist's tracks and languages. */
class AudioPinActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rendarex_list)
        setTitle(R.string.audio_pin_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val pin = findViewById<EditText>(R.id.list_input).apply {
            visibility = View.VISIBLE
            setHint(R.string.audio_pin_hint)
        }
        findViewById<TextView>(R.id.list_action).apply {
            visibility = View.VISIBLE
            setText(R.string.audio_pin_submit)
            // The pin is sent as typed, with no trimming or empty check, and each tap starts a new
            // request.
            setOnClickListener { load(pin.text.toString()) }
        }
    }

    private fun load(pin: String) {
        val root = window.decorView
        ListRows.clear(root)
        // Hiding the empty message here stops one left from an earlier pin from showing above the
        // new rows.
        root.findViewById<View>(R.id.list_empty).visibility = View.GONE
        disposables.add(RendaRex.getComponent().audioInteractor().getTracks(pin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tracks ->
                if (tracks.isEmpty()) ListRows.showEmpty(root, getString(R.string.audio_pin_empty))
                // With no tracks, only the empty message shows and the player is not opened. An
                // error shows the backend's message instead.
                tracks.forEach { ListRows.add(root, it.title, it.language.title) }
                // The playlist's tracks go to the player, which plays the one of the audio language.
                if (tracks.isNotEmpty()) startActivity(Intent(this, PlayerActivity::class.java).putParcelableArrayListExtra("track_list", tracks))
            }, { ListRows.showEmpty(root, it.getBackendErrorMessage()) }))
    }

    override fun onDestroy() {
        // Clearing before super stops a late answer from adding rows or opening the player after
        // destroy.
        disposables.clear()
        super.onDestroy()
    }
}
