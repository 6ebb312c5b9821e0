/*
 * Runs an audio-guide player screen that controls a media session hosted by MediaPlayerService and
 * hands each decision to an injected PlayerPresenter. onCreate builds a MediaBrowserCompat and
 * wires the buttons, and the presenter then asks the activity to connect. Once the browser is
 * connected, a MediaControllerCompat is created and registered, so the session's metadata and
 * playback-state callbacks flow back into the views and the presenter. The presenter in turn
 * drives view methods such as startPlayback, showControls and showDuration. The transport buttons
 * send commands through the controller registered on the activity, so they rely on
 * connectMediaController having succeeded.
 */
package com.rendarex.sdk.activity.player

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.common.helper.DialogHelper
import com.rendarex.data.api.UrlFactory
import com.rendarex.data.api.type.PageFormat
import com.rendarex.data.api.type.PageType
import com.rendarex.data.client.model.v2.response.AudioTrackData
import com.rendarex.data.util.DateUtil
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.service.player.MediaPlayerService
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject

internal class PlayerActivity : BaseActivity2(), PlayerPresenter.PlayerView {

	internal companion object {
		/**
		 * Runs once, when the companion is initialized, so that vector drawables loaded from
		 * resources work in compat widgets.
		 */
		init {
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
		}
	}

	/**
	 * Built in onCreate before presenter.attachView, so presenter calls to connectBrowser or
	 * disconnectBrowser must come after that.
	 */
	private lateinit var mediaBrowser: MediaBrowserCompat
	/**
	 * Assigned only in connectMediaController, and it needs the browser's session token, which is
	 * available only after the browser connects.
	 */
	private lateinit var mediaController: MediaControllerCompat
	/**
	 * When the browser connects, this forwards to presenter.onConnectionSuspended as the code
	 * stands, and the presenter decides the next step.
	 */
	private val browserCallback = object : MediaBrowserCompat.ConnectionCallback() {
		override fun onConnected() {
			super.onConnected()
			presenter.onConnectionSuspended()
		}
	}
	/**
	 * Filled by RendaRex.getComponent().inject in onCreate, so it cannot be used before that call.
	 */
	@Inject
	lateinit var presenter: PlayerPresenter
	/**
	 * Receives session updates once connectMediaController registers it, and turns them into view
	 * changes and presenter calls.
	 */
	private val controllerCallback = object : MediaControllerCompat.Callback() {
		override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
			super.onMetadataChanged(metadata)
			// showLoadingState hides the title and duration during a track switch, and new
			// metadata reveals them again here.
			findViewById<TextView>(R.id.trackTitle).visibility = View.VISIBLE
			findViewById<TextView>(R.id.trackDuration).visibility = View.VISIBLE
			findViewById<TextView>(R.id.trackTitle).text = metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
			// When metadata is null the duration keeps its old value, but the position reset below
			// still runs.
			metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.let {
				presenter.setDuration(it)
			}
			// A new track starts at position 0, stamped with the current elapsed realtime, which
			// gives the presenter a fresh base for tracking progress.
			presenter.updatePlaybackPosition(0, SystemClock.elapsedRealtime())
			presenter.onMetadataUpdated()
		}

		override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
			super.onPlaybackStateChanged(playbackState)

			// Both values are null when the state object is null, and the presenter receives them
			// unchanged.
			presenter.updatePlaybackPosition(playbackState?.position, playbackState?.lastPositionUpdateTime)

			val state = playbackState?.state

			// Only the playing, paused, stopped and error states change the UI. Any other state,
			// such as buffering, gets only the position update above.
			if (state != null && state == PlaybackStateCompat.STATE_PLAYING) {
				findViewById<CheckBox>(R.id.playToggleButton).isChecked = true
				presenter.onPlaying()
			} else if ((state != null && state == PlaybackStateCompat.STATE_PAUSED) ||
				(state != null && state == PlaybackStateCompat.STATE_STOPPED)) {
				findViewById<CheckBox>(R.id.playToggleButton).isChecked = false
				presenter.onPaused()
			} else if (state != null && state == PlaybackStateCompat.STATE_ERROR) {
				// Hides the spinner so it does not sit under the error. Because the snackbar is
				// indefinite, it stays until the user acts.
				findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
				Snackbar.make(
					findViewById<ConstraintLayout>(R.id.root_layout),
					R.string.error_playback,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.try_again, object : View.OnClickListener {
						override fun onClick(v: View) {
							presenter.onRetry()
						}
					})
					.show()
			}
		}
	}

	override fun connectBrowser() {
		mediaBrowser.connect()
	}

	/**
	 * The callback is registered before the presenter hears onConnected, so updates caused by the
	 * presenter's reaction reach controllerCallback.
	 */
	override fun connectMediaController() {
		try {
			mediaController = MediaControllerCompat(this, mediaBrowser.sessionToken)
			mediaController.registerCallback(controllerCallback)
			MediaControllerCompat.setMediaController(this, mediaController)
			presenter.onConnected()
		} catch (e: RemoteException) {
			// On failure the user sees only a short toast, and presenter.onConnected is not
			// called.
			showToast(e.localizedMessage)
		}
	}

	/**
	 * Both arguments are millisecond values, formatted with a pattern that holds only minutes and
	 * seconds, then joined by timer_duration_format as position and total.
	 */
	override fun showDuration(playerPosition: Long, trackDuration: Long) {
		val displayText = DateUtil.dateToString(
			DateUtil.timestampMillisToDate(playerPosition),
			"mm:ss",
			Locale.getDefault()
		)
		val totalDuration = DateUtil.dateToString(
			DateUtil.timestampMillisToDate(trackDuration),
			"mm:ss",
			Locale.getDefault()
		)
		findViewById<TextView>(R.id.trackDuration).text =
			getString(R.string.timer_duration_format, displayText, totalDuration)
	}

	override fun disconnectBrowser() {
		mediaBrowser.disconnect()
	}

	/**
	 * Undoes showLoadingState for the controls only; onMetadataChanged brings back the title and
	 * duration.
	 */
	override fun showControls() {
		findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
		findViewById<CheckBox>(R.id.playToggleButton).visibility = View.VISIBLE
		findViewById<ImageView>(R.id.restart).visibility = View.VISIBLE
		findViewById<ImageView>(R.id.rewind).visibility = View.VISIBLE
		findViewById<ImageView>(R.id.fast_forward).visibility = View.VISIBLE
		findViewById<ImageView>(R.id.language_selection).visibility = View.VISIBLE
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Logged on every creation, recreations included.
		firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.AUDIO_GUIDE_PLAYER.type, null)

		setContentView(R.layout.activity_player)
		// Injection must come before any use of presenter below.
		RendaRex.getComponent().inject(this)
		// Binds the browser to MediaPlayerService and passes the intent extras as the root hints.
		this.mediaBrowser = MediaBrowserCompat(
			this,
			ComponentName(this, MediaPlayerService::class.java),
			browserCallback,
			intent.extras
		)

		// Attaching after mediaBrowser exists lets the presenter call connectBrowser at once.
		presenter.attachView(this)

		// The list is null when the "track_list" extra is missing, and it reaches the presenter as
		// is.
		presenter.setTrackList(intent?.extras?.getParcelableArrayList("track_list"))

		setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
		supportActionBar?.setDisplayShowTitleEnabled(false)

		// The checkbox has already toggled when the click arrives, so its new checked value
		// decides between play and pause.
		findViewById<CheckBox>(R.id.playToggleButton).setOnClickListener(
			object : View.OnClickListener {
				override fun onClick(v: View?) {
					val isChecked = findViewById<CheckBox>(R.id.playToggleButton).isChecked
					if (isChecked) {
						MediaControllerCompat.getMediaController(this@PlayerActivity).transportControls.play()
					} else if (!isChecked) {
						MediaControllerCompat.getMediaController(this@PlayerActivity).transportControls.pause()
					}
				}
			}
		)

		findViewById<ImageView>(R.id.restart).setOnClickListener(
			object : View.OnClickListener {
				override fun onClick(v: View?) {
					// Seeks to the start of the current track.
					MediaControllerCompat.getMediaController(this@PlayerActivity).transportControls.seekTo(0L)
				}
			}
		)

		findViewById<ImageView>(R.id.rewind).setOnClickListener(
			object : View.OnClickListener {
				override fun onClick(v: View?) {
					MediaControllerCompat.getMediaController(this@PlayerActivity).transportControls.rewind()
				}
			}
		)

		findViewById<ImageView>(R.id.fast_forward).setOnClickListener(
			object : View.OnClickListener {
				override fun onClick(v: View?) {
					MediaControllerCompat.getMediaController(this@PlayerActivity).transportControls.fastForward()
				}
			}
		)

		// The language button goes through presenter.onRetry, the same call the error snackbar's
		// retry action makes.
		findViewById<ImageView>(R.id.language_selection).setOnClickListener(
			object : View.OnClickListener {
				override fun onClick(v: View?) {
					presenter.onRetry()
				}
			}
		)
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.menu_player, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onDestroy() {
		super.onDestroy()
		// The presenter is detached and then released, after the activity's own teardown.
		presenter.onDetach()
		presenter.release()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.action_help -> {
				// Opens the player help content page, built as HTML by UrlFactory, through
				// DialogHelper.
				DialogHelper.openWebPage(
					this,
					null,
					getString(R.string.close),
					null,
					null,
					null,
					UrlFactory(applicationContext).callContentPageURLBuilder(
						PageType.PLAYER_HELP, PageFormat.HTML, null),
					false
				)
				return true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun pauseIfPlaying() {
		// The safe calls make this do nothing while no controller is registered.
		if (MediaControllerCompat.getMediaController(this)?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
			MediaControllerCompat.getMediaController(this)?.transportControls?.pause()
		}
	}

	override fun showAudioTrackDialog(audioTracks: ArrayList<AudioTrackData>?, audioLanguageCode: String) {
		// The preselected track is passed to the presenter before the dialog opens, so closing the
		// dialog without choosing still leaves a track selected.
		val selectedPosition = getSelectedPosition(audioTracks, audioLanguageCode)

		audioTracks?.get(selectedPosition)?.let {
			presenter.selectAudioTrack(it)
		}

		val builder = AlertDialog.Builder(
			this,
			R.style.AlertDialog_Style
		)

		builder.setTitle(R.string.track_selection_title)
		// The labels are the language titles in list order, so the clicked index maps straight
		// back into audioTracks.
		builder.setSingleChoiceItems(audioTracks?.map {
			it.language.title
		}?.toTypedArray(), selectedPosition,
			object : DialogInterface.OnClickListener {
				override fun onClick(dialog: DialogInterface, which: Int) {
					audioTracks?.get(which)?.let {
						presenter.selectAudioTrack(it)
					}
				}
			}
		)

		// OK only dismisses the dialog, because each click has already applied its choice.
		builder.setPositiveButton(R.string.ok, DismissClickListener())

		val dialog: AlertDialog = builder.create()
		dialog.show()
	}

	/**
	 * Shows the loading state and pauses the current track before requesting the new URI. The
	 * title travels in the extras under the service's key.
	 */
	override fun startPlayback(title: String, url: Uri) {
		showLoadingState()
		MediaControllerCompat.getMediaController(this).transportControls.pause()
		val bundle = Bundle()
		bundle.putString(MediaPlayerService.METADATA_KEY_TRACK_TITLE, title)
		MediaControllerCompat.getMediaController(this).transportControls.playFromUri(url, bundle)
	}

	override fun closeScreen() {
		finish()
	}

	/**
	 * Compares language codes ignoring case, and the last match wins. For example, codes [en, de,
	 * EN] with "en" give 2. Returns 0 when nothing matches or the list is null.
	 */
	private fun getSelectedPosition(
		audioTracks: ArrayList<AudioTrackData>?,
		audioLanguageCode: String
	): Int {
		var selectedPosition = 0
		audioTracks?.forEachIndexed { index, audioTrackData ->
			if (audioTrackData.language.code.equals(audioLanguageCode, true)) {
				selectedPosition = index
			}
		}
		return selectedPosition
	}

	/**
	 * Hides the controls and track info until showControls and onMetadataChanged restore them.
	 */
	private fun showLoadingState() {
		findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
		findViewById<CheckBox>(R.id.playToggleButton).visibility = View.GONE
		findViewById<ImageView>(R.id.restart).visibility = View.GONE
		findViewById<ImageView>(R.id.rewind).visibility = View.GONE
		findViewById<ImageView>(R.id.fast_forward).visibility = View.GONE
		findViewById<ImageView>(R.id.language_selection).visibility = View.GONE
		findViewById<TextView>(R.id.trackTitle).visibility = View.GONE
		findViewById<TextView>(R.id.trackDuration).visibility = View.GONE
	}

	private fun showToast(msg: String) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
	}

	/**
	 * Used by the dialog's positive button to close the dialog.
	 */
	private class DismissClickListener constructor() : DialogInterface.OnClickListener {
		override fun onClick(dialogInterface: DialogInterface, i: Int) {
			dialogInterface.dismiss()
		}
	}
}
