/*
 * Shows one onboarding page: it reads a Page from its arguments, waits for the
 * ModernOnboardingManager singleton to publish itself, then binds the page and its Style into a
 * data-binding layout. Up to three buttons are filled from the page's button list and styled
 * through styleButton. The description HTML goes into a WebView whose private client routes
 * special-scheme links away from the WebView. Every click, skip and page view is sent both to the
 * host's OnboardingPageInteractionListener and to AnalyticsManager. The host must implement that
 * listener, and the page must be supplied through newInstance, because onCreate and later steps
 * dereference it with !!.
 */
package com.belravel.nba.mobile.onboarding.modern

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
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
import com.belravel.nba.mobileapp.databinding.FragmentOnboardingDetailPageBinding

import uk.co.spurs.official.R

class OnboardingDetailPageFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach; the click handlers use ?. so a click after detach
     * is dropped instead of reaching a stale host.
     */
    private var listener: OnboardingPageInteractionListener? = null

    private var pageNumber : Int = 0
    /**
     * Filled in onCreate from the arguments bundle; every later step reads it, mostly through !!,
     * so it must be present before the view is built.
     */
    private var page: Page? = null
    /**
     * Written by the manager observer and read by styleContent for the HTML text colour, so
     * styleContent must run after it is assigned.
     */
    private var style: Style? = null
    /**
     * Held from onAttach so the WebView client can start activities for tel, mailto and smsto
     * links.
     */
    var mContext : Context? = null

    companion object {
        private const val ARG_1 = "onboarding page fragment onboarding page argument"

        /**
         * The page travels as a Parcelable in the arguments bundle, which the framework restores
         * when it recreates the fragment, so onCreate can always reread it.
         */
        fun newInstance(page: Page): OnboardingDetailPageFragment {
            val args = Bundle()
            args.putParcelable(ARG_1, page)


            val fragment = OnboardingDetailPageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        mContext = context

        // Attaching to a host that does not implement the listener fails at once, rather than
        // leaving the page's clicks with nowhere to go.
        if (context is OnboardingPageInteractionListener) {
            listener = context
        } else {
            throw IllegalStateException("Parent Activity must implement OnboardingPageInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //get the passed page
        page = arguments?.getParcelable(ARG_1)

        // Page-level actions go to the listener as soon as the fragment is created, along with
        // nextPageId, before any view or manager data exists; a page without actions skips this.
        if (page!!.actions != null)
        {
            listener?.onLaunchActions(page!!.nextPageId, page!!.actions)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val binding: FragmentOnboardingDetailPageBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_onboarding_detail_page, container, false
        )

        // One-shot observer: it does its work on the first non-null manager and then unregisters
        // itself, so later emissions never rebind the view or add duplicate click listeners.
        val observer = object : Observer<ModernOnboardingManager> {
            override fun onChanged(manager: ModernOnboardingManager?) {
                if (manager != null) {

                    //get the style for this page
                    style = manager.getStyleForPage(page)
                    // If the manager has no style for this page, nothing is bound and the layout
                    // keeps its defaults, but the observer is still removed below.
                    if (page != null && style != null)
                    {
                        binding.page = page
                        binding.style = style


                        //apply the style to the view
                        styleContent(binding)
                        setupButtons(binding, manager)

                        // Skip reports nextPageId, the same target that onCreate hands on with the
                        // page actions, and logs the skip against this page's id.
                        binding.skipButton.setOnClickListener( object : View.OnClickListener {
                            override fun onClick(view: View) {
                                listener?.onSkipClick(page?.nextPageId)

                                AnalyticsManager.registerAction("ONBOARDING_SKIP", page?.id, null, null)
                            }
                        })
                    }

                    ModernOnboardingManager.getInstance().removeObserver(this)
                }
            }
        }

        // Tied to viewLifecycleOwner, so observation ends with the view even if the manager never
        // emits.
        ModernOnboardingManager.getInstance().observe(viewLifecycleOwner, observer)

        return binding.root
    }

    /**
     * Button i of the page fills view slot i, for up to three. For example, a list of two buttons
     * shows button1 and button2 and hides buttonThree. Each shown button gets its text, an
     * unselected style from the manager and a click that passes its targetPageId and actions to
     * the listener.
     */
    fun setupButtons(binding: FragmentOnboardingDetailPageBinding, modernOnboardingManager: ModernOnboardingManager)
    {
        //if there are no buttons, set the entire layout to invisible
        if (page!!.buttons == null)
        {
            binding.buttonOne.visibility = View.GONE
            binding.buttonTwo.visibility = View.GONE
            binding.buttonThree.visibility = View.GONE

            return
        }

        lateinit var button1: TextView
        lateinit var button2: TextView

        //initialize the buttons as per the orientation specified
        if (page?.buttonOrientation == Orientation.VERTICAL)
        {
            button1 = binding.buttonOne
            button2 = binding.buttonTwo
        }
        else if (page?.buttonOrientation == Orientation.HORIZONTAL)
        {
            button1 = binding.buttonOneHorizontal
            button2 = binding.buttonTwoHorizontal
        }

        //if there are no buttons, hide them
        if (page!!.buttons == null) {
            binding.buttonOne.visibility = View.GONE
            button2.visibility = View.GONE
            binding.buttonThree.visibility = View.GONE

            return
        }

        if (page!!.buttons!!.size > 0) {
            //Initialize button 1
            button1.text = page!!.buttons?.get(0)?.text

            //set button 1's onclick
            button1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener?.onButtonClick(page?.buttons?.get(0)?.targetPageId,
                        page?.buttons?.get(0)?.actions)

                    AnalyticsManager.registerAction("ONBOARDING_CLICK", page?.buttons?.get(0)?.id, "ONBOARDING", page?.id)
                }

            })

            //get the style for button 1
            val buttonStyle = modernOnboardingManager.getUnselectedStyleForButton(page!!.buttons?.get(0))

            //get the background for button one
            val background: Drawable? =
                ContextCompat.getDrawable(button1.context, if (buttonStyle != null && buttonStyle.buttonType == "BAR") {R.drawable.onboarding_button_background_rectangle} else {R.drawable.onboarding_button_background})
            // mutate() gives this button its own drawable state, so recolouring it does not change
            // other views that load the same resource; the cast requires both resources to inflate
            // as GradientDrawable.
            var bg: GradientDrawable = background!!.mutate() as GradientDrawable


            // With no style the mutated drawable is never set, so the button keeps the background
            // from the layout.
            if (buttonStyle != null) {
                styleButton(button1, bg, buttonStyle)
            }

            // no other buttons unless specified, turn off visibility
            button1.visibility = View.VISIBLE
            button2.visibility = View.GONE
            binding.buttonThree.visibility = View.GONE
        }

        if (page!!.buttons!!.size > 1)
        {
            button2.visibility = View.VISIBLE
            button2.text = page!!.buttons?.get(1)?.text

            val buttonStyle = modernOnboardingManager.getUnselectedStyleForButton(page!!.buttons?.get(1))

            //get the background for button two
            var background: Drawable? = ContextCompat.getDrawable(button2.context, if (buttonStyle != null && buttonStyle.buttonType == "BAR") {R.drawable.onboarding_button_background_rectangle} else {R.drawable.onboarding_button_background})
            var bg: GradientDrawable = background!!.mutate() as GradientDrawable

            if (buttonStyle != null) {
                styleButton(button2, bg, buttonStyle)
            }

            button2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener?.onButtonClick(page?.buttons?.get(1)?.targetPageId,  page?.buttons?.get(1)?.actions)

                    AnalyticsManager.registerAction("ONBOARDING_CLICK", page?.buttons?.get(1)?.id, "ONBOARDING", page?.id)
                }

            })

            //no third presently
            binding.buttonThree.visibility = View.GONE
        }

        if (page!!.buttons!!.size > 2) {
            binding.buttonThree.visibility = View.VISIBLE

            //initialize button 3
            binding.buttonThree.text = page!!.buttons?.get(2)?.text

            //get the style for button 3
            val buttonStyle = modernOnboardingManager.getUnselectedStyleForButton(page!!.buttons?.get(2))

            //get the background for button three
            var background: Drawable? = ContextCompat.getDrawable(binding.buttonThree.context, if (buttonStyle != null && buttonStyle.buttonType == "BAR") {R.drawable.onboarding_button_background_rectangle} else {R.drawable.onboarding_button_background})
            var bg: GradientDrawable = background!!.mutate() as GradientDrawable

            if (buttonStyle != null) {
                styleButton(binding.buttonThree, bg, buttonStyle)
            }

            binding.buttonThree.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener?.onButtonClick(page?.buttons?.get(2)?.targetPageId, page?.buttons?.get(2)?.actions)

                    AnalyticsManager.registerAction("ONBOARDING_CLICK", page?.buttons?.get(2)?.id, "ONBOARDING", page?.id)
                }

            })
        }
    }

    /**
     * Fills and borders the shared background drawable and sets the text colour, each from a
     * colour string in the style, then installs the drawable.
     */
    private fun styleButton(view: TextView, background: GradientDrawable, style: Style)
    {
        //update parameters
        if (style.buttonType != "BAR") {
            var params: LinearLayout.LayoutParams = view.layoutParams as LinearLayout.LayoutParams
            params.setMargins(8, 8, 8, 8)
            view.layoutParams = params
        }

        // Each colour is parsed on its own, so a string that Color.parseColor rejects leaves only
        // that one property unstyled.
        try {
            background.setColor(Color.parseColor(style.backgroundColor))
        }
        catch(e :Exception)
        {

        }

        try {
            // The stroke width is 3 run through UiUtils.dpToPixels, and it uses the style's border
            // colour.
            background.setStroke(UiUtils.dpToPixels(3), Color.parseColor(style.borderColor))
        }
        catch(e :Exception)
        {

        }

        try {
            view.setTextColor(Color.parseColor(style.textColor))
        }
        catch(e :Exception)
        {

        }

        view.background = background

        view.invalidate()
    }

    fun styleContent(binding: FragmentOnboardingDetailPageBinding)
    {

        //create custom webview client to handle certain links
        val client = OnboardingWebViewClient()
        client.setUpContext(mContext)
        binding.contentViewHtml.webViewClient = client

        //only load the html if there is any
        if (!page!!.descriptionHtml.isNullOrEmpty())
        {
            //get the text color
            var textColor = style!!.textColor

            //embed the new css into a block
            var convertedHTML = "<html>" +
                    "<head>" +
                    "<style type=\"text/css\">body{color: " + textColor +
                    "; font-family: 'San Francisco', 'Open Sans', 'Helvetica Neue', arial, sans-serif;}" +
                    "</style>" +
                    "</head>" +
                     page!!.descriptionHtml +
                    "</html>"


            // Base64 encoding keeps characters such as # and % in the markup from being misread by
            // loadData.
            val encodedHtml = Base64.encodeToString(convertedHTML.toByteArray(), Base64.DEFAULT)
            binding.contentViewHtml.loadData(encodedHtml, "text/html; charset=UTF-8",
                "base64"
            )
        }


        //set the default background color to be transparent
        binding.contentViewHtml.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()

        // A view event is logged on every resume, so returning to the page logs it again.
        AnalyticsManager.registerAction("ONBOARDING_VIEW", page?.id, null, null)

    }

    /**
     * Sends some link schemes out of the WebView. A scheme containing "yc" goes to YCUrlResolver,
     * "tel" opens the dialer, and "mailto" or "smsto" opens a SENDTO intent. Returning true stops
     * the WebView from loading those links itself.
     */
    private class OnboardingWebViewClient() : WebViewClient() {
        var context : Context? = null


        fun setUpContext(context : Context?)
        {
            this.context = context
        }

        /**
         * This string overload and the WebResourceRequest overload below apply the same routing,
         * so links are handled whichever one the WebView calls.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            var uri : Uri = Uri.parse(url)

            //check if the link is a yc link, if it is attempt to call url resolver
            if (uri.scheme != null && uri.scheme!!.contains("yc"))
            {
                Log.d("CHECK_OB", "shouldOverrideUrlLoading() called with: url = " + url)

                YCUrlResolver.get().resolveUrl(uri.toString(), context)

                return true
            }
            else if (uri.scheme != null && uri.scheme!!.contains("tel"))
            {
                var intent = Intent(Intent.ACTION_DIAL, uri)

                // If no app can handle the intent, the exception is swallowed and the link does
                // nothing, though the WebView still does not load it.
                try { context!!.startActivity(intent) } catch (e: ActivityNotFoundException) { }

                return true
            }
            else if (uri.scheme != null && (uri.scheme!!.contains("mailto") || uri.scheme!!.contains("smsto")))
            {
                var intent = Intent(Intent.ACTION_SENDTO, uri)

                try { context!!.startActivity(intent) } catch (e: ActivityNotFoundException) { }

                return true
            }
            else
            {
                // Other schemes go to the default WebViewClient handling, which lets the WebView
                // load the URL.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }



        /**
         * Reads the URI from the request and applies the same scheme routing as the string
         * overload.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            var uri : Uri = request.url

            //check if the link is a yc link, if it is attempt to call url resolver
            if (uri.scheme != null && uri.scheme!!.contains("yc"))
            {
                Log.d("CHECK_OB", "shouldOverrideUrlLoading() called with: url = " + uri.toString())

                YCUrlResolver.get().resolveUrl(uri.toString(), context)

                return true
            }
            else if (uri.scheme != null && uri.scheme!!.contains("tel"))
            {
                var intent = Intent(Intent.ACTION_DIAL, uri)

                try { context!!.startActivity(intent) } catch (e: ActivityNotFoundException) { }

                return true
            }
            else if (uri.scheme != null && (uri.scheme!!.contains("mailto") || uri.scheme!!.contains("smsto")))
            {
                var intent = Intent(Intent.ACTION_SENDTO, uri)

                try { context!!.startActivity(intent) } catch (e: ActivityNotFoundException) { }

                return true
            }
            else
            {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }
}
