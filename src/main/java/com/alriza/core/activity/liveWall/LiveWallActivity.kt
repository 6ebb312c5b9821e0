/*
 * Shows the live photo wall. It sets the toolbar as the action bar with the live photo title and
 * the home button enabled. The floating button opens PhotoActivity, and the photo wall fragment is
 * placed into the layout's photoWallContainer frame without animation.
 */
package com.alriza.core.activity.liveWall

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.alriza.core.ResourceIds
import com.alriza.core.activity.PhotoActivity
import com.alriza.core.fragment.photowall.PhotoWallFragmentFactory
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.rendarex.common.base.BaseActivity2
import com.rendarex.sdk.util.startFragmentWithoutAnimation
import uk.co.spurs.official.R

class LiveWallActivity : BaseActivity2() {

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_photo_wall)

        setSupportActionBar(findViewById<Toolbar>(ResourceIds.ViewIds.toolbar))

        supportActionBar?.let {
            it.setTitle(R.string.hub_name_live_photo)
            it.setHomeButtonEnabled(true)
        }
        val photoFab = findViewById<FloatingActionButton>(ResourceIds.ViewIds.fab)
        photoFab.setOnClickListener {
            startActivity(Intent(applicationContext, PhotoActivity::class.java))
        }

        val fragment = PhotoWallFragmentFactory.create()
        val frameLayout = findViewById<FrameLayout>(ResourceIds.ViewIds.photoWallContainer)

        // The container id comes from the FrameLayout found in this layout, so the fragment is
        // placed wherever photoWallContainer is defined in activity_photo_wall.
        startFragmentWithoutAnimation(fragment, frameLayout.id, false)
    }

}
