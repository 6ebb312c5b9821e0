/*
 * Runs a paged onboarding flow. Once the shared onboarding manager publishes itself through an
 * observer, the activity styles a progress bar or dot indicator and shows the first page as a
 * fragment in one container. Page fragments call back through the listener interfaces. A button
 * either moves straight to the page named by its type string or runs a list of actions that open
 * URLs, request runtime permissions, prompt for push enrollment or mark the flow to end.
 * Permission results arrive in onRequestPermissionsResult, which records analytics, may ask again
 * for background location, then advances using the type saved in pageOnReturn. An empty type or a
 * missing next page id records the viewed version and finishes the activity.
 */
package com.belravel.nba.mobile.onboarding.modern

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.location.events.LocationPermissionAskedEvent
import com.belravel.common.android.location.events.LocationPermissionGrantedEvent
import com.belravel.common.android.onboarding.OnboardingPage
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager
import com.belravel.common.android.onboarding.modern.Page
import com.belravel.common.android.onboarding.modern.ProgressViewStyle
import com.belravel.common.android.onboarding.modern.Style
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.Popup
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.geofence.GeofenceManager
import com.belravel.nba.mobile.onboarding.EmbeddableFragmentListener
import com.belravel.nba.mobile.onboarding.EmbeddedFragmentColorChangeListener
import com.belravel.nba.mobile.onboarding.modern.listener.OnboardingPageInteractionListener
import com.belravel.nba.mobile.settings.application.CustomSettingsManager
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.databinding.ActivityOnboardingBinding
import uk.co.spurs.official.R

/**
 * The overridden callbacks below are how page fragments report taps, skips, launch actions, color
 * changes and embedded forward or back navigation to this activity.
 */
class ModernOnboardingActivity : YinzActivity(), OnboardingPageInteractionListener, EmbeddedFragmentColorChangeListener,EmbeddableFragmentListener {

    /**
     * Set in onCreate before anything else, and every view access below goes through it.
     */
    private lateinit var binding: ActivityOnboardingBinding
    /**
     * Assigned only inside the observer callback in onCreate, so any method that reads it must run
     * after the manager has been delivered at least once.
     */
    private lateinit var onboardingManager: ModernOnboardingManager
    /**
     * Records which indicator style was applied most recently by styleProgressIndicator or
     * changeColorTo.
     */
    private var progressStyle: ProgressViewStyle? = null

    /**
     * Page whose fragment should be on screen. goToPage sets it before showing, so a delayed retry
     * in onPostResume still knows what to show.
     */
    private var currentPage: Page? = null
    /**
     * Type captured when the user accepts the location dialog. It is later handed to the
     * background-location follow-up dialog so that dialog can advance to the same page.
     */
    private var onboardingTypeForLocation: String? = null

    /**
     * handleActions overwrites this on every call: true for button actions, false for launch
     * actions, and forced to true by a NEXT_PAGE action. Push, permission and dialog flows check
     * it before moving on.
     */
    internal var goToNextPage = true
    /**
     * Set by onRequestPermissionsResult when the location outcome allows leaving the page. It is
     * combined with goToNextPage and endOnReturn to choose the next step.
     */
    private var gotoNextPageAfterPermision: Boolean = false

    /**
     * Button type saved by handleActions, because the system permission result arrives later in a
     * separate callback that has no type of its own.
     */
    private var pageOnReturn: String? = null
    /**
     * Passed as the cancelable argument of the push prompt, and it stays false in this class.
     */
    private var cancelable:Boolean = false

    /**
     * Set by an END_ONBOARDING action. After a permission result it makes the activity finish
     * instead of advancing.
     */
    private var endOnReturn: Boolean = false

    // set when the fragment transaction could not be committed; retried in onPostResume
    private var shouldGoToCurrentPage: Boolean = false


    companion object {

        const val ONBOARDING_ACKED = "modern onboarding has acknowledged"

        /**
         * The plain request code is used for location and microphone requests. The proximity code
         * replaces it whenever a BEACON or GIMBAL action appears, and only the proximity code
         * leads to the opt-in dialog after a grant.
         */
        const val permissionRequestCode = 1001
        const val proximityPermissionRequestCode = 1002

        /**
         * Lives in the companion, so it is shared by every instance for the life of the process.
         * onClick sets it to the index of the page it navigates to, and both indicators read it.
         */
        var pageNumber = 0

        @JvmStatic
        fun createIntent(context: Context): Intent {
            // Explicit intent with no extras. The activity needs nothing from the caller because
            // the manager supplies all pages.
            return Intent(context, ModernOnboardingActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_onboarding)
        // Starts empty. styleProgressBar later sets it to one page's share.
        binding.onboardingProgressBar.progress = 0

        // The activity is the lifecycle owner, so delivery stops when it is destroyed. Each
        // delivered manager restyles the indicator and restarts at the first page.
        ModernOnboardingManager.getInstance().observe(this, object : Observer<ModernOnboardingManager> {
            override fun onChanged(manager: ModernOnboardingManager) {
                onboardingManager = manager
                styleProgressIndicator()
                val firstPage = onboardingManager.getFirstPage()
                goToPage(firstPage)

            }
        })

    }

    private fun goToPage(page: Page) {
        // The manager is told about the view before the fragment is shown, so the view is recorded
        // even if the commit has to be retried.
        onboardingManager.viewedPage(this, page.id)
        currentPage = page
        // FragmentTransaction.commit throws IllegalStateException after the activity has saved its
        // state. The exception is caught and the flag makes onPostResume show currentPage once the
        // activity is resumed.
        try {
            showFragmentUI()
            shouldGoToCurrentPage = false
        } catch (ignored: IllegalStateException) {
            shouldGoToCurrentPage = true
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        if (shouldGoToCurrentPage) {
            // The flag is cleared before the retry so the page is shown only once. An exception
            // here is not caught.
            shouldGoToCurrentPage = false
            showFragmentUI()
        }
    }

    fun showFragmentUI() {
        var fragment: Fragment? = null
        val page = currentPage

        if (page != null) {

            // Any pageType other than the three listed, including null, gets the generic page
            // fragment.
            fragment = when (page.pageType) {
                "DETAILPAGE" -> OnboardingDetailPageFragment.newInstance(page)
                "HTMLPAGE" -> OnboardingHTMLPageFragment.newInstance(page)
                "EMBEDDED" -> {
                    // The URL comes from the "ycUrl" key of the first action map. With null
                    // actions or no such key, the url is null. If the resolver yields no fragment,
                    // the transaction below is skipped and the previous page stays visible.
                    val ycUrl = page.actions?.get(0)?.get("ycUrl")
                    YCUrlResolver.get().resolveUrlFragment(YCUrl(ycUrl), this)
                }
                else -> OnboardingPageFragment.newInstance(page)
            }

            fragment?.let {
                val supportFragmentManager = supportFragmentManager
                // Each page after the first is put on the back stack, so embeddedReturnToPreviousPage
                // and the back button return to the earlier page.
                val transaction = supportFragmentManager.beginTransaction()
                if (supportFragmentManager.findFragmentById(R.id.onboarding_container) != null) transaction.addToBackStack(null)
                transaction.replace(R.id.onboarding_container, it).commit()
            }
        }
    }

    private fun styleProgressIndicator() {
        // A null style or a null progressViewStyle hides both indicators. NONE only records the
        // style and leaves the views as the layout defines them.
        val style = onboardingManager.getPrimaryStyle()

        val progressViewStyle = style?.progressViewStyle
        if (progressViewStyle == null) {
            removeProgressView()
        } else {
            when(progressViewStyle) {
                ProgressViewStyle.BAR -> {
                    progressStyle = ProgressViewStyle.BAR
                    styleProgressBar(style)
                }
                ProgressViewStyle.DOT -> {
                    progressStyle = ProgressViewStyle.DOT
                    styleDotIndicator()
                }
                ProgressViewStyle.NONE -> {
                    progressStyle = ProgressViewStyle.NONE
                }
                else -> {}
            }
        }

        style?.backgroundColor?.let {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything it cannot parse.
            val backgroundColor = Color.parseColor(it)
            binding.root.background = ColorDrawable(backgroundColor)
        }
    }

    private fun styleDotIndicator() {
        binding.onboardingProgressDot.visibility = View.VISIBLE
        // The dot count equals totalPages, and the first dot is active.
        binding.onboardingProgressDot.totalDots = onboardingManager.totalPages
        binding.onboardingProgressDot.activedPosition = 0
    }

    private fun removeProgressView() {
        binding.onboardingProgressBar.visibility = View.GONE
        binding.onboardingProgressDot.visibility = View.GONE
    }

    private fun styleProgressBar(style: Style) {
        // SRC_IN filters recolor the bar's background and fill drawables while keeping their
        // shapes.
        val backColor = Color.parseColor(style.progressViewBackgroundColor)
        binding.onboardingProgressBar.indeterminateDrawable.setColorFilter(backColor, PorterDuff.Mode.SRC_IN)

        val progressColor = Color.parseColor(style.progressColor)
        binding.onboardingProgressBar.progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
        // setProgress with an animate flag exists from API 24, and older versions set the value
        // without animation. The value is one page's share: 4 pages gives (1.0 / 4) * 100 = 25.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            binding.onboardingProgressBar.setProgress(((1.0 / onboardingManager.totalPages) * 100).toInt(),true)
        }else{
            binding.onboardingProgressBar.progress = ((1.0 / onboardingManager.totalPages) * 100).toInt()
        }

    }

    fun onClick(type: String?) {
        // Touches views and fragments, so the work is posted to the UI thread. runOnUiThread runs
        // it at once when already on that thread.
        runOnUiThread(object: Runnable{
            override fun run() {
                if (!type.isNullOrEmpty()) {
                    // A type that matches no page leaves the current page and pageNumber
                    // unchanged, but the indicators below are still refreshed.
                    val page = onboardingManager.getPage(type)
                    page?.let {
                        pageNumber = onboardingManager.getPageNumberForPage(it)
                        goToPage(it)
                    }
                } else {
                    endOnboarding()
                }

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    // Dividing by a Double avoids integer truncation. Page 2 of 4 gives 2 / 4.0 *
                    // 100 = 50, where Int division would give 0.
                    binding.onboardingProgressBar.setProgress((((pageNumber)/ onboardingManager.totalPages.toDouble()) * 100).toInt(),true)
                }else{
                    binding.onboardingProgressBar.progress = (((pageNumber)/ onboardingManager.totalPages.toDouble()) * 100).toInt()
                }

                // The dot indicator takes the same index as the bar, so pageNumber must be a valid
                // dot position.
                binding.onboardingProgressDot.activedPosition = pageNumber
            }
        })
    }

    private fun endOnboarding() {
        // The version is recorded before finish so that a finished flow counts as seen.
        onboardingManager.viewedVersion(this)
        finish()
    }

    override fun onButtonClick(type: String?, actions: List<HashMap<String, String>>?) {
        // Only a non-empty action list goes through handleActions, which advances by default.
        // Otherwise the type is used directly as the next page, or the flow ends if the type is
        // empty.
        if (actions != null && actions.size > 0) {
            handleActions(type, actions)
        } else {
            onClick(type)
        }
    }

    override fun onSkipClick(type: String?) {
        // A skip behaves like a button with no actions. The named page opens, or the flow ends on
        // an empty type.
        onClick(type)
    }

    private fun handleActions(type: String?, actions: List<HashMap<String, String>>?, goToNextPage: Boolean = true) {

        // Saved because permission results and dialogs finish later and need the type to advance.
        pageOnReturn = type
        this.goToNextPage = goToNextPage

        var shouldAckNotifications = false

        val permissionStringList = ArrayList<String>()

        // One request code covers the whole batch, so a single BEACON or GIMBAL action switches
        // every permission in this call to the proximity code.
        var requestCode = permissionRequestCode
        actions?.let {
            // Each map is handled by "ycUrl" first, so a map with both keys only opens its URL.
            // Unrecognised action strings give null from fromString and are ignored.
            for (action in it) {
                if (action.containsKey("ycUrl")) {
                    val ycURL = action["ycUrl"]
                    YCUrlResolver.get().resolveUrl(YCUrl(ycURL), this, URLResolver.LaunchType.PUSH_TOP)
                } else if (action.containsKey("action")) {
                    val actionType = OnboardingPage.PageActionType.fromString(action["action"])
                    actionType?.run {
                        when (this) {
                            OnboardingPage.PageActionType.LOCATION -> {
                                // The list is not deduplicated. LOCATION together with BEACON adds
                                // ACCESS_FINE_LOCATION twice, and both copies are passed on.
                                permissionStringList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                            }
                            OnboardingPage.PageActionType.MICROPHONE -> {
                                permissionStringList.add(Manifest.permission.RECORD_AUDIO)
                            }
                            OnboardingPage.PageActionType.BEACON, OnboardingPage.PageActionType.GIMBAL -> {
                                permissionStringList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                                permissionStringList.add("android.permission.BLUETOOTH")
                                requestCode = proximityPermissionRequestCode
                            }
                            OnboardingPage.PageActionType.PUSH -> shouldAckNotifications = true
                            OnboardingPage.PageActionType.END_ONBOARDING -> endOnReturn = true
                            // This overrides the false passed for launch actions, so a launch
                            // action list can still advance the page.
                            OnboardingPage.PageActionType.NEXT_PAGE -> this@ModernOnboardingActivity.goToNextPage = true
                            else -> {}
                        }
                    }

                }
            }
        }

        // The push prompt comes first. Any collected permissions wait until the push flow ends,
        // through retryAfterRegistration or the second handler.
        if (shouldAckNotifications) {
            Popup.actionPopupNoCancel(this, "Push Notifications", this.resources.getString(R.string.push_app_name) + " would like to send you push notifications.  Would you like to enable now?", {
                BetterC2DMManager.optIn(true, object : BetterC2DMManager.RegistrationListener {
                    override fun onRegistrationSuccess(code: BetterC2DMManager.C2DMCode?) {
                        DLog.v("Onboarding Notification registration success.")

                        // Builds parallel arrays of tag ids and default states. The tag id "STH"
                        // (any case) is enabled only when its default is on and the extra
                        // authorization check passes. updateSetting receives this same listener,
                        // so its success or error callback continues the flow.
                        val all = BetterC2DMManager.getTagData()
                        val tagnames = arrayOfNulls<String>(all.size)
                        val tagvalues = BooleanArray(all.size)
                        for (i in all.indices) {
                            tagnames[i] = all[i].tag_id
                            tagvalues[i] = if ("STH".equals(all[i].tag_id, ignoreCase = true)) all[i].enabled_by_default && TicketmasterManager.isAuthorized() else all[i].enabled_by_default
                            DLog.v(tagnames[i] + ":" + tagvalues[i])
                        }
                        BetterC2DMManager.updateSetting(tagnames, tagvalues, this)
                    }

                    override fun onRegistrationError(code: BetterC2DMManager.C2DMCode?) {
                        // A registration error, a settings success and a settings error all
                        // continue the same way, and each then clears the push manager state. A
                        // registration success continues only through the settings callbacks.
                        retryAfterRegistration(permissionStringList, requestCode, type)
                        BetterC2DMManager.clearState()
                    }

                    override fun onSettingsUpdateSuccess() {
                        retryAfterRegistration(permissionStringList, requestCode, type)
                        BetterC2DMManager.clearState()
                    }

                    override fun onSettingsUpdateError() {
                        retryAfterRegistration(permissionStringList, requestCode, type)
                        BetterC2DMManager.clearState()
                    }
                })
            }, "Enable", {
                // This handler marks notifications as acknowledged without registering, then moves
                // on to the permissions or the next page exactly as retryAfterRegistration does.
                BetterC2DMManager.HAS_ACKED = true
                // ask for the other permissions
                if (permissionStringList.size > 0) {
                    // If location is among the permissions, the explanatory dialog comes before
                    // the system prompt. Otherwise the system prompt appears directly.
                    if(permissionStringList.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
                        this.runOnUiThread(object:Runnable {
                            override fun run() {
                                addLocationPermissionPopUp(permissionStringList,requestCode, type)
                            }
                        })
                    }else{
                        ActivityCompat.requestPermissions(this, permissionStringList.toTypedArray(), requestCode)
                    }
                }else if (this@ModernOnboardingActivity.goToNextPage) {
                    this.onClick(type)
                }
            }, "Cancel", cancelable)

        } else if (permissionStringList.size > 0) {
            // Without a push action the same choice is made at once: location explanation first,
            // else a direct system request, else advance when goToNextPage allows.
            if(permissionStringList.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
                addLocationPermissionPopUp(permissionStringList, requestCode,type)
            }else{
                ActivityCompat.requestPermissions(this, permissionStringList.toTypedArray(), requestCode)
            }

        } else if (this@ModernOnboardingActivity.goToNextPage) {
            this.onClick(type)
        }
    }

    // after the push registration finished, ask for the remaining permissions or move on
    private fun retryAfterRegistration(permissionStringList: ArrayList<String>, requestCode: Int, type: String?) {
        // Repeats the choice made after the push prompt, so registration callbacks end in the same
        // place as the other handler.
        if (permissionStringList.size > 0) {
            if (permissionStringList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The dialog is built on the UI thread, because registration callbacks give no
                // guarantee about the thread they run on.
                runOnUiThread { addLocationPermissionPopUp(permissionStringList, requestCode, type) }
            } else {
                ActivityCompat.requestPermissions(this, permissionStringList.toTypedArray(), requestCode)
            }
        } else if (goToNextPage) {
            onClick(type)
        }
    }

    /**
     * Explains the location request before the system dialog. On OK, the move to the next page
     * happens later in onRequestPermissionsResult.
     */
    fun addLocationPermissionPopUp(permissionStringList: java.util.ArrayList<String>, requestCode: Int, type:String?){

        // Only on API 29 is background location requested together with foreground location. On
        // API 30 and above it is asked for separately after the result. The caller's list is
        // changed in place.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.Q){
            permissionStringList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }

        Log.v("LocationPermission", "Version : ${Build.VERSION.SDK_INT}")
        AlertDialog.Builder(this)
                .setIcon(R.drawable.icon_location)
                .setTitle(String.format(this.resources.getString(R.string.location_permission_popup_title), this.resources.getString(com.example.testapp.R.string.app_name)))
                .setMessage(this.resources.getString(R.string.location_permission_popup_description))
                .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { di, which ->
                    ActivityCompat.requestPermissions(this, permissionStringList.toTypedArray(), requestCode)
                    RxBus.getInstance().post(LocationPermissionAskedEvent())
                    // Saved so the background-location dialog shown from
                    // onRequestPermissionsResult can advance to the same page.
                    onboardingTypeForLocation = type

                    di.dismiss()
                })
                .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { di, which ->
                    // inform the fragments that the location permission was denied
                    RxBus.getInstance().post(LocationPermissionAskedEvent())
                    // mark if the user denied modal
                    getSharedPreferences("Ask Location Permission", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("Ask Location Permission", true).apply()
                    // removeAll drops every copy of fine location, including the duplicate a
                    // LOCATION plus BEACON batch adds.
                    permissionStringList.removeAll(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
                    MParticleManager.updateUserForegroundLocationPermission(false);
                    MParticleManager.updateUserBackgroundLocationPermission(false);
                    MParticleManager.trackLocationEvent(MParticleManager.EventName.locationDisable, getMParticleAttributes());
                    // On API 29 the background entry added above is removed as well, so only the
                    // non-location permissions remain.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) permissionStringList.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

                    // With a BEACON action the list [fine location, BLUETOOTH] shrinks to
                    // [BLUETOOTH], which is still requested with the proximity code.
                    if (permissionStringList.size > 0) {
                        ActivityCompat.requestPermissions(this, permissionStringList.toTypedArray(), requestCode)
                    }
                    // Advancing here, when goToNextPage allows it, also happens when no permissions
                    // remain, so a refused location prompt never leaves the user stuck on the page.
                    if (this@ModernOnboardingActivity.goToNextPage) {
                        this@ModernOnboardingActivity.onClick(type)
                    }
                    di.dismiss()
                })
                .show()
    }

    /**
     * Shown on API 30 and above after foreground location is granted, with a separate message. Its
     * list holds only the background permission.
     */
    fun addLocationPermissionPopUpFor11(permissionStringList: java.util.ArrayList<String>, requestCode: Int, type:String?){
        Log.v("LocationPermission", "Version : ${Build.VERSION.SDK_INT}")
        AlertDialog.Builder(this)
                .setIcon(R.drawable.icon_location)
                .setTitle(String.format(this.resources.getString(R.string.location_permission_popup_title), this.resources.getString(com.example.testapp.R.string.app_name)))
                .setMessage(this.resources.getString(R.string.location_permission_popup_description_android_11))
                .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { di, which ->
                    ActivityCompat.requestPermissions(this, permissionStringList.toTypedArray(), requestCode)
                    RxBus.getInstance().post(LocationPermissionAskedEvent())

                    di.dismiss()
                })
                .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { di, which ->
                    // inform the fragments that the location permission was denied
                    RxBus.getInstance().post(LocationPermissionAskedEvent())
                    // Only background permission is reported as refused here, because foreground
                    // access was already granted.
                    MParticleManager.updateUserBackgroundLocationPermission(false)

                    getSharedPreferences("Ask Location Permission", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("Ask Location Permission", true).apply()

                    // The list arrives holding only background location, so after this removal it
                    // is empty and no further request is made.
                    permissionStringList.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    if (permissionStringList.size > 0) {
                        ActivityCompat.requestPermissions(this, permissionStringList.toTypedArray(), requestCode)
                    }
                    if (this@ModernOnboardingActivity.goToNextPage) {
                        this@ModernOnboardingActivity.onClick(type)
                    }
                    di.dismiss()
                })
                .show()
    }
    override fun changeColorTo(backgroundColor: Int, indicatorColor: Int) {
        // Embedded fragments pass their own colors. BAR restyles from the primary style and
        // ignores them, DOT applies them, NONE changes nothing, and a null style hides both
        // indicators.
        val style = onboardingManager.getPrimaryStyle()
        when (style?.progressViewStyle) {
            ProgressViewStyle.BAR -> {
                progressStyle = ProgressViewStyle.BAR
                styleProgressBar(style)
            }
            ProgressViewStyle.DOT -> {
                progressStyle = ProgressViewStyle.DOT
                changeDotIndicator(backgroundColor, indicatorColor)
            }
            ProgressViewStyle.NONE -> {
            }
            null -> removeProgressView()
            else -> {}
        }
    }

    private fun changeDotIndicator(backgroundColor: Int, indicatorColor: Int) {
        // Both dot drawables get the same indicatorColor, and each is assigned back to the view so
        // the tint shows.
        binding.onboardingProgressDot.normalDotDrawable?.let {
            val normalDrawable = it
            DrawableCompat.wrap(normalDrawable).mutate()
            DrawableCompat.setTint(normalDrawable, indicatorColor)
            binding.onboardingProgressDot.normalDotDrawable = normalDrawable
        }

        binding.onboardingProgressDot.activedDotDrawable?.let {
            val activeDrawable = it
            DrawableCompat.wrap(activeDrawable).mutate()
            DrawableCompat.setTint(activeDrawable, indicatorColor)
            binding.onboardingProgressDot.activedDotDrawable = activeDrawable
        }
        // The view is redrawn with the new tints, and then the whole background takes the
        // fragment's color.
        binding.onboardingProgressDot.invalidate()
        binding.root.background = ColorDrawable(backgroundColor)
    }


    override fun embeddedSendToNextPage() {
        // Moves forward by the page's own nextPageId. A null id or a null currentPage ends
        // onboarding. Unlike onClick, pageNumber and the indicators stay as they were.
        currentPage?.let {page ->
            val nextId = page.nextPageId
            nextId?.let {
                val nextPage = onboardingManager.getPage(it)
                goToPage(nextPage)
            }?: run{
                endOnboarding()
            }
        } ?: endOnboarding()
    }

    override fun embeddedReturnToPreviousPage() {
        val supportFragmentManager = supportFragmentManager
        // Pops the back-stack entry that showFragmentUI adds for every page after the first. With
        // an empty back stack this does nothing.
        supportFragmentManager.popBackStack()

    }

    override fun onLaunchActions(type: String?, actions: MutableList<HashMap<String, String>>?) {
        // Passes false, so push and permission outcomes do not move on unless a NEXT_PAGE action
        // is present.
        handleActions(type, actions, false)
    }


    //region Mparticle analytics logger
    override fun getAnalyticsMajorString(): String {
       return "ONBOARDING"
    }

    fun getMParticleAttributes(): MParticleAttributes {
        // Pairs the fixed major string with the current page id, or with an empty string before
        // any page is shown.
        return MParticleAttributes(getAnalyticsMajorString(), currentPage.let { if (it != null) it.id else "" })
    }
    //endregion

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the two codes used by this class are handled, and results for other codes are
        // ignored here.
        if(requestCode == permissionRequestCode || requestCode == proximityPermissionRequestCode){
            // Reads the live permission state instead of grantResults, so a grant from an earlier
            // request also counts.
            MParticleManager.updateUserForegroundLocationPermission(ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)

            MParticleManager.trackLocationEvent(if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) MParticleManager.EventName.locationEnable
            else MParticleManager.EventName.locationDisable,
                    getMParticleAttributes())

            val accessFineLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            val backgroundFineLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

            // fallout for 11
            if (accessFineLocation == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On API 30 and above, background location is asked for only when the system
                    // says a rationale should be shown. The follow-up dialog then carries just
                    // that permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        var rationalePermissionsList = ArrayList<String>()
                        rationalePermissionsList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        addLocationPermissionPopUpFor11(rationalePermissionsList, requestCode, onboardingTypeForLocation)
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On API 30 and above, leaving the page waits for background access. If it is
                    // not granted, the flag is not set here, and the follow-up dialog's cancel
                    // handler advances instead.
                    if (backgroundFineLocation == PackageManager.PERMISSION_GRANTED) {
                        gotoNextPageAfterPermision = true
                        MParticleManager.updateUserBackgroundLocationPermission(true)
                        RxBus.getInstance().post(LocationPermissionGrantedEvent(true))
                        GeofenceManager.init(application, true)

                    }
                }
                // Below API 30 a foreground grant is enough to move on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    gotoNextPageAfterPermision = true
                }
            }else{
                // A refused foreground permission still allows moving on, so a denial never keeps
                // the user on the page.
                gotoNextPageAfterPermision = true
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
                RxBus.getInstance().post(LocationPermissionGrantedEvent(true))
                GeofenceManager.init(application, true)
            }

            // An END_ONBOARDING action finishes the flow once leaving is allowed, taking
            // precedence over any next page.
            if (endOnReturn && gotoNextPageAfterPermision) {
                endOnboarding()
            } else {
                // Proximity requests with fine location granted always show the opt-in dialog.
                // Both of its buttons advance when goToNextPage is true, without checking
                // gotoNextPageAfterPermision.
                if (requestCode == proximityPermissionRequestCode) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder(this)
                                .setTitle(getString(R.string.gimbal_opt_in_title))
                                .setMessage(getString(R.string.gimbal_opt_in_description))
                                .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { di, which ->
                                    // enable gimbal custom setting
                                    CustomSettingsManager.enable("LOCATION")
                                    di.dismiss()

                                    if (this.goToNextPage) {
                                        this@ModernOnboardingActivity.onClick(pageOnReturn)
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { di, which ->
                                    // disable the gimbal custom settings if the user cancels
                                    CustomSettingsManager.disable("LOCATION")
                                    di.dismiss()

                                    if (this.goToNextPage) {
                                        this@ModernOnboardingActivity.onClick(pageOnReturn)
                                    }
                                })
                                .show()
                    } else if (goToNextPage && gotoNextPageAfterPermision) {
                        this.onClick(pageOnReturn)
                    }
                } else if (goToNextPage && gotoNextPageAfterPermision){
                    this.onClick(pageOnReturn)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Push manager state is cleared whenever the activity stops, matching the clearState calls
        // at the end of each registration callback.
        BetterC2DMManager.clearState()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        // Only delegates. Fields such as currentPage and the flags are not saved, so a recreated
        // activity starts again from the manager's first page.
        super.onSaveInstanceState(outState)
    }
}
