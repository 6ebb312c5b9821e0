/*
 * Inflates a container layout and, on first creation only, configures Meridian and places one map
 * fragment for the argument key inside it as a child.
 */
package com.rendarex.sdk.fragment.aruba

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.rendarex.sdk.R
import com.valrorio.meridian.Meridian
import com.valrorio.meridian.editor.EditorKey
import com.valrorio.meridian.maps.MapFragment

/**
 * The Aruba (Meridian) map of the key it is made with: the maps SDK's map fragment inside this
 * one. Meridian is configured here, as the map needs it to reach its server.
 */
class ArubaMapFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_aruba_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores the map already in the container.
        if (savedInstanceState == null) {
            Meridian.configure(requireContext())
            // Throws if the fragment was created without arguments or without a key, so create it
            // through newInstance.
            val mapKey = requireArguments().getSerializable(MAP_KEY) as EditorKey
            // replace, not add, keeps at most one map fragment in the container.
            childFragmentManager.beginTransaction()
                .replace(R.id.arubaMapContainer, MapFragment.Builder().setMapKey(mapKey).build())
                .commit()
        }
    }

    companion object {
        private const val MAP_KEY = "map_key"

        /**
         * The key is stored as a Serializable and read back through the matching getSerializable
         * cast in onViewCreated.
         */
        fun newInstance(mapKey: EditorKey) = ArubaMapFragment().apply {
            arguments = Bundle().apply { putSerializable(MAP_KEY, mapKey) }
        }
    }
}
