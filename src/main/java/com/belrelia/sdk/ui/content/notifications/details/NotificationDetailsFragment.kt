/*
 * Shows one inbox notification taken from the view model. The title is set as plain text, the
 * message is rendered as HTML, and the image is loaded with Picasso when a URL is present. The
 * layout and toolbar are configured in init, before any view is created.
 */
package com.belrelia.sdk.ui.content.notifications.details

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.squareup.picasso.Picasso

class NotificationDetailsFragment : BaseFragment() {

    /**
     * Created lazily on first access, which happens in onViewCreated.
     */
    private val model by lazy { getViewModel(NotificationDetailsViewModel::class, null) }

    init {
        configureFragment {
            setLayout(R.layout.axs_notification_details_fragment)
            setTitle(R.string.axs_notification_details_title)
            setHomeIcon(R.drawable.axs_ic_toolbar_close)
            setToolbarVisible(true)
            setBotBarVisible(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.axsNotificationDetailsTitle).text = model.getNotification().title
        requireView().findViewById<TextView>(R.id.axsNotificationDetailsMessage).setHtmlText(model.getNotification().message)
        // A null or empty URL hides the image view instead of loading anything into it.
        model.getNotification().imageUrl?.takeIf { it.isNotEmpty() }?.let {
            Picasso.get().load(it).into(requireView().findViewById<ImageView>(R.id.axsNotificationDetailsImage))
        } ?: requireView().findViewById<ImageView>(R.id.axsNotificationDetailsImage).makeGone()
    }
}
