/*
 * Shows a popup list of watch and listen items fetched from the base URL joined with a path taken
 * from the launching intent. onCreate binds the views and starts a main-scope coroutine that
 * fetches WatchListenItemData and passes it to populateViews. populateViews rebuilds the rows, or
 * closes the activity when the data is null. A row opens its URL through YCUrlResolver; when the
 * item is stream fenced, its market status instead chooses between a location error dialog,
 * opening the URL, or the item's fence alert. Tapping outside the list closes the popup.
 */
package com.belravel.nba.mobile.radio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.squareup.picasso.Picasso
import com.belravel.common.android.network.CoroutineNetworkingManager
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.home.data.WatchListenItem
import com.belravel.nba.mobile.home.data.WatchListenItemData
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import uk.co.spurs.official.R

class WatchListenPopupActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    /**
     * Stays empty if the intent has no path extra, in which case the request goes to the base URL
     * alone.
     */
    private var path: String = ""

    private lateinit var context: Context
    private lateinit var inflater: LayoutInflater

    private lateinit var headerText: TextView
    private lateinit var watchListenItemsContainer: ViewGroup
    private lateinit var watchListenItemsParent: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_listen_items_popup)

        val intent = intent
        if(intent.getStringExtra(KEY_PATH) != null) {
           path = intent.getStringExtra(KEY_PATH).toString()
        }
        context = this
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        headerText = findViewById(R.id.watch_listen_header)
        watchListenItemsContainer = findViewById(R.id.watch_listen_items_container)
        watchListenItemsParent = findViewById(R.id.watch_listen_popup_parent)

        // MainScope dispatches on the main thread, so populateViews can change views directly once
        // the fetch returns.
        launch {
            val baseUrl = context.getString(R.string.base_url)

            // The path is appended with no separator added, so "/items" after a base ending in
            // ".com" gives ".com/items".
            val url = baseUrl + path

            val dateRequest =  CoroutineNetworkingManager.Builder(url)
                .setDefaultParamaters(true).setGeoParamaters(true).build()

            val watchListenItemsObject = dateRequest.fetchDataFromUrl(WatchListenItemData::class.java)
            populateViews(watchListenItemsObject)
        }
    }

    fun populateViews(watchListenItemData: WatchListenItemData?) {
        if (watchListenItemData != null){
            // Clearing first keeps a repeated call from stacking a second copy of the rows.
            watchListenItemsContainer.removeAllViews()

            for (item in watchListenItemData.getwatchListenItems()) {
                // Header items only set the header text and get no row; if several appear, the
                // last one wins.
                if (item.type == WatchListenItem.Type.HEADER) {
                    headerText.text = item.text
                    continue
                }
                val itemView: ConstraintLayout = inflater.inflate(R.layout.redesign_watch_listen_item, watchListenItemsContainer, false) as ConstraintLayout

                val image = itemView.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.item_image)
                val title = itemView.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.item_title)
                val imageUrl = item.imageUrl
                // Each row gets either its image or its text title, never both; an empty image URL
                // selects the text.
                if(imageUrl.length > 0) {
                    Picasso.get().load(item.imageUrl).into(image)
                    image.show()
                } else {
                    title.text = item.text
                    title.show()
                }

                itemView.setOnClickListener {
                    if (item.isStreamFenced) {
                        // Fenced items are opened only when the market status is known and the
                        // user is in market; an unknown status gives the location error instead.
                        if (!item.marketStatusKnownForStream()) {
                            AlertDialog.Builder(context)
                                .setTitle("Error getting location")
                                .setMessage("Unable to get location. Please check if you have location services enabled and try again")
                                .setCancelable(true)
                                .setPositiveButton("OK") { dialog, id ->
                                    dialog?.cancel()
                                }
                                .create()
                                .show()
                        } else if (item.inMarketForStream()) {
                            YCUrlResolver.get()?.resolveUrl(item.getYcUrl(), context)
                        } else {
                            AlertDialog.Builder(context)
                                .setTitle(item.fenceAlertTitle)
                                .setMessage(item.fenceAlertMessage)
                                .setCancelable(true)
                                .setPositiveButton("OK") { dialog, id ->
                                    dialog?.cancel()
                                }
                                .create()
                                .show()
                        }
                    } else {
                        YCUrlResolver.get()?.resolveUrl(item.getYcUrl(), context)
                    }
                }

                watchListenItemsContainer.addView(itemView)
            }

            // Set only after data loads, so the popup can be dismissed by tapping around the list.
            watchListenItemsParent.setOnClickListener {
                finish()
            }

            // An empty listener makes the container consume its own taps, so a tap between rows
            // doesn't reach the parent and close the popup.
            watchListenItemsContainer.setOnClickListener {}
        }
        else{
            DLog.d(TAG, "Error fetching WatchListenData, Closing Popup")
            // A null result closes the popup, since there is nothing to show.
            finish()
        }
    }


    companion object {
        private const val KEY_PATH = "path"
        private const val TAG = "Watch Listen Items popup"

        @JvmStatic
        fun buildIntent(ctx: Context, path: String): Intent {
            val intent = Intent(ctx, WatchListenPopupActivity::class.java)
            // The literal "path" must match KEY_PATH, which onCreate reads.
            intent.putExtra("path", path)
            return intent
        }
    }
}
