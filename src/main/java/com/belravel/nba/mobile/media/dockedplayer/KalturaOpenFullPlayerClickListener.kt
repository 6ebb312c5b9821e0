/*
 * Hands the docked Kaltura clip to the full-screen ImaVideoAutoPlayerActivity on tap. It saves the
 * position, then hides and empties the docked player. It then starts the activity with the docked
 * media item and the VOD analytics extras.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity
import java.io.Serializable
import uk.co.spurs.official.R

class KalturaOpenFullPlayerClickListener(private val context: Activity, private val parent: ViewGroup) : View.OnClickListener {

    override fun onClick(v: View?) {
        DockedMediaPlayer.saveKalturaMediaLastKnownPosition(context)
        DockedMediaPlayer.showKalturaDockedPlayer = false
        parent.removeAllViews()
        val intent = Intent(context, ImaVideoAutoPlayerActivity::class.java)
        intent.putExtra("Video player activity extra media item", DockedMediaPlayer.dockedMediaItem as Serializable?)
        intent.putExtra("Video player activity extra analytics major res", "VOD")
        // dockedMediaItem must be non-null here. Otherwise the !! throws, after the docked view
        // has already been removed.
        intent.putExtra("Video player activity extra analytics minor res", DockedMediaPlayer.dockedMediaItem!!.id)
        // The context must be a YinzMenuActivity, or the cast for the transition below throws.
        context.startActivity(intent)
        (context as YinzMenuActivity).overridePendingTransition(R.anim.bottom_up, R.anim.nothing)
    }
}
