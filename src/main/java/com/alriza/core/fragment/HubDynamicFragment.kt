/*
 * Hosts the photo wall as a child fragment inside the hub layout's content container.
 */
package com.alriza.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alriza.core.fragment.photowall.PhotoWallFragmentFactory
import uk.co.spurs.official.R

/** The selfie hub: the photo wall that the photo booth's photos are shared to. */
class HubDynamicFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_hub_dynamic, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs only on first creation. After a restore, the child fragment manager already
        // brings back the photo wall, and replacing it again would reset its state and paging.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.hub_content, PhotoWallFragmentFactory.create())
                .commit()
        }
    }
}
