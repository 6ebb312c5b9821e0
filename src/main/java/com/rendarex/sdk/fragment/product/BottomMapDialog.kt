/*
 * Shows a title and an image loaded from the location string in a bottom sheet. newInstance stores
 * width and height only when they are given, and onViewCreated checks for the keys, so an absent
 * size keeps the layout's own value for that dimension.
 */
package com.rendarex.sdk.fragment.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.rendarex.common.util.ViewHelper
import com.rendarex.sdk.R

/** A bottom sheet with a location's map image and title, at the given size when one is given. */
class BottomMapDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_bottom_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        view.findViewById<TextView>(R.id.bottomMapTitle).text = args.getString(TITLE)
        val map = view.findViewById<ImageView>(R.id.bottomMapImage)
        // Checking containsKey rather than reading the value keeps a missing size from becoming 0.
        // The values are written directly into the layout parameters, so they are in pixels or a
        // LayoutParams constant.
        if (args.containsKey(WIDTH)) map.layoutParams.width = args.getInt(WIDTH)
        if (args.containsKey(HEIGHT)) map.layoutParams.height = args.getInt(HEIGHT)
        // newInstance always puts location, so the non-null assertion holds for dialogs created
        // through it.
        ViewHelper.loadImage(map, args.getString(LOCATION)!!)
    }

    companion object {
        private const val LOCATION = "location"
        private const val TITLE = "title"
        private const val WIDTH = "width"
        private const val HEIGHT = "height"

        fun newInstance(location: String, title: String?, width: Int?, height: Int?) = BottomMapDialog().apply {
            arguments = Bundle().apply {
                putString(LOCATION, location)
                putString(TITLE, title)
                width?.let { putInt(WIDTH, it) }
                height?.let { putInt(HEIGHT, it) }
            }
        }
    }
}
