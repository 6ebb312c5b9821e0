/*
 * Shows one onboarding page inside a host activity that must implement
 * OnboardingPageInteractionListener. The Page arrives through the fragment arguments. Each time
 * the shared ModernOnboardingManager emits, the fragment binds the page and its Style, paints a
 * gradient, loads the description and footer HTML into two WebViews, and wires up to three buttons
 * plus a skip button. Button and skip clicks go to the host listener and are also logged through
 * AnalyticsManager. Links tapped inside the WebViews are routed by OnboardingWebViewClient to the
 * URL resolver, the dialer or a messaging app.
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
import com.belravel.nba.mobileapp.databinding.FragmentOnboardingPageBinding

import uk.co.spurs.official.R

/**
 * Build instances with newInstance, because onCreate requires the Page argument that it stores.
 */
class OnboardingPageFragment : Fragment() {

    /**
     * Set in onAttach and handed to the WebView client, which uses it to start dialer and
     * messaging intents.
     */
    var mContext: Context? = null
    internal var page: Page? = null
    private var pageNumber: Int = 0
    /**
     * Holds the host activity between onAttach and onDetach. Every call goes through ?. so clicks
     * after detach are dropped.
     */
    internal var listener: OnboardingPageInteractionListener? = null
    /**
     * Filled on each manager emission before styleContent runs, which reads it with !!.
     */
    internal var style: Style? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context

        // Only the activity itself is checked; a parent fragment implementing the interface does
        // not satisfy this.
        if (context !is OnboardingPageInteractionListener) {
            throw IllegalStateException("Parent Activity must implement OnboardingPageInteractionListener")
        } else {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing page argument makes the !! below throw, so a fragment created without
        // newInstance fails here.
        page = arguments?.getParcelable<Page>(ARG_1)
        // Runs on every onCreate, including recreation after a configuration change, so the page's
        // actions can be launched more than once.
        if (page!!.actions != null) {
            listener?.onLaunchActions(page!!.nextPageId, page!!.actions)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentOnboardingPageBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_page, container, false)
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. Each
        // emission rebinds the page, style, content and buttons from scratch.
        ModernOnboardingManager.getInstance().observe(viewLifecycleOwner, Observer { manager ->
            if (manager == null) return@Observer

            // Assigned before the null checks so that styleContent and later calls see the style
            // for the current page.
            style = manager.getStyleForPage(page)

            val notNullPage: Page = page ?: return@Observer
            val notNullStyle: Style = style ?: return@Observer

            binding.page = notNullPage
            binding.style = notNullStyle

            styleGradient(binding.view, notNullStyle.gradientColor)
            styleContent(binding)
            setupButtons(binding, manager)

            // Reads page at click time and passes its nextPageId as the skip target.
            binding.skipButton.setOnClickListener {
                listener?.onSkipClick(page?.nextPageId)
                AnalyticsManager.registerAction("ONBOARDING_SKIP", page?.id, null, null)
            }
        })

        return binding.root
    }

    /**
     * Shows 0 to 3 buttons depending on the list size. With 1 button, the first is shown and the
     * second and third are hidden. With 2, the size > 1 block shows the second again and keeps the
     * third hidden. With 3, all three are shown. An empty list runs no block and leaves the
     * layout's visibilities as they are.
     */
    internal fun setupButtons(binding: FragmentOnboardingPageBinding, modernOnboardingManager: ModernOnboardingManager) {
        if (page!!.buttons == null) {
            binding.buttonOne.visibility = View.GONE
            binding.buttonTwo.visibility = View.GONE
            binding.buttonTwo.visibility = View.GONE
            return
        }

        // buttonOrientation must be VERTICAL or HORIZONTAL; otherwise these lateinit locals stay
        // unset and their first use throws.
        lateinit var buttonOne: TextView
        lateinit var buttonTwo: TextView
        // Both orientations reuse buttonOne; only the second slot switches between buttonTwo and
        // buttonTwoHorizontal.
        if (page?.buttonOrientation == Orientation.VERTICAL) {
            buttonOne = binding.buttonOne
            buttonTwo = binding.buttonTwo
        } else if (page?.buttonOrientation == Orientation.HORIZONTAL) {
            buttonOne = binding.buttonOne
            buttonTwo = binding.buttonTwoHorizontal
        }

        if (page!!.buttons == null) {
            binding.buttonOne.visibility = View.GONE
            buttonTwo.visibility = View.GONE
            binding.buttonThree.visibility = View.GONE

            return
        }


        if (page!!.buttons!!.size > 0) {
            buttonOne.run {
                text = page!!.buttons?.get(0)?.text

                setOnClickListener {
                    // The target and actions are looked up from page when the click happens, not
                    // captured when the listener is set.
                    listener?.onButtonClick(page?.buttons?.get(0)?.targetPageId, page?.buttons?.get(0)?.actions)
                    AnalyticsManager.registerAction("ONBOARDING_CLICK", page?.buttons?.get(0)?.id, "ONBOARDING", page?.id)
                }
            }

            val style = modernOnboardingManager.getUnselectedStyleForButton(page!!.buttons?.get(0))

            // mutate() gives this button its own drawable state, so recoloring it does not change
            // other users of the same resource. The resource must be a GradientDrawable, or the
            // cast throws.
            val drawable = ContextCompat.getDrawable(buttonOne.context, R.drawable.onboarding_button_background)
            val background = drawable?.mutate() as GradientDrawable

            // When no unselected style is returned, the button keeps its current background,
            // because only styleButton assigns the mutated drawable.
            style?.let { styleButton(buttonOne, background, it) }
            buttonOne.visibility = View.VISIBLE

            buttonTwo.visibility = View.GONE
            binding.buttonThree.visibility = View.GONE
        }

        if (page!!.buttons!!.size > 1) {
            buttonTwo.run {
                visibility = View.VISIBLE
                text = page!!.buttons?.get(1)?.text

                val style = modernOnboardingManager.getUnselectedStyleForButton(page!!.buttons?.get(1))
                val drawable = ContextCompat.getDrawable(buttonTwo.context, R.drawable.onboarding_button_background)
                val background = drawable?.mutate() as GradientDrawable

                style?.let { styleButton(this, background, it) }

                setOnClickListener {
                    listener?.onButtonClick(page?.buttons?.get(1)?.targetPageId, page?.buttons?.get(1)?.actions)
                    AnalyticsManager.registerAction("ONBOARDING_CLICK", page?.buttons?.get(1)?.id, "ONBOARDING", page?.id)
                }
            }

            binding.buttonThree.visibility = View.GONE
        }

        if (page!!.buttons!!.size > 2) {
            binding.buttonThree.visibility = View.VISIBLE
            binding.buttonThree.text = page!!.buttons?.get(2)?.text

            val style = modernOnboardingManager.getUnselectedStyleForButton(page!!.buttons?.get(2))
            val drawable = ContextCompat.getDrawable(binding.buttonThree.context, R.drawable.onboarding_button_background)
            val background = drawable?.mutate() as GradientDrawable

            style?.let { styleButton(binding.buttonThree, background, it) }

            binding.buttonThree.setOnClickListener {
                listener?.onButtonClick(page?.buttons?.get(2)?.targetPageId, page?.buttons?.get(2)?.actions)
                AnalyticsManager.registerAction("ONBOARDING_CLICK", page?.buttons?.get(2)?.id, "ONBOARDING", page?.id)
            }
        }
    }

    /**
     * Each color is parsed on its own, so an unparseable or null value skips just that property
     * (fill, 3dp border or text color) and the others are still applied.
     */
    private fun styleButton(view: TextView, background: GradientDrawable, style: Style) {
        try {
            val color = Color.parseColor(style.backgroundColor)
            background.setColor(color)
        } catch (e: Exception) {
        }

        try {
            val ringColor = Color.parseColor(style.borderColor)
            background.setStroke(UiUtils.dpToPixels(3), ringColor)
        } catch (e: Exception) {
        }

        try {
            val textColor = Color.parseColor(style.textColor)
            view.setTextColor(textColor)
        } catch (e: Exception) {
        }

        // The drawable is assigned even when all three parses failed, so the button then shows the
        // resource's default shape.
        view.background = background
        view.invalidate()
    }

    /**
     * One client instance serves both WebViews, so link handling is the same in the body and the
     * footer.
     */
    internal fun styleContent(binding: FragmentOnboardingPageBinding) {
        val client = OnboardingWebViewClient()
        client.setUpContext(mContext)

        binding.contentViewHtml.webViewClient = client
        binding.footerViewHtml.webViewClient = client

        // Null or empty HTML leaves that WebView unloaded.
        if (page!!.descriptionHtml?.isNotEmpty() == true) {
            // The page markup is wrapped so the body text uses the style's textColor. This needs
            // style to be non-null, which the observer ensures before calling.
            val html = "<html><head><style type=\"text/css\">body{color: ${style!!.textColor}; font-family: 'San Francisco', 'Open Sans', 'Helvetica Neue', arial, sans-serif;}</style></head>${page!!.descriptionHtml}</html>"
            // Base64 encoding keeps characters such as # and % in the markup from being read as
            // URL syntax by loadData.
            val encoded = Base64.encodeToString(html.toByteArray(), Base64.DEFAULT)
            binding.contentViewHtml.loadData(encoded, "text/html; charset=UTF-8", "base64")
        }
        if (page!!.footerHtml?.isNotEmpty() == true) {
            val html = "<html><head><style type=\"text/css\">body{color: ${style!!.textColor}; font-family: 'San Francisco', 'Open Sans', 'Helvetica Neue', arial, sans-serif;}</style></head>${page!!.footerHtml}</html>"
            val encoded = Base64.encodeToString(html.toByteArray(), Base64.DEFAULT)
            binding.footerViewHtml.loadData(encoded, "text/html; charset=UTF-8", "base64")
        }

        // A color of 0 makes both WebViews transparent, so the gradient behind them stays visible.
        binding.contentViewHtml.setBackgroundColor(0)
        binding.footerViewHtml.setBackgroundColor(0)
    }


    /**
     * With BOTTOM_TOP, the parsed color sits at the bottom and fades to fully transparent (0) at
     * the top. For example, "#FF0000" gives red at the bottom fading upward. An unparseable color
     * leaves the view's background unchanged.
     */
    internal fun styleGradient(view: View, color: String) {
        try {
            val parsedColor = Color.parseColor(color)
            val gd = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(parsedColor, 0))
            view.background = gd
        } catch (e: Exception) {
        }

    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }


    /**
     * Logged on every resume, so returning to the page from the background records another view.
     */
    override fun onResume() {
        super.onResume()

        AnalyticsManager.registerAction("ONBOARDING_VIEW", page?.id, null, null)
    }


    private class OnboardingWebViewClient : WebViewClient() {
        internal var context: Context? = null

        /**
         * Must be called before any link is tapped; the intent branches dereference the context
         * with !!.
         */
        fun setUpContext(context: Context?) {
            this.context = context
        }

        /**
         * Older WebView versions call this String overload, while newer ones call the
         * WebResourceRequest overload below, so both carry the same routing.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Schemes are matched with contains, not equality, and checked in order: yc, then tel,
            // then mailto/smsto. Any scheme containing "yc" goes to the resolver.
            val uri = Uri.parse(url)

            //Belravel URLs should be handled with the YC URL Resolver
            if (uri.scheme != null && uri.scheme!!.contains("yc")) {
                Log.d("CHECK_OB", "shouldOverrideUrlLoading() called with: url = $url")

                // Returning true stops the WebView from loading the URL itself.
                YCUrlResolver.get().resolveUrl(uri.toString(), this.context)
                return true
            }

            //This is a phone call URL so we want to delegate it back to the phone app
            if (uri.scheme != null && uri.scheme!!.contains("tel")) {
                val i = Intent(Intent.ACTION_DIAL, uri)
                // If no app can handle the intent, the exception is swallowed and the tap does
                // nothing, but true is still returned.
                try { context!!.startActivity(i) } catch (e: ActivityNotFoundException) { }
                return true
            }

            //This is an email or sms URL - launch the corresponding app
            if (uri.scheme != null && (uri.scheme!!.contains("mailto") || uri.scheme!!.contains("smsto"))) {
                val i = Intent(Intent.ACTION_SENDTO, uri)
                try { context!!.startActivity(i) } catch (e: ActivityNotFoundException) { }
                return true
            }

            //The webview should handle normal http links
            return super.shouldOverrideUrlLoading(view, url)
        }

        /**
         * Same routing as the String overload, using the request's Uri directly.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url

            //Belravel URLs should be handled with the YC URL Resolver
            if (url.scheme != null && url.scheme!!.contains("yc")) {
                Log.d("CHECK_OB", "shouldOverrideUrlLoading() called with: url = $url")
                YCUrlResolver.get().resolveUrl(url.toString(), this.context)
                return true
            }

            //This is a phone call URL so we want to delegate it back to the phone app
            if (url.scheme != null && url.scheme!!.contains("tel")) {
                val i = Intent(Intent.ACTION_DIAL, url)
                try { context!!.startActivity(i) } catch (e: ActivityNotFoundException) { }
                return true
            }

            //This is an email or sms URL - launch the corresponding app
            if (url.scheme != null && (url.scheme!!.contains("mailto") || url.scheme!!.contains("smsto"))) {
                val i = Intent(Intent.ACTION_SENDTO, url)
                try { context!!.startActivity(i) } catch (e: ActivityNotFoundException) { }
                return true
            }

            //The webview should handle normal http links
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance and onCreate; both must use this value.
         */
        private val ARG_1 = "onboarding page fragment onboarding page argument"

        fun newInstance(page: Page): OnboardingPageFragment {
            val args = Bundle()
            args.putParcelable(ARG_1, page)
            val fragment = OnboardingPageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
