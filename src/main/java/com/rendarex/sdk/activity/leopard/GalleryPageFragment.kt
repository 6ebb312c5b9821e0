/*
 * Shows one gallery page from the four strings newInstance packs into the fragment's arguments, so
 * a page the pager drops and recreates shows the same content. onViewCreated reads them back. The
 * title goes to its text view and a non-empty image address is loaded into the image. The link
 * button shows only when there is a link.
 */
package com.rendarex.sdk.activity.leopard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.common.extensions.setVisible
import com.rendarex.common.util.ImageLoader
import com.rendarex.sdk.R

/**
 * One page of the fullscreen gallery: its image and title, and its link as a button when it has
 * one (the link opens in the app as a deep link would).
 */
internal class GalleryPageFragment : Fragment() {

    data class Page(val title: String?, val imageUrl: String?, val linkTitle: String?, val link: String?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_gallery_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * Pages must be made through newInstance, because requireArguments throws when the
         * fragment has no arguments.
         */
        val args = requireArguments()
        view.findViewById<TextView>(R.id.galleryTitle).text = args.getString(TITLE)
        /**
         * A null or empty image address loads nothing and leaves the image view as the layout has
         * it.
         */
        args.getString(IMAGE)?.takeIf { it.isNotEmpty() }?.let {
            ImageLoader.load(requireContext(), view.findViewById<ImageView>(R.id.galleryImage), it, true, true)
        }
        val link = args.getString(LINK)
        val button = view.findViewById<Button>(R.id.galleryLink)
        button.setVisible(!link.isNullOrEmpty())
        /**
         * A null link title leaves the button with no text. The text is set even when the button
         * is hidden.
         */
        button.text = args.getString(LINK_TITLE)
        button.setOnClickListener {
            // setPackage keeps the intent inside this app. A link that none of its screens handles
            // makes startActivity throw ActivityNotFoundException.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(requireContext().packageName))
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val IMAGE = "image"
        private const val LINK_TITLE = "link_title"
        private const val LINK = "link"

        fun newInstance(page: Page) = GalleryPageFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE, page.title)
                putString(IMAGE, page.imageUrl)
                putString(LINK_TITLE, page.linkTitle)
                putString(LINK, page.link)
            }
        }
    }
}
