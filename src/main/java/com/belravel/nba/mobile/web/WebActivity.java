/*
 * Shows one web page in a WebView, set up from the launching Intent's extras. onCreate copies each
 * extra into a field and may append query parameters to url. populateViews then configures the
 * settings, installs the clients and the JavaScript bridge, and calls load() unless deferLoad()
 * says to wait. YinzWebViewClient routes link taps to the dialer, the mail app, the redirect
 * table, the resolver, the doc viewer, an external browser or another app. Fields are shared
 * across callbacks: pageUrl (set in onPageStarted) gates the bridge, redirectUrls is filled by the
 * bridge and read when links are followed, and the camera callbacks are set by the chrome client
 * and used up in onActivityResult.
 */
package com.belravel.nba.mobile.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.NetworkUtilities;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import uk.co.spurs.official.R;

/**
 * The EXTRA_ keys form the contract with callers. onCreate reads every one of them into a field
 * before calling super.onCreate, so the fields are filled before the base class's setup runs.
 */
public class WebActivity extends LandscapeEligibleActivity
{
    /**
     * Needed on the plain GET path: when it is null and neither POST nor SSO is chosen, load()
     * finishes the activity. Its authority is also what isAppPage compares against.
     */
    public static final String EXTRA_URL = "Web activity extra url";
    public static final String EXTRA_TITLE = "Web activity extra title";
    public static final String EXTRA_USE_CACHE = "Web activity extra use cache";
    /**
     * Read into callback_url. onPageStarted only compares its authority with the page's authority
     * and logs the match.
     */
    public static final String EXTRA_CALLBACK_URL = "Web activity extra callback url";
    /**
     * When true, shouldOverrideUrlLoading looks up followed links in redirectUrls. That table
     * stays null until a page calls getRedirectData through the bridge.
     */
    public static final String EXTRA_IS_ENABLE_REDIRECTS = "Web activity extra is enable redirects";
    /**
     * When true, load() sends the cached access ticket as a request header. The load happens only
     * if the user is authenticated and the ticket is non-empty.
     */
    public static final String EXTRA_IS_SSO = "Web activity extra is sso";
    /**
     * Values here are type markers, not always literal values: "TYPE_VENUE" becomes 0 or 1,
     * "TYPE_UNIQUE" becomes the analytics user id, and any other value is appended as it stands.
     */
    public static final String EXTRA_MAP = "Web activity extra map";


    public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";
    /**
     * When absent or empty, getMParticleMinorString falls back to the analytics minor resource.
     */
    public static final String EXTRA_MPARTICLE_MINOR_RES = "Web activity extra mparticle minor res";
    public static final String EXTRA_HTTP_POST = "Web activity http post";
    /**
     * Read as a Serializable byte array and only used when EXTRA_HTTP_POST is true.
     */
    public static final String EXTRA_HTTP_POST_DATA = "Web activity http post data";
    /**
     * A serialized HashMap of request headers. load() sends it only on the plain GET path, and
     * only when it has at least one entry.
     */
    public static final String EXTRA_HEADERS = "Web activity extra headers";
    /**
     * Must be the exact name of a WebSettings.ZoomDensity constant, because onCreate passes it to
     * valueOf.
     */
    public static final String EXTRA_DEFAULT_ZOOM = "Web Activity extra default zoom";
    public static final String EXTRA_WIDE_VIEWPORT = "Web Activity extra wide viewport";
    public static final String EXTRA_OVERVIEW_MODE = "Web Activity extra overview mode";
    /**
     * Script text that runs after every finished page load, sent to the WebView with a
     * "javascript:" prefix.
     */
    public static final String EXTRA_PAGE_LOAD_JS_CALL = "Web Activity extra page load js call";
    public static final String EXTRA_SEND_SSO_TICKET_ON_LOGOUT = "Web Activity send sso ticket on log out";
    public static final String EXTRA_SHOW_BOTTOM_NAV = "Web Activity extra show bottom nav menu";

    public static final String EXTRA_ENABLE_CAMERA_CAPTURE = "Web Activity extra enable camera capture";
    /**
     * Only an explicit false has an effect: populateViews then hides the on-screen zoom buttons
     * while leaving pinch zoom on. A missing extra or a true value changes nothing.
     */
    public static final String EXTRA_ENABLE_BUILT_IN_ZOOM = "Web Activity extra enable built in zoom";
    public static final String EXTRA_ENABLE_GEO = "Web Activity extra enable geolocation";
    /**
     * Defaults to true, unlike the other feature flags, which default to false.
     */
    public static final String EXTRA_ENABLE_STORAGE = "Web Activity extra enable storage";

    /**
     * On phones this forces portrait; on tablets it keeps the current orientation without using
     * the sensor. Without it, all four orientations are allowed.
     */
    public static final String EXTRA_LOCK_PORTRAIT = "Web Activity extra lock portrait";
    public static final String EXTRA_FULL_BRIGHTNESS = "Web Activity extra brightness";

    /**
     * Request code shared by both file-chooser paths and matched in onActivityResult.
     */
    private static final int PICURE_CAPTURE_REQUEST = 99;

    protected String url;
    protected String callback_url;
    protected String title;
    protected String pageLoadJSCall;
    protected boolean isPost;
    protected boolean isSSO;
    protected boolean useCache = true;
    protected boolean fullBrightness;
    protected boolean enableRedirects;

    protected byte[] postData;
    protected String analyticsMajorRes;
    protected String analyticsMinorRes;
    protected String mParticleMinor;
    protected HashMap<String, String> map;
    private HashMap<String, String> headers;
    /**
     * Null means initWebSettings uses ZoomDensity.FAR.
     */
    protected WebSettings.ZoomDensity default_zoom = null;
    protected boolean wide_viewport;
    protected boolean overview_mode;
    protected boolean enable_camera_capture;
    protected boolean enable_geo;
    protected boolean enable_storage;
    protected boolean lock_portrait;
    protected boolean popup;

    /**
     * For each camera request only one of the two callbacks is set, according to which chooser API
     * the WebView called. onActivityResult delivers to whichever is non-null, trying this one
     * first, then clears it along with currentPictureUrl.
     */
    protected ValueCallback<Uri[]> cameraCaptureCallback = null;
    protected ValueCallback<Uri> oldApiCameraCaptureCallback = null;
    /**
     * File URI handed to the camera as EXTRA_OUTPUT. It is returned to the page on success because
     * the camera writes the photo there.
     */
    protected Uri currentPictureUrl = null;
    protected WebView webView;
    private WebInterface webInterface;
    /** The page the web view is on (set in onPageStarted); the bridge answers only pages of url's host. */
    private volatile String pageUrl;

    /**
     * a map of urlKey -> actual URL.
     * e.g.
     * input url - yinz://sports/ncaa/schedule
     * this map will be {yinz://sports/ncaa/schedule : https://web.example/schedule ...}
     * after the first actual load, webClient will intercept all overriding loads and replace the url
     * with the matched value (this map.get(inputUrl)).
     */
    protected HashMap<String, String> redirectUrls;

    protected boolean sendTicketLoggedOut = false;


    @Override
    protected void onCreate(Bundle bundle){
        // Every extra is read before super.onCreate, so populateViews and the other overrides
        // already see the final values.
        Intent i = getIntent();
        url = i.getStringExtra(EXTRA_URL);
        title = i.getStringExtra(EXTRA_TITLE);
        isPost = i.getBooleanExtra(EXTRA_HTTP_POST, false);
        postData = (byte[]) i.getSerializableExtra(EXTRA_HTTP_POST_DATA);
        analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
        if (i.hasExtra(EXTRA_MPARTICLE_MINOR_RES)) {
            mParticleMinor = i.getStringExtra(EXTRA_MPARTICLE_MINOR_RES);
        }

        if (i.hasExtra(EXTRA_HEADERS)) {
            headers = (HashMap<String, String>) i.getSerializableExtra(EXTRA_HEADERS);
        } else {
            headers = new HashMap<String, String>();
        }
        isSSO = i.getBooleanExtra(EXTRA_IS_SSO, false);
        if (analyticsMajorRes!=null)
            DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);

        if(i.hasExtra(EXTRA_DEFAULT_ZOOM))
        {
            String zoomString = i.getStringExtra(EXTRA_DEFAULT_ZOOM);
            // valueOf throws IllegalArgumentException for any string that is not a constant name,
            // for example "close" instead of "CLOSE".
            default_zoom = WebSettings.ZoomDensity.valueOf(zoomString);
        }

        wide_viewport = i.getBooleanExtra(EXTRA_WIDE_VIEWPORT, false);
        overview_mode = i.getBooleanExtra(EXTRA_OVERVIEW_MODE, false);
        enable_geo = i.getBooleanExtra(EXTRA_ENABLE_GEO, false);
        enable_storage = i.getBooleanExtra(EXTRA_ENABLE_STORAGE, true);
        enable_camera_capture = i.getBooleanExtra(EXTRA_ENABLE_CAMERA_CAPTURE, false);
        lock_portrait = i.getBooleanExtra(EXTRA_LOCK_PORTRAIT, false);
        useCache = i.getBooleanExtra(EXTRA_USE_CACHE, true);
        fullBrightness = i.getBooleanExtra(EXTRA_FULL_BRIGHTNESS, false);
        enableRedirects = i.getBooleanExtra(EXTRA_IS_ENABLE_REDIRECTS, false);
        callback_url = i.getStringExtra(EXTRA_CALLBACK_URL);
        pageLoadJSCall = i.getStringExtra(EXTRA_PAGE_LOAD_JS_CALL);
        sendTicketLoggedOut = i.getBooleanExtra(EXTRA_SEND_SSO_TICKET_ON_LOGOUT, false);

        // Example: url "U" with no '?' and map {v: TYPE_VENUE, k: "x"} gives "U?v=0&k=x&" inside
        // the loop (or "v=1" while in the venue). The trailing '&' is then removed. Entry order
        // follows the HashMap's iteration order.
        map = (HashMap<String, String>) i.getSerializableExtra(EXTRA_MAP);
        if (map != null) {
            StringBuffer urlWithValues = new StringBuffer(url);
            // A url that already has a query gets '&' instead, so the new pairs extend the
            // existing parameters.
            if (!url.contains("?")) urlWithValues.append("?");
            else urlWithValues.append("&");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (ParamType.fromString(entry.getValue()) == ParamType.TYPE_VENUE) {
                    Log.d("param", "type venue");
                    Log.d("param", "In Venue = " + GeoFencedVenueActivity.userIsInVenue());
                    // The value carries its own '=' and trailing '&', so it is appended directly
                    // after the key.
                    String value = "=0&";
                    if (GeoFencedVenueActivity.userIsInVenue()) {
                        value = "=1&";

                    }
                    urlWithValues.append(entry.getKey()).append(value);
                } else if (ParamType.fromString(entry.getValue()) == ParamType.TYPE_UNIQUE) {
                    Log.d("param", "type unique id");
                    urlWithValues.append(entry.getKey()).append("=").append(AnalyticsManager.getUserId(getApplicationContext())).append("&");
                } else {
                    Log.d("param", "custom type");
                    urlWithValues.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
            // Removes the separator left behind by the last entry.
            urlWithValues.deleteCharAt(urlWithValues.lastIndexOf("&"));
            url = urlWithValues.toString();
            Log.d("param", "url = " + url);
        }
        // The cookie sync singleton is created here so that getInstance() in onResume and onPause
        // has an instance to return.
        CookieSyncManager.createInstance(this);
        super.onCreate(bundle);
        if (lock_portrait){
            if (!BaseConfig.isTabletApp && !BaseConfig.isTABLET) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // Runs after the orientation request; it only changes this activity's window brightness.
        setUpFullBrightness();
    }

    private void setUpFullBrightness(){
        if (fullBrightness){
            WindowManager.LayoutParams layout = this.getWindow().getAttributes();
            // 1f is the maximum of the 0..1 brightness range, and it applies while this window is
            // shown.
            layout.screenBrightness = 1f;
            getWindow().setAttributes(layout);
        }
    }

    @Override
    protected void onResume()
    {
        // Cookie syncing and WebView timers follow the activity lifecycle: started here and
        // stopped in onPause.
        CookieSyncManager.getInstance().startSync();
        if (webView!=null)
            webView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        CookieSyncManager.getInstance().stopSync();
        if (webView!=null)
            webView.onPause();
        super.onPause();
    }

    protected void initWebSettings()
    {
        // Called from populateViews after the zoom-control block, so it always turns built-in zoom
        // back on. The display-controls setting from that block is kept.
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultZoom((default_zoom != null) ? default_zoom : WebSettings.ZoomDensity.FAR);
        settings.setUseWideViewPort(wide_viewport);
        settings.setLoadWithOverviewMode(overview_mode);
        settings.setJavaScriptEnabled(true);

        // Only the non-default case is set, so with caching allowed the WebView keeps its own
        // default cache mode.
        if (!useCache)
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (enable_storage)
        {
            settings.setDatabaseEnabled(true);
            // Databases go in the app's private databases directory, built from the package name.
            String databasePath = "/data/data/" + getApplicationContext().getPackageName() + "/databases";
            DLog.v("Loyalty|Hub", "Setting loyalty hub db path to: " + databasePath);
            settings.setDatabasePath(databasePath);
            settings.setDomStorageEnabled(true);
        }

        if (enable_geo)
        {
            DLog.v("Enabling geo in webview");
            settings.setGeolocationEnabled(true);
        }
        else
        {
            DLog.v("NOT enabling geo in webview");
        }

        settings.setPluginState(WebSettings.PluginState.ON);
    }

    protected WebChromeClient getWebChromeClient()
    {
        // Every callback reads the activity's flags at the time it is called, not at the time the
        // client was created.
        return new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                DLog.v("JS Console: " + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                // Returning true marks the message as handled after it has been written to the
                // debug log.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (enable_geo) {
                    DLog.v("Calling back onGeoLocationPermissionShowPrompt: origin: " + origin);
                    // Grants access with retain set to false, so the permission is not remembered
                    // and later requests prompt again.
                    callback.invoke(origin, true, false);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (enable_camera_capture) {
                    // Kept until onActivityResult, which must hand a value back to the page.
                    cameraCaptureCallback = filePathCallback;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    Calendar calendar = Calendar.getInstance();
                    calendar.getTime();
                    // The file name comes from the time of day, so a capture at 14:05:09 is saved
                    // as "140509.jpg" in the external storage root.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");

                    File f = new File(Environment.getExternalStorageDirectory(), dateFormat.format(calendar.getTime()) + ".jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                    currentPictureUrl = Uri.fromFile(f);
                    startActivityForResult(intent, PICURE_CAPTURE_REQUEST);
                    // Returning true tells the WebView that this code will call filePathCallback
                    // later.
                    return true;
                }
                else {
                    // Without camera capture, the WebView's default chooser behaviour is used.
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // The single-Uri chooser variant: same capture flow, but the result goes through
                // oldApiCameraCaptureCallback.
                if (enable_camera_capture) {
                    oldApiCameraCaptureCallback = uploadMsg;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    Calendar calendar = Calendar.getInstance();
                    calendar.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");

                    File f = new File(Environment.getExternalStorageDirectory(), dateFormat.format(calendar.getTime()) + ".jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                    currentPictureUrl = Uri.fromFile(f);
                    startActivityForResult(intent, PICURE_CAPTURE_REQUEST);
                }
            }

        };
    }

    protected WebViewClient getWebViewClient()
    {
        // Subclasses can override this to supply their own client, usually by extending
        // YinzWebViewClient.
        return new YinzWebViewClient();
    }

    @Override
    protected void populateViews() {
        // Views are built here, and the page load starts from here unless deferLoad() returns
        // true.
        setContentView(R.layout.web_activity);
        webView = (WebView) findViewById(R.id.web_activity_web);

        // Only an extra that is present and false reaches this block; a missing extra is treated
        // as true.
        if(getIntent() != null && getIntent().hasExtra(EXTRA_ENABLE_BUILT_IN_ZOOM) && !getIntent().getBooleanExtra(EXTRA_ENABLE_BUILT_IN_ZOOM, true)) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }

        initWebSettings();

        webView.setWebChromeClient(getWebChromeClient());
        webView.setWebViewClient(getWebViewClient());

        //set the javascript interface so we can communicate from javascript to native code.
        webInterface = new WebInterface(this);
        webInterface.setWebView(webView);
        // Pages reach the methods marked with JavascriptInterface through the global object of
        // this name, for example YinzNativeApplication.getRedirectData(json).
        webView.addJavascriptInterface(webInterface, "YinzNativeApplication");

        //Turn on scroll bars for all web pages
        //Android will over-lay the scroll bar on the web content
        webView.setVerticalScrollbarOverlay(true);
        webView.overlayVerticalScrollbar();

        // The spinner is hidden by postHideSpinner in onPageFinished.
        showSpinner();
        // A subclass that defers must call load() itself later, or nothing is shown.
        if (!deferLoad())
            load();
    }

    private static boolean isImageAcceptType(String[] acceptTypes)
    {
        if (acceptTypes != null && acceptTypes.length > 0)
        {
            for (String type : acceptTypes)
                if (type.contains("image"))
                    return true;
        }
        return false;
    }

    /**
     * This can be overridden in a subclass to defer the load of the derived Activity type until certain conditions are met.
     * Note that if this does not get called, the derived Activity may not display correctly.
     */
    protected boolean deferLoad()
    {
        return false;
    }

    /**
     * POST takes precedence over SSO, and SSO takes precedence over GET. The headers from
     * EXTRA_HEADERS are used only on the GET branch.
     */
    protected void load() {
        if (isPost) {
            DLog.v("Calling postUrl is WebVew: url: postData is null:"+(postData==null));
            webView.postUrl(url, postData);
        }
        else if(isSSO){
            // Only an authenticated user with a non-empty cached ticket gets a load, and the
            // ticket travels in a header rather than in the URL.
            if (BelravelAccountManager.isUserAuthenticated()) {
                String ticket = BelravelAccountManager.getCachedAccessTicket();
                if (!TextUtils.isEmpty(ticket)) {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("X-BelraVel-Ticket", ticket);
                    webView.loadUrl(url, headers);
                }
            }
        }
        else {
            DLog.v("Calling url in WebView: url: " + url);
            // With no URL there is nothing to show, so the activity closes.
            if (url == null) {
                finish();
            } else if (headers.size() > 0) {
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back moves through the WebView's history first and leaves the activity only when that
        // history is empty.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results with other request codes are ignored here.
        if (requestCode ==  PICURE_CAPTURE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraCaptureCallback != null) {
                    // On success the page receives the file the camera wrote to, not the Intent
                    // data.
                    cameraCaptureCallback.onReceiveValue(new Uri[] { currentPictureUrl });
                    currentPictureUrl = null;
                    cameraCaptureCallback = null;
                }
                else if (oldApiCameraCaptureCallback != null) {
                    oldApiCameraCaptureCallback.onReceiveValue(currentPictureUrl);
                    currentPictureUrl = null;
                    oldApiCameraCaptureCallback = null;
                }

            }
            else {
                if (cameraCaptureCallback != null) {
                    // A cancelled or failed capture returns null, which tells the page that no
                    // file was picked.
                    cameraCaptureCallback.onReceiveValue(null);
                    currentPictureUrl = null;
                    cameraCaptureCallback = null;
                }
                else if (oldApiCameraCaptureCallback != null) {
                    oldApiCameraCaptureCallback.onReceiveValue(null);
                    currentPictureUrl = null;
                    oldApiCameraCaptureCallback = null;
                }

            }
        }
    }


    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        // title may be null; in that case onPageFinished uses the page's own title.
        this.setTitle(title);
    }

    @Override
    public String getAnalyticsMajorString()
    {
        // An empty or missing major resource is reported as "WEBSITE".
        if (TextUtils.isEmpty(analyticsMajorRes))
            return "WEBSITE";
        return analyticsMajorRes;
    }

    @Override
    public String getAnalyticsMinorString()
    {
        return analyticsMinorRes;
    }

    @Override
    public String getMParticleMinorString() {
        if (TextUtils.isEmpty(mParticleMinor)) {
            return analyticsMinorRes;
        }
        return mParticleMinor;
    }

    @Override
    protected HashMap<String, Object> getAdobeExtraVars() {
        // Starts from the base class's variables, or an empty map when there are none, and adds
        // this screen's page values.
        HashMap<String, Object> adobeExtras = super.getAdobeExtraVars();
        if (adobeExtras == null)
        {
            adobeExtras = new HashMap<String, Object>();
        }

        adobeExtras.put("page_id", analyticsMajorRes);
        adobeExtras.put("page_type", "dynamic");
        adobeExtras.put("dynamic_type", "webpage");
        adobeExtras.put("page_name_friendly", title);
        return adobeExtras;
    }

    /**
     * Basic helper to return whether we are viewing a news story or not.
     * @return true if this is a news story, false if not
     */
    private boolean isWebNewsStory()
    {
        // Compares the effective major string, so the "WEBSITE" fallback is never treated as a
        // news story unless that resource holds the same text.
        return getAnalyticsMajorString().equals(getResources().getString(R.string.analytics_res_major_web_news));
    }

    /**
     * Decides, for each followed link, whether the app handles it or the WebView loads it:
     * returning true keeps the WebView from loading it.
     */
    public class YinzWebViewClient extends WebViewClient
    {
        /**
         * Set by shouldOverrideUrlLoading for links that are not yc links, so the helper methods
         * can read query parameters. It is null when the link was malformed and is cleared in
         * onPageFinished.
         */
        URL parsedUrl;

        protected boolean handleJavaScriptAlert(String urlString)
        {
            // Parameters are read from parsedUrl, the URL parsed in shouldOverrideUrlLoading, not
            // from urlString.
            final String title = NetworkUtilities.getQueryParameterValue(parsedUrl, "title");
            String message = NetworkUtilities.getQueryParameterValue(parsedUrl, "message");
            final String callback = NetworkUtilities.getQueryParameterValue(parsedUrl, "js_callback");
            DLog.v("Foudn parameters: " + title + " " + message + " " + callback);

            Popup.actionPopup(WebActivity.this, title, message, new Runnable()
            {
                @Override
                public void run() {
                    // The OK button runs the js_callback parameter as script in the current page.
                    webView.loadUrl("javascript:" + callback);
                }
            }, "OK");
            return true;
        }

        protected boolean handlePDFUrl(String urlString)
        {
            // The PDF address is appended as it stands as the url parameter of a doc viewer link,
            // which the resolver then opens.
            YCUrl pdfUrl = new YCUrl("yc://feature/DOC_VIEWER/?url=" + urlString);
            YCUrlResolver.get().resolveUrl(pdfUrl, WebActivity.this);
            return true;
        }

        protected boolean handleStandardUrl(String urlString)
        {
            YCUrl ycUrl = new YCUrl(urlString);
            // Redirect targets and PDF links can reach here with a yc link, so those are resolved
            // inside the app first.
            if (ycUrl.isYCLink())
            {
                YCUrlResolver.get().resolveUrl(ycUrl, WebActivity.this);
                return true;
            }

            else if (urlString.startsWith("http:") || urlString.startsWith("https:"))
            {
                //we need to look for a target in the query parameters.
                String target = NetworkUtilities.getQueryParameterValue(parsedUrl, "target");
                // target=_blank in the query means the link opens outside the app; any other
                // target stays in the WebView.
                if ("_blank".equals(target))
                {
                    //open the url in a system browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    // NEW_TASK is added to the existing flags so the browser starts in its own
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | intent.getFlags());
                    startActivity(intent);
                    return true;
                }
                // Plain http(s) links without _blank load inside this WebView.
                return false;
            }
            //all other cases - hand off to another application.
            else
            {
                // Other schemes, such as market or intent links, are handed to whichever app can
                // view them.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this scheme, so the WebView keeps the link.
                    return false;
                }
                return true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString)
        {
            DLog.v("WebViewActivity callback shouldOverride for url: " + urlString);


            // Phone and mail links always return true, so the WebView never tries to load them,
            // even when no app can handle them.
            if (urlString.startsWith("tel:"))
            {
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(urlString));
                try { startActivity(intent); } catch (ActivityNotFoundException e) { }
                return true;
            } else if (urlString.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));
                try { startActivity(intent); } catch (ActivityNotFoundException e) { }
                return true;
            } else if (enableRedirects) {
                String urlKey = urlString.split("\\?")[0];
                Log.d("WebViewActivity", "shouldOverrideUrlLoading() called with: url key = [" + urlKey + "]");
                if (redirectUrls != null && redirectUrls.containsKey(urlKey) && !TextUtils.isEmpty(redirectUrls.get(urlKey))) {
                    // String.replace substitutes every occurrence of the key, not just the leading
                    // one.
                    String updatedUrl = urlString.replace(urlKey, redirectUrls.get(urlKey));
                    Log.d("WebViewActivity", "shouldOverrideUrlLoading() called with: url = [" + urlString +"]" +
                            ", updated url =[" + updatedUrl + "]");
                    // The rewritten URL goes back through this method, so a value that is itself a
                    // key would be rewritten again.
                    view.loadUrl(updatedUrl);
                    return true;
                }
            }

            // parse non YC scheme URLs so their query parameters can be read.
            YCUrl ycUrl = new YCUrl(urlString);
            if (!ycUrl.isYCLink())
            {
                try {
                    // Only links that are not yc links are parsed, because java.net.URL rejects
                    // schemes it does not know.
                    parsedUrl = new URL(urlString);
                } catch (MalformedURLException e) {
                    parsedUrl = null;
                    e.printStackTrace();
                    // A malformed http(s) link is left to the WebView. Other schemes continue with
                    // parsedUrl set to null.
                    if (urlString.startsWith("http:") || urlString.startsWith("https:"))
                        return false;
                }
            }

            //handle an Alert
            if (urlString.startsWith("yc://action/JS_ALERT"))
            {
                DLog.v("FOund callback for popup");
                // The alert check runs before the general yc-link branch, so this action never
                // reaches the resolver.
                return handleJavaScriptAlert(urlString);

            }

            /*
             * Handle YC links
             */
            else if (ycUrl.isYCLink())
            {
                // The resolver opens the matching app screen, so the WebView does not load the
                // link.
                YCUrlResolver.get().resolveUrl(ycUrl, WebActivity.this);
                return true;
            }

            //handle PDFs by calling the docviewer
            else if (urlString.contains(".pdf"))
            {
                // Matches ".pdf" anywhere in the string, including the query.
                return handlePDFUrl(urlString);
            }

            else if (handleStandardUrl(urlString))
            {
                // handleStandardUrl runs last, after every special case has been ruled out.
                return true;
            }

            else
            {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String urlString, Bitmap favicon)
        {
            DLog.v("WebViewActivity callback onPageStarted for url: " + urlString);
            // Recorded when loading starts, so bridge calls made while a new page loads are
            // checked against that new page.
            pageUrl = urlString;
            if (callback_url != null && callback_url.length() > 0)
            {
                URL callbackURL = null;
                URL pageURL = null;

                try {
                    URL parsedCallbackURL = new URL(callback_url);
                    pageURL = new URL(urlString);
                    callbackURL = parsedCallbackURL;

                } catch (MalformedURLException e) {
                    DLog.v("Problem creating callback URL");
                    e.printStackTrace();
                }

                // callbackURL is non-null only when both the callback and the page parsed, since
                // it is assigned after the page URL. A match is only logged.
                if (callbackURL != null)
                {
                    String callbackAuthority = callbackURL.getAuthority();
                    String pageAuthority = pageURL.getAuthority();

                    DLog.v("Callback Url authority: " + callbackAuthority);
                    DLog.v("Page Url authority: " + pageAuthority);
                    if (callbackAuthority.equals(pageAuthority))
                    {
                        DLog.v("***Found callback and handling it");
                    }
                }
            }
            super.onPageStarted(view, urlString, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            DLog.v("WebViewActivity callback onPageFinished for url: " + url);
            // Pairs with showSpinner in populateViews.
            postHideSpinner();

            // An explicit title from the extras is never replaced by the page's title.
            if(TextUtils.isEmpty(title))
            {
                setTitle(view.getTitle());
            }

            // Reported on every finished load, including later pages reached by links inside this
            // screen.
            LoyaltyManager.reportAction(WebActivity.this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.VIEW_ARTICLE, title, analyticsMinorRes));

            if (pageLoadJSCall != null) {
                // Runs after each page finish, so every page navigated to gets the script.
                webView.loadUrl("javascript:" + pageLoadJSCall);
            }

            super.onPageFinished(view, url);
            // Clearing it stops the next link's handling from reading this page's query values.
            parsedUrl = null;
        }

        @Override
        public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
        {
            DLog.v("WebView Error: code: " + errorCode + " description: " + description + " failing url: " + failingUrl);
        }
    }

    /**
     * Classifies the values of EXTRA_MAP for onCreate.
     */
    public enum ParamType {
        TYPE_UNIQUE,
        TYPE_VENUE,
        TYPE_CUSTOM;

        /**
         * Matching is exact and case-sensitive, so "type_venue" becomes TYPE_CUSTOM and is
         * appended as a literal value.
         */
        public static ParamType fromString(String value) {
            if (value.equals("TYPE_UNIQUE")) {
                return TYPE_UNIQUE;
            } else if (value.equals("TYPE_VENUE")) {
                return TYPE_VENUE;
            } else {
                return TYPE_CUSTOM;
            }
        }
    }

    protected void setUseWideViewPort(WebSettings settings) {
        //do nothing by default
    }

    protected void setLoadWithOverviewMode(WebSettings settings) {
        //do nothing by default
    }

    //This is an implementation of the JS interface
    public class WebInterface {
        /**
         * The activity passed in from populateViews; nativeAlert casts it to Activity to reach the
         * UI thread.
         */
        private Context mContext;
        private WebView web;

        /** Instantiate the interface and set the context */
        WebInterface(Context c) {
            mContext = c;
        }

        /** set the web view so we can call back in to javascript **/
        void setWebView(WebView wv) {
            web = wv;
        }

        /** Whether the page on show is of the site this screen was opened on, not one a link led to. */
        private boolean isAppPage() {
            // pageUrl is read once into a local, so the null check and the parse use the same
            // value while WebView callbacks may change it. Authorities include any port, so the
            // same host on a different port does not match.
            String page = pageUrl;
            return page != null && url != null && TextUtils.equals(Uri.parse(page).getAuthority(), Uri.parse(url).getAuthority());
        }

        @android.webkit.JavascriptInterface
        public void nativeAlert(String message) {
            // The following code is used to display the native alert
            final AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setTitle("Colts Points");
            ab.setMessage(message);
            ab.setPositiveButton("OK", null);

            // The following operations should always be run on the UI thread
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ab.create().show();
                    } catch (WindowManager.BadTokenException e) {

                    }
                }
            });
        }

        @JavascriptInterface
        public void getRedirectData(String jsonRedirectMaps) {
            Log.d("WebViewActivity", "getRedirectUrls() called with: jsonRedirectMaps = [" + jsonRedirectMaps + "]");
            // Requests from pages outside url's authority are ignored, leaving redirectUrls
            // unchanged.
            if (!isAppPage()) return;
            try {
                // Expects a JSON object of string pairs such as {"k":"v"}. On a parse error the
                // exception is caught before the assignment, so the previous table stays in place.
                redirectUrls = new Gson().fromJson(jsonRedirectMaps, new TypeToken<HashMap<String, String>>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void ycAnalyticsTrackCustomWithResource(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor)
        {
            DLog.v("Web|Analytics", "Tracking analytics in SSO Web: Type Major: " + typeMajor + " Type Minor: " + typeMinor + " Resource Major: " + resourceMajor +
                    " Resource Minor: " + resourceMinor);
            // Forwards the page's four values unchanged to the analytics manager, with no page
            // check.
            AnalyticsManager.registerAction(typeMajor, typeMinor, resourceMajor, resourceMinor);
        }

        @JavascriptInterface
        public void getAppSegmentationToken() {
            //If a segmentation token has been created, pass it to the page of the app's site.
            if (isAppPage() && BelravelAccountManager.getSegmentationToken() != null) {
                DLog.v("YCAuth|Web|Segmentation", "Sending segmentation token to Web");
                SegmentationToken segmentationToken = BelravelAccountManager.getSegmentationToken();
                String ticket = segmentationToken.getToken();
                // The expiry is the issue time plus the refresh interval, in whatever unit those
                // values use: 1000 plus 300 gives "1300".
                String expireTime = Long.toString(segmentationToken.getIssueTime() + segmentationToken.getRefreshInterval());
                setSegmentationToken(ticket, expireTime);
            }
        }

        private void setSegmentationToken(final String ticket, final String expireTime) {
            DLog.v("YCAuth|Web|Segmentation", "Passing segmentation token to SSO Web  via setSegmentationToken(): \nExpires: " + expireTime);

            // The following operations should always be run on the UI thread
            WebActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Calls the page's setSegmentationToken function with the two values placed
                    // inside single quotes.
                    web.loadUrl("javascript:setSegmentationToken('" + ticket + "','" + expireTime + "')");
                }
            });
        }

        @JavascriptInterface
        public void ycGetDeviceID()
        {
            DLog.v("YCAuth|SSO|Web", "Calling getAppDeviceId() in SSO Web activity");
            // The advertising id is passed only to pages on the app's own site.
            if (isAppPage())
                ycSetDeviceID(AnalyticsManager.advertisingId);
        }

        private void ycSetDeviceID(final String deviceId)
        {
            DLog.v("YCAuth|SSO|Web", "Passing device ID to SSO Web  via setHubDeviceId(): \n" + deviceId);

            // The following operations should always be run on the UI thread
            WebActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Calls the page's ycSetDeviceID function with the id placed inside single
                    // quotes.
                    web.loadUrl("javascript:ycSetDeviceID('" + deviceId + "')");

                }
            });
        }

    }

}
