/*
 * Hosts the detail fragment in a container built in code instead of from a layout. It waits for
 * the fragment's ready callback before handing it the image URL from the launching intent.
 */
package com.alriza.core.activity.liveWall

import android.os.Bundle
import android.widget.FrameLayout
import com.alriza.core.fragment.PhotoWallDetailFragment
import com.rendarex.common.base.BaseActivity2
import uk.co.spurs.official.R

/**
 * One photo of the wall at full size, in the zoomable PhotoWallDetailFragment: the photo's image
 * loads once the fragment says it is ready.
 */
class PhotoWallDetailActivity : BaseActivity2(), PhotoWallDetailFragment.OnFragmentReadyListener {

    companion object {
        const val EXTRA_IMAGE_URL = "image_url"
    }

    override fun hasBackButton() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container gets R.id.container so the fragment can be added to it and found again by
        // id in onFragmentReady.
        setContentView(FrameLayout(this).apply { id = R.id.container })
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, PhotoWallDetailFragment()).commit()
        }
    }

    /**
     * A missing extra passes null to loadImage. The as? cast turns the call into a no-op when the
     * container holds no detail fragment.
     */
    override fun onFragmentReady() {
        (supportFragmentManager.findFragmentById(R.id.container) as? PhotoWallDetailFragment)
            ?.loadImage(intent.getStringExtra(EXTRA_IMAGE_URL))
    }
}
