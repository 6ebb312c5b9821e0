/*
 * Shows the account's credit balance and transaction history, with a help menu item and a banner.
 * CreditPresenter is attached and loaded in onStart and detached in onStop, so it drives the
 * CreditView callbacks only between those calls, and swipe-to-refresh asks it to refresh.
 * BannerPresenter is attached once in onCreate with the CREDIT hub type and delivers through
 * showBanner. StateHelper, built over the recycler view, empty view and progress bar, switches
 * between loading, empty and content states, while the swipe layout's spinner is kept in step with
 * it.
 */
package com.rendarex.sdk.activity.credit

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.rendarex.common.activity.BaseActivity
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.common.util.DialogHelper
import com.rendarex.common.util.StateHelper
import com.rendarex.common.helper.WebLinkHelper
import com.rendarex.data.api.UrlFactory
import com.rendarex.data.api.type.PageFormat
import com.rendarex.data.api.type.PageType
import com.rendarex.data.model.Banner
import com.rendarex.data.model.CreditTransaction
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.adapter.BannerAdapter
import com.rendarex.sdk.adapter.TransactionAdapter
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.util.PriceUtil
import com.rendarex.sdk.view.banner.BannerPresenter
import com.rendarex.sdk.view.banner.BannerView
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_credit.*

class CreditActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    CreditView, BannerView {

    // Found by the platform id android.R.id.progress in bindViews, and null if the layout has no
    // view with that id.
    private var progressBar: ProgressBar? = null

    private var emptyView: com.rendarex.common.view.EmptyView? = null

    @Inject lateinit var creditPresenter: CreditPresenter
    @Inject lateinit var bannerPresenter: BannerPresenter

    // Exists from construction on, so showTransactions and showEmptyState use it without a null
    // check.
    private val transactionAdapter = TransactionAdapter(this)

    private var bannerAdapter: BannerAdapter? = null

    private var webLinkHelper: WebLinkHelper? = null
    private var stateHelper: StateHelper? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so both presenters are set before any later step of onCreate
        // uses them.
        RendaRex.getComponent().inject(this)
        super.onCreate(savedInstanceState)

        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.ACCOUNT_CREDIT_VIEW.type, null)

        setContentView(AppResources.layout.activity_credit)

        // Must follow setContentView, since findViewById searches the inflated layout. Must also
        // precede the StateHelper construction at the end, which takes these views.
        bindViews()

        setSupportActionBar(findViewById(AppResources.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(
            AppResources.color.swipe_loading_primaryVariant,
            AppResources.color.swipe_loading_primary,
            AppResources.color.swipe_loading_success,
            AppResources.color.swipe_loading_primary)

        // Created before the banner presenter loads, so a banner delivered from load has an
        // adapter to go to.
        bannerAdapter = BannerAdapter(this, AppResources.layout.banner_view_layout)

        // Banner Presenter
        bannerPresenter.attachView(this, com.rendarex.data.model.HubType.CREDIT)
        bannerPresenter.load()

        // LayoutManager
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.isNestedScrollingEnabled = false

        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = transactionAdapter

        webLinkHelper = WebLinkHelper(this, WebLinkHelper.AnimationType.HORIZONTAL)

        // Receives the views as they are at this moment, including any nulls left by bindViews.
        stateHelper = StateHelper(recyclerView, emptyView, progressBar)
    }

    private fun bindViews() {
        progressBar = findViewById(android.R.id.progress)
        emptyView = findViewById(android.R.id.empty)
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(AppResources.menu.menu_credit, menu)
        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == AppResources.id.action_credit_help) {
            // For the help item, the CREDIT content page URL in HTML format goes to DialogHelper
            // with a close label, and true consumes the click. Other items, such as the up arrow
            // enabled in onCreate, fall through to the superclass.
            val url =
                UrlFactory(applicationContext)
                    .callContentPageURLBuilder(
                        PageType.CREDIT,
                        PageFormat.HTML, null
                    )
            DialogHelper.showDialog(
                this,
                null,
                getString(AppResources.string.close),
                null,
                null,
                null,
                url,
                false
            )
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The view is attached before load so that results have somewhere to go. Because onStop
        // detaches, each return to the screen reloads.
        creditPresenter.attachView(this)
        creditPresenter.load()
    }

    override fun onStop() {
        super.onStop()
        creditPresenter.detach()
    }

    // The result is constant, so nothing from this side ever signals that there is no more to
    // load.
    override fun canLoadMore(): Boolean {
        return true
    }

    override fun onRefresh() {
        creditPresenter.refresh()
    }

    // A banner that arrives while the adapter is still null is dropped.
    override fun showBanner(banner: Banner) {
        if (bannerAdapter != null) {
            bannerAdapter?.setBanner(banner)
        }
    }

    override fun showMessage(message: String) {
        val snackbar = Snackbar
            .make(findViewById(AppResources.id.creditCoordinatorLayout), message, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    override fun showCreditAmount(amount: BigDecimal) {
        creditAmountValue.visibility = View.VISIBLE
        creditAmountValue.text = PriceUtil.format(this, amount)
    }

    override fun showTransactions(transactions: List<CreditTransaction>?) {
        // Null and empty lists both take the empty branch. With a non-empty list, isNullOrEmpty
        // smart-casts transactions to non-null, loading is hidden, the history title is revealed
        // and the list is passed to the adapter.
        if (!transactions.isNullOrEmpty()) {
            hideRefreshing()
            creditHistoryTitle.visibility = View.VISIBLE
            transactionAdapter.setTransactions(transactions)
        } else {
            showEmptyState()
            transactionAdapter.clear()
        }
    }

    // Hides both the StateHelper loading view and the swipe spinner together, so they never
    // disagree.
    override fun hideRefreshing() {
        stateHelper?.hideLoading()
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun showRefreshing() {
        stateHelper?.showLoading()
        swipeRefreshLayout?.isRefreshing = true
    }

    // Stops the spinner too, so the empty state is never shown with a refresh still spinning.
    override fun showEmptyState() {
        stateHelper?.showEmpty()
        swipeRefreshLayout?.isRefreshing = false
        transactionAdapter.clear()
    }
}
