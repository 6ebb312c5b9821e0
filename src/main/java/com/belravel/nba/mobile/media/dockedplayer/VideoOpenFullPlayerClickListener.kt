/*
 * Moves the docked video to the full-screen ImaVideoAutoPlayerActivity on tap. It empties and
 * hides the docked player and stops playback. It then launches the activity with the docked item
 * and the VOD analytics extras.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity
import java.io.Serializable
import uk.co.spurs.official.R

class VideoOpenFullPlayerClickListener (private val parent: ViewGroup, private val context: Context) : View.OnClickListener{

    override fun onClick(v: View?) {
        parent.removeAllViews()
        DockedMediaPlayer.showVideoDockedPlayer = false
        DockedMediaPlayer.videoPlayerView!!.stopPlayback()
        val intent = Intent(context, ImaVideoAutoPlayerActivity::class.java)
        intent.putExtra("Video player activity extra media item", DockedMediaPlayer.dockedMediaItem as Serializable?)
        intent.putExtra("Video player activity extra analytics major res", "VOD")
        // dockedMediaItem must be non-null. Otherwise the !! throws after the docked view is
        // already gone.
        intent.putExtra("Video player activity extra analytics minor res", DockedMediaPlayer.dockedMediaItem!!.id)
        // The context must be a YinzMenuActivity for the transition cast that follows.
        context.startActivity(intent)
        (context as YinzMenuActivity).overridePendingTransition(R.anim.bottom_up, R.anim.nothing)
    }
}
