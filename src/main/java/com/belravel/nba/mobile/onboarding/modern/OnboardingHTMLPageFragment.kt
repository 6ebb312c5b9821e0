/*
 * Shows one onboarding page whose body is HTML, plus up to three action buttons and a skip button.
 * The page arrives as a Parcelable argument from newInstance. The host activity must implement the
 * page listener, because onAttach rejects any other host. onCreateView observes the onboarding
 * manager and, on each emission, looks up the page's style; once both page and style exist it
 * loads the HTML, binds the buttons and wires skip. Clicks go back to the host listener and are
 * logged through AnalyticsManager, while links tapped inside the HTML are routed by URI scheme in
 * a private WebViewClient.
 */
package com.belravel.nba.mobile.onboarding.modern

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager
import com.belravel.common.android.onboarding.modern.Orientation
import com.belravel.common.android.onboarding.modern.Page
import com.belravel.common.android.onboarding.modern.Style
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.onboarding.modern.listener.OnboardingPageInteractionListener
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.databinding.FragmentOnboardingHtmlPageBinding
import uk.co.spurs.official.R

/**
 * A [Fragment] subclass for displaying the steps of the onboarding experience that contain Html views
 * Use the [OnboardingHTMLPageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class OnboardingHTMLPageFragment : Fragment() {

    /**
     * Read from the arguments in onCreate; later code dereferences it with !!, so the fragment
     * relies on being built through newInstance.
     */
    private var page: Page? = null
    private var pageNumber: Int = 0

    /**
     * Set on every manager emission; styleContent reads it with !!, which holds because it is only
     * called after the null check in the observer.
     */
    private var style: Style? = null

    /**
     * Set in onAttach and cleared in onDetach; every call site uses ?. so clicks arriving after
     * detach are dropped silently.
     */
    private var listener: OnboardingPageInteractionListener? = null
    /**
     * Host context kept from onAttach and handed to the web view client, which uses it to start
     * intents and resolve links.
     */
    var mContext: Context? = null

    /**
     * Create a new instance of this fragment using the provided parameters.
     *
     * @return A new instance of fragment OnboardingHTMLPageFragment.
     */
    companion object {
        /**
         * Bundle key shared by newInstance, which writes the page, and onCreate, which reads it
         * back.
         */
        private const val ARG_1 = "onboarding page fragment onboarding page argument"

        /**
         * The page goes into the arguments bundle rather than a constructor, so it is restored
         * when the system recreates the fragment.
         */
        fun newInstance(page: Page): OnboardingHTMLPageFragment {
            val fragment = OnboardingHTMLPageFragment()
            val args = Bundle()
            args.putParcelable(ARG_1, page)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is OnboardingPageInteractionListener) {
            listener = context
        } else {
            throw IllegalStateException("Parent Activity must implement OnboardingPageInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = arguments?.getParcelable(ARG_1)
        // Page-level actions are handed to the host with the next page id as soon as the fragment
        // is created, before any view exists, and again on every later run of onCreate.
        if (page!!.actions != null) {
            listener?.onLaunchActions(page!!.nextPageId, page!!.actions)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = DataBindingUtil.inflate<FragmentOnboardingHtmlPageBinding>(
            inflater, R.layout.fragment_onboarding_html_page, container, false
        )

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // captured binding is not touched afterwards; every emission rebinds everything, reloading
        // the HTML and replacing click listeners.
        ModernOnboardingManager.instance.observe(viewLifecycleOwner, object : Observer<ModernOnboardingManager> {
            override fun onChanged(modernOnboardingManager: ModernOnboardingManager?) {
                if (modernOnboardingManager == null) {
                    return
                }
                // A null style leaves the page unbound until a later emission supplies one.
                style = modernOnboardingManager.getStyleForPage(page)
                // ensure the needed info is loaded before populating the UI
                if (page != null && style != null) {
                    binding.page = page
                    binding.style = style
                    styleContent(binding)
                    setupButtons(binding, modernOnboardingManager)
                    binding.skipButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            listener?.onSkipClick(page?.nextPageId)
                            // Skip passes only the page id; button clicks also pass "ONBOARDING"
                            // and the page id in the last two slots.
                            AnalyticsManager.registerAction(
                                "ONBOARDING_SKIP",
                                page?.id,
                                null,
                                null
                            )
                        }
                    })
                }
            }
        })
        return binding.root
    }

    /**
     * Outcome by button count: one shows button1 only; two show button1 and button2; three also
     * show buttonThree. For example, two buttons with HORIZONTAL orientation show
     * buttonOneHorizontal and buttonTwoHorizontal and hide buttonThree. An empty, non-null list
     * changes no visibility, leaving the layout's defaults.
     */
    fun setupButtons(binding: FragmentOnboardingHtmlPageBinding, modernOnboardingManager: ModernOnboardingManager){
        if (page!!.buttons == null) {
            binding.buttonOne.visibility = View.GONE
            binding.buttonTwo.visibility = View.GONE
            binding.buttonThree.visibility = View.GONE
            return
        }
        // The vertical buttons are used unless the orientation is HORIZONTAL, so any other or
        // missing orientation falls back to them.
        var button1: TextView = binding.buttonOne
        var button2: TextView = binding.buttonTwo
        if (page?.buttonOrientation == Orientation.VERTICAL){
            button1 = binding.buttonOne
            button2 = binding.buttonTwo
        } else if (page?.buttonOrientation == Orientation.HORIZONTAL) {
            button1 = binding.buttonOneHorizontal
            button2 = binding.buttonTwoHorizontal
        }
        if (page!!.buttons == null) {
            binding.buttonOne.visibility = View.GONE
            button2.visibility = View.GONE
            binding.buttonThree.visibility = View.GONE
            return
        }
        // Bind the 1st button to the page's first button
        if (page!!.buttons!!.size > 0) {
            button1.text = page!!.buttons?.get(0)?.text
            button1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.onButtonClick(page?.buttons?.get(0)?.targetPageId, page?.buttons?.get(0)?.actions)
                    AnalyticsManager.registerAction(
                        "ONBOARDING_CLICK",
                        page?.buttons?.get(0)?.id,
                        "ONBOARDING",
                        page?.id
                    )
                }
            })

            // With a null style the round drawable is picked but never applied, since only
            // styleButton assigns it, so the button keeps its layout background.
            var style = modernOnboardingManager.getUnselectedStyleForButton(page!!.buttons?.get(0))
            // mutate() gives this button its own copy, so recolouring does not change other views
            // using the same resource; the cast requires the resource to be a GradientDrawable.
            val buttonBackground = ContextCompat.getDrawable(button1.context,
                if (style != null && style.buttonType == "BAR") R.drawable.onboarding_button_background_rectangle else R.drawable.onboarding_button_background
            )?.mutate() as GradientDrawable

            if (style != null){
                styleButton(button1, buttonBackground, style)
            }

            // Later buttons start hidden here; the blocks below make them visible again when the
            // list is long enough.
            button1.visibility = View.VISIBLE
            button2.visibility = View.GONE
            binding.buttonThree.visibility = View.GONE
        }

        // Bind the 2nd button to the page's second button
        if (page!!.buttons!!.size > 1) {
            button2.visibility = View.VISIBLE
            button2.text = page!!.buttons?.get(1)?.text
            var style = modernOnboardingManager.getUnselectedStyleForButton(page!!.buttons?.get(1))

            val buttonBackground = ContextCompat.getDrawable(button2.context,
                if (style != null && style?.buttonType == "BAR") R.drawable.onboarding_button_background_rectangle else R.drawable.onboarding_button_background
            )?.mutate() as GradientDrawable
            if (style != null) {
                styleButton(button2, buttonBackground, style)
            }
            button2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.onButtonClick(page?.buttons?.get(1)?.targetPageId, page?.buttons?.get(1)?.actions)
                    AnalyticsManager.registerAction(
                        "ONBOARDING_CLICK",
                        page?.buttons?.get(1)?.id,
                        "ONBOARDING",
                        page?.id
                    )
                }
            })
            binding.buttonThree.visibility = View.GONE
        }

        // Bind the 3rd button to the page's third button
        if (page!!.buttons!!.size > 2) {
            binding.buttonThree.visibility = View.VISIBLE
            binding.buttonThree.text = page!!.buttons?.get(2)?.text
            var style = modernOnboardingManager.getUnselectedStyleForButton(page!!.buttons?.get(2))
            var buttonBackground: GradientDrawable = ContextCompat.getDrawable(binding.buttonThree.context,
                if (style != null && style.buttonType == "BAR") R.drawable.onboarding_button_background_rectangle else R.drawable.onboarding_button_background
            )?.mutate() as GradientDrawable

            if (style != null){
                styleButton(binding.buttonThree, buttonBackground, style)
            }
            binding.buttonThree.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.onButtonClick(page?.buttons?.get(2)?.targetPageId, page?.buttons?.get(2)?.actions)
                    AnalyticsManager.registerAction("ONBOARDING_CLICK", page?.buttons?.get(2)?.id, "ONBOARDING", page?.id)
                }
            })
        }
    }

    /**
     * setMargins takes raw pixels, so non-BAR buttons get 8 px rather than 8 dp on each side; the
     * cast requires the button's parent to be a LinearLayout.
     */
    private fun styleButton(view: TextView, buttonBackground: GradientDrawable, style: Style) {
        if (style.buttonType != "BAR") {
            var params = view.layoutParams as LinearLayout.LayoutParams
            params.setMargins(8, 8, 8, 8)
            view.layoutParams = params
        }
        // Each colour is parsed on its own, so one unparseable value, such as an unknown name,
        // only skips that colour and leaves the others applied.
        try {
            buttonBackground.setColor(Color.parseColor(style.backgroundColor))
        } catch (e: Exception) {

        }
        try {
            // The border is 3 dp wide, converted to pixels for the device's density.
            buttonBackground.setStroke(UiUtils.dpToPixels(3), Color.parseColor(style.borderColor))
        } catch (e: Exception) {

        }
        try {
            view.setTextColor(Color.parseColor(style.textColor))
        } catch (e: Exception) {

        }

        // The background is assigned only after all colour changes, then the view is redrawn.
        view.background = (buttonBackground)
        view.invalidate()

    }

    /**
     * The description is wrapped in a minimal HTML document whose body text colour comes from the
     * page style, with a fixed font fallback list.
     */
    fun styleContent(binding: FragmentOnboardingHtmlPageBinding){
        val webViewClient = OnboardingWebViewClient()
        webViewClient.setUpContext(mContext)
        binding.contentViewHtml.setWebViewClient(webViewClient)
        // A null or empty description loads nothing, leaving the web view blank but transparent.
        if (page!!.descriptionHtml != null && page!!.descriptionHtml!!.isNotEmpty()) {
            val htmlFormattedText = "<html><head><style type=\"text/css\">body{color: " + style!!.textColor + "; font-family: 'San Francisco', 'Open Sans', 'Helvetica Neue', arial, sans-serif;}</style></head>" + page!!.descriptionHtml + "</html>"
            // Base64 encoding keeps characters such as '#' or '%' in the HTML from being read as
            // URL syntax by loadData.
            val htmlStringBase64 = Base64.encodeToString(htmlFormattedText.toByteArray(), Base64.DEFAULT)
            binding.contentViewHtml.loadData(htmlStringBase64, "text/html; charset=UTF-8", "base64")
        }
        // Transparent so the page background set through the layout shows behind the HTML.
        binding.contentViewHtml.setBackgroundColor(Color.TRANSPARENT)
    }


    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Logs a view on every resume, including returning from another app, not just on first
     * display.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsManager.registerAction("ONBOARDING_VIEW", page?.id, null, null)
    }

    /**
     * Holds a Context so tapped links can start activities or be resolved outside the web view.
     */
    private class OnboardingWebViewClient : WebViewClient() {
        var context: Context? = null
        fun setUpContext(context: Context?) {
            this.context = context
        }

        /**
         * String-URL overload, used by older Android versions; it routes exactly like the request
         * overload below. Schemes are matched with contains, and "yc" is checked first, so any
         * scheme holding those letters goes to the resolver before the tel, mailto and smsto
         * branches.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val intentUri: Uri = Uri.parse(url)
            if (intentUri.scheme != null &&  intentUri.scheme!!.contains("yc")) {
                Log.d("CHECK_OB", "shouldOverrideUrlLoading() called with: url = $url")
                YCUrlResolver.get().resolveUrl(intentUri.toString(), context)
                return true
            } else if (intentUri.scheme != null && intentUri.scheme!!.contains("tel")) {
                // Dialer
                try { context!!.startActivity(Intent(Intent.ACTION_DIAL, intentUri)) } catch (e: ActivityNotFoundException) { }
                return true
            } else if (intentUri.scheme != null && (intentUri.scheme!!.contains("mailto") || intentUri.scheme!!.contains("smsto"))) {
                // ACTION_SENDTO opens a mail or SMS composer addressed from the URI, with the same
                // ignore-and-consume handling.
                try { context!!.startActivity(Intent(Intent.ACTION_SENDTO, intentUri)) } catch (e: ActivityNotFoundException) { }
                return true
            } else {
                // The base WebViewClient returns false, letting the web view load ordinary http
                // and https links itself.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        /**
         * Request-based overload used by newer Android versions; the URI comes from the request
         * rather than a string.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val intentUri: Uri = request.url
            if (intentUri.scheme != null &&  intentUri.scheme!!.contains("yc")) {
                Log.d("CHECK_OB", "shouldOverrideUrlLoading() called with: url = $intentUri")
                YCUrlResolver.get().resolveUrl(intentUri.toString(), context)
                return true
            } else if (intentUri.scheme != null && intentUri.scheme!!.contains("tel")) {
                // Dialer
                try { context!!.startActivity(Intent(Intent.ACTION_DIAL, intentUri)) } catch (e: ActivityNotFoundException) { }
                return true
            } else if (intentUri.scheme != null && (intentUri.scheme!!.contains("mailto") || intentUri.scheme!!.contains("smsto"))) {
                try { context!!.startActivity(Intent(Intent.ACTION_SENDTO, intentUri)) } catch (e: ActivityNotFoundException) { }
                return true
            } else {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }
}
