/*
 * Configures the map library against this activity before any view is set. It then places one map
 * fragment, keyed by the app and map ids from string resources.
 */
package com.alriza.core.activity

import android.os.Bundle
import com.valrorio.meridian.Meridian
import com.valrorio.meridian.editor.EditorKey
import com.valrorio.meridian.maps.MapFragment
import com.rendarex.common.base.BaseActivity2
import uk.co.spurs.official.R

/**
 * The venue map that MainActivity opens for the venue map link: the Meridian map of the venue,
 * whose app and map ids are settings, with its directions and level picker.
 */
class MapActivity : BaseActivity2() {

    override fun hasBackButton(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every creation, recreation included, before the layout or the map fragment
        // exists.
        Meridian.configure(this)
        setContentView(R.layout.activity_map)

        // After recreation the fragment manager restores the map already in the container.
        if (savedInstanceState == null) {
            // The map key is scoped under this app key. Both ids come from string resources, so
            // pointing at another map means changing resources, not code.
            val appKey = EditorKey(getString(R.string.meridian_app_id))
            val mapFragment = MapFragment.Builder()
                .setMapKey(EditorKey.forMap(getString(R.string.meridian_map_id), appKey))
                .build()
            // replace rather than add, so anything already in map_container is removed first.
            supportFragmentManager.beginTransaction()
                .replace(R.id.map_container, mapFragment)
                .commit()
        }
    }
}
