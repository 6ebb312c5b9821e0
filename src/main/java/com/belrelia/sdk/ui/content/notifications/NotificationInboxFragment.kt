/*
 * Shows the signed-in user's inbox notifications in a pull-to-refresh list backed by
 * NotificationInboxViewModel. In onViewCreated the fragment sets up the list, the reload triggers
 * and a left-swipe gesture that asks the model to delete a row. Each notifications state switches
 * between the progress, error, empty and list views, then passes the data to the adapter. The auth
 * state decides the route: null opens sign-in with the model's authState, false leaves, and true
 * reloads. Rows are NotificationHolders that bind the title, read state, relative age and an
 * optional image, and open the details screen on tap.
 */
package com.belrelia.sdk.ui.content.notifications

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrelia.sdk.core.models.AXSInboxNotification
import com.belrelia.sdk.core.utils.secondsAgo
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.adapters.SimpleRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.getQuantityString
import com.belrelia.sdk.ui.base.utils.ext.getThemeColor
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.resetAdapter
import com.belrelia.sdk.ui.content.auth.AuthViewModel
import com.belrelia.sdk.ui.content.notifications.details.NotificationDetailsViewModel
import com.squareup.picasso.Picasso

class NotificationInboxFragment : BaseFragment() {
    /**
     * Lazy, so getViewModel runs on first access inside onViewCreated rather than when the
     * fragment is constructed.
     */
    private val model by lazy { getViewModel(NotificationInboxViewModel::class, null) }

    init { configureFragment {
        setLayout(R.layout.axs_notifications_fragment)
        setTitle(R.string.axs_notifications_title)
        setHomeIcon(R.drawable.axs_ic_toolbar_close)
        setToolbarVisible(true)
        setBotBarVisible(false)
    }}

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Setup UI
        findView<SwipeRefreshLayout>(R.id.axsNotificationsListRoot).setOnRefreshListener { model.reload() }
        // context!! throws if the fragment has no context; during onViewCreated it has one.
        findView<SwipeRefreshLayout>(R.id.axsNotificationsListRoot).setColorSchemeColors(context!!.getThemeColor(R.attr.axsPrimaryLightColor))
        findView<RecyclerView>(R.id.axsNotificationsList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findView<RecyclerView>(R.id.axsNotificationsList).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // RV delegation
        val rvDelegate = SimpleRecyclerViewAdapter<AXSInboxNotification>(ArrayList(), { it.id.hashCode().toLong() }) { parent -> NotificationHolder(parent) }
        findView<RecyclerView>(R.id.axsNotificationsList).adapter = rvDelegate

        // Error card data
        findView<Button>(R.id.axsLoadableScreenReloadBtn).setOnClickListener { model.reload() }

        // Observables
        model.notifications.observe(this) { state ->
            findView<ProgressBar>(R.id.axsLoadableScreenProgress).makeVisibleOrGone(state.isLoading && state.data == null)
            // The error card appears when loading has finished without data.
            findView<Group>(R.id.axsLoadableScreenErrorGroup).makeVisibleOrGone(!state.isLoading && state.data == null)
            findView<SwipeRefreshLayout>(R.id.axsNotificationsListRoot).makeVisibleOrGone(state.data != null)
            // The pull-to-refresh spinner is cleared only once loading ends.
            if (!state.isLoading) findView<SwipeRefreshLayout>(R.id.axsNotificationsListRoot).isRefreshing = false
            // Everything below runs only for a finished load that has data, so the list keeps its
            // old rows while a reload is in progress.
            if (state.isLoading || state.data == null) return@observe

            // View data
            findView<LinearLayout>(R.id.axsNotificationsListNoNotificationsGroup).makeVisibleOrGone(state.data!!.isEmpty())

            findView<RecyclerView>(R.id.axsNotificationsList).makeVisibleOrGone(state.data!!.isNotEmpty())
            // The whole list is replaced and redrawn; no per-item diff is made.
            rvDelegate.setData(state.data!!)
            rvDelegate.notifyDataSetChanged()
            if (state.data!!.isEmpty()) findView<RecyclerView>(R.id.axsNotificationsList).resetAdapter()
        }

        model.authState.observe(this) { isAuthorized ->
            if (isAuthorized == null) {
                // A null auth state opens sign-in in SignIn mode, handing over the model's
                // authState LiveData.
                navController.navigate(R.id.action_axs_notifications_to_auth, AuthViewModel(AuthViewModel.Mode.SignIn, model.authState))
            } else if (!isAuthorized) {
                // False leaves this screen.
                navigateUp()
            } else if (isAuthorized) {
                // True loads the inbox, so the first fetch waits for the auth state.
                model.reload()
            }
        }

        // Swipe to delete
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                if (direction == ItemTouchHelper.LEFT) {
                    (viewHolder as NotificationHolder).itemData?.also {
                        model.deleteNotification(it)
                    }
                }
            }
        }).attachToRecyclerView(findView<RecyclerView>(R.id.axsNotificationsList))
    }

    /**
     * Inner class, so rows can reach the fragment's navController and context.
     */
    inner class NotificationHolder(parent: ViewGroup): SimpleViewHolder<AXSInboxNotification>(R.layout.axs_notification_item, parent) {
        init {
            // itemData is read at click time, so a recycled holder opens the item it currently
            // shows.
            itemView.setOnClickListener { if (itemData != null) {
                navController.navigate(R.id.action_axs_notifications_to_notification_details, NotificationDetailsViewModel(itemData!!))
            }}
        }

        override fun bind(item: AXSInboxNotification) {
            // Delegate data
            super.bind(item)

            // Bg
            itemView.isActivated = !item.read

            // Title
            findContainerView<TextView>(R.id.axsListItemNotificationTitle).text = item.title

            // Date
            findContainerView<TextView>(R.id.axsListItemNotificationDate).text = formatTime(item.createdAt.date?.secondsAgo(), this@NotificationInboxFragment.context)


            // Image
            findContainerView<ImageView>(R.id.axsListItemNotificationImage).makeVisibleOrGone(item.imageUrl != null)
            // The image view shows for any non-null URL, but Picasso loads only a non-empty one.
            item.imageUrl?.let { image -> if (image.isNotEmpty()) {
                // Load image
                Picasso.get().load(image).into(findContainerView<ImageView>(R.id.axsListItemNotificationImage))
            }}
        }
    }

    companion object {
        /**
         * Integer division floors the age in seconds. For example, 45 gives the "recently" text,
         * 150 gives 2 minutes, 7200 gives 2 hours and 200000 gives 2 days. The count is passed
         * twice: once to pick the plural form and once as the format argument. A null context or
         * null age returns null.
         */
        private fun formatTime(integer: Int?, context: Context?): String? {
            context ?: return null
            return when {
                integer == null -> null
                integer < MINUTE -> context.getString(R.string.axs_notifications_time_recently)
                integer < HOUR -> getQuantityString(context, R.plurals.axs_notifications_time_minutes_format, integer / MINUTE, integer / MINUTE)
                integer < DAY -> getQuantityString(context, R.plurals.axs_notifications_time_hours_format, integer / HOUR, integer / HOUR)
                else -> getQuantityString(context, R.plurals.axs_notifications_time_days_format, integer / DAY, integer / DAY)
            }
        }

        /**
         * Units are seconds: HOUR is 3600 and DAY is 86400.
         */
        private const val MINUTE = 60
        private const val HOUR = 60 * MINUTE
        private const val DAY = 24 * HOUR
    }
}
