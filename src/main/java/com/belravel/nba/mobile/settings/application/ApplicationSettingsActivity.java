/*
 * Builds and runs the app's settings screen: it assembles an ordered list of setting rows, renders
 * each as a view, and reacts to taps on them. populateViews reads the stored choices, setupList
 * builds the row list, populateList inflates and wires the views, and loadConfig adds configured
 * buttons and privacy and TRUSTe values. Auto refresh, text size and beacon choices are written to
 * a private SharedPreferences file and copied into static fields of other classes. Notification
 * changes go through BetterC2DMManager with this activity as the listener. The fields pending,
 * disabling, box_old and box_new carry state from each request to its result callback, and turning
 * notifications off takes two requests in a row.
 */
package com.belravel.nba.mobile.settings.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.nba.mobile.accounts.LinkAccountActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.events.UserProfileLoadedEvent;
import com.belravel.nba.mobile.analytics.MParticleManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.feedback.FeedbackActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.media.blogs.BlogActivity;
import com.belravel.nba.mobile.media.news.ArticleFragment;
import com.belravel.nba.mobile.media.news.RedesignNewsArticleFragment;
import com.belravel.nba.mobile.privacy.PrivacyPolicyActivity;
import com.belravel.nba.mobile.settings.notifications.NotificationSettingsActivity;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import uk.co.spurs.official.R;

/**
 * Implements BetterC2DMManager.RegistrationListener so opt-in, opt-out and tag update results come
 * back to this activity through the callbacks near the end of the class.
 */
public class ApplicationSettingsActivity extends YinzMenuActivity implements BetterC2DMManager.RegistrationListener{

    /**
     * Container that populateList empties and refills with one view per entry of array.
     */
    private LinearLayout listFrame;

    private Spinner textSizeSpinner;
    private Spinner refreshSpinner;

    /**
     * Name of the private preferences file holding the auto refresh period, the article text size
     * and the beacon opt-in; the three keys below index into it.
     */
    public static final String APP_SETTINGS_PREF_FILENAME 			= "Application Settings Preferences Filename";
    public static final String PREFERENCE_AUTOREFRESH_PERIOD		= "Application Settings Preference Auto Refresh";
    public static final String PREFERENCE_ARTICLE_TEXT_SIZE 		= "Application Settings Preference Article Text Size";
    public static final String PREFERENCE_OPT_IN_BEACONS			= "Application Settings Preference User Opten In to Beacons";
    public static final String PREFERENCE_PREVIEW_REDUCE_CLICK      = "Application preview Preferences Filename";
    public static final String PREVIEW_MODE_REDUCE_CLICK_STATUS     = "Application preview mode workflow status";

    /**
     * Static, so a value that loadConfig reads from app_settings_config outlives this activity
     * instance; while null, the privacy button opens PrivacyPolicyActivity instead of a web page.
     */
    public static String PRIVACY_URL 								= null;
    public static String TRUSTE_IMAGE_URL							= null;
    public static String TRUSTE_LINK								= null;

    private static final int REQUEST_AUTOREFRESH 		= 0;
    private static final int REQUEST_ARTICLE_TEXT_SIZE 	= 1;
    private static final int REQUEST_ZOS_SERVICE 		= 2;
    private static final int REQUEST_HOME_LIST 			= 3;

    private long updatePeriod;
    private boolean zosServiceEnabled;
    private int articleTextSize;

    /**
     * Rows in display order. setupList fills it once per populateViews, and populateList turns
     * each row into a view, so rebuilding the views does not rebuild this list.
     */
    private ArrayList<ApplicationSettingsRow> array;

    /**
     * Spinner backing lists, replaced each time getTextSizeArray and getRefreshArray run; the
     * positionOf methods search them, so those builders must run first.
     */
    private ArrayList<KeyValuePair<Integer>> textSizes;
    private ArrayList<KeyValuePair<Long>> refreshRates;

    private CheckBox enabled;
    private CheckBox disabled;

    /**
     * Each flag is set after the first onItemSelected call of its spinner. The call caused by
     * setting the initial selection still writes the preference but sends no analytics; later
     * selections do both.
     */
    private boolean defaultRefresh = false;
    private boolean defaultTextSize = false;
    /**
     * True between the all-tags-off update sent by disableNotifications and its result, telling
     * the settings callbacks to continue with opt-out or to report an unregistration error.
     */
    private boolean disabling = false;
    private boolean testing = false;

    /**
     * Per-tag checkbox pairs. populateList appends to both lists together, so entry i of each
     * belongs to the same tag; checkBoxForId searches them by tag_id.
     */
    private ArrayList<CheckBox> disableBoxes;
    private ArrayList<CheckBox> enableBoxes;

    private NotificationTags tag_data;

    /**
     * Checkboxes changed by the latest per-tag request; onSettingsUpdateError re-checks box_old
     * and unchecks box_new to show the previous state again.
     */
    private CheckBox[] box_old;
    private CheckBox[] box_new;
    private CheckBox beaconEnabled, beaconDisabled;
    private boolean beaconsOptedIn;

    /**
     * Set while an opt-in or opt-out request is outstanding; onNotificationSettingClick ignores
     * taps until a result callback clears it.
     */
    private boolean pending;
    private View rootView;
    private LinearLayout customButtonsGroup;

    private ImageView trusteSeal;
    private View buttonLeft;
    private View buttonRight;

    private View linkAccountsView;
    private TextView accountLabel;
    private View logoutButton;
    private View accountHeader;

    /**
     * Set just before sign-in starts, so onResume rebuilds the rows once the user comes back.
     */
    private boolean loggingIn;

    private TextView appVersion;

    /**
     * Counts consecutive taps on the version label; any other click handled by onClick resets it.
     */
    private int secretClickCount = 0;
    private Toast hiddenSettingsToast = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate. Requiring a null savedInstanceState means the popup extra
        // acts only on first creation, not when the activity is recreated.
        boolean fromPopup = savedInstanceState == null && intent.getBooleanExtra(EXTRA_FROM_POPUP, false);
        super.onCreate(savedInstanceState);
        // enabled is only assigned when populateList builds a NOTIFICATION_ENABLE row, so without
        // that row this step is skipped; otherwise opt-in starts and the toggle shows on before
        // the result arrives.
        if (fromPopup && enabled != null) {
            enableNotifications();
            enabled.setChecked(true);
            disabled.setChecked(false);
        }

        // Screen views are tracked only for LFP configurations, and each tracker posts only when
        // its manager reports it is initialized.
        if(Config.isLFPApp()){
            trackScreenViewForHockeyApp();
            trackScreenViewForFirebase();
        }

    }

    private Subscription mRxBusSubscription;

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding here refreshes the account row after the sign-in flow started by
        // onAccountButtonClick returns.
        if (loggingIn == true) {
            loggingIn = false;
            populateList();
        }

        // Registered on every resume and released in onPause, so profile events only rebuild the
        // list while the screen is in front.
        mRxBusSubscription = RxBus.getInstance().register(UserProfileLoadedEvent.class, new Action1<UserProfileLoadedEvent>() {
            @Override
            public void call(UserProfileLoadedEvent userProfileLoadedEvent) {
                // populateList touches views, so it is posted to the main thread whatever thread
                // the bus delivers on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateList();
                    }
                });
                RxBus.getInstance().removeLastStickyEvent();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releases the subscription taken in onResume; the next onResume registers a new one.
        if(mRxBusSubscription != null && mRxBusSubscription.isUnsubscribed() == false){
            mRxBusSubscription.unsubscribe();
        }
    }

    @Override
    protected void populateViews() {
        // Reads the three stored choices, falling back to AutoupdateManager.DEFAULT_PERIOD, size
        // 16 and no beacon opt-in when nothing has been saved.
        SharedPreferences prefs = super.getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);

        updatePeriod = prefs.getLong(PREFERENCE_AUTOREFRESH_PERIOD, AutoupdateManager.DEFAULT_PERIOD);

        DLog.v("Update period from prefs: " + updatePeriod);

        articleTextSize = prefs.getInt(PREFERENCE_ARTICLE_TEXT_SIZE, 16);
        beaconsOptedIn = prefs.getBoolean(PREFERENCE_OPT_IN_BEACONS, false);

        disableBoxes = new ArrayList<CheckBox>();
        enableBoxes = new ArrayList<CheckBox>();

        // An empty tag set built from an empty Node stands in when the manager has none, so the
        // tag loops never see null; with zero tags, only the D-League branch of addTagRows adds
        // notification rows.
        tag_data = BetterC2DMManager.getTagData();
        if (tag_data == null) {
            tag_data = new NotificationTags(new Node());
        }

        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.settings_activity);

        rootView = findViewById(R.id.root);

        buttonLeft = findViewById(R.id.settings_button_left);
        ((TextView)buttonLeft.findViewById(R.id.button_item_box_text)).setText(R.string.app_feedback);
        buttonLeft.setOnClickListener(this);

        buttonRight = findViewById(R.id.settings_button_right);
        ((TextView)buttonRight.findViewById(R.id.button_item_box_text)).setText(R.string.settings_privacy_policy);
        buttonRight.setOnClickListener(this);

        customButtonsGroup = (LinearLayout)findViewById(R.id.custom_button_group);
        // Stays hidden until loadConfig adds at least one configured button.
        customButtonsGroup.setVisibility(View.GONE);

        trusteSeal = (ImageView)findViewById(R.id.truste_seal);

        appVersion = (TextView)findViewById(R.id.app_version);
        appVersion.setOnClickListener(this);
        PackageInfo pInfo;
        try {
            // On success the label reads Version plus versionName; if the lookup fails the label
            // keeps its layout text but still counts taps toward the hidden settings.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            appVersion.setText("Version " + pInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            DLog.e("Error getting package version", e);
        }

        listFrame = (LinearLayout)findViewById(R.id.table_list_frame);

        // setupList must run first because populateList iterates array, which setupList creates.
        setupList();
        populateList();

        // populateTrustE reads the static TRUSTe fields that loadConfig assigns just after it, so
        // the seal uses whatever those statics already held, for example from an earlier opening
        // of this screen.
        populateTrustE();

        loadConfig();
    }

    private void loadConfig(){
        // Each Button child of the config node becomes a button whose YCUrl view tag makes onClick
        // pass it to YCUrlResolver.
        Node config =  ConfigLoader.retrieveConfig("app_settings_config");

        for(Node button : config.getChildrenWithName("Button")) {
            String title = button.getTextForChild("Label");
            String url = button.getTextForChild("Url");

            View buttonView = inflate.inflate(R.layout.button_item_box_no_icon, customButtonsGroup, false);
            // Width 0 with weight 1 makes the buttons share the row equally, so three buttons get
            // a third each; the height is 45dp converted to pixels for this screen density.
            buttonView.setLayoutParams(new LinearLayout.LayoutParams(0, UiUtils.pixelsFromDips(45, this), 1));
            ((TextView) buttonView.findViewById(R.id.button_item_box_text)).setText(title);
            buttonView.setTag(new YCUrl(url));
            buttonView.setOnClickListener(this);
            customButtonsGroup.addView(buttonView);
            customButtonsGroup.setVisibility(View.VISIBLE);
        }

        // PRIVACY_URL and the TRUSTe values are only overwritten when their node is present, so
        // otherwise earlier values stay in the statics.
        if(config.hasChildWithName("PrivacyUrl")){
            PRIVACY_URL = config.getTextForChild("PrivacyUrl");
        }

        if(config.hasChildWithName("TrustE")){
            Node trusteNode = config.getChildWithName("TrustE");
            TRUSTE_IMAGE_URL = trusteNode.getAttributeWithName("ImageUrl");
            TRUSTE_LINK = trusteNode.getAttributeWithName("Link");
            // Also sets the app-wide Config.TRUSTE_COMPLIANT flag that populateTrustE checks.
            Config.TRUSTE_COMPLIANT = trusteNode.getBooleanAttributeWithName("Compliant");
        }
    }

    private void populateTrustE(){
        // The seal needs both the compliance flag and an image URL. A cached bitmap is applied at
        // once; otherwise the image is fetched, and the seal is shown when a non-null bitmap
        // arrives.
        if(Config.TRUSTE_COMPLIANT) {
            if (TRUSTE_IMAGE_URL != null) {

                if (ThumbnailCache.containsImageForUrl(TRUSTE_IMAGE_URL)) {
                    format.formatImageView(trusteSeal, ThumbnailCache.cachedImageForUrl(TRUSTE_IMAGE_URL));
                } else {
                    ThumbnailCache.retreiveImage(mainHandler, TRUSTE_IMAGE_URL, new ImageCache.ImageCacheListener() {
                        @Override
                        public void onImageRetreived(String url, Bitmap b, Object obj) {
                            // A null bitmap from the fetch leaves the seal as it was.
                            if (b != null) {
                                trusteSeal.setImageBitmap(b);
                                trusteSeal.setVisibility(View.VISIBLE);
                            }
                        }
                    }, null);
                }
            } else {
                trusteSeal.setVisibility(View.GONE);
            }
        } else {
            trusteSeal.setVisibility(View.GONE);
        }

        // The click handler is attached whenever a link is set, whether or not the seal is
        // visible.
        if (TRUSTE_LINK != null) {
            trusteSeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // WebActivity reads these string keys; the title is fixed and the minor
                    // analytics resource is empty.
                    Intent intent = new Intent(ApplicationSettingsActivity.this, WebActivity.class);
                    intent.putExtra("Web activity extra title", "TRUSTe");
                    intent.putExtra("Web activity extra url", TRUSTE_LINK);
                    intent.putExtra("Web activity extra analytics major res", "TRUSTE");
                    intent.putExtra("Web activity extra analytics minor res", "");
                    intent.putExtra("Web Activity extra overview mode", true);
                    intent.putExtra("Web Activity extra wide viewport", true);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();

        setTitle( getString(R.string.settings_activity_title) );
    }

    /**
     * The order of the add calls is the display order. AFL apps list account, notification,
     * application and custom rows; other apps put application rows first and notification rows
     * last.
     */
    private void setupList() {

        array = new ArrayList<ApplicationSettingsRow>();

        if (Config.isAFLApp()) {
            addAccountRows();
            addTagRows();
            addRefreshAndTextSizeRows();
            addCustomSettings();
        } else {
            addRefreshAndTextSizeRows();
            addAccountRows();
            addCustomSettings();
            addTagRows();

        }

    }

    /**
     * A section header followed by the two spinner rows that populateList wires to
     * setAutorefreshPeriod and setArticleTextSize.
     */
    private void addRefreshAndTextSizeRows() {
        array.add(new ApplicationSettingsRow( getString(R.string.settings_application_label) ));
        array.add(new ApplicationSettingsRow( getString(R.string.settings_auto_refresh_text), ApplicationSettingsRow.Type.AUTOREFRESH));
        array.add(new ApplicationSettingsRow( getString(R.string.settings_article_text_size), ApplicationSettingsRow.Type.ARTICLE_TEXT_SIZE));
    }

    private void addAccountRows() {

        // Account rows appear only when accounts are enabled, not hidden for settings, and the
        // settings feature config lists at least one optional or required account.
        if (BelravelAccountManager.YC_ACCOUNT_ENABLED && !BelravelAccountManager.DONT_SHOW_LOGIN_IN_SETTINGS
                && (BelravelAccountManager.getFeatureConfig(SSOConfigData.SSOFeatureType.SETTINGS).optionalAccounts.size() > 0 || BelravelAccountManager.getFeatureConfig(SSOConfigData.SSOFeatureType.SETTINGS).requiredAccounts.size() > 0)) {
            String accountText = getString(R.string.settings_account_text);
            array.add(new ApplicationSettingsRow(accountText));

            // The label passed here is a placeholder; populateList replaces it with the user's
            // name, email or the logged-out text.
            array.add(new ApplicationSettingsRow( getString(R.string.settings_not_logged_in_text), ApplicationSettingsRow.Type.ACCOUNT_LOGIN));

            // Both counts must exceed one, so two accounts with only one linking workflow add no
            // linked accounts row.
            if (BelravelAccountManager.getSSOConfig().accounts.size() > 1 && BelravelAccountManager.getSSOConfig().getNumberOfWorflowsWithLinkAccountsEnabled() > 1) {
                array.add(new ApplicationSettingsRow(getString(R.string.settings_linked_accounts_text), ApplicationSettingsRow.Type.LINKED_ACCOUNTS));
            }
        }
    }

    private void addCustomSettings() {
        // Custom rows must be CustomSettingsManager.CustomSetting instances, because populateList
        // casts CUSTOM rows to that type.
        if (CustomSettingsManager.hasCustomSettings()) {
            array.addAll(CustomSettingsManager.getCustomSettings());
        }
    }

    private void addTagRows() {
        if (tag_data != null) {
            // D-League apps get three fixed rows ending in a link to NotificationSettingsActivity
            // instead of one row per tag.
            if (!Config.isNBADLeagueApp()) {
                // The header and master toggle are added whenever at least one tag exists, even if
                // the filters below then drop every tag.
                if (tag_data.size() > 0) {
                    array.add(new ApplicationSettingsRow( getString(R.string.settings_notifications_text) ));
                    array.add(new ApplicationSettingsRow( getString(R.string.settings_enable_notifications_text), ApplicationSettingsRow.Type.NOTIFICATION_ENABLE));
                }

                for (NotificationTag tag : tag_data) {
                    // Hidden and test tags never get a row. The checks below also drop STH without
                    // ticket authorization (matched ignoring case), PENS_POINTS and SSO_EXCLUSIVES
                    // without a signed-in user, and ALL in every case.
                    if (!tag.hidden && !tag.isTest) {

                        if (tag.tag_id.equalsIgnoreCase("STH") && !TicketmasterManager.isAuthorized()) {
                            DLog.v("IGNORING STH TAG");
                            continue;
                        }

                        if (tag.tag_id.equals("PENS_POINTS") && !BelravelAccountManager.isUserAuthenticated()) {
                            DLog.v("IGNORING PENS_POINTS TAG");
                            continue;
                        }

                        if (tag.tag_id.equals("SSO_EXCLUSIVES") && !BelravelAccountManager.isUserAuthenticated()) {
                            DLog.v("IGNORING SSO_EXCLUSIVES TAG");
                            continue;
                        }

                        if (tag.tag_id.equals("ALL")) {
                            DLog.v("IGNORING ALL TAG");
                            continue;
                        }

                        // Header tags become section header rows showing their description; every
                        // other kept tag becomes a NOTIFICATION_SETTING row with its own on/off
                        // pair.
                        if (tag.isHeader) {
                            array.add(new ApplicationSettingsRow(tag.description));
                        } else {
                            array.add(new ApplicationSettingsRow(tag));
                        }

                    }
                }
            } else {
                array.add(new ApplicationSettingsRow( getString(R.string.settings_notifications_text) ));
                array.add(new ApplicationSettingsRow(getString(R.string.settings_enable_notifications_text), ApplicationSettingsRow.Type.NOTIFICATION_ENABLE));
                array.add(new ApplicationSettingsRow(getString(R.string.settings_notification_settings_text), ApplicationSettingsRow.Type.NOTIFICATION_LINK));
            }
        }
    }

    /**
     * Can be called again to rebuild. It clears the frame and both checkbox lists first, so
     * checkBoxForId never finds boxes from an older build.
     */
    private void populateList() {

        listFrame.removeAllViews();
        enableBoxes.clear();
        disableBoxes.clear();

        // Sends a settings event when the application object implements
        // ThirdPartyAnalyticsInterface; this happens on every rebuild, including those after
        // sign-in.
        if (getApplicationContext() instanceof ThirdPartyAnalyticsInterface) {
            ((ThirdPartyAnalyticsInterface)getApplicationContext()).trackEvent("settings");
        }

        for (ApplicationSettingsRow row : array) {
            View rowView = null;
            switch(row.type) {
                // HOME_PLAYS_LIST and ZOS_SERVICE rows get only their labelled view, with no
                // listener attached here.
                case HOME_PLAYS_LIST:
                    rowView = getChoiceSettingRow(row);


                    break;

                case ZOS_SERVICE:
                    rowView = getEnableSettingRow(row);


                    break;

                case AUTOREFRESH:
                    rowView = getChoiceSettingRow(row);
                    // Kept in a field so the listener can read the selected pair; each rebuild
                    // replaces it.
                    refreshSpinner = (Spinner) rowView.findViewById(R.id.setting_spinner);

                    AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            KeyValuePair<Long> value = (KeyValuePair<Long>) refreshSpinner.getSelectedItem();
                            DLog.v("Called AUTOREFRESH onItemSelected: seelcted item: pair key: " + value.getKey() + " value: " + value.getValue());

                            if(defaultRefresh == true){
                                // A period of 0 is the Off entry, so any positive period is
                                // reported as turning auto refresh on.
                                trackMParticleAutoRefreshEvents(value.getValue() > 0 ? true : false);
                            }

                            defaultRefresh = true;
                            // Runs on every selection, including the first, so the chosen period
                            // is applied and stored each time.
                            setAutorefreshPeriod(value.getValue());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> av) {
                        }

                    };

                    // The adapter is set before setSelection, and positionOfRefreshValue searches
                    // the refreshRates list just rebuilt; a stored period not in the list selects
                    // index 0, the Off entry.
                    setAdapterArray(getRefreshArray(), refreshSpinner);

                    refreshSpinner.setSelection(positionOfRefreshValue(updatePeriod));
                    // Attached after the initial selection is set; defaultRefresh then decides
                    // whether a callback is tracked.
                    refreshSpinner.setOnItemSelectedListener(listener);

                    break;

                case ARTICLE_TEXT_SIZE:
                    rowView = getChoiceSettingRow(row);

                    textSizeSpinner = (Spinner) rowView.findViewById(R.id.setting_spinner);

                    AdapterView.OnItemSelectedListener listener2 = new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            KeyValuePair<Integer> value = (KeyValuePair<Integer>) textSizeSpinner.getSelectedItem();
                            DLog.v("Called TEXT SIZE  onItemSelected: seelcted item: pair key: " + value.getKey() + " value: " + value.getValue());

                            if(defaultTextSize == true){
                                // Tracks the pair's key, the label from getArticleTextSizeString,
                                // rather than the numeric size.
                                trackMParticleArticleTextSizeEvents(value.getKey());
                            }

                            defaultTextSize = true;
                            setArticleTextSize(value.getValue());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }

                    };

                    setAdapterArray(getTextSizeArray(), textSizeSpinner);

                    // A stored size not among the five, such as 14, selects index 0, the 12 entry.
                    textSizeSpinner.setSelection(positionOfTextSizeValue(articleTextSize));
                    textSizeSpinner.setOnItemSelectedListener(listener2);
                    break;

                case HEADER:
                    rowView = getHeaderRow(row);


                    break;

                case NOTIFICATION_ENABLE:
                    rowView = getEnableSettingRow(row);



                    // The master toggle pair; the fields are reassigned on every rebuild and their
                    // checked state mirrors BetterC2DMManager.HAS_OPTED_IN.
                    enabled = (CheckBox) rowView.findViewById(R.id.setting_enabled_checkbox);
                    enabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
                    disabled = (CheckBox) rowView.findViewById(R.id.setting_disabled_checkbox);
                    disabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
                    enabled.setOnClickListener(this);
                    disabled.setOnClickListener(this);
                    enabled.setChecked(BetterC2DMManager.HAS_OPTED_IN);
                    disabled.setChecked(!BetterC2DMManager.HAS_OPTED_IN);

                    break;

                case NOTIFICATION_LINK:
                    rowView = getNotificationLinkRow(row);
                    // getNotificationLinkRow tags the row with its Type, which is how onClick
                    // recognises the tap.
                    rowView.setOnClickListener(this);

                    break;

                case NOTIFICATION_SETTING:
                    rowView = getEnableSettingRow(row);

                    NotificationTag tag = row.tag;
                    // Both boxes carry the NotificationTag as their view tag; onClick finds no
                    // other match for such tags and passes them to onNotificationSettingClick,
                    // which reads tag_id from them.
                    CheckBox enabledRB = (CheckBox) rowView.findViewById(R.id.setting_enabled_checkbox);
                    enabledRB.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
                    CheckBox disabledRB = (CheckBox) rowView.findViewById(R.id.setting_disabled_checkbox);
                    disabledRB.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
                    ((TextView) rowView.findViewById(R.id.setting_label)).setText(tag.description);

                    enabledRB.setOnClickListener(this);
                    enabledRB.setChecked(tag.enabled);
                    enabledRB.setTag(tag);

                    disabledRB.setChecked(!tag.enabled);
                    disabledRB.setOnClickListener(this);
                    disabledRB.setTag(tag);

                    // Appended together so the two lists stay index-aligned.
                    enableBoxes.add(enabledRB);
                    disableBoxes.add(disabledRB);

                    break;

                case BEACON_ENABLE:
                    rowView = getEnableSettingRow(row);
                    // The BEACON tag routes clicks on either box to onBeaconSettingClick;
                    // whichever box matches the stored opt-in starts checked.
                    rowView.setTag("BEACON");

                    beaconEnabled = (CheckBox) rowView.findViewById(R.id.setting_enabled_checkbox);
                    beaconEnabled.setTag("BEACON");
                    beaconEnabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);

                    if (beaconsOptedIn) {
                        beaconEnabled.setChecked(true);
                    }

                    beaconDisabled = (CheckBox) rowView.findViewById(R.id.setting_disabled_checkbox);
                    beaconDisabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
                    beaconDisabled.setTag("BEACON");

                    if (!beaconsOptedIn) {
                        beaconDisabled.setChecked(true);
                    }

                    beaconEnabled.setOnClickListener(this);
                    beaconDisabled.setOnClickListener(this);

                    break;

                case ACCOUNT_LOGIN:
                    rowView = getButtonSettingRow(row);
                    // Fixed 20-pixel top and bottom padding, keeping the layout's horizontal
                    // padding.
                    rowView.setPadding(rowView.getPaddingLeft(), 20, rowView.getPaddingRight(), 20);

                    logoutButton = rowView.findViewById(com.facebook.R.id.button);
                    // The ACCOUNT tag routes taps to onAccountButtonClick, which logs out or
                    // starts sign-in depending on the current state.
                    logoutButton.setTag("ACCOUNT");
                    logoutButton.setOnClickListener(this);
                    accountLabel = (TextView)rowView.findViewById(R.id.setting_label);

                    if (BelravelAccountManager.isUserAuthenticated()) {
                        DLog.v("SSO", "FOund user autheniticated when populating settings");
                        ((TextView)logoutButton).setText(R.string.log_out);

                        accountLabel.setText(getUserAccountLabel());

                        logoutButton.setVisibility(View.VISIBLE);
                    } else {
                        DLog.v("SSO", "FOund user NOT autheniticated when populating settings");
                        accountLabel.setText(getString(R.string.settings_not_logged_in_text));
                        ((TextView)logoutButton).setText(R.string.log_in);
                        // When signed out, the log-in button shows only with
                        // SSO_V2_WORKFLOWS_ENABLED; INVISIBLE still keeps its space in the row.
                        logoutButton.setVisibility(BelravelAccountManager.SSO_V2_WORKFLOWS_ENABLED ? View.VISIBLE : View.INVISIBLE);
                    }




                    break;
                case LINKED_ACCOUNTS:
                    rowView = getButtonFullSettingRow(row);

                    TextView acctsLabel = (TextView) rowView.findViewById(R.id.setting_label);
                    acctsLabel.setText(getString(R.string.settings_linked_accounts_text));
                    rowView.setOnClickListener(this);

                    rowView.setTag("LINKED_ACCOUNTS");
                    // Shown only to signed-in users with SSO_V2_WORKFLOWS_ENABLED; kept in
                    // linkAccountsView so logout can hide it without a rebuild.
                    rowView.setVisibility((BelravelAccountManager.isUserAuthenticated()) && BelravelAccountManager.SSO_V2_WORKFLOWS_ENABLED ? View.VISIBLE : View.GONE);
                    this.linkAccountsView = rowView;
                    break;
                case CUSTOM:
                    // Custom rows build their own view from the shared inflater and formatter.
                    rowView = ((CustomSettingsManager.CustomSetting) row).getSettingsRow(inflate, format);
                    break;
                default:
                    // Row types without a view are skipped
                    continue;
            }

            listFrame.addView(rowView);

        }
    }

    /**
     * Picks the full name, then the email, then a fixed label; an empty full name with a non-empty
     * email gives the email. The user name is only logged.
     */
    private String getUserAccountLabel() {
        String userName = BelravelAccountManager.getUserName();
        String fullName = BelravelAccountManager.getUserFullName();
        String email = BelravelAccountManager.getUserEmail();


        DLog.v("SSO", "User name: " + userName);
        DLog.v("SSO", "User full name: " + fullName);
        DLog.v("SSO", "User email: " + email);

        String accountLabel = Config.isAFLApp() ? "Telstra Customer" : "Logged In";


        if (fullName.length() > 0) {
            accountLabel = fullName;
        } else if (email.length() > 0) {
            accountLabel = email;
        }

        return accountLabel;
    }

    /**
     * Uses settings_spinner for the closed spinner and settings_spinner_item for the drop-down
     * rows.
     */
    private <T> void setAdapterArray(ArrayList<T> array, Spinner spinner) {

        ArrayAdapter<T> aa = new ArrayAdapter<T>(this, R.layout.settings_spinner, array);
        aa.setDropDownViewResource(R.layout.settings_spinner_item);
        spinner.setAdapter(aa);
    }

    /**
     * Five sizes from 12 to 24, each labelled by getArticleTextSizeString; the list is also stored
     * in textSizes for positionOfTextSizeValue.
     */
    private ArrayList<KeyValuePair<Integer>> getTextSizeArray() {
        textSizes = new ArrayList<KeyValuePair<Integer>>();

        textSizes.add(new KeyValuePair<Integer>(getArticleTextSizeString(this, 12), 12));
        textSizes.add(new KeyValuePair<Integer>(getArticleTextSizeString(this, 16), 16));
        textSizes.add(new KeyValuePair<Integer>(getArticleTextSizeString(this, 18), 18));
        textSizes.add(new KeyValuePair<Integer>(getArticleTextSizeString(this, 20), 20));
        textSizes.add(new KeyValuePair<Integer>(getArticleTextSizeString(this, 24), 24));

        return textSizes;
    }

    /**
     * Linear search of textSizes by numeric value, returning the first matching index or 0 when
     * none matches.
     */
    private int positionOfTextSizeValue(int size) {
        for (int i = 0; i < textSizes.size(); i++) {
            KeyValuePair<Integer> pair = textSizes.get(i);
            if (pair.getValue() == size) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Periods are in milliseconds: Off, 10, 15, 30 and 60 seconds; getTimeString labels 60000 as 1
     * plus the minutes string.
     */
    private ArrayList<KeyValuePair<Long>> getRefreshArray() {
        refreshRates = new ArrayList<KeyValuePair<Long>>();

        refreshRates.add(new KeyValuePair<Long>(getTimeString(this, 0), 0l));
        refreshRates.add(new KeyValuePair<Long>(getTimeString(this, 10 * 1000), 10 * 1000l));
        refreshRates.add(new KeyValuePair<Long>(getTimeString(this, 15 * 1000), 15 * 1000l));
        refreshRates.add(new KeyValuePair<Long>(getTimeString(this, 30 * 1000), 30 * 1000l));
        refreshRates.add(new KeyValuePair<Long>(getTimeString(this, 60 * 1000), 60 * 1000l));

        return refreshRates;
    }

    /**
     * Same search over refreshRates; an unknown period falls back to index 0, the Off entry.
     */
    private int positionOfRefreshValue(long period) {
        for (int i = 0; i < refreshRates.size(); i++) {
            KeyValuePair<Long> pair = refreshRates.get(i);
            if (pair.getValue() == period) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Row views are inflated without a parent; listFrame.addView in populateList attaches them.
     */
    private View getButtonSettingRow(ApplicationSettingsRow setting) {
        View row = null;
        row = inflate.inflate(R.layout.settings_item_button, null);

        return row;
    }

    private View getButtonFullSettingRow(ApplicationSettingsRow setting) {
        View row = null;
        row = inflate.inflate(R.layout.settings_item_button_full, null);

        return row;
    }

    private View getChoiceSettingRow(ApplicationSettingsRow setting) {
        View row = null;
        row = inflate.inflate(R.layout.settings_item_choice, null);
        format.formatTextView(row, R.id.setting_label, setting.header);

        return row;
    }
    private View getNotificationLinkRow(ApplicationSettingsRow setting) {
        View row = null;
        row = inflate.inflate(R.layout.settings_item_link, null);
        // Tagging with the row Type lets onClick match NOTIFICATION_LINK.
        row.setTag(setting.type);
        format.formatTextView(row, R.id.settings_link_text, setting.header);

        return row;
    }
    private View getEnableSettingRow(ApplicationSettingsRow setting) {
        View row = null;
        row = inflate.inflate(R.layout.settings_item_enable, null);
        format.formatTextView(row, R.id.setting_label, setting.header);


        return row;
    }

    private View getHeaderRow(ApplicationSettingsRow setting) {
        View row = null;
        row = inflate.inflate(R.layout.table_header_row, null);
        format.formatTextView(row, R.id.table_header_row_text, setting.header);
        return row;
    }

    /**
     * Updates the field, the static AutoupdateManager.AUTOUPDATE_PERIOD and the stored preference;
     * commit writes synchronously.
     */
    private void setAutorefreshPeriod(long period) {
        updatePeriod = period;

        AutoupdateManager.AUTOUPDATE_PERIOD = updatePeriod;

        SharedPreferences prefs = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong(PREFERENCE_AUTOREFRESH_PERIOD, updatePeriod);
        ed.commit();
    }

    /**
     * Copies the size into the static ARTICLE_TEXT_SIZE fields of ArticleFragment,
     * RedesignNewsArticleFragment and BlogActivity before storing it.
     */
    private void setArticleTextSize(int size) {
        articleTextSize = size;

        ArticleFragment.ARTICLE_TEXT_SIZE = articleTextSize;
        RedesignNewsArticleFragment.ARTICLE_TEXT_SIZE = articleTextSize;
        BlogActivity.ARTICLE_TEXT_SIZE = articleTextSize;

        SharedPreferences prefs = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(PREFERENCE_ARTICLE_TEXT_SIZE, articleTextSize);
        ed.commit();
    }

    /**
     * Maps the five supported sizes to localized labels; any other value gets an empty string.
     */
    private static String getArticleTextSizeString(Context c, int value) {
        switch (value) {
            case 12:
                return c.getString(R.string.settings_extra_small);

            case 16:
                return c.getString(R.string.settings_small);

            case 18:
                return c.getString(R.string.settings_medium);

            case 20:
                return c.getString(R.string.settings_large);

            case 24:
                return c.getString(R.string.settings_extra_large);
        }
        return "";
    }

    /**
     * Picks the largest unit that fits, using integer division: 0 gives the literal Off, 15000
     * gives 15 plus the seconds string, 7200000 gives 2 plus the hours string. Leftover parts are
     * dropped, so 90000 gives 1 minute.
     */
    private static String getTimeString(Context c, long millis) {

        long seconds = millis / 1000;

        if (seconds == 0)
            return "Off";
        else if (seconds == 1)
            return "1 " + c.getString(R.string.settings_seconds);
        else if (seconds < 60)
            return seconds + " " + c.getString(R.string.settings_seconds);

        long minutes = seconds / 60;

        if (minutes == 1)
            return "1 " + c.getString(R.string.settings_minutes);
        else if (minutes < 60)
            return minutes + " " + c.getString(R.string.settings_minutes);

        long hours = minutes / 60;

        if (hours == 1)
            return "1 " + c.getString(R.string.settings_hours);
        else
            return hours + " " + c.getString(R.string.settings_hours);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the checks below then dispatch by view identity
        // and tag, in this order.
        super.onClick(v);

        if(v.equals(appVersion)){

            // Preview status lives in its own preferences file; while it is on, each tap opens
            // HiddenSettingsActivity directly and the counter does not advance.
            SharedPreferences prefs = getSharedPreferences(PREFERENCE_PREVIEW_REDUCE_CLICK, MODE_PRIVATE);
            boolean previewActive = prefs.getBoolean(PREVIEW_MODE_REDUCE_CLICK_STATUS, false);
            if (previewActive){
                startActivity(new Intent(this, HiddenSettingsActivity.class));
            } else {
                secretClickCount++;

                // From the sixth tap a toast counts down: tap 6 shows 4, tap 9 shows 1, tap 10
                // shows 0 and then opens the hidden settings and resets the count. One Toast is
                // reused so its text changes in place.
                if (secretClickCount > 5) {
                    if (hiddenSettingsToast == null) {
                        hiddenSettingsToast = Toast.makeText(this, "You are " + (10-secretClickCount) + " taps away from accessing hidden settings", Toast.LENGTH_SHORT);
                    } else {
                        hiddenSettingsToast.setText("You are " + (10 - secretClickCount) + " taps away from accessing hidden settings");
                    }
                    hiddenSettingsToast.show();
                }
            }

            if (secretClickCount == 10){
                secretClickCount = 0;
                // start activity.
                startActivity(new Intent(this, HiddenSettingsActivity.class));
            }
        }
        else {
            // Any other click breaks the tap sequence.
            secretClickCount = 0;

            if (v.equals(buttonLeft)) {
                Intent feedbackActivity = new Intent(this, FeedbackActivity.class);
                startActivity(feedbackActivity);
            } else if (v.equals(buttonRight)) {

                if (PRIVACY_URL != null) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("Web activity extra title", getString(R.string.settings_privacy_policy));
                    intent.putExtra("Web activity extra url", PRIVACY_URL);
                    intent.putExtra("Web Activity extra overview mode", true);
                    intent.putExtra("Web Activity extra wide viewport", true);
                    intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_privacy));
                    intent.putExtra("Web activity extra analytics minor res", "");
                    startActivity(intent);
                } else {
                    Intent privacyIntent = new Intent(this, PrivacyPolicyActivity.class);
                    startActivity(privacyIntent);
                }
            } else if (v.getTag() != null && v.getTag() instanceof YCUrl) {
                YCUrl url = (YCUrl) v.getTag();
                YCUrlResolver.get().resolveUrl(url, this, URLResolver.LaunchType.PUSH_TOP);
            } else if (v.getTag() != null && "BEACON".equals(v.getTag())) {
                onBeaconSettingClick(v);
            } else if (v.getTag() != null && v.getTag() instanceof ApplicationSettingsRow.Type) {
                if (v.getTag().equals(ApplicationSettingsRow.Type.NOTIFICATION_LINK)) {
                    Intent intent = new Intent(this, NotificationSettingsActivity.class);
                    startActivity(intent);
                }
            } else if (v.getTag() != null && "ACCOUNT".equals(v.getTag())) {
                onAccountButtonClick(v);
            } else if (v.getTag() != null && "LINKED_ACCOUNTS".equals(v.getTag())) {
                Intent intent = new Intent(this, LinkAccountActivity.class);
                intent.putExtra("LinkAccountActivity accounts config", BelravelAccountManager.getSSOConfig());
                startActivity(intent);
            } else
                onNotificationSettingClick(v);
        }
    }

    /**
     * Signed-in users get a confirmation popup; confirming logs out synchronously and updates the
     * row in place, and cancel does nothing. Signed-out users start sign-in, with loggingIn making
     * onResume rebuild the list afterwards.
     */
    public void onAccountButtonClick(View v) {

            if (BelravelAccountManager.isUserAuthenticated()) {

                Popup.actionPopup(this, getString(uk.co.spurs.official.R.string.settings_log_out_text), getString(uk.co.spurs.official.R.string.settings_log_out_confirmation), new Runnable() {
                    @Override
                    public void run() {
                        // Row views are updated directly rather than rebuilt; the linked accounts
                        // row is hidden because it is only shown to signed-in users.
                        BelravelAccountManager.logoutSync(ApplicationSettingsActivity.this);
                        accountLabel.setText("No Account Linked");
                        IntegrationEventManager.performActionEvent("sso login event action type", "linked-veritix");
                        ((TextView) logoutButton).setText(R.string.log_in);
                        logoutButton.setVisibility(BelravelAccountManager.SSO_V2_WORKFLOWS_ENABLED ? View.VISIBLE : View.INVISIBLE);

                        // Also hide the linked accounts button if it exists
                        if (linkAccountsView != null) {
                            linkAccountsView.setVisibility(View.GONE);
                        }
                    }
                }, getString(com.belravel.fa.totar.R.string.ok), new Runnable() {
                    @Override
                    public void run() {


                    }


                }, getString(uk.co.spurs.official.R.string.cancel));

            } else {
                loggingIn = true;
                startBelravelLogin();
            }
    }

    /**
     * Opens the sign-in landing page for the SETTINGS feature.
     */
    private void startBelravelLogin() {

        BelravelAccountManager.getLandingPromoConfig(SSOConfigData.SSOFeatureType.SETTINGS);
        BelravelAccountManager.initLandingPage(this, SSOConfigData.SSOFeatureType.SETTINGS, null, true);
    }

    /**
     * Acts like a radio pair: the tapped choice is forced on, the other off, and the opt-in is
     * saved at once with commit. Any view other than beaconEnabled counts as the disable choice.
     */
    public void onBeaconSettingClick(View v) {

        if (v.equals(beaconEnabled)) {
            beaconDisabled.setChecked(false);
            beaconEnabled.setChecked(true);
            beaconsOptedIn = true;

            SharedPreferences prefs = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean(PREFERENCE_OPT_IN_BEACONS, beaconsOptedIn);
            ed.commit();

        } else {
            beaconDisabled.setChecked(true);
            beaconEnabled.setChecked(false);
            beaconsOptedIn = false;

            SharedPreferences prefs = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean(PREFERENCE_OPT_IN_BEACONS, beaconsOptedIn);
            ed.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DLog.v("SSO", "onActivityResult rquest code: " + requestCode);

        // For request code 12, RESULT_OK shows the signed-in label and log-out button; any other
        // result logs out synchronously and resets the row to logged-out texts.
        if (requestCode == 12) {

            if (resultCode == RESULT_OK) {

                accountLabel.setText(getUserAccountLabel());

                ((TextView)logoutButton).setText("Log Out");
                logoutButton.setVisibility(View.VISIBLE);

            } else {
                BelravelAccountManager.logoutSync(ApplicationSettingsActivity.this);
                accountLabel.setText("No Account Linked");
                ((TextView)logoutButton).setText("Log In");
            }
        }
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked here is the state
     * after the tap: checked means the box was just turned on, unchecked means an already-on box
     * was tapped and is turned back on. Each on/off pair thus acts like radio buttons.
     */
    public void onNotificationSettingClick(View v) {

        // pending is set by enableNotifications and disableNotifications and cleared by the result
        // callbacks; taps in between are ignored.
        if (pending == true) {
            return;
        }

        if (v.equals(enabled)) {

            disabled.setChecked(false);

            if (enabled.isChecked()) {
                DLog.v("enabling");
                enabled.setChecked(true);

                enableNotifications();

            } else {
                enabled.setChecked(true);
                DLog.v("enabled was already checked do nothing");
            }

        } else if (v.equals(disabled)) {

            enabled.setChecked(false);
            if (disabled.isChecked()) {
                DLog.v("disabling");
                disabled.setChecked(true);
                disableNotifications();
            } else {
                disabled.setChecked(true);
                DLog.v("disabled is already checked do nothing");
            }

        } else if (enableBoxes.contains(v)) {

            CheckBox cb = (CheckBox) v;
            NotificationTag tag = (NotificationTag) v.getTag();

            // opp is this tag's off box; checkBoxForId returns a detached CheckBox if none
            // matches.
            CheckBox opp = checkBoxForId(disableBoxes, tag.tag_id);
            opp.setChecked(false);

            if (cb.isChecked() == false) {
                DLog.v(tag.description + " already on, do nothing");
                cb.setChecked(true);
                return;
            }

            // Per-tag changes need the master toggle on; otherwise a popup explains and the pair
            // goes back to off.
            if (disabled.isChecked()) {
                Popup.popup(this, getString(R.string.settings_not_yet_registered), getString(R.string.settings_not_yet_registered_body));
                cb.setChecked(false);
                opp.setChecked(true);
            } else {

                cb.setChecked(true);

                // Records what to undo if onSettingsUpdateError arrives: box_new holds boxes just
                // checked, box_old boxes just unchecked.
                box_new = new CheckBox[1];
                box_new[0] = cb;
                box_old = new CheckBox[1];
                box_old[0] = opp;

                // Enabling an exclusive tag turns its partner off. If the partner was on, both
                // changes go in one request, ids {A, B} with values {true, false}, and four boxes
                // are recorded for rollback. If no partner row exists, checkBoxForId gives
                // detached boxes whose isChecked is false, so only the single update below is
                // sent.
                if (tag.exclusive_id.length() > 0) {
                    //if this has an exclusive group in it, then check this one's opposite too
                    CheckBox ocb = checkBoxForId(enableBoxes, tag.exclusive_id);
                    NotificationTag etag = (NotificationTag) ocb.getTag();
                    CheckBox eopp = checkBoxForId(disableBoxes, tag.exclusive_id);
                    NotificationTag eTag = (NotificationTag) eopp.getTag();

                    if (ocb.isChecked()) {
                        eopp.setChecked(true);
                        ocb.setChecked(false);

                        box_new = new CheckBox[2];
                        box_new[0] = cb;
                        box_new[1] = eopp;

                        box_old = new CheckBox[2];
                        box_old[0] = opp;
                        box_old[1] = ocb;

                        // The array overload sends no analytics event, unlike the single-tag path
                        // below.
                        changeSettingStatus(new String[]{tag.tag_id, tag.exclusive_id}, new boolean[]{true, false});
                        DLog.v("turning off exclusive for: " + tag.exclusive_id);
                        return;
                    } else {
                        DLog.v(tag.exclusive_id + " already off, do nothing");
                        eopp.setChecked(true);
                        ocb.setChecked(false);
                    }
                }

                changeSettingStatus(tag.tag_id, true);
            }

        } else if (disableBoxes.contains(v)) {

            CheckBox cb = (CheckBox) v;
            NotificationTag tag = (NotificationTag) v.getTag();

            CheckBox opp = checkBoxForId(enableBoxes, tag.tag_id);
            opp.setChecked(false);

            // Disabling mirrors enabling but has no exclusive-group handling.
            if (cb.isChecked() == true) {

                if (disabled.isChecked()) {
                    Popup.popup(this, getString(R.string.settings_not_yet_registered), getString(R.string.settings_not_yet_registered_body));
                    cb.setChecked(false);
                    opp.setChecked(true);
                } else {

                    cb.setChecked(true);

                    box_new = new CheckBox[1];
                    box_new[0] = cb;
                    box_old = new CheckBox[1];
                    box_old[0] = opp;

                    changeSettingStatus(tag.tag_id, false);
                    DLog.v("turning off: " + tag.description);
                }
            } else {
                DLog.v(tag.description + " already off, do nothing");
                cb.setChecked(true);
            }
        }
    }

    /**
     * Matches on tag_id of the NotificationTag in each box's view tag. The fallback is a new
     * CheckBox attached to no view, so callers never get null and changes to it are not visible.
     */
    private CheckBox checkBoxForId(ArrayList<CheckBox> array, String tagId) {
        for (CheckBox cb : array) {
            NotificationTag tag = (NotificationTag) cb.getTag();
            if (tag.tag_id.equals(tagId)) {
                return cb;
            }
        }

        return new CheckBox(this);
    }

    /**
     * Opt-in is one request; onRegistrationSuccess then applies the default tag values.
     */
    private void enableNotifications() {
        pending = true;
        changeNotificationStatus(true);
    }

    /**
     * Opt-out takes two steps: first every tag is sent as false with the spinner, so three tags
     * give three ids and values {false, false, false}; onSettingsUpdateSuccess then sees disabling
     * and calls changeNotificationStatus(false).
     */
    private void disableNotifications() {
        pending = true;
        disabling = true;
        String[] tagIds = new String[tag_data.size()];
        boolean[] values = new boolean[tag_data.size()];
        for (int i = 0; i < tag_data.size(); i++) {
            NotificationTag tag = tag_data.get(i);
            tagIds[i] = tag.tag_id;
            values[i] = false;
        }

        changeSettingStatus(tagIds, values, true);
    }

    /**
     * Shows the spinner when asked, tracks an enable_notifications event, then asks
     * BetterC2DMManager to opt in or out with this activity receiving the result.
     */
    private void changeNotificationStatus(boolean c, boolean spinner) {
        if (spinner) {
            postShowSpinner();
        }
        trackMParticleNotificationEvents("enable_notifications", c);
        BetterC2DMManager.optIn(c, this);
    }

    private void changeNotificationStatus(boolean c) {
        this.changeNotificationStatus(c, true);
    }

    /**
     * Sends one tag update, then calls GeofenceManager.init with false once the request has been
     * started.
     */
    private void changeSettingStatus(String tag, boolean c, boolean spinner) {
        if (spinner) {
            postShowSpinner();
        }
        BetterC2DMManager.updateSetting(tag, c, this);
        GeofenceManager.init(this.getApplication(), false);

    }

    /**
     * Sends the tag id as notificationType with an enable or disable user preference event.
     */
    private void trackMParticleNotificationEvents(String tag , boolean isEnabled) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put(MParticleManager.AdditionalAttributes.notificationType.name(), tag);
        MParticleManager.trackUserPreferenceEvent(isEnabled ? MParticleManager.EventName.notificationEnable : MParticleManager.EventName.notificationDisable, attributes);
    }

    /**
     * No attributes; only the event name carries the on or off state.
     */
    private void trackMParticleAutoRefreshEvents(boolean isEnabled) {
        HashMap<String, String> attributes = new HashMap<String, String>();
        MParticleManager.trackUserPreferenceEvent(isEnabled ? MParticleManager.EventName.enableAutoRefresh : MParticleManager.EventName.disableAutoRefresh, attributes);
    }

    private void trackMParticleArticleTextSizeEvents(String size) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put(MParticleManager.AdditionalAttributes.articleTextSize.name(), size);
        MParticleManager.trackUserPreferenceEvent(MParticleManager.EventName.setArticleTextSize, attributes);
    }

    /**
     * Single-tag path used by per-tag clicks: tracks the change, then sends the update with the
     * spinner.
     */
    private void changeSettingStatus(String tag, boolean c) {
        
        trackMParticleNotificationEvents(tag, c);
        changeSettingStatus(tag, c, true);
    }

    /**
     * Batch form of the single-tag update; entry i of c is the new state of tag[i].
     */
    private void changeSettingStatus(String[] tag, boolean[] c, boolean spinner) {
        if (spinner) {
            postShowSpinner();
        }
        BetterC2DMManager.updateSetting(tag, c, this);
        GeofenceManager.init(this.getApplication(), false);
    }

    private void changeSettingStatus(String[] tag, boolean[] c) {
        this.changeSettingStatus(tag, c, true);
    }

    /**
     * Hides the spinner and clears pending for every code. After a registration, the default tag
     * values are pushed, with the view work run on the main thread.
     */
    @Override
    public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) {
        postHideSpinner();
        pending = false;

        switch (code) {
            case REGISTRATION_SUCCESS:
                Popup.popup(
                        ApplicationSettingsActivity.this,
                        getString(R.string.settings_registration_success_title),
                        getString(R.string.settings_registration_success_body));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setDefaultTags changes checkboxes and starts a tag update whose result
                        // comes back to onSettingsUpdateSuccess or onSettingsUpdateError.
                        setDefaultTags();
                        IntegrationEventManager.performActionEvent("gcm tag register action type",BetterC2DMManager.getTagData());
                        IntegrationEventManager.performActionEvent("sso login event action type", "linked-veritix");
                    }
                });
                break;

            case UNREGISTRATION_SUCCESS:
                Popup.popup(
                        ApplicationSettingsActivity.this,
                        getString(R.string.settings_unregistered_device_title),
                        getString(R.string.settings_unregistered_device_body));
                IntegrationEventManager.performActionEvent("gcm tag unregister action type",BetterC2DMManager.getTagData());
                break;

            default:
                break;
        }
    }

    /**
     * Each tag is sent as enabled_by_default, with STH also needing ticket authorization and
     * PENS_POINTS and SSO_EXCLUSIVES a signed-in user, so STH defaulting on without authorization
     * is sent as false. The checkboxes show enabled_by_default without those extra conditions. The
     * local array named enabled hides the field in this method.
     */
    private void setDefaultTags() {

        String[] tagIds = new String[tag_data.size()];
        boolean[] enabled = new boolean[tag_data.size()];

        for (int i = 0; i < tag_data.size(); i++) {
            NotificationTag tag = tag_data.get(i);
            tagIds[i] = tag.tag_id;
            if (tag.tag_id.equalsIgnoreCase("STH")) {
                enabled[i] = tag.enabled_by_default && TicketmasterManager.isAuthorized();
            } else if (tag.tag_id.equals("PENS_POINTS")) {
                enabled[i] = tag.enabled_by_default && BelravelAccountManager.isUserAuthenticated();
            } else if (tag.tag_id.equals("SSO_EXCLUSIVES")) {
                enabled[i] = tag.enabled_by_default && BelravelAccountManager.isUserAuthenticated();
            }
            else  {
                enabled[i] = tag.enabled_by_default;
            }
            CheckBox enabledRB = checkBoxForId(enableBoxes, tag.tag_id);
            CheckBox disabledRB = checkBoxForId(disableBoxes, tag.tag_id);
            disabledRB.setChecked(!tag.enabled_by_default);
            enabledRB.setChecked(tag.enabled_by_default);
        }

        // Sent without the spinner; box_old and box_new keep whatever the last per-tag change
        // recorded.
        changeSettingStatus(tagIds, enabled, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, not only when finishing, so it also happens when another screen such
        // as sign-in covers this one.
        BetterC2DMManager.clearState();
    }

    /**
     * Shows a message for each of the three known error codes, then resets the master toggle from
     * HAS_OPTED_IN so the check set before the request is undone.
     */
    @Override
    public void onRegistrationError(BetterC2DMManager.C2DMCode code) {
        postHideSpinner();
        pending = false;

        switch (code) {
            case REGISTRATION_ERROR_GENERAL:

                Popup.popup(
                        ApplicationSettingsActivity.this,
                        getString(R.string.settings_registration_error_title),
                        getString(R.string.settings_registration_error_body));

                break;

            case UNREGISTRATION_ERROR_GENERAL:
                Popup.popup(
                        ApplicationSettingsActivity.this,
                        getString(R.string.settings_unregistration_error_title),
                        getString(R.string.settings_unregistration_error_body));

                break;

            case REGISTRATION_ERROR_DEVICE_ID:
                Popup.popup(
                        ApplicationSettingsActivity.this,
                        getString(R.string.settings_registration_device_error_title),
                        getString(R.string.settings_registration_device_error_body));

                break;

            default:
                break;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enabled.setChecked(BetterC2DMManager.HAS_OPTED_IN);
                disabled.setChecked(!BetterC2DMManager.HAS_OPTED_IN);
            }
        });
    }

    /**
     * Reports the new tag data, then, if this update was the first step of disableNotifications,
     * starts the opt-out as the second step.
     */
    @Override
    public void onSettingsUpdateSuccess() {
        postHideSpinner();
        pending = false;
        IntegrationEventManager.performActionEvent("gcm tag register action type",BetterC2DMManager.getTagData());

        if (disabling) {
            // Cleared before the second step so a later tag update result is not taken as the
            // first step of another opt-out.
            disabling = false;
            changeNotificationStatus(false);
        }

    }

    /**
     * A failure while disabling is reported as an unregistration error, which also resyncs the
     * master toggle. Otherwise the last per-tag change is undone: after turning tag X on, box_new
     * holds X's on box, now unchecked, and box_old holds X's off box, now checked.
     */
    @Override
    public void onSettingsUpdateError() {
        postHideSpinner();

        pending = false;


        if (disabling) {
            disabling = false;
            onRegistrationError(BetterC2DMManager.C2DMCode.UNREGISTRATION_ERROR_GENERAL);
        } else {
            Popup.popup(
                    ApplicationSettingsActivity.this,
                    getString(R.string.settings_problem_updating),
                    getString(R.string.settings_problem_updating_body));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Null or empty arrays mean no per-tag change has been recorded yet, so
                    // nothing is reverted.
                    if (box_old != null && box_old.length > 0) {
                        for (int i = 0; i < box_old.length; i++) {
                            box_old[i].setChecked(true);
                        }
                    }

                    if (box_new != null && box_new.length > 0) {
                        for (int i = 0; i < box_new.length; i++) {
                            box_new[i].setChecked(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_settings_app;
    }

    /**
     * Plain data for one row: type chooses how populateList renders it, header is the label, and
     * tag is set only for per-tag notification rows.
     */
    public static class ApplicationSettingsRow {

        public static enum Type {
            HEADER, ARTICLE_TEXT_SIZE, AUTOREFRESH, HOME_PLAYS_LIST, ZOS_SERVICE, NOTIFICATION_ENABLE, NOTIFICATION_SETTING, NOTIFICATION_LINK, BEACON_ENABLE, ACCOUNT_LOGIN, LINKED_ACCOUNTS,// YC ACCOUNT
            MANAGE_PROFILE, CUSTOM, BUTTON, CHECK_BOX
        }

        public String header;
        public String value;
        public NotificationTag tag;
        public Type type;

        /**
         * The single-argument form makes a section header.
         */
        public ApplicationSettingsRow(String header) {
            this.header = header;
            this.type = Type.HEADER;
        }

        public ApplicationSettingsRow(String header, Type type) {
            this.header = header;
            this.type = type;
        }

        /**
         * Uses the tag description as the row label.
         */
        public ApplicationSettingsRow(NotificationTag tag) {
            this.header = tag.description;
            this.tag = tag;
            this.type = Type.NOTIFICATION_SETTING;
        }

    }

    /**
     * Boolean extra read in onCreate; when true on first creation, opt-in starts at once.
     */
    public static final String EXTRA_FROM_POPUP 	= "Notifications enabled from popup";
    public static final String EXTRA_TEST_TAG 		= "Notifications include test tag";
    public static final String EXTRA_PRIVACY_URL 	= "Privacy policy url";

    /**
     * Posts a Settings screen view on the named HOCKEYAPP_TRACKING_BUS only when the tracker is
     * initialized; otherwise nothing is sent.
     */
    public void trackScreenViewForHockeyApp(){

        if(HockeyAppTrackingManager.isIsInitialized()){
            RxBus bus = RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS");
            bus.post(new HockeyAppScreenViewEvent("Settings"));
        }
    }

    /**
     * Same pattern on FIREBASE_TRACKING_BUS, passing Settings for both event arguments.
     */
    public void trackScreenViewForFirebase(){

        if(FirebaseTrackingManager.isIsInitialized()){
            RxBus bus = RxBus.getNamedInstance("FIREBASE_TRACKING_BUS");
            bus.post(new FirebaseScreenViewEvent("Settings","Settings"));
        }
    }
}
