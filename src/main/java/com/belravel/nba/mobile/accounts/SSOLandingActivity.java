/*
 * Runs a login landing screen that gates one feature behind a Belravel account, optionally linked
 * to a third-party account. onCreate reads the feature id, feature URL and embedded flag from the
 * launching intent and loads the promo config. populate() then fills the title, texts, buttons and
 * images from that config. A tap starts one flow: a login or registration activity started for
 * result, the Facebook LoginManager, or the Twitter button. onActivityResult uses the request code
 * and the is*Workflow flags to choose the next BelravelAccountManager call, and all of those calls
 * report to the shared mSSOCallback listener. Success paths end in endAuthSequence or endSequence,
 * which either finish with EMBEDDED_LOGIN_SUCCESS or launch the feature by its type.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.bus.events.YCLoginCompleteEvent;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.EnactorCredentials;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.YCRegisterAccountActivity;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * Login landing screen for an SSO-gated feature. It builds its buttons from the promo config and
 * runs one third-party or Belravel login/registration flow at a time, tracked by the is*Workflow
 * flags. When the flow succeeds, it either returns a result (embedded mode) or launches the
 * feature.
 */
public class SSOLandingActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener {

    /**
     * Intent extra with the feature type string. onCreate reads it once, and the same string is
     * later passed to SSOFeatureType.fromString for the terms check, the promo config lookup, the
     * link-failure check and launchFeature.
     */
    public static final String EXTRA_FEATURE_ID = "sso feature id";
    /**
     * Intent extra holding the feature URL as a string. When it is absent, featureYCUrl stays
     * null, so the skip button and most launchFeature branches do nothing and the screen stays
     * open.
     */
    public static final String EXTRA_FEATURE_YC_URL = "sso feature ycurl";
    /**
     * Intent extra read as a boolean that defaults to false. When true, the bottom nav and title
     * bar are hidden, and skip or success finishes this activity with a result code instead of
     * launching the feature.
     */
    public static final String EXTRA_EMBEDDED_MODE = "sso feature embedded";
    /**
     * Result code set by endAuthSequence and endSequence in embedded mode, just before finish(),
     * so the caller learns that login or linking succeeded.
     */
    public static final int EMBEDDED_LOGIN_SUCCESS = 333;
    public static final int EMBEDDED_LOGIN_FAILURE = 334;
    public  static String CONFIG_URL = "";
    /**
     * Divisor applied to the display width to get the carousel height in populateViews. For a 1080
     * px wide display, 1080 / 1.8214285 is about 592.9, and the int cast stores 592.
     */
    public static final float orig_thumb_aspect_ratio = 1.8214285f;
    private static final String PREFS_FILE_NAME = "Home activity shared preferences";
    public static final String KEY_FEATURE_TITLE = "sso feature title";
    /**
     * Trailing spaces appended to the Twitter button label. The same "TWITTER" + offset text is
     * set when the button is inflated and again in twitterCallback.success.
     */
    public static final String TWITTER_LABEL_OFFSET = "          ";

    /**
     * Result codes passed back to this activity in the {@link #YC_SSO_RESULT_CODE} extra.
     */
    public enum SSOResultCode {
        /**
         * The constants are sent back as strings under YC_SSO_RESULT_CODE and parsed with valueOf
         * in onActivityResult, so a child activity must send an exact constant name. LOGIN_SUCCESS
         * and LINK_ACCOUNT_SUCCESS enter the feature, FAILED_LOOKUP and INVALID_CREDENTIALS are
         * ignored, NEED_YC_REGISTRATION starts registration, YC_REGISTRATION_SUCCESS links the
         * saved credentials, and LINK_ACCOUNT_FAILURE shows an error popup.
         */
        THIRD_PARTY_LOGIN_SUCCESS,
        THIRD_PARTY_LOGIN_FAILED_LOOKUP,
        THIRD_PARTY_LOGIN_INVALID_CREDENTIALS,
        /**
         * A result with this code must also carry the third-party AccountCredentials under
         * YC_SSO_SERVICE_CREDS. onActivityResult stores them in mLoginCreds and hands them to the
         * registration activity.
         */
        THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION,
        THIRD_PARTY_YC_REGISTRATION_SUCCESS,
        LINK_ACCOUNT_SUCCESS,
        LINK_ACCOUNT_FAILURE
    }
    /**
     * Request code for both registration activities and the Enactor browser. REQUEST_CODE_PW_LOGIN
     * is for YCLoginActivity. onActivityResult treats any other request code as a Facebook or
     * Twitter SDK result.
     */
    public static final int REQUEST_CODE_REGISTER = 10;
    public static final int REQUEST_CODE_PW_LOGIN = 12;

    /** intent extras **/
    public static final String YC_SSO_RESULT_CODE = "YC SSO auth result code";
    /**
     * Key under which a child activity returns third-party credentials, read back as a
     * Serializable AccountCredentials. The registration intent receives those credentials under
     * its own, different key.
     */
    public static final String YC_SSO_SERVICE_CREDS = "YC SSO third party service auth credentials";

    protected LoginButton buttonFacebook;
    /**
     * Container for the config-driven buttons and the spacer views between them, filled in config
     * order by inflateButtons. populateViews hides it and populate makes it visible.
     */
    protected LinearLayout buttonFrame;

    /**
     * Bitmaps most recently shown. image holds the foreground and bgImage holds the background,
     * whether they came from the cache or from onImageRetreived.
     */
    private Bitmap image, bgImage;
    /**
     * Taken from BaseConfig.DISPLAY_WIDTH in populateViews. It is the width of the carousel frame,
     * and headline_height is derived from it.
     */
    private int portraitDisplayWidth;
    private int headline_height;
    private boolean loaded;

    /**
     * mLinkCreds is set by linkAccount and is read by the LINK_ACCOUNT success switch and the
     * link-failure popup, so it must be assigned before the link request goes out. mLoginCreds
     * keeps third-party credentials across the registration activity, so that
     * THIRD_PARTY_YC_REGISTRATION_SUCCESS can link them afterwards.
     */
    private AccountCredentials mLinkCreds, mLoginCreds;

    /**
     * Created in inflateButtons when the config holds a FACEBOOK button, and stopped in onDestroy
     * when present. Its callback acts only while isFacebookWorkflow is set and no request is in
     * flight.
     */
    private ProfileTracker profileTracker;
    /**
     * Set from promoConfig.title in populate. populateTitlebar turns a null value into an empty
     * title.
     */
    private String title;
    /**
     * One flag per flow. onClick, onActivityResult or authenticateWithThirdPartyCreds set a flag
     * before its flow starts, and onActivityResult and endAuthSequence read the flags in a fixed
     * order to choose the next step. The flags are cleared only in endSequence or by the
     * FB/Twitter assignment in authenticateWithThirdPartyCreds. isAmexWorkflow is protected, so a
     * subclass can set it; this class only reads and clears it.
     */
    protected boolean isAmexWorkflow;
    private boolean isFacebookWorkflow;
    private boolean isTwitterWorkflow;
    private boolean isTicketmasterWorkflow;
    private boolean isOnesportWorkflow;
    private boolean isEnactorWorkflow;
    private boolean isCleengWorkflow;
    private boolean is500FriendsLoginWorkflow;
    private boolean is500FriendsRegisterWorkflow;
    private boolean isVeritixWorkflow;
    private boolean isInvisionWorkflow;
    private boolean isSportsAllianceWorkflow;

    /**
     * Raw feature type string from EXTRA_FEATURE_ID. SSOFeatureType.fromString converts it each
     * time it is needed.
     */
    private String featureType;
    private YCUrl featureYCUrl;

    /**
     * Read by the title bar and bottom nav hooks and by every finishing runnable. Because those
     * runnables read the field when they run, the value at that moment decides between
     * setResult+finish and launchFeature.
     */
    private boolean isEmbeddedMode;
    /**
     * True while an authenticate or link request is outstanding. authenticateWithThirdPartyCreds
     * and linkAccount set it, and mSSOCallback clears it. The Facebook ProfileTracker ignores
     * profile changes while it is true, so one login does not start a second request.
     */
    private boolean authenticating;
    /**
     * Created before super.onCreate. onActivityResult forwards every result that does not use this
     * screen's own request codes to it, so the Facebook SDK can finish its login.
     */
    private CallbackManager callbackManager;
    private boolean hasAcceptedTerms;
    /**
     * Assigned only when the config holds a TWITTER button. onActivityResult checks it for null
     * before forwarding results to it.
     */
    private TwitterLoginButton buttonTwitter;
    private PageControl page_indicator;

    protected View alertView;
    protected TextView alertTextView;
    private FrameLayout carouselFrame;
    /**
     * Guard for dismissUserTnCs, which does nothing unless this is true, and resets it to false
     * after removing the terms fragment.
     */
    protected boolean termsShowing;
    protected TextView description;
    protected TextView pageTitle;

    protected ImageView background;
    protected ImageView foreground;
    protected View rootFrame;
    /**
     * Set in populate from whether each URL is non-empty. The background flag also picks the
     * default text colours (white over an image, black without one) and decides which image load
     * reveals the frames.
     */
    private boolean hasBackgroundImage;
    private boolean hasForegroundImage;
    protected View alertCloseButton;

    /**
     * Landing config for featureType, loaded in onCreate. populate and the logging read its fields
     * directly, so the manager must return a non-null config with non-null URL strings and button
     * list.
     */
    private SSOConfigData.PromoConfig promoConfig;
    /**
     * Auth type of the last authenticate request. On a 403 NO_YC_ACCOUNT failure, mSSOCallback
     * uses it to pick the registration workflow.
     */
    private AuthenticationType mAuthType;
    /**
     * Attached to the Twitter login button in inflateButtons. It runs after onActivityResult
     * forwards the Twitter result to buttonTwitter, and then either links Twitter to the current
     * session or logs in with it.
     */
    private Callback twitterCallback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            DLog.v("SSO|Twitter|Fabric", "Successful Twitter Callback");

            TwitterSession session = result.data;
            DLog.v("SSO|Twitter|Fabric", "Twitter session found: \n" + session.getUserName() + " User Id: "+
                    session.getUserId());
            // Resets the label after login, in case the SDK button changed its text.
            buttonTwitter.setText("TWITTER" + TWITTER_LABEL_OFFSET);

            // With an existing Belravel session, the Twitter token is only linked to it. Otherwise
            // authenticateWithThirdPartyCreds(TWITTER) sets isTwitterWorkflow, clears
            // isFacebookWorkflow and starts a login request.
            if (BelravelAccountManager.isUserAuthenticated()) {
                DLog.v("SSO", "Found user already authed, just Linking Twitter");
                linkTwitterAccount();
            } else {
                authenticateWithThirdPartyCreds(AuthenticationType.TWITTER);
            }
        }
        @Override
        public void failure(TwitterException exception) {
            // Only logs. No flag or spinner was set for this path, so the screen stays as it was.
            DLog.v("SSO|Twitter|Fabric", "FAILED Twitter Callback.  Exception: " + exception.getMessage());
        }
    };

    @Override
    protected boolean hideorshowBottomNav() {
        // The bottom nav is shown only outside embedded mode.
        return !isEmbeddedMode;
    }
    @Override
    protected boolean shouldHideTitlebar() {
        // The title bar is hidden in embedded mode.
        return isEmbeddedMode;
    }
    @Override
    public String getAnalyticsMajorString() {
        return "SSO_LANDING";
    }

    @Override
    public void onCreate(Bundle savedInstanceState){

        // The extras and promoConfig are read before super.onCreate, so isEmbeddedMode is already
        // set if the base class asks hideorshowBottomNav or shouldHideTitlebar during its own
        // onCreate.
        String ycUrl = getIntent().getStringExtra(EXTRA_FEATURE_YC_URL);
        if (ycUrl != null) {
            featureYCUrl = new YCUrl(ycUrl);
        }
        featureType = getIntent().getStringExtra(EXTRA_FEATURE_ID);
        isEmbeddedMode = getIntent().getBooleanExtra(EXTRA_EMBEDDED_MODE, false);
        hasAcceptedTerms = BelravelAccountManager.userHasAcceptedTnCs(SSOConfigData.SSOFeatureType.fromString(featureType));
        DLog.v("SSO", "COnfiguring sso landing page for type: " +featureType);
        DLog.v("SSO", "User has accepted necessary terms: " + hasAcceptedTerms);

        // The logging below dereferences promoConfig, its description and its buttons, so a null
        // config or a null button list throws here, before any view is built.
        promoConfig = BelravelAccountManager.getLandingPromoConfig(featureType);

        DLog.v("SSO", "Found promoConfig image url: " +promoConfig.imageUrl);
        DLog.v("SSO", "Found promoConfig description: " + promoConfig.description);
        DLog.v("SSO", "Found promoConfig buttons: " + promoConfig.buttons.size());

        callbackManager = CallbackManager.Factory.create();
        super.onCreate(savedInstanceState);

        // populate writes to views that populateViews looks up, so it must run after
        // super.onCreate has set the content view.
        populate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null when the config has no Facebook button.
        if(profileTracker != null) {
            profileTracker.stopTracking();
        }
        // Cleared so that any finishing runnable still queued after destruction takes the
        // launchFeature path instead of setResult.
        isEmbeddedMode = false;
        super.onDestroy();
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();

        getResources();
        // this.title is null until populate sets it, so the first call from the base class shows
        // an empty title.
        String titleVal = this.title;
        if(titleVal == null) {
            titleVal = "";
        }
        setTitle(titleVal);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void populateViews() {
        // Builds the layout and keeps view references only. The promo content is applied later by
        // populate.
        setContentView(uk.co.spurs.official.R.layout.sso_landing_activity);

        rootFrame = findViewById(uk.co.spurs.official.R.id.loyalty_landing_root_frame);
        // The root and button frames start invisible and are shown by populate or by
        // onImageRetreived once content is ready.
        rootFrame.setVisibility(View.INVISIBLE);
        buttonFrame = (LinearLayout)findViewById(uk.co.spurs.official.R.id.button_frame);
        buttonFrame.setVisibility(View.INVISIBLE);
        foreground = (ImageView)findViewById(uk.co.spurs.official.R.id.foreground_image);
        background = (ImageView)findViewById(uk.co.spurs.official.R.id.background_image);

        alertView =  rootFrame.findViewById(uk.co.spurs.official.R.id.amex_alert_view);
        alertCloseButton = alertView.findViewById(uk.co.spurs.official.R.id.alert_button_close);
        alertCloseButton.setOnClickListener(this);

        alertTextView = (TextView) alertView.findViewById(uk.co.spurs.official.R.id.alert_text);
        alertView.setVisibility(View.GONE);

        description = (TextView)findViewById(uk.co.spurs.official.R.id.description);
        pageTitle = (TextView)findViewById(uk.co.spurs.official.R.id.page_title);

        //Calculate the carousel height from the display width
        portraitDisplayWidth = BaseConfig.DISPLAY_WIDTH;

        UiUtils.pixelsFromDips(44, this);
        // Height = width / ratio, truncated to an int. This keeps the carousel at the ratio set by
        // orig_thumb_aspect_ratio at any display width.
        headline_height = (int) (portraitDisplayWidth / orig_thumb_aspect_ratio);

        carouselFrame = (FrameLayout) findViewById(uk.co.spurs.official.R.id.dashboard_carousel_frame);
        page_indicator = (PageControl) findViewById(uk.co.spurs.official.R.id.detail_page_indicator);
        page_indicator.setVisibility(View.GONE);
        // The frame is given a fixed pixel size before being hidden, together with the page
        // indicator.
        carouselFrame.setLayoutParams(new RelativeLayout.LayoutParams(portraitDisplayWidth, headline_height));
        carouselFrame.setVisibility(View.GONE);
    }

    /**
     * Applies promoConfig to the views. The order is title, page title, description, buttons, then
     * the background and foreground images, taken from the ImageCache when present and fetched
     * asynchronously otherwise.
     */
    private void populate(){

        // populateTitlebar is called again because the title is only known now.
        this.title = promoConfig.title;
        populateTitlebar();

        // An empty URL means no image. A null URL throws here, because length() is called
        // directly.
        hasBackgroundImage = promoConfig.mobileBackgroundUrl.length() > 0;
        hasForegroundImage = promoConfig.imageUrl.length() > 0;

        //page title
        if (promoConfig.pageTitle != null) {
            // A page title config with empty text leaves the view as the layout set it. A null
            // config hides the view.
            if (!TextUtils.isEmpty(promoConfig.pageTitle.text)) {
                pageTitle.setText(promoConfig.pageTitle.text);
                pageTitle.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(promoConfig.pageTitle.textColor)) {
                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                    // IllegalArgumentException on anything it cannot parse, so a bad colour string
                    // in the config crashes populate.
                    int textColor = Color.parseColor(promoConfig.pageTitle.textColor);
                    pageTitle.setTextColor(textColor);
                } else {
                    // With no configured colour, the text is white over a background image and
                    // black without one.
                    if (hasBackgroundImage) {
                        pageTitle.setTextColor(getResources().getColor(com.example.testapp.R.color.text_white));
                    } else {
                        pageTitle.setTextColor(getResources().getColor(com.example.testapp.R.color.text_black));
                    }
                }
            }
        } else {
            pageTitle.setVisibility(View.GONE);
        }

        //description
        if (promoConfig.description != null) {
            // Unlike the page title, a null description config leaves the view untouched, and a
            // config with empty text hides it.
            if (!TextUtils.isEmpty(promoConfig.description.text)) {
                description.setText(promoConfig.description.text);
                description.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(promoConfig.description.textColor)) {
                    int textColor = Color.parseColor(promoConfig.description.textColor);
                    description.setTextColor(textColor);
                } else {
                    if (hasBackgroundImage) {
                        description.setTextColor(getResources().getColor(com.example.testapp.R.color.text_white));
                    } else {
                        description.setTextColor(getResources().getColor(com.example.testapp.R.color.text_black));
                    }
                }
            } else {
                description.setVisibility(View.GONE);
            }
        }

        //buttons
        inflateButtons(promoConfig.buttons, buttonFrame);

        // When the background is cached it is shown at once and both frames become visible.
        // Otherwise the fetch is started with rootFrame as the parent, which sends the result to
        // the non-ImageView branch of onImageRetreived.
        if (hasBackgroundImage) {
            if (ImageCache.containsImageForUrl(promoConfig.mobileBackgroundUrl)) {
                bgImage = ImageCache.cachedImageForUrl(promoConfig.mobileBackgroundUrl);
                background.setImageBitmap(bgImage);
                loaded = true;
                buttonFrame.setVisibility(View.VISIBLE);
                rootFrame.setVisibility(View.VISIBLE);
            } else {
                ImageCache.retreiveImage(mainHandler, promoConfig.mobileBackgroundUrl, this, rootFrame);
            }
        }
        // The foreground view is passed as the parent, so a fetched image lands in the ImageView
        // branch of onImageRetreived.
        if (hasForegroundImage) {
            if (ImageCache.containsImageForUrl(promoConfig.imageUrl)) {
                image = ImageCache.cachedImageForUrl(promoConfig.imageUrl);
                ImageFormatter.setFullWidthImage(image, foreground, SSOLandingActivity.this);
                foreground.setVisibility(View.VISIBLE);
                // When there is a background image, the background decides when the screen counts
                // as loaded, so a cached foreground reveals the frames only when there is no
                // background.
                if (!hasBackgroundImage) {
                    loaded = true;
                    buttonFrame.setVisibility(View.VISIBLE);
                    rootFrame.setVisibility(View.VISIBLE);
                }
            } else {
                ImageCache.retreiveImage(mainHandler, promoConfig.imageUrl, this, foreground);
            }
        }
        // Both frames are made visible here whatever the image state, so the buttons appear even
        // while images are still downloading.
        alertView.setVisibility(View.GONE);
        buttonFrame.setVisibility(View.VISIBLE);
        rootFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one view per config button into buttonFrame, in list order, with a spacer after
     * each one. FACEBOOK and other types choose among three layouts by buttonStyle ("transparent",
     * "imagebutton", or the native colour layout), compared without regard to case. TWITTER always
     * uses the SDK login button.
     */
    @SuppressWarnings("deprecation")
    private void inflateButtons(ArrayList<SSOConfigData.AuthButton> buttons, LinearLayout buttonFrame) {
        DLog.v("SSO", "Button count: " + buttons.size());
        // An empty list adds nothing, which leaves only the images and texts on screen.
        for (SSOConfigData.AuthButton button : buttons) {

            // Belravel login and register buttons are left out for a user who is already
            // authenticated. The spacer below is also skipped for them, because continue jumps
            // past it.
            if ((button.type == SSOConfigData.WorkflowType.BELRAVEL_LOGIN || button.type == SSOConfigData.WorkflowType.BELRAVEL_REGISTER) &&
                    BelravelAccountManager.isUserAuthenticated()) {
                continue;
            }

            // Facebook buttons get their own click listener, so their taps never reach onClick's
            // workflow switch.
            if(button.type == SSOConfigData.WorkflowType.FACEBOOK) {
                View facebookLoginButton;

                if (!TextUtils.isEmpty(button.buttonStyle) && button.buttonStyle.equalsIgnoreCase("transparent") ) {
                    facebookLoginButton = inflate.inflate(uk.co.spurs.official.R.layout.button_transparent, null);
                    LinearLayout btnContainer = (LinearLayout)facebookLoginButton.findViewById(uk.co.spurs.official.R.id.button_container);
                    // The layout's container background must be a GradientDrawable for this cast
                    // to succeed. Border and fill colours are then set on that drawable.
                    GradientDrawable drawable = (GradientDrawable)btnContainer.getBackground();
                    TextView btnText = (TextView)facebookLoginButton.findViewById(uk.co.spurs.official.R.id.button_text);
                    btnText.setText(button.label);
                    TextView btnHeading = (TextView)facebookLoginButton.findViewById(uk.co.spurs.official.R.id.button_heading);

                    if (!TextUtils.isEmpty(button.buttonHeading)) {
                        btnHeading.setVisibility(View.VISIBLE);
                        btnHeading.setText(button.buttonHeading);
                    } else {
                        btnHeading.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(button.borderColor)) {
                        int borderColor = Color.parseColor(button.borderColor);
                        Log.w("SSOLanding|Button|FB", "Button border color: " + button.borderColor);
                        // The stroke width of 5 is in pixels, so the border looks thinner on
                        // denser screens.
                        drawable.setStroke(5, borderColor);
                    }

                    if (!TextUtils.isEmpty(button.textColor)) {
                        int textColor = Color.parseColor(button.textColor);
                        btnText.setTextColor(textColor);
                    }

                    if (!TextUtils.isEmpty(button.backgroundColor)) {
                        Log.w("SSOLanding|Button|FB", "Button bg color: " + button.backgroundColor);
                        int bgColor = Color.parseColor(button.backgroundColor);
                        drawable.setColor(bgColor);
                    }


                } else if (!TextUtils.isEmpty(button.buttonStyle) && button.buttonStyle.equalsIgnoreCase("imagebutton")) {
                    // The image variant adds a heading, a logo fetched by Picasso from logoUrl,
                    // and the same border and fill handling on the container's GradientDrawable.
                    facebookLoginButton = inflate.inflate(uk.co.spurs.official.R.layout.image_button, null);
                    LinearLayout btnContainer = (LinearLayout)facebookLoginButton.findViewById(uk.co.spurs.official.R.id.button_container);
                    ImageView btnImage = (ImageView)facebookLoginButton.findViewById(uk.co.spurs.official.R.id.button_image);
                    TextView btnText = (TextView)facebookLoginButton.findViewById(uk.co.spurs.official.R.id.button_text);

                    GradientDrawable btnBackground = (GradientDrawable)btnContainer.getBackground();
                    if (!TextUtils.isEmpty(button.label)) {
                        btnText.setVisibility(View.VISIBLE);
                        btnText.setText(button.label);
                    } else {
                        btnText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(button.textColor)) {
                        int textColor = Color.parseColor(button.textColor);
                        btnText.setTextColor(textColor);
                    }
                    TextView btnHeading = (TextView)facebookLoginButton.findViewById(uk.co.spurs.official.R.id.button_heading);

                    if (!TextUtils.isEmpty(button.buttonHeading)) {
                        btnHeading.setVisibility(View.VISIBLE);
                        btnHeading.setText(button.buttonHeading);
                    } else {
                        btnHeading.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(button.logoUrl)) {
                        // Picasso loads the logo asynchronously into the ImageView. The button is
                        // added to the frame before the image arrives.
                        Picasso.get().load(button.logoUrl).into(btnImage);
                    }

                    if (!TextUtils.isEmpty(button.borderColor)) {
                        int borderColor = Color.parseColor(button.borderColor);
                        Log.w("SSOLanding|ImageButton", "Button border color: " + button.borderColor);
                        btnBackground.setStroke(5, borderColor);
                    }

                    if (!TextUtils.isEmpty(button.backgroundColor)) {
                        int bgColor = Color.parseColor(button.backgroundColor);
                        Log.w("SSOLanding|ImageButton", "Button bg color: " + button.backgroundColor);
                        btnBackground.setColor(bgColor);
                    }
                    if (!TextUtils.isEmpty(button.textColor)) {
                        int textColor = Color.parseColor(button.textColor);
                        btnText.setTextColor(textColor);
                    }
                } else {
                    // The default layout comes from getNativeColorButtonResId, so a subclass can
                    // swap it.
                    facebookLoginButton = inflate.inflate(getNativeColorButtonResId(), null);
                    TextView btnTxt = (TextView) facebookLoginButton.findViewById(uk.co.spurs.official.R.id.button_text);
                    btnTxt.setText(button.label);

                    // Runs after setText, so the app customisation gets the final say on the label
                    // colour.
                    getAppCustomizations().overrideTextColor((TextView) facebookLoginButton.findViewById(uk.co.spurs.official.R.id.button_text));

                }

                facebookLoginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SSOConfigData.AuthAccount facebookConfig = BelravelAccountManager.getAuthAccountConfig(AuthenticationType.FACEBOOK);
                        // Uses the read permissions from the FACEBOOK auth account config. When
                        // that list is empty, only "email" is requested. The result comes back
                        // through onActivityResult and callbackManager.
                        if (facebookConfig.permissions.size() > 0) {
                            for (String permission : facebookConfig.permissions) {
                                DLog.v("SSO|Facebook", "Facebook LoginButton Permission: " + permission);
                            }
                            LoginManager.getInstance().logInWithReadPermissions(SSOLandingActivity.this, facebookConfig.permissions);
                        } else {
                            LoginManager.getInstance().logInWithReadPermissions(SSOLandingActivity.this, Arrays.asList("email"));
                        }
                    }
                });
                // The tag is set for consistency with the other buttons. Clicks still go to the
                // anonymous listener above, not to onClick.
                facebookLoginButton.setTag(button);
                buttonFrame.addView(facebookLoginButton);
                // Reacts to the profile change that follows a Facebook login. isFacebookWorkflow
                // is set in onActivityResult once a current access token exists, and
                // authenticating stops a second request while one is running.
                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                        if (isFacebookWorkflow && !authenticating) {
                            // The link and authenticate calls touch the spinner and activity
                            // state, so the work is moved onto the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DLog.v("Facebook|SSO", "FacebookManager.getAccessToken() present: " + (AccessToken.getCurrentAccessToken() != null));

                                    // An existing Belravel session just links the Facebook token.
                                    // Without a session, the token is used to log in instead.
                                    if (BelravelAccountManager.isUserAuthenticated()) {
                                        DLog.v("SSO|Facebook", "Found user already authed, just Linking Facebook");
                                        linkFacebookAccount();
                                    } else {
                                        DLog.v("SSO|Facebook", "Found user NOT authed, calling authenticateWithThirdPartyCreds for Facbeook");
                                        authenticateWithThirdPartyCreds(AuthenticationType.FACEBOOK);
                                    }
                                }
                            });
                        }
                    }
                };
            } else if (button.type == SSOConfigData.WorkflowType.TWITTER) {
                View twitterLoginButton = inflate.inflate(uk.co.spurs.official.R.layout.twitter_login_button, null);
                buttonTwitter = (TwitterLoginButton)twitterLoginButton.findViewById(uk.co.spurs.official.R.id.twitter_login_button);
                // The callback receives the login result after onActivityResult forwards it to
                // this button.
                buttonTwitter.setCallback(twitterCallback);

                BelravelAccountManager.getAuthAccountConfig(AuthenticationType.TWITTER);

                // The label is set in every case except one: Twitter is linked but the SDK has no
                // active session. In that case the button keeps the text from its layout.
                if (BelravelAccountManager.isAccountLinked(AuthenticationType.TWITTER)) {
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    if (session != null) {
                        buttonTwitter.setText("TWITTER" + TWITTER_LABEL_OFFSET);
                    }
                } else {
                    buttonTwitter.setText("TWITTER" + TWITTER_LABEL_OFFSET);
                }
                // setTextSize(float) takes scaled pixels, so the label is 15sp.
                buttonTwitter.setTextSize(15f);
                buttonFrame.addView(twitterLoginButton);
            } else {
                View button_native = null;
                // Every type other than FACEBOOK and TWITTER uses these three styles and routes
                // its clicks through onClick.
                if (!TextUtils.isEmpty(button.buttonStyle) && button.buttonStyle.equalsIgnoreCase("transparent")) {
                    button_native = inflate.inflate(uk.co.spurs.official.R.layout.button_transparent, null);
                    LinearLayout layoutContainer = (LinearLayout)button_native.findViewById(uk.co.spurs.official.R.id.button_container);
                    GradientDrawable drawable = (GradientDrawable)layoutContainer.getBackground();
                    TextView btnTxt = (TextView)button_native.findViewById(uk.co.spurs.official.R.id.button_text);
                    TextView btnHeading = (TextView)button_native.findViewById(uk.co.spurs.official.R.id.button_heading);

                    if (!TextUtils.isEmpty(button.buttonHeading)) {
                        btnHeading.setVisibility(View.VISIBLE);
                        btnHeading.setText(button.buttonHeading);
                    } else {
                        btnHeading.setVisibility(View.GONE);
                    }


                    // An empty label hides the text view in the transparent style. The imagebutton
                    // style below leaves it as the layout set it.
                    if (!TextUtils.isEmpty(button.label)) {
                        btnTxt.setVisibility(View.VISIBLE);
                        btnTxt.setText(button.label);
                    } else {
                        btnTxt.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(button.borderColor)) {
                        int borderColor = Color.parseColor(button.borderColor);
                        Log.w("SSOLanding|Button", "Button border color: " + button.borderColor);
                        drawable.setStroke(5, borderColor);
                    }

                    if (!TextUtils.isEmpty(button.textColor)) {
                        int textColor = Color.parseColor(button.textColor);
                        btnTxt.setTextColor(textColor);
                    }

                    if (!TextUtils.isEmpty(button.backgroundColor)) {
                        Log.w("SSOLanding|Button", "Button bg color: " + button.backgroundColor);
                        int bgColor = Color.parseColor(button.backgroundColor);
                        drawable.setColor(bgColor);
                    }

                } else if (!TextUtils.isEmpty(button.buttonStyle) && button.buttonStyle.equalsIgnoreCase("imagebutton")) {
                    // Same as the Facebook imagebutton branch, but the text view is only made
                    // visible and filled when a label exists.
                    button_native = inflate.inflate(uk.co.spurs.official.R.layout.image_button, null);
                    LinearLayout layoutContainer = (LinearLayout)button_native.findViewById(uk.co.spurs.official.R.id.button_container);
                    ImageView btnImage = (ImageView)button_native.findViewById(uk.co.spurs.official.R.id.button_image);
                    GradientDrawable btnBackground = (GradientDrawable)layoutContainer.getBackground();
                    TextView btnHeading = (TextView)button_native.findViewById(uk.co.spurs.official.R.id.button_heading);
                    TextView btnText = (TextView)button_native.findViewById(uk.co.spurs.official.R.id.button_text);

                    if (!TextUtils.isEmpty(button.buttonHeading)) {
                        btnHeading.setVisibility(View.VISIBLE);
                        btnHeading.setText(button.buttonHeading);
                    } else {
                        btnHeading.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(button.label)) {
                        btnText.setVisibility(View.VISIBLE);
                        btnText.setText(button.label);
                    }

                    if (!TextUtils.isEmpty(button.textColor)) {
                        int textColor = Color.parseColor(button.textColor);
                        btnText.setTextColor(textColor);
                    }

                    if (!TextUtils.isEmpty(button.logoUrl)) {
                        Picasso.get().load(button.logoUrl).into(btnImage);
                    }

                    if (!TextUtils.isEmpty(button.borderColor)) {
                        int borderColor = Color.parseColor(button.borderColor);
                        Log.w("SSOLanding|ImageButton", "Button border color: " + button.borderColor);
                        btnBackground.setStroke(5, borderColor);

                    }

                    if (!TextUtils.isEmpty(button.backgroundColor)) {
                        int bgColor = Color.parseColor(button.backgroundColor);
                        Log.w("SSOLanding|ImageButton", "Button bg color: " + button.backgroundColor);
                        btnBackground.setColor(bgColor);
                    }

                } else {
                    button_native = inflate.inflate(getNativeColorButtonResId(), null);
                    TextView btnTxt = (TextView)button_native.findViewById(uk.co.spurs.official.R.id.button_text);
                    btnTxt.setText(button.label);

                    getAppCustomizations().overrideTextColor((TextView) button_native.findViewById(uk.co.spurs.official.R.id.button_text));
                }

                button_native.setOnClickListener(this);
                // A "close" buttonType is tagged with the string "skip", which onClick handles
                // before any workflow lookup. Every other button carries its AuthButton so onClick
                // can read its type.
                if (!TextUtils.isEmpty(button.buttonType) && button.buttonType.equalsIgnoreCase("close")) {
                    button_native.setTag("skip");
                } else {
                    button_native.setTag(button);
                }
                buttonFrame.addView(button_native);
            }

            // A blank 1-pixel-wide spacer follows each shown button, including the last one.
            // Buttons skipped by the continue above get no spacer.
            TextView tv = new TextView(this);
            // getDimension returns pixels as a float, and the cast truncates it.
            tv.setLayoutParams(new ViewGroup.LayoutParams(1, (int)getResources().getDimension(uk.co.spurs.official.R.dimen.activity_content_margin_2x)));
            buttonFrame.addView(tv);
        }
    }

    /**
     * Handles taps on config buttons that carry a "skip" tag or an AuthButton tag. Skip leaves the
     * screen. An AuthButton looks up its workflow and starts the matching flow, setting the
     * workflow flag first so onActivityResult knows which flow returned.
     */
    @Override
    public void onClick (View v) {

        if (v.equals(fullOverlayView)) return;

        // matches("skip") needs the whole tag string to equal "skip". In embedded mode, skipping
        // finishes with result code 9586 and does not touch the feature URL.
        if (v.getTag().toString().matches("skip") && isEmbeddedMode) {
            setResult(9586);
            finish();
            return;
        }

        if (v.getTag().toString().matches("skip")) {
            if (featureYCUrl != null) {
                DLog.v("SSO", "Feature ycurl: " + featureYCUrl.toStringUrl());
                // Outside embedded mode, the feature URL is reopened with "&skipSSO=true" appended
                // and replaces this screen. Without a feature URL, the tap does nothing.
                YCUrl newSSOUrl = new YCUrl(featureYCUrl.toStringUrl() + "&skipSSO=true");
                YCUrlResolver.get().resolveUrl(newSSOUrl, this, URLResolver.LaunchType.REPLACE_TOP);
            }
            return;
        }

        if (v.getTag() instanceof SSOConfigData.AuthButton) {
            SSOConfigData.AuthButton button = (SSOConfigData.AuthButton)v.getTag();

            // A button type with no configured workflow is logged and ignored, and super.onClick
            // is not reached.
            SSOConfigData.Workflow workflow = BelravelAccountManager.getWorkflow(button.type);
            if (workflow == null) {
                DLog.v("SSO", "Found null workflow for type: " + button.type);
                return;
            }

            DLog.v("SSO", "Calling onClick() for auth button type: " + button.type);
            // The boolean passed to startThirdPartyNativeLogin tells YCLoginActivity whether a
            // Belravel session already exists, so it links the account instead of logging in.
            // BELRAVEL_LOGIN, BELRAVEL_REGISTER and STREAM_AMG_LOGIN set no flag, so their
            // RESULT_OK goes straight to the feature.
            switch (button.type) {
                case BELRAVEL_LOGIN:
                    startBelravelLogin(workflow);
                    break;
                case BELRAVEL_REGISTER:
                    startBelravelRegistration(workflow, null);
                    break;
                case TICKETMASTER:
                    isTicketmasterWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                case ONESPORT:
                    isOnesportWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                case CLEENG:
                    isCleengWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                case FF_LOGIN:
                    is500FriendsLoginWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                case FF_REGISTER:
                    is500FriendsRegisterWorkflow = true;
                    startThirdPartyNativeRegistration(workflow);
                    break;
                case VERITIX:
                case VERITIX2:
                    isVeritixWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                case INVISION:
                    isInvisionWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                case SPORTSALLIANCE_LOGIN:
                    isSportsAllianceWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                case STREAM_AMG_LOGIN:
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                case ENACTOR_LOGIN:
                    isEnactorWorkflow = true;
                    startEnactorLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                // YC_URL buttons just open their own URL and start no auth flow.
                case YC_URL:
                    launchYCurl(button);
                    break;
                default:
                    break;
            }
        }
        // Reached for every auth button after its flow has started, and for tags of any other
        // type.
        super.onClick(v);
    }

    /**
     * SSO enactor login workflow.  Client config values come from the workflow's login step when present,
     * otherwise from the string resources.
     * @param workflow
     * @param linkAccount
     */
    private void startEnactorLogin(SSOConfigData.Workflow workflow, boolean linkAccount) {
        // onClick has already set the flag; setting it here as well keeps the method
        // self-contained. The browser result comes back under REQUEST_CODE_REGISTER, and
        // onActivityResult reads the "code" query parameter from the returned data URI.
        isEnactorWorkflow = true;

        Intent launch = new Intent(this, EnactorInternalBrowserActivity.class);
        launch.putExtra("Authenticate Code URL", getEnactorAuthUrl(workflow));
        startActivityForResult(launch, REQUEST_CODE_REGISTER);
    }


    /**
     * Builds the Enactor authorization URL. Each of the seven values comes from the login step's
     * extraData when that key is present, and from the matching string resource otherwise. For
     * example, extraData with only "url" and "clientId" takes those two from config and the other
     * five from resources.
     */
    private String getEnactorAuthUrl(SSOConfigData.Workflow workflow) {

        String redirectUri = "", clientId = "", scope = "", tenantId = "", responseType = "", state = "", authUrl = "";

        // The workflow must have a "login" step with non-null extraData. Each present value is
        // cast to String, so a non-string value throws ClassCastException.
        HashMap<String, Object> extraData = workflow.getStepConfig("login").extraData;


        if (extraData.containsKey("url")) {
            authUrl = (String) extraData.get("url");
        } else {
            authUrl = getString(uk.co.spurs.official.R.string.enactor_auth_url);
        }

        if (extraData.containsKey("clientId")) {
            clientId = (String) extraData.get("clientId");
        } else {
            clientId = getString(uk.co.spurs.official.R.string.enactor_client_id);
        }

        if (extraData.containsKey("scope")) {
            scope = (String) extraData.get("scope");
        } else {
            scope = getString(uk.co.spurs.official.R.string.enactor_scope);
        }

        if (extraData.containsKey("tenantId")) {
            tenantId = (String) extraData.get("tenantId");
        } else {
            tenantId = getString(uk.co.spurs.official.R.string.enactor_tenant_id);
        }

        if (extraData.containsKey("responseType")) {
            responseType = (String) extraData.get("responseType");
        } else {
            responseType = getString(uk.co.spurs.official.R.string.enactor_response_type);
        }

        if (extraData.containsKey("redirectUri")) {
            redirectUri = (String) extraData.get("redirectUri");
        } else {
            redirectUri = getString(uk.co.spurs.official.R.string.enactor_redirect_uri);
        }

        if (extraData.containsKey("state")) {
            state = (String) extraData.get("state");
        } else {
            state = getString(uk.co.spurs.official.R.string.enactor_state);
        }

        // Maps the camelCase config keys to the query names sent to the auth server. Only tenantId
        // keeps its camelCase name.
        HashMap<String, String> params = new HashMap<>();
        params.put("redirect_uri", redirectUri);
        params.put("client_id", clientId);
        params.put("response_type", responseType);
        params.put("scope", scope);
        params.put("state", state);
        params.put("tenantId", tenantId);

        String fullUrl = ConnectionFactory.addQueryParameters(authUrl, params);

        return fullUrl;
    }


    /**
     * Resolves the button's URL to an Intent without launching it, then starts it on top of this
     * screen. The landing page stays underneath.
     */
    private void launchYCurl(SSOConfigData.AuthButton button) {
        YCUrl ycurl = button.ycurl;
        Intent ycUrlLaunch = YCUrlResolver.get().resolveUrl(ycurl, this);
        startActivity(ycUrlLaunch);
    }

    /**
     * Handles three kinds of result. Results with foreign request codes go to the Facebook or
     * Twitter SDK. RESULT_OK from this screen's own activities moves the active workflow to its
     * next step. Any other result code only hides the spinner.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        DLog.v("SSO|Facebook", "onActivityResult request code: " + requestCode + " result code: " + resultCode + " isFacebook workflow: "
                + isFacebookWorkflow + " isTicketmasterWorkflow: " + isTicketmasterWorkflow + " isOnesportWorkflow " + isOnesportWorkflow + " isAmexWorkflow " + isAmexWorkflow
                + " isCleengWorkflow " + isCleengWorkflow);

        //check if we have a result from a third party login, in which case we will be receiving the third party creds
        SSOResultCode result = null;
        // The result code string is optional. Without it, result stays null and the third-party
        // switch below does nothing.
        String resultCode1 = null;
        if (data != null) {
            resultCode1 = data.getStringExtra(YC_SSO_RESULT_CODE);
            DLog.v("SSO", "Found SSO result code: " + resultCode1);
        }

        if (resultCode1 != null) {
            // valueOf throws IllegalArgumentException for a string that is not an SSOResultCode
            // name.
            result = SSOResultCode.valueOf(resultCode1);
        }


        // Any request code other than the two own codes is handed to the SDKs, whatever the
        // resultCode.
        if (requestCode != REQUEST_CODE_REGISTER && requestCode != REQUEST_CODE_PW_LOGIN) {
            DLog.v("SSO|Facebook", "onActivityResult() for FACEBOOK or possibly TWITTER.  Entry point for social button click");
            callbackManager.onActivityResult(requestCode, resultCode, data);
            // Checked after forwarding to callbackManager, so a token created by this login
            // already counts. The flag lets the ProfileTracker callback start the link or login.
            if (AccessToken.getCurrentAccessToken() != null) {
                DLog.v("SSO|Facebook", "onActivityResult() for FACEBOOK");
                isFacebookWorkflow = true;
            }
            // Lets the Twitter button deliver its login result to twitterCallback.
            if (buttonTwitter != null) {
                buttonTwitter.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // The flags are tested in a fixed order, and the first one set decides the step.
            // Facebook and Twitter link their tokens, Amex logs in, and Enactor trades the
            // returned code for a session.
            DLog.v("SSO", "Found SSO resultCode OK");
            if (isFacebookWorkflow) {
                DLog.v("SSO|Facebook", "Successful FB auth, now linking FB Account from onActivityResult()");
                linkFacebookAccount();
            } else if (isTwitterWorkflow) {
                DLog.v("SSO", "Successful Twitter auth, now linking Twitter Account");
                linkTwitterAccount();
            } else if (isAmexWorkflow) {
                DLog.v("SSO", "Successful remote Amex auth, now authenticating with YC SSO server");
                authenticateWithThirdPartyCreds(AuthenticationType.AMEX);
            } else if (isEnactorWorkflow) {
                DLog.v("SSO", "Successful Enactor auth, now linking to our SSO");
                if (data != null) {
                    // requireNonNull throws when the browser result has no data URI. An empty or
                    // absent "code" parameter ends the flow silently with the spinner untouched.
                    String authCode = Objects.requireNonNull(data.getData()).getQueryParameter("code");

                    if (!TextUtils.isEmpty(authCode)) {
                        EnactorCredentials creds = new EnactorCredentials(authCode, getString(uk.co.spurs.official.R.string.enactor_redirect_uri));
                        authenticateEnactorAccount(AuthenticationType.ENACTOR, creds);
                    }
                }

            } else if (isTicketmasterWorkflow || isOnesportWorkflow || isCleengWorkflow || is500FriendsLoginWorkflow || is500FriendsRegisterWorkflow ||
                    isVeritixWorkflow || isInvisionWorkflow || isSportsAllianceWorkflow) {
                // Native third-party flows need a result code. Without one, RESULT_OK does nothing
                // here.
                if (result != null) {
                    switch (result) {
                        case THIRD_PARTY_LOGIN_SUCCESS:
                        case LINK_ACCOUNT_SUCCESS:
                            DLog.v("SSO", "Successful 3P link, launching sso feature");
                            //we are already logged in so we got our config data.  just launch the feature
                            updateProfileAndEnterFeature();
                            break;
                        case THIRD_PARTY_LOGIN_FAILED_LOOKUP:
                            // do nothing
                            break;
                        case THIRD_PARTY_LOGIN_INVALID_CREDENTIALS:
                            // do nothing
                            break;
                        case THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION:
                            DLog.v("SSO", "Successful 3P auth but no existing account, so proceed to registration");
                            // Saved so that the later THIRD_PARTY_YC_REGISTRATION_SUCCESS result
                            // can link the same third-party account to the new Belravel account.
                            mLoginCreds = (AccountCredentials)data.getSerializableExtra(YC_SSO_SERVICE_CREDS);
                            if (isTicketmasterWorkflow) {
                                startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.TICKETMASTER), mLoginCreds);
                            } else if (isOnesportWorkflow) {
                                startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.ONESPORT), mLoginCreds);
                            } else if (isCleengWorkflow) {
                                startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.CLEENG), mLoginCreds);
                            } else if (is500FriendsLoginWorkflow) {
                                startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.FF_LOGIN), mLoginCreds);
                            } else if (is500FriendsRegisterWorkflow) {
                                // Both 500-friends flags register with the FF_LOGIN workflow.
                                startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.FF_LOGIN), mLoginCreds);
                            } else if (isVeritixWorkflow) {
                                // onClick maps VERITIX and VERITIX2 to the same flag, so the
                                // VERITIX workflow is used when it is configured, and VERITIX2
                                // otherwise.
                                SSOConfigData.WorkflowType veritix2 = SSOConfigData.WorkflowType.VERITIX;
                                if (BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.VERITIX) == null) {
                                    veritix2 = SSOConfigData.WorkflowType.VERITIX2;
                                }
                                startBelravelRegistration(BelravelAccountManager.getWorkflow(veritix2), mLoginCreds);
                            } else if (isAmexWorkflow) {
                                // no registration step for Amex here
                            } else if (isInvisionWorkflow) {
                                startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.INVISION), mLoginCreds);
                            }
                            break;

                        // After registration succeeds, the credentials saved at
                        // NEED_YC_REGISTRATION are linked. A null mLoginCreds is logged but still
                        // passed on to linkAccount.
                        case THIRD_PARTY_YC_REGISTRATION_SUCCESS:
                            DLog.v("SSO", "Successful YC SSO registration, try to link 3P account");
                            if (isTicketmasterWorkflow) {
                                if (mLoginCreds != null) {
                                    DLog.v("SSO", "Found TM account credentials: account: " + mLoginCreds.accountId);
                                } else {
                                    DLog.v("SSO", "TM CREDS NULL");
                                }
                                linkTMAccount(mLoginCreds);
                            } else if (isOnesportWorkflow) {
                                if (mLoginCreds != null) {
                                    DLog.v("SSO", "Found Onesport account credentials: account: " + mLoginCreds.accountId);
                                } else {
                                    DLog.v("SSO", "Onesport CREDS NULL");
                                }
                                linkOnesportAccount(mLoginCreds);
                            } else if (isCleengWorkflow) {
                                if (mLoginCreds != null) {
                                    DLog.v("SSO", "Found Cleeng account credentials: account: " + mLoginCreds.accountId);
                                } else {
                                    DLog.v("SSO", "Cleeng CREDS NULL");
                                }
                                linkCleengAccount(mLoginCreds);
                            } else if (is500FriendsLoginWorkflow) {
                                DLog.v("SSO", "Found login wrkflow flag");
                                if (mLoginCreds != null) {
                                    DLog.v("SSO", "Found 500F account credentials: account: " + mLoginCreds.accountId);
                                }
                                linkFFAccount(mLoginCreds);
                            } else if (is500FriendsRegisterWorkflow) {
                                DLog.v("SSO", "Found 500f register workflow flag");
                                // The register-only flow takes its credentials from this result,
                                // because no earlier NEED_YC_REGISTRATION stored them.
                                mLoginCreds = (AccountCredentials)data.getSerializableExtra(YC_SSO_SERVICE_CREDS);
                                if (mLoginCreds != null) {
                                    DLog.v("SSO", "Found 500F account credentials: account: " + mLoginCreds.accountId);
                                }
                                linkFFAccount(mLoginCreds);
                            } else if (isVeritixWorkflow) {
                                if (mLoginCreds != null) {
                                    DLog.v("SSO", "Found Veritix account credentials: account: " + mLoginCreds.accountId);
                                } else {
                                    DLog.v("SSO", "TM CREDS NULL");
                                }
                                linkVeritixAccount(mLoginCreds);
                            } else if (isAmexWorkflow) {
                                // no account link for Amex here
                            } else if (isInvisionWorkflow) {
                                if (mLoginCreds != null) {
                                    DLog.v("SSO", "Found INVISION account credentials: account: " + mLoginCreds.accountId);
                                } else {
                                    DLog.v("SSO", "INVISION CREDS NULL");
                                }
                                linkAccount(mLoginCreds);
                            }
                            break;

                        // Only a popup. The workflow flag stays set.
                        case LINK_ACCOUNT_FAILURE:
                            Popup.popup(this, "Authentication Error", "There was a problem authenticating this account.  Please try again later.");
                            break;
                        default:

                    }
                }

            } else {
                // RESULT_OK with none of the workflow flags set, such as a plain Belravel login or
                // registration, goes straight to the feature.
                updateProfileAndEnterFeature();
            }
        } else {
            // Cancelled or other non-OK results only hide the spinner. Workflow flags set in
            // onClick stay set for the next result.
            DLog.v("SSO", "onActivityResult returned with code RESULT_CANCEL");
            postHideSpinner();
        }
    }

    /**
     * Records the type for failure handling and sends the Enactor code. Unlike
     * authenticateWithThirdPartyCreds, it neither shows the spinner nor sets authenticating.
     */
    private void authenticateEnactorAccount(AuthenticationType type, EnactorCredentials creds) {
        mAuthType = type;
        BelravelAccountManager.authenticateUser(type, mSSOCallback, creds);
    }

    /**
     * The second extra switches YCLoginActivity to linking when a session already exists. The
     * result returns under REQUEST_CODE_PW_LOGIN.
     */
    private void startThirdPartyNativeLogin(SSOConfigData.Workflow workflow, boolean linkAccount) {
        Intent ycLoginActivity = new Intent(this, YCLoginActivity.class);
        ycLoginActivity.putExtra("LoginActivity workflow config", workflow);
        ycLoginActivity.putExtra("Login Activity is link account", linkAccount);
        startActivityForResult(ycLoginActivity, REQUEST_CODE_PW_LOGIN);
    }

    /**
     * Opens registration without prior credentials. The result returns under
     * REQUEST_CODE_REGISTER.
     */
    private void startThirdPartyNativeRegistration(SSOConfigData.Workflow workflow) {
        DLog.v("SSO", "Starting registration activity for result");
        Intent ycLoginActivity = new Intent(this, YCRegisterAccountActivity.class);
        ycLoginActivity.putExtra("belravel registration workflow", workflow);
        startActivityForResult(ycLoginActivity, REQUEST_CODE_REGISTER);
    }

    /**
     * Plain login with no link flag. Its RESULT_OK falls through to the final branch of
     * onActivityResult, which enters the feature.
     */
    private void startBelravelLogin(SSOConfigData.Workflow workflow) {
        Intent ycLoginActivity = new Intent(this, YCLoginActivity.class);
        ycLoginActivity.putExtra("LoginActivity workflow config", workflow);
        startActivityForResult(ycLoginActivity, REQUEST_CODE_PW_LOGIN);
    }

    private void startBelravelRegistration(SSOConfigData.Workflow workflow, AccountCredentials creds) {
        DLog.v("SSO", "Starting registration activity for result");
        Intent ycLoginActivity = new Intent(this, YCRegisterAccountActivity.class);
        ycLoginActivity.putExtra("belravel registration workflow", workflow);
        // Credentials are attached only when present, so the registration screen can prefill or
        // link the third-party account.
        if (creds != null) {
            ycLoginActivity.putExtra("belravel registration workflow third party credentials", creds);
        }
        startActivityForResult(ycLoginActivity, REQUEST_CODE_REGISTER);
    }

    /**
     * Starts a Belravel login from the token held by the Facebook or Twitter SDK. The response
     * arrives in mSSOCallback as AUTHENTICATE.
     */
    private void authenticateWithThirdPartyCreds(final AuthenticationType type) {
        DLog.v("SSO|Facebook|Twitter|Ticketmaster", "Calling /ticket for auth type: " + type);
        postShowSpinner();

        // Both flags are reassigned, so exactly one of them is true after a FACEBOOK or TWITTER
        // call. With TWITTER, isFacebookWorkflow becomes false and isTwitterWorkflow becomes true.
        // Any other type clears both.
        isFacebookWorkflow = (type == AuthenticationType.FACEBOOK) ? true : false;
        isTwitterWorkflow = (type == AuthenticationType.TWITTER) ? true : false;

        // Set before the request so the ProfileTracker callback does not start another one while
        // this one is running.
        authenticating = true;
        mAuthType = type;
        // The analytics event always carries BELRAVEL, whatever the third-party type.
        RxBus.getInstance().post(new AnalyticsEventSSOLogin(AuthenticationType.BELRAVEL));
        BelravelAccountManager.authenticateUser(type, mSSOCallback, null);
    }

    /**
     * Sends a link request for the given credentials to the current session. mLinkCreds must be
     * assigned first, because the success and failure handlers read its accountType.
     */
    private void linkAccount(AccountCredentials creds) {
        authenticating = true;
        mLinkCreds = creds;

        BelravelAccountManager.linkAccount(mSSOCallback, creds);
    }

    /**
     * Single listener for every account request from this screen. The AccountRequestType decides
     * the follow-up, and the is*Workflow flags decide, through endAuthSequence, what happens once
     * the sequence ends.
     */
    private BelravelAccountManager.AccountRequestListener mSSOCallback = new BelravelAccountManager.AccountRequestListener() {
        @Override
        public void onSuccess(AccountRequestType type, Object response) {
            switch (type) {
                // A successful login means the account exists, so the feature is entered at once.
                case AUTHENTICATE :
                    authenticating = false;
                    DLog.v("Facebook|SSO|Twitter|Amex", "Successful FB/Twit/Amex login, so account exists.  loading user data now.");

                    updateProfileAndEnterFeature();

                    break;
                case LINK_ACCOUNT :
                    authenticating = false;
                    DLog.v("Facebook|Ticketmaster|SSO", "Successfully linked account, retrieving user data.");

                    // Every account type, listed or default, ends in updateProfileAndEnterFeature.
                    // A null accountType in mLinkCreds throws at this switch.
                    switch (mLinkCreds.accountType) {
                        case ONESPORT:

                        case CLEENG:
                        case FACEBOOK:
                        case TICKETMASTER:
                        case TWITTER:
                        case VERITIX:
                        case FIVE_HUNDRED_FRIENDS:
                        case INVISION:
                        case AMEX:
                            updateProfileAndEnterFeature();

                            break;
                        default:
                            updateProfileAndEnterFeature();

                    }
                break;
                // Ends the sequence whether or not the profile data is used.
                case GET_COMBINED_PROFILE :
                    DLog.v("SSO", "User profile successfully updated.  moving on to seat info");
                    ProfileData profile = (ProfileData)response;
                    endAuthSequence();
                    break;
                case UNLINK_ACCOUNT:
                    DLog.v("SSO", "Successfully unlinked account for type: ");
                    break;
                // Any other request type only hides the spinner.
                default:
                    postHideSpinner();
            }
        }

        @Override
        public void onFailure(AccountRequestType type, int responseCode, SSOErrorResponse error) {
            // error must be non-null, because its errorCode is read before the response code is
            // checked.
            SSOErrorResponse.APIErrorCode api_code = error.errorCode;
            DLog.v("SSO", "FOund no YC account logging in with 3P.  api error: " + api_code);
            // A 403 is handled per request type. Other response codes reset state and show the
            // server's error message.
            if (responseCode == 403) {
                switch (type) {
                    case AUTHENTICATE:
                        postHideSpinner();
                        authenticating = false;
                        SSOErrorResponse.APIErrorCode code = error.errorCode;
                        DLog.v("SSO", "FOund no YC account logging in with 3P.  api error: " + api_code);
                        // No Belravel account for these third-party credentials: registration
                        // starts with the workflow matching mAuthType. Only FACEBOOK and TWITTER
                        // have one; for other types the spinner is hidden and nothing else
                        // happens.
                        if (code == SSOErrorResponse.APIErrorCode.NO_YC_ACCOUNT) {
                            SSOConfigData.Workflow workflow = null;
                            //pick the registration workflow matching the third party auth type
                            switch (mAuthType) {
                                case FACEBOOK:
                                    workflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.FACEBOOK);
                                    break;
                                case TWITTER:
                                    workflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.TWITTER);
                                    break;
                                default:
                            }

                            if (workflow != null) {
                                // workflow is reassigned above, so it is not effectively final.
                                // The final copy lets the anonymous Runnable capture it.
                                SSOConfigData.Workflow workflow2 = workflow;

                                // Registration starts an activity, so it is posted to the UI
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startBelravelRegistration(workflow2, null);
                                    }
                                });
                            }
                        } else if (code == SSOErrorResponse.APIErrorCode.INVALID_CREDS ||
                                code == SSOErrorResponse.APIErrorCode.LOOKUP_FAILED) {

                            // Shows the server's title and message with an OK button that only
                            // closes the popup. Other error codes are silent.
                            Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle,
                                    error.errorMessage, new Runnable() {
                                        @Override
                                        public void run() {
                                            //do nothing
                                        }
                                    }, "OK");
                        }

                        break;
                    // A profile failure still ends the sequence, so the user gets into the feature
                    // without fresh profile data.
                    case GET_COMBINED_PROFILE:
                        postHideSpinner();
                        postHideSpinner();
                        DLog.v("SSO", "User profile failed to setData.  moving on to set info");
                        endAuthSequence();
                        break;
                    case LINK_ACCOUNT:
                        authenticating = false;
                        DLog.v("Facebook|Twitter|Ticketmaster|SSO", "Failure linking account."  + " Response code: " +  responseCode + " title: "
                                + error.errorTitle + " message: " + error.errorMessage);
                        DLog.v("Facebook|Twitter|Ticketmaster|SSO", "Moving on to load user data.");

                        // When the feature is already authenticated, the link failure is silent
                        // and the workflow flag stays set. Otherwise, pressing OK clears the flag
                        // for the failed account type without launching the feature.
                        if (!BelravelAccountManager.isFeatureAuthenticated(SSOConfigData.SSOFeatureType.fromString(featureType))) {
                            Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle,
                                    error.errorMessage, new Runnable() {
                                        @Override
                                        public void run() {
                                            endSequence(mLinkCreds.accountType, false);
                                        }
                                    }, "OK");
                        }

                        break;
                    // Unlink failures reset authenticating and show the server's error.
                    case UNLINK_ACCOUNT:
                        postHideSpinner();
                        authenticating = false;
                        DLog.v("SSO", "Failure unlinking account. Response code: " + responseCode + " title: " + error.errorTitle
                                + " message: " + error.errorMessage);
                        Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle,
                                error.errorMessage, new Runnable() {
                                    @Override
                                    public void run() {
                                        //do nothing
                                    }
                                }, "OK");
                        break;
                    // For other request types, only INVALID_CREDS and LOOKUP_FAILED produce a
                    // popup. NO_YC_ACCOUNT is silent.
                    default:
                        postHideSpinner();
                        if (api_code == SSOErrorResponse.APIErrorCode.NO_YC_ACCOUNT) {

                        } else if (api_code == SSOErrorResponse.APIErrorCode.INVALID_CREDS ||
                                api_code == SSOErrorResponse.APIErrorCode.LOOKUP_FAILED) {
                            Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle,
                                    error.errorMessage, new Runnable() {
                                        @Override
                                        public void run() {
                                            //do nothing
                                        }
                                    }, "OK");
                        }
                        break;
                }
            } else {
                // For a non-403 error, authenticating is cleared for the request types that set
                // it, and then the error popup below is shown.
                switch (type) {
                    case AUTHENTICATE:
                    case LINK_ACCOUNT:
                    case UNLINK_ACCOUNT:
                        authenticating = false;
                        break;
                    // A profile failure ends the sequence and returns before the error popup, so
                    // the user goes on into the feature.
                    case GET_COMBINED_PROFILE:

                        postHideSpinner();
                        DLog.v("SSO", "User profile failed to setData.  moving on to set info");
                        endAuthSequence();

                        postHideSpinner();
                        return;
                }
                postHideSpinner();
                Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle,
                        error.errorMessage, new Runnable() {
                            @Override
                            public void run() {
                                //do nothing
                            }
                        }, "OK");
            }
            // Reached on every path except the early return, so the spinner is hidden after 403
            // and non-403 handling alike.
            postHideSpinner();
        }
    };

    /**
     * No profile request is made here. It ends the auth sequence, which launches or finishes, and
     * then hides the spinner.
     */
    private void updateProfileAndEnterFeature() {
        //finish the auth sequence and launch the feature
        endAuthSequence();
        postHideSpinner();
    }


    /**
     * Requires a current Facebook access token, because getToken is called on it directly. A null
     * token throws here.
     */
    private void linkFacebookAccount() {
        //user has already tapped the facebook button and logged in, just link

        AccountCredentials creds = new AccountCredentials(AuthenticationType.FACEBOOK, AccessToken.getCurrentAccessToken().getToken());
        linkAccount(creds);
    }

    /**
     * Builds link credentials from the active Twitter session's auth token. With no session or no
     * token, it returns without sending a request.
     */
    private void linkTwitterAccount() {
        //user has already tapped the TWITTER button and logged in, just link
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if(session == null) {
            return;
        }

        TwitterAuthToken token = session.getAuthToken();
        if (token == null) {
            return;
        }

        // AccountCredentials has a separate constructor that takes the Twitter token directly.
        AccountCredentials creds = new AccountCredentials(token);
        linkAccount(creds);
    }

    /**
     * Each per-provider link helper below just forwards its credentials to linkAccount.
     */
    private void linkTMAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    private void linkOnesportAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    private void linkCleengAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    private void linkFFAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    private void linkVeritixAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    /**
     * Clears the active flow's flag and leaves the screen. The flags are checked in order and the
     * first one set wins. For example, with isVeritixWorkflow and isAmexWorkflow both set, only
     * isVeritixWorkflow is cleared. Flows without a branch here, such as Onesport, Cleeng,
     * Invision, SportsAlliance or Enactor, take the else branch, which leaves the screen but keeps
     * the flag set.
     */
    private void endAuthSequence() {
        postHideSpinner();
        if (isFacebookWorkflow) {
            endSequence(AuthenticationType.FACEBOOK, true);
        } else if (isTicketmasterWorkflow) {
            endSequence(AuthenticationType.TICKETMASTER, true);
        } else if (isTwitterWorkflow) {
            endSequence(AuthenticationType.TWITTER, true);
        } else if (is500FriendsLoginWorkflow || is500FriendsRegisterWorkflow) {
            endSequence(AuthenticationType.FIVE_HUNDRED_FRIENDS, true);
        } else if (isVeritixWorkflow) {
            endSequence(AuthenticationType.VERITIX, true);
        } else if (isAmexWorkflow) {
            endSequence(AuthenticationType.AMEX, true);
        } else {
            // Same end step as endSequence(…, true), without clearing any flag. It is posted to
            // the UI thread because it finishes or starts activities.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (isEmbeddedMode) { //embedded: hand the result back to the caller
                        setResult(EMBEDDED_LOGIN_SUCCESS);
                        finish();
                        return;
                    }

                    launchFeature(featureType, featureYCUrl);
                }
            });
        }
    }

    /**
     * Clears the flag for authType. Types not listed in the switch, such as ENACTOR, clear
     * nothing. It then hides the spinner and, when launchFeature is true, finishes with
     * EMBEDDED_LOGIN_SUCCESS in embedded mode or opens the feature.
     */
    private void endSequence(AuthenticationType authType, boolean launchFeature) {
        //reset the workflow flag for the finished auth type
        switch (authType) {
            case ONESPORT:
                isOnesportWorkflow = false;
                break;
            case CLEENG:
                isCleengWorkflow = false;
                break;
            case FACEBOOK:
                isFacebookWorkflow = false;
                break;
            case TICKETMASTER:
                isTicketmasterWorkflow = false;
                break;
            case TWITTER:
                isTwitterWorkflow = false;
                break;
            case VERITIX:
                isVeritixWorkflow = false;
                break;
            case FIVE_HUNDRED_FRIENDS:
                is500FriendsLoginWorkflow = false;
                is500FriendsRegisterWorkflow = false;
                break;
            case INVISION:
                isInvisionWorkflow = false;
                break;
            case AMEX:
                isAmexWorkflow = false;
                break;
        }
        postHideSpinner();
        if (launchFeature) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isEmbeddedMode) { //embedded: hand the result back to the caller
                        setResult(EMBEDDED_LOGIN_SUCCESS);
                        finish();
                        return;
                    }

                    launchFeature(featureType, featureYCUrl);
                }
            });
        }

    }

    /**
     * Opens the gated feature by type. Most branches need the feature URL and do nothing without
     * it, which leaves this screen open. REFRESH_TICKET, SETTINGS and TOP_CATEGORY finish without
     * using it.
     */
    private void launchFeature(String featureType, YCUrl ycUrl) {
        SSOConfigData.SSOFeatureType type = SSOConfigData.SSOFeatureType.fromString(featureType);
        switch (type) {
            // These types only finish, returning the user to the screen that opened this one.
            case REFRESH_TICKET:
            case SETTINGS:
                finish();
                break;
            case EXPERIENCE:
                if (ycUrl != null) {
                    String expUrl = ycUrl.getQueryParameter("url");
                    String title = ycUrl.getQueryParameter("title");
                    SSOLandingActivity.launchExperience(this, ycUrl);

                }
                break;
            // Unlike the other URL-based branches, the URL is passed on without a null check.
            case GATED_OOYALA:
                SSOLandingActivity.launchOoyala(this, ycUrl);
                //launch gated ooyala activity
                break;
            case APPETIZE:
                //launch appetize activity

                if (ycUrl != null) {
                    String title = ycUrl.getQueryParameter("title");
                    SSOLandingActivity.launchAppetize(this, ycUrl);
                }
                break;
            case PROMOTIONS_WEB:
                if (ycUrl != null) {
                    SSOLandingActivity.launchPromotions(this, ycUrl);
                }
                break;
            case STH_HUB:
                if (ycUrl != null) {
                    SSOLandingActivity.launchSTHHub(this, ycUrl);
                }
                break;
            // The loyalty hub gets only the title query parameter from the URL.
            case LOYALTY:
                if (ycUrl != null) {
                    String title = ycUrl.getQueryParameter("title");
                    launchLoyaltyHub(this, title);
                }
                break;
            case FF_LOYALTY:
                if (ycUrl != null) {
                    YCUrlResolver.get().resolveUrl(ycUrl, this, URLResolver.LaunchType.REPLACE_TOP);
                }
                break;
            // Posts a login-complete event for listeners on the RxBus, then finishes.
            case TOP_CATEGORY:
                RxBus.getInstance().post(new YCLoginCompleteEvent());
                finish();
                break;
            // Any other type opens its URL in place of this screen.
            default:
                if (ycUrl != null) {
                    YCUrlResolver.get().resolveUrl(ycUrl, this, URLResolver.LaunchType.REPLACE_TOP);
                }
                break;
        }


    }

    /**
     * Resolves the URL without launching it, then starts the intent in place of the top activity.
     */
    public static void launchExperience(Context context, YCUrl ycUrl) {
        Intent i = YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        NavigationManager.replaceTopActivity(context, i, true);
    }

    public static void launchOoyala(Context context, YCUrl ycUrl) {
        Intent i = YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        NavigationManager.replaceTopActivity(context, i, true);
    }

    /**
     * Uses the same resolve-then-replace approach as launchExperience and launchOoyala.
     */
    public static void launchAppetize(Context context, YCUrl ycUrl) {
        Intent i = YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        NavigationManager.replaceTopActivity(context, i, true);
    }

    /**
     * Builds the user hub intent with the given title and replaces the top activity with it.
     */
    protected void launchLoyaltyHub(Context context, String title) {
        Intent i = LoyaltyManager.initUserHub(context, false, false, title);
        NavigationManager.replaceTopActivity(context, i, true);
    }

    /**
     * Lets the URL resolver launch the page directly in place of the top activity.
     */
    public static void launchPromotions(Context context, YCUrl ycUrl) {
        YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.REPLACE_TOP);
    }

    public static void launchSTHHub(Context context, YCUrl ycUrl) {
        YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.REPLACE_TOP);
    }

    /**
     * Returns true when the user has accepted the terms for the type. Otherwise it posts
     * showUserTnCs to the UI thread and returns false, so the caller should not go on.
     */
    protected boolean checkTnCs(SSOConfigData.SSOFeatureType type) {
        if (BelravelAccountManager.userHasAcceptedTnCs(type)) {
            return true;
        }

        DLog.v("SSO|Amex", "Showing TnCs");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUserTnCs();
            }
        });
        return false;
    }

    /**
     * Removes the fragment tagged "UserTnC" from the framework FragmentManager, if it is present,
     * and clears termsShowing.
     */
    protected void dismissUserTnCs() {
        if (!termsShowing) return;
        Fragment f = getFragmentManager().findFragmentByTag("UserTnC");
        if (f != null) {
            getFragmentManager().beginTransaction().remove(f).commit();
        }
        termsShowing = false;
    }

    /**
     * Empty here. It is protected, so a subclass can override it to show the terms.
     */
    protected void showUserTnCs() {

    }


    /**
     * ImageCache listener for the fetches started in populate. The parent passed there tells the
     * images apart: foreground is an ImageView, while rootFrame stands for the background.
     */
    @Override
    public void onImageRetreived(String url, Bitmap cachedImage, Object parent) {

        // ImageView is tested first because an ImageView is also a View. With the tests swapped,
        // the foreground bitmap would replace the background.
        if(parent instanceof ImageView) {
            ImageView img = (ImageView)parent;
            if (img != null) {
                image = cachedImage;
                ImageFormatter.setFullWidthImage(cachedImage, img, this);
                img.setVisibility(View.VISIBLE);
            }

            // A foreground image reveals the screen only when there is no background image to wait
            // for.
            if (!hasBackgroundImage) {
                loaded = true;
                buttonFrame.setVisibility(View.VISIBLE);
                rootFrame.setVisibility(View.VISIBLE);
                hideSpinner();
            }
        } else if (parent instanceof View) {
            // The background branch shows the bitmap and reveals both frames.
            View v = (View)parent;
            bgImage = cachedImage;
            background.setImageBitmap(bgImage);
            loaded = true;
            buttonFrame.setVisibility(View.VISIBLE);
            rootFrame.setVisibility(View.VISIBLE);
            hideSpinner();
        }
        // Runs for every retrieved image, so the spinner is hidden and both frames are shown even
        // for a parent of neither kind.
        hideSpinner();

        buttonFrame.setVisibility(View.VISIBLE);
        rootFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Layout used for buttons with no recognised style. A subclass can override it to change the
     * default button look.
     */
    protected int getNativeColorButtonResId() {
        return uk.co.spurs.official.R.layout.color_button_full;
    }
}
