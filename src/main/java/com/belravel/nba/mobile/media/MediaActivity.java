/*
 * Shows a media feed of news, video, audio, photo galleries and blogs, lets the user filter it
 * with type tabs, and routes a chosen item to the screen that plays or shows it. setup() turns the
 * launch extras into a MediaConfig, getLoadingUrl builds the feed URL from it, loadWithNode parses
 * the reply into MediaData, and populateViews creates exactly one of three list presentations.
 * populate needs both data and those views, and it splits the feed groups into one row list per
 * SelectedType in the rows map. Inline ads requested in onResume are merged into every list once
 * populate has set readyForAds, or are stored until then, and selectType pushes the current tab's
 * list into the active adapter. The static playMediaItem and getIntentToPlayMediaItem can be
 * called from other screens: they map an item's type, subtype and video type to an Intent, and
 * they record read markers in a SQLite table on a background thread.
 */
package com.belravel.nba.mobile.media;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.common.adapters.LaLigaMediaAdapter;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.analytics.AdobeAnalyticsUtil;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.kaltura.KalturaActivity;
import com.belravel.nba.mobile.kaltura.KalturaLauncherInterface;
import com.belravel.nba.mobile.media.data.ButtonData;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.db.ViewedMediaDbHelper;
import com.belravel.nba.mobile.media.list.MediaListAdapter;
import com.belravel.nba.mobile.media.list.MediaRow;
import com.belravel.nba.mobile.media.news.NewsActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GalleryResolver;
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity;
import com.belravel.nba.mobile.web.NBAVideoWebActivity;
import com.belravel.nba.mobile.web.RtmpWebActivity;
import com.belravel.nba.mobile.web.WebActivity;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import uk.co.spurs.official.R;

public class MediaActivity extends LoadingActivity implements View.OnClickListener {

    /**
     * Keys for the launch Intent extras that setup() reads; onClick and the tab listener write
     * EXTRA_MEDIA_PATH, EXTRA_IS_LIVE and EXTRA_INCLUDE_LIVE when they relaunch this screen in
     * live or normal mode, so renaming a key affects both ends.
     */
    public static final String EXTRA_MEDIA_FEED_URL           = "Media Activity extra feed url",
                               EXTRA_MEDIA_PATH               = "Media Activity extra path",
                               EXTRA_MEDIA_PATH_RES_ID        = "Media Activity extra path string res id",
                               EXTRA_PARAM_STRING             = "Media Activity param string",
                               EXTRA_MEDIA_TYPE               = "Media Activity extra media type",
                               EXTRA_SPONSOR_IMAGE_URL        = "Media Activity extra sponsor image url",
                               EXTRA_ANALYTICS_MAJOR_RES      = "Extra analytics major res",
                               EXTRA_MEDIA_BLOGS              = "Extra boolean Media blogs",
                               EXTRA_SCREEN_TITLE             = "Media Activity screen title",
                               EXTRA_INCLUDE_LIVE             = "Media Activity extra include live media seg button",
                               EXTRA_IS_LIVE                  = "Media Activity extra is live";

    //UI elements
    private RecyclerView recyclerView;
    private ListView listView;
    private ImageView sponsorLogo;
    private LinearLayout listFilterButtonFrame;
    /**
     * Tab views built by inflateTabs, each tagged with its SelectedType; click handlers test
     * membership in this list to tell a tab click from a titlebar segment click, and
     * setButtonSelection walks it to mark the current tab.
     */
    private ArrayList<View> listFilterButtons;
    private View buttonLive, buttonMedia;

    //adapters
    private MediaListAdapter listAdapter;
    /**
     * Only one of listAdapter, adapter and laLigaMediaAdapter is created, by Config checks in
     * populateViews that selectType repeats in the same order; the other two stay null.
     */
    private MediaRecyclerViewAdapter adapter;
    private LaLigaMediaAdapter laLigaMediaAdapter;

    //data
    private MediaConfig config;
    /**
     * Tab currently shown; it starts as ALL in onCreate and survives reloads because populate
     * re-applies it through selectType.
     */
    private SelectedType selectedType;
    /**
     * Parsed feed set by loadWithNode; selectType does nothing while it is null.
     */
    private MediaData data;
    /**
     * Ad set that arrived before the rows were ready, or while ads were already merged; populate
     * merges it after building new rows.
     */
    private AdsData.InlineAds inlineAds;

    //flags
    private boolean standalone_blogs;
    /**
     * populatedAds and readyForAds form a handshake between the ad subscription and populate:
     * readyForAds turns true once populate has built the row lists, and the subscription merges at
     * once only when that is true and nothing has been merged yet. onResume clears both.
     */
    private boolean populatedAds = false;
    private boolean readyForAds = false;
    /**
     * Set by the first tab ever inflated in this instance and never cleared, so only that first
     * tab gets the initial highlight; later inflateTabs calls leave every icon untinted until one
     * is clicked.
     */
    private boolean isFirstTabInflated;



    private String analyticsMajorResource;

    int lastCount;
    int lastFirst;
    private int lastMax;
    private int lastMin;

    /**
     * Sponsor bitmap kept in a field so a cache hit or a finished fetch is stored for later
     * populateViews calls.
     */
    private Bitmap sponsor_logo_bmp;

    /**
     * Maps a SelectedType to an ArrayList of all the Rows associated with that type
     */
    private Map<SelectedType, ArrayList<MediaRow>> rows;

    //All news media items of the feed, written to a file when a news article is opened
    private static ArrayList<MediaItem> newsItems = new ArrayList<>();

    /**
     * INCLUDE_FANFEEDR is handed to setButtonSelection on every selectType call.
     */
    public static boolean INCLUDE_FANFEEDR = false,
                          MP_VIDEO = false;

    public static int MAX_MEDIA_ITEM_COUNT = 30;

    public static boolean USE_WIDE_THUMBNAILS = false,
                          USE_TRUE_SIZE_IMAGE = false;

    //Video callback interfaces
    public static OoyalaLauncherInterface ooyalaLauncherInterface = null;
    /**
     * Both launcher hooks are static and null unless assigned elsewhere; playMediaItem sends
     * exclusive items to the sign-in landing page only while both are null, and OOYALA videos and
     * KALTURA audio start through them rather than through a returned Intent.
     */
    public static KalturaLauncherInterface kalturaLauncherInterface = null;

    /**
     * Builds the Intent for TURNER videos in getIntentToPlayMediaItem; it starts as a
     * DefaultTurnerLauncher and, being static, can be swapped for the whole process.
     */
    public static TurnerLauncherInterface turnerVideoLauncher = new DefaultTurnerLauncher();

    /**
     * Icon of the highlighted tab; a tab click resets this one to the stat_title color before
     * tinting the clicked icon with team_secondary.
     */
    private ImageView mTabSelected;

    /**
     * True until the first selectType call that gets past the data check; that call skips
     * registerTabChange, so the initial display is not reported as a tab change.
     */
    boolean firstView = true;

    /**
     * config and selectedType are assigned before super.onCreate, so the overridden hooks below,
     * which read them, find them set if the base class calls them from within onCreate. The
     * initial screen-view tracking uses ALL, for which both trackers post nothing.
     */
    @Override
    public void onCreate(Bundle aSavedInstanceState) {

        config = setup();
        selectedType = SelectedType.ALL;

        if (Config.isLFPApp()) {
            trackScreenViewForHockeyApp(selectedType);
            trackScreenViewForFirebase(selectedType);
        }
        super.onCreate(aSavedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        populatedAds = false;
        readyForAds = false;
        // Requests inline ads for this screen's analytics major and minor strings on an IO thread
        // and handles them on the main thread. Both flags were just reset, so an ad set that
        // arrives before the next populate() is stored in inlineAds rather than merged. Errors are
        // only logged, and the subscription goes into the inherited subscriptions collection.
        subscriptions.add(AdService.getInlineAdsObservable(getAnalyticsMajorString(), getAnalyticsMinorString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AdsData.InlineAds>() {
                        @Override
                        public void call(AdsData.InlineAds o) {
                            DLog.v("In MediaActivity InlineAdsReceived");
                            DLog.v("readyForAds = " + readyForAds );
                            // Both flags and the row lists are handled on the UI thread, the same
                            // thread on which populate() writes them.
                            if (readyForAds == true && populatedAds == false){
                                populateInlineAds(o);
                                populatedAds = true;
                            } else {
                                inlineAds = o;
                                populatedAds = false;
                            }
                        }
                    }, throwable -> DLog.v("In MediaActivity InlineAds failed: " + throwable)));
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Copies launch extras into a fresh MediaConfig. When both path extras are present, only
     * EXTRA_MEDIA_PATH_RES_ID is read. EXTRA_MEDIA_TYPE must hold the exact name of a
     * MediaItem.Type constant, because Enum.valueOf throws IllegalArgumentException otherwise.
     * standalone_blogs is read only when no analytics major extra is given, so with that extra
     * present the blogs title is never chosen.
     */
    private MediaConfig setup() {
        Intent aLaunchIntent = getIntent();

        MediaConfig aConfig = new MediaConfig();

        if (aLaunchIntent.hasExtra(EXTRA_MEDIA_FEED_URL))
        {
            aConfig.feed_url = aLaunchIntent.getStringExtra(EXTRA_MEDIA_FEED_URL);
            // hasExtraUrl is true only for a non-empty feed URL; an extra holding an empty string
            // counts as absent.
            aConfig.hasExtraUrl = !aConfig.feed_url.equals("");
        }
        else
        {
            aConfig.hasExtraUrl = false;
        }
        if (aLaunchIntent.hasExtra(EXTRA_MEDIA_PATH_RES_ID)) {
            aConfig.path_res_id = aLaunchIntent.getStringExtra(EXTRA_MEDIA_PATH_RES_ID);
        } else if (aLaunchIntent.hasExtra(EXTRA_MEDIA_PATH)) {
            DLog.v("config.path = " + aLaunchIntent.getStringExtra(EXTRA_MEDIA_PATH));
            aConfig.path = aLaunchIntent.getStringExtra(EXTRA_MEDIA_PATH);
        }

        if (aLaunchIntent.hasExtra(EXTRA_PARAM_STRING)) {
            aConfig.param_string = aLaunchIntent.getStringExtra(EXTRA_PARAM_STRING);
        }

        if (aLaunchIntent.hasExtra(EXTRA_SPONSOR_IMAGE_URL)) {
            aConfig.sponsor_image_url = aLaunchIntent.getStringExtra(EXTRA_SPONSOR_IMAGE_URL);
        }

        if (aLaunchIntent.hasExtra(EXTRA_SCREEN_TITLE)) {
            aConfig.title = aLaunchIntent.getStringExtra(EXTRA_SCREEN_TITLE);
        }

        DLog.v("Media Type found: "+aLaunchIntent.getStringExtra(EXTRA_MEDIA_TYPE));
        if (aLaunchIntent.hasExtra(EXTRA_MEDIA_TYPE)) {
            aConfig.type = MediaItem.Type.valueOf(aLaunchIntent.getStringExtra(EXTRA_MEDIA_TYPE));
        }

        if (aLaunchIntent.hasExtra(EXTRA_IS_LIVE)) {
            aConfig.is_live = aLaunchIntent.getBooleanExtra(EXTRA_IS_LIVE, false);
        }

        if (aLaunchIntent.hasExtra(EXTRA_ANALYTICS_MAJOR_RES)) {
            analyticsMajorResource = aLaunchIntent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        } else {
            standalone_blogs = getIntent().getBooleanExtra(EXTRA_MEDIA_BLOGS, false);
            // Falls back to the blogs or the general media analytics resource depending on
            // EXTRA_MEDIA_BLOGS, which defaults to false.
            analyticsMajorResource = this.getString(this.standalone_blogs ? R.string.analytics_res_major_media_blogs : R.string.analytics_res_major_media);
        }

        // Read unconditionally: a missing extra yields false, which keeps the plain title instead
        // of the live/media segmented control.
        aConfig.include_live_media = aLaunchIntent.getBooleanExtra(EXTRA_INCLUDE_LIVE, false);

        return aConfig;
    }

    /**
     * A non-empty feed URL is returned verbatim. Otherwise the path is config.path, else the
     * string resource named by path_res_id, else the default long media path, and the base URL for
     * the league override goes in front. A "?" is added only when the path has none and a param
     * string exists, so the param string must bring its own separators. Example: "/media" with
     * "team=5" gives base + "/media?team=5", and "/media?x=1" with "&y=2" gives base +
     * "/media?x=1&y=2".
     */
    @Override
    protected String getLoadingUrl() {

        if (config.feed_url != null && config.feed_url.length() > 0){
            return (config.feed_url);
        }

        String aLoadingPath = getResources().getString(R.string.LOADING_PATH_MEDIA_LONG);
        if (config.path != null && !"".equals(config.path)) {
            aLoadingPath = config.path;
        } else if (config.path_res_id != null && !"".equals(config.path_res_id)) {
            aLoadingPath = getResources().getString(ResourceCache.retrieveStringResourceId(this, config.path_res_id));
        }

        if (!aLoadingPath.contains("?") && config.param_string != null) {
            aLoadingPath += "?";
        }

        String aOptParams = config.param_string != null ? config.param_string : "";
        String aUrlPath = Config.getBaseUrl(getOverrideLeagueString()) + aLoadingPath + aOptParams;

        DLog.v("Loading media url: " + aUrlPath);
        return aUrlPath;
    }

    /**
     * Only parses the node into MediaData; rows are built later by populate, which reads data.
     */
    @Override
    protected void loadWithNode(Node aDataNode) {
        data = new MediaData(aDataNode);
    }

    /**
     * With include_live_media, the title is replaced by a two-segment control: the left segment is
     * normal media and the right is live, preselected from config.is_live, and both route to
     * onClick. Otherwise a non-empty config.title wins, then the blogs title when standalone_blogs
     * is set, then the default media title.
     */
    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();

        if (config.include_live_media) {
            View theSegmentedHolder = inflate.inflate(R.layout.media_activity_titlebar_segmented, null);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            titlebar.setCenterView(theSegmentedHolder);

            buttonMedia = theSegmentedHolder.findViewById(R.id.media_titlebar_seg_l);
            buttonMedia.setOnClickListener(this);
            buttonMedia.setSelected(!config.is_live);

            buttonLive = theSegmentedHolder.findViewById(R.id.media_titlebar_seg_r);
            buttonLive.setOnClickListener(this);
            buttonLive.setSelected(config.is_live);
        } else {
        	
        	if (config.title.length() > 0) {
        		setTitle(config.title);
        	} else {
                setTitle(standalone_blogs ? getBlogsTitle(Config.APP_ID) : getResources().getString(R.string.MEDIA_SCREEN_TITLE) );
        	}
        }
    }

    /**
     * Maps the app id to the blogs screen title; one app id gets its own title and every other id
     * gets "Blogs".
     */
    private String getBlogsTitle(String appId) {

        if (appId.equals("NHL_DET")) {
            return "The Wheel Deal Blog";
        } else {
            return "Blogs";
        }
    }

    /**
     * Inflates the layout, loads the sponsor logo and sets up one list presentation chosen by
     * Config: a two-column grid with laLigaMediaAdapter, a staggered card grid with
     * MediaRecyclerViewAdapter, or the ListView with MediaListAdapter. selectType must test the
     * same flags in the same order, since it calls the adapter of whichever branch ran here. Last,
     * each of the six types that fromString can yield gets an empty row list.
     */
    @Override
    protected void populateViews() {

        setContentView(R.layout.media_activity);

        sponsorLogo = (ImageView) findViewById(R.id.media_activity_sponsor_logo);
        sponsorLogo.setVisibility(View.GONE);
        // The logo shows when a URL is set and either in-market sponsoring is off or the device is
        // in market; the condition reduces to !IN_MARKET_SPONSOR || inMarket(). The view is made
        // visible before the bitmap is available, so it can be empty until the fetch completes.
        if (!config.sponsor_image_url.equals("") && (!BaseConfig.IN_MARKET_SPONSOR || (BaseConfig.IN_MARKET_SPONSOR && inMarket()))) {

            sponsorLogo.setVisibility(View.VISIBLE);
            DLog.v("Sponsor image url = " + config.sponsor_image_url);
            if (sponsor_logo_bmp == null) {
                // A cache hit is applied synchronously. A miss fetches through ImageCache with
                // mainHandler, and the callback still posts to the UI thread with runOnUiThread
                // before touching the view.
                if (ImageCache.containsImageForUrl(config.sponsor_image_url)) {
                    sponsor_logo_bmp = ImageCache.cachedImageForUrl(config.sponsor_image_url);
                    sponsorLogo.setImageBitmap(sponsor_logo_bmp);
                    sponsorLogo.setVisibility(View.VISIBLE);
                } else {
                    ImageCache.retreiveImage(mainHandler, config.sponsor_image_url,
                            new ImageCache.ImageCacheListener() {
                                @Override
                                public void onImageRetreived(String aImageUrl, Bitmap aImage, Object aUserData) {
                                    DLog.v("Retrieved sponsor logo");
                                    sponsor_logo_bmp = aImage;
                                    runOnUiThread(
                                            new Runnable() {
                                                public void run() {
                                                    sponsorLogo.setImageBitmap(sponsor_logo_bmp);
                                                    sponsorLogo.setVisibility(View.VISIBLE);
                                                }
                                            });
                                }

                            }, null);
                }
            }
        } else {
            DLog.v("Sponsor image url is blank");
        }

        //filter button frame
        listFilterButtonFrame = (LinearLayout) findViewById(R.id.media_filter_button_frame);
        listFilterButtons = new ArrayList<View>();

        //media list
        recyclerView = findViewById(R.id.media_list);
        listView = (ListView) findViewById(R.id.media_listview);
        // Rows are looked up through the adapter by list position and played with the analytics
        // major from getResourceId. That value is non-null only for VIDEO items, so
        // getIntentToPlayMediaItem fills in its own default where a type uses one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int aPosition, long aRowIndex) {
                MediaRow aRow = (MediaRow) listAdapter.itemAtIndex(aPosition);
                playMediaItem(MediaActivity.this, aRow.item, getResourceId(aRow.item.type));
            }
        });

        //set up adapter and layoutmanager according to type of app
        if (Config.useLFPmediaCards) {
            recyclerView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            laLigaMediaAdapter = new LaLigaMediaAdapter();
            GridLayoutManager layoutManager = new GridLayoutManager(this,2);
            // Adapter positions 1 and 2 take one column each and every other position spans both.
            // The grid therefore shows one full-width card, then two half-width cards side by
            // side, then full-width cards from position 3 on.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    switch (i) {
                        case 1:
                        case 2:
                            return 1;
                        default:
                            return 2;
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(laLigaMediaAdapter);

        } else if (Config.isCardsStyleApp()) {
            recyclerView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            // The column count comes from an integer resource, so it can differ per screen
            // configuration.
            int columnCount = getResources().getInteger(R.integer.home_screen_span_count);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);

            adapter = new MediaRecyclerViewAdapter();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        else {
            recyclerView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // Starts empty; selectType hands it the current row list once data is loaded.
            ArrayList<MediaRow> rows = new ArrayList<MediaRow>();
            listAdapter = new MediaListAdapter(this, rows);
            listView.setAdapter(listAdapter);
        }

        //create a row list for every type
        rows = new HashMap<SelectedType, ArrayList<MediaRow>>();
        // FANFEEDR gets no list because SelectedType.fromString never produces it, so no tab can
        // select it.
        rows.put(SelectedType.ALL, new ArrayList<MediaRow>());
        rows.put(SelectedType.AUDIO, new ArrayList<MediaRow>());
        rows.put(SelectedType.BLOGS, new ArrayList<MediaRow>());
        rows.put(SelectedType.NEWS, new ArrayList<MediaRow>());
        rows.put(SelectedType.PHOTOS, new ArrayList<MediaRow>());
        rows.put(SelectedType.VIDEO, new ArrayList<MediaRow>());
    }

    /**
     * Turns data into one row list per SelectedType, each a run of group header rows followed by
     * that group's items, and replaces the lists in rows. It needs populateViews to have run,
     * since it reads listFilterButtonFrame, and data to be loaded. It ends by merging any stored
     * inline ads and re-showing the current tab.
     */
    @Override
    protected void populate() {

        // Tabs are built only while the frame is empty, so a reload keeps the existing tabs even
        // if the feed's buttons changed.
        if (listFilterButtonFrame.getChildCount() == 0) {
            inflateTabs(data.buttons);
        }

        DLog.v("Data buttons size = "+ data.buttons.size());
        // With two or fewer buttons the filter bar and its spacer are hidden; three or more show
        // them.
        if (data.buttons.size() <= 2) {
            findViewById(R.id.media_filter_bar_group).setVisibility(View.GONE);
            findViewById(R.id.media_spacer).setVisibility(View.GONE);
        } else {
            findViewById(R.id.media_filter_bar_group).setVisibility(View.VISIBLE);
            findViewById(R.id.media_spacer).setVisibility(View.VISIBLE);
        }

        ArrayList<MediaRow> allRows = new ArrayList<>();
        ArrayList<MediaRow> newsRows = new ArrayList<>();
        ArrayList<MediaRow> audioRows = new ArrayList<>();
        ArrayList<MediaRow> photoRows = new ArrayList<>();
        ArrayList<MediaRow> videoRows = new ArrayList<>();
        ArrayList<MediaRow> blogRows = new ArrayList<>();

        /** the previously handled news item, used to link the news items to each other */
        MediaItem lastItem = null;

        // lastItem is declared outside this loop, so the news chain links items across group
        // boundaries.
        for (MediaGroup group : data) {
            // position restarts at 0 for every group and counts only the items kept, so each
            // item's analytics minor resource is its index within its group. Example: a group
            // holding a hidden TURNER video, then A, then B gives A "0" and B "1".
            int position = 0;
            MediaRow headerRow = new MediaRow(group);

            //groups without any content get no header
            if (group.hasAudio | group.hasBlogs | group.hasNews | group.hasPhotos | group.hasVideo) {
                // The same header row object is shared by every list its group contributes to; ALL
                // gets it when the group has any content type.
                allRows.add(headerRow);
            }

            if (group.hasAudio) {
                audioRows.add(headerRow);
            }
            if (group.hasBlogs) {
                blogRows.add(headerRow);
            }
            if (group.hasNews) {
                newsRows.add(headerRow);
            }
            if (group.hasPhotos) {
                photoRows.add(headerRow);
            }
            if (group.hasVideo) {
                videoRows.add(headerRow);
            }

            for (MediaItem item : group) {
                // TURNER videos are dropped from every list, ALL included, when app customizations
                // hide them.
                if ((item.type == MediaItem.Type.VIDEO)
                    && (item.video_type == MediaItem.VideoType.TURNER) 
                        && getAppCustomizations().hideTurnerVideos()) {
                    continue;
                }

                item.setResourceMajor(getAnalyticsMajorString());

                item.setResourceMinor(Integer.toString(position));

                //build new context-dependent row
                MediaRow row = new MediaRow(item, (item.thumbnailType != null) ? item.thumbnailType == MediaItem.ThumbnailType.LARGE : data.hasLargeImages, data.topCropImages);
                position++;

                // Every kept item goes into ALL and into its own type's list below. Its row shows
                // a large image when its thumbnailType is LARGE, and only items without a
                // thumbnailType use the feed-wide hasLargeImages flag.
                allRows.add(row);

                switch (item.type) {
                    case AUDIO:
                        audioRows.add(row);
                        break;
                    case BLOG:
                        blogRows.add(row);
                        break;
                    case NEWS:
                        // Chains all news items in feed order: each item's nextItem is the news
                        // item before it, and that earlier item's prevItem is set to this one.
                        // Example with N1, N2, N3: N1.prevItem=N2, N2.nextItem=N1, N2.prevItem=N3,
                        // N3.nextItem=N2; N1.nextItem is null and N3.prevItem is not touched here.
                        if (lastItem != null) {
                            lastItem.prevItem = item;
                        }

                        item.nextItem = lastItem;
                        newsRows.add(row); //adding this news item to the arrayList of news media rows
                        // The list is static, so it is shared by every instance and outlives this
                        // activity.
                        newsItems.add(item);
                        lastItem = item;
                        break;
                    case PHOTOS:
                        photoRows.add(row);
                        break;
                    case VIDEO:
                        videoRows.add(row);
                        break;
                    // A MULTIPLE item can land in several lists: it is added to each type list
                    // whose single-type bitmask overlaps the MULTIPLE type's bitmask under a
                    // bitwise AND.
                    case MULTIPLE:


                    //check to see which of the types this piece of item is, add it that row list
                    if ((item.type.getBitmask() & MediaItem.Type.AUDIO.getBitmask()) != 0){
                            audioRows.add(row);
                        }
                        if ((item.type.getBitmask() & MediaItem.Type.BLOG.getBitmask()) != 0) {
                            blogRows.add(row);
                        }
                        if ((item.type.getBitmask() & MediaItem.Type.NEWS.getBitmask()) != 0) {
                            newsRows.add(row);
                        }

                        if ((item.type.getBitmask() & MediaItem.Type.PHOTOS.getBitmask()) != 0) {
                            photoRows.add(row);
                        }
                        if ((item.type.getBitmask() & MediaItem.Type.VIDEO.getBitmask()) != 0 ) {
                            videoRows.add(row);
                        }
                        break;
                }
            }
        }

        //If allRowsContainNoMediaTypes
        if (allRows.isEmpty()){
            // Each list that ended up empty gets one NO_MEDIA row, so no list handed to an adapter
            // is empty; populateInlineAds skips NO_MEDIA rows when placing ads. A list holding
            // only group headers is not empty and gets no placeholder.
            allRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        }

        //hasAudio
        if (audioRows.isEmpty()){
            audioRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        }

        //hasBlogs
        if (blogRows.isEmpty()){
            blogRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        }

        //hasNews
        if (newsRows.isEmpty()){
            newsRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        }

        //hasPhotos
        if (photoRows.isEmpty()){
            photoRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        }

        //hasVideo
        if (videoRows.isEmpty()){
            videoRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        }

        // The map entries are replaced with the new lists, so earlier lists, including ones with
        // ads merged in, are dropped.
        rows.put(SelectedType.ALL, allRows);
        rows.put(SelectedType.AUDIO, audioRows);
        rows.put(SelectedType.BLOGS, blogRows);
        rows.put(SelectedType.NEWS, newsRows);
        rows.put(SelectedType.PHOTOS, photoRows);
        rows.put(SelectedType.VIDEO, videoRows);

        readyForAds = true; //all the rows are populated now we can add ads to these media rows
        // Merges an ad set stored by the subscription. populatedAds is not changed here, so the
        // subscription may still merge a later ad set directly.
        if (!populatedAds && inlineAds != null) {
            populateInlineAds(inlineAds);
        }

        // Re-applies the current tab so the adapter receives the freshly built list.
        selectType(selectedType);
    }

    /**
     * Takes a list of buttons and inflates them as tabs
     * @param buttons
     */
    private void inflateTabs(ButtonData buttons) {

        // Clears any old tabs, then inflates one equally weighted tab per feed button into the
        // filter frame (width 0, weight 1). Each tab's click tints its icon, shows its type's rows
        // through selectType and then passes the click to the base class.
        listFilterButtons.clear();
        listFilterButtonFrame.removeAllViews();

        for (int i = 0; i < buttons.size(); i++) {

            // Button codes map through SelectedType.fromString; an unrecognized code becomes
            // AUDIO.
            SelectedType type = SelectedType.fromString(buttons.get(i).type);
            View button = inflate.inflate(R.layout.media_filter_button, null);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            button.setLayoutParams(buttonParams);
            // The tag carries the SelectedType that selectType and setButtonSelection read back.
            button.setTag(type);
            final ImageView iv = (ImageView) button.findViewById(R.id.home_filter_button_icon);
            iv.setImageResource(getFilterIcon(type));
            if (!isFirstTabInflated) {
                isFirstTabInflated = true;
                iv.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.team_secondary));
                mTabSelected = iv;
            }
            // The listener captures its own icon as iv, so the highlight always moves to the icon
            // of the clicked tab.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabSelected != null) {
                        mTabSelected.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.stat_title));
                    }
                    iv.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.team_secondary));
                    mTabSelected = iv;

                    // Each tab view is in listFilterButtons by the time it can be clicked, since
                    // it is added right after its listener is set.
                    if (listFilterButtons.contains(v))
                        selectType((SelectedType) v.getTag());
                    else if (v.equals(buttonLive)) {

                        buttonLive.setSelected(true);
                        buttonMedia.setSelected(false);

                        if (!config.is_live) {
                            Intent aLiveMedia = new Intent(getApplicationContext(), MediaActivity.class);
                            aLiveMedia.putExtra(MediaActivity.EXTRA_MEDIA_PATH, getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE));
                            aLiveMedia.putExtra(MediaActivity.EXTRA_IS_LIVE, true);
                            aLiveMedia.putExtra(MediaActivity.EXTRA_INCLUDE_LIVE, config.include_live_media);

                            NavigationManager.replaceTopActivity(getBaseContext(), aLiveMedia);
                        }
                    } else if (v.equals(buttonMedia)) {

                        buttonMedia.setSelected(true);
                        buttonLive.setSelected(false);

                        if (config.is_live) {
                            Intent aMedia = new Intent(getBaseContext(), MediaActivity.class);
                            aMedia.putExtra(MediaActivity.EXTRA_IS_LIVE, false);
                            aMedia.putExtra(MediaActivity.EXTRA_INCLUDE_LIVE, config.include_live_media);

                            NavigationManager.replaceTopActivity(getBaseContext(), aMedia);
                        }
                    }
                    // Calls the superclass implementation directly, not MediaActivity.onClick, so
                    // the tab selection is not handled a second time.
                    MediaActivity.super.onClick(v);
                }
            });
            // Accessibility label for the tab, taken from getFilterIconDescription.
            button.setContentDescription(getFilterIconDescription(type));

            listFilterButtonFrame.addView(button);

            listFilterButtons.add(button);
        }
    }

    /**
     * Handles the titlebar segment clicks wired in populateTitlebar. Choosing the mode not
     * currently shown hands a new MediaActivity Intent to NavigationManager.replaceTopActivity:
     * live mode passes the live loading path and EXTRA_IS_LIVE true, and normal mode passes no
     * path, so getLoadingUrl uses its default. Choosing the mode already shown only updates the
     * segments' selected state. include_live_media is forwarded so the new screen keeps the
     * segmented control.
     */
    @Override
    public void onClick(View aClickedView) {

        if (listFilterButtons.contains(aClickedView)) {
            selectType((SelectedType) aClickedView.getTag());
        } else if (aClickedView.equals(buttonLive)) {
            buttonLive.setSelected(true);
            buttonMedia.setSelected(false);

            if (!config.is_live) {
                Intent aLiveMedia = new Intent(MediaActivity.this, MediaActivity.class);
                aLiveMedia.putExtra(MediaActivity.EXTRA_MEDIA_PATH, getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE));
                aLiveMedia.putExtra(MediaActivity.EXTRA_IS_LIVE, true);
                aLiveMedia.putExtra(MediaActivity.EXTRA_INCLUDE_LIVE, config.include_live_media);

                NavigationManager.replaceTopActivity(MediaActivity.this, aLiveMedia);
            }
        } else if (aClickedView.equals(buttonMedia)) {
            buttonMedia.setSelected(true);
            buttonLive.setSelected(false);

            if (config.is_live) {
                Intent aLiveMedia = new Intent(MediaActivity.this, MediaActivity.class);
                aLiveMedia.putExtra(MediaActivity.EXTRA_IS_LIVE, false);
                aLiveMedia.putExtra(MediaActivity.EXTRA_INCLUDE_LIVE, config.include_live_media);

                NavigationManager.replaceTopActivity(MediaActivity.this, aLiveMedia);
            }
        }

        // The base class's onClick still runs for every click, including the segment clicks
        // handled above.
        super.onClick(aClickedView);
    }

    /**
     * Shows the rows for type, returning without change while data is null, so calls made before
     * the feed loads leave selectedType untouched. Screen-view tracking fires only when the type
     * differs from the previous one. Analytics events fire for NEWS, VIDEO and ALL on every call,
     * including reloads that re-apply the same tab.
     */
    private void selectType(SelectedType type) {

        //if data isn't ready don't change the display
        if (data == null) {
            return;
        }

        if (this.selectedType != type) {
            if (Config.isLFPApp()) {
                trackScreenViewForHockeyApp(type);
                trackScreenViewForFirebase(type);
            }
        }

        selectedType = type;
        //report the media type that's being displayed to the analytics service
        if (this.analyticsInterface != null) {
            switch (type) {
                case NEWS:
                    this.analyticsInterface.trackEvent("news:news");
                    break;
                case VIDEO:
                    this.analyticsInterface.trackEvent("news:video");
                    break;
                case ALL:
                    this.analyticsInterface.trackEvent("news:all");
                    break;
                default:
                    break;
            }
        }

        // Every later call reports a tab change, including populate re-applying the same tab after
        // a reload and populateInlineAds refreshing after merging ads.
        if (firstView) {
            firstView = false;
        } else {
            registerTabChange(type.name());
        }

        // Marks the tab whose tag equals the new selectedType as selected.
        setButtonSelection(INCLUDE_FANFEEDR);
        // rows holds a list for each of the six types fromString produces, so this lookup returns
        // a list for any tab.
        ArrayList<MediaRow> displayRows = rows.get(selectedType);

        // The adapter branch must match the one populateViews took, because only that adapter
        // exists. The two recycler adapters receive an array copy of the list, while the ListView
        // adapter receives the list itself.
        if (Config.useLFPmediaCards) {
            laLigaMediaAdapter.setItems(displayRows.toArray(new MediaRow[displayRows.size()]));
            laLigaMediaAdapter.notifyDataSetChanged();
        } else if (Config.isCardsStyleApp()) {
            adapter.setItems(displayRows.toArray(new MediaRow[displayRows.size()]));
            adapter.notifyDataSetChanged();
        } else {
            listAdapter.setItems(displayRows);
            listAdapter.notifyDataSetChanged();
            listView.invalidateViews();
        }
        
    }

    /**
     * Sets the selected state of every tab, true only for the one tagged with selectedType.
     */
    private void setButtonSelection(boolean aIncludeFanFeedR) {
        for (View filterButton : listFilterButtons) {
            filterButton.setSelected(selectedType == (SelectedType) filterButton.getTag());
        }
    }

    /**
     * Icon for each tab type; FANFEEDR, the only type without a case, gets the news icon.
     */
    private int getFilterIcon(SelectedType aType) {
        switch (aType) {
            case ALL:
                return R.drawable.icon_all;
            case NEWS:
                return R.drawable.icon_article;
            case VIDEO:
                return R.drawable.icon_video;
            case AUDIO:
                return R.drawable.icon_audio;
            case PHOTOS:
                return R.drawable.icon_photo;
            case BLOGS:
                return R.drawable.icon_blogs;
            default:
                return R.drawable.icon_news;
        }
    }
    /**
     * FANFEEDR falls to the default and is described as "News".
     */
    private String getFilterIconDescription(SelectedType aType){
        switch(aType){
            case VIDEO:
                return "Video";
            case NEWS:
                return "News";
            case ALL:
                return "All Items";
            case BLOGS:
                return "Blogs";
            case AUDIO:
                return "Audio";
            case PHOTOS:
                return "Photo gallery";
            default:
                return "News";
        }
    }

    @SuppressWarnings("unused")
    private boolean isMedia(MediaRow.Type aType) {
        switch(aType) {
            case HEADER:
            case INLINE_AD:
                return false;
            case NEWS:
            case NEWS_LG:
            case AUDIO:
            case AUDIO_LG:
            case VIDEO:
            case VIDEO_LG:
            case PHOTOS:
            case PHOTOS_LG:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for INLINE_AD rows.
     */
    private boolean isInlineAd(MediaRow.Type aType) {
        switch(aType) {
            case INLINE_AD:
                return true;
            default:
                return false;
        }
    }

    /**
     * Chooses the text shown for content limited to one carrier, based on the carrier CarrierData
     * reports; for carriers other than VZW the text names Config.EXCLUSIVE_CARRIER by its full
     * name.
     */
    public static String getCarrierMessage(Context aContext) {
        
        CarrierData.WirelessCarrier aCarrier = CarrierData.getCarrier();

        switch (aCarrier) {
        case VZW:
            if (CarrierData.getCarrier() != CarrierData.WirelessCarrier.U && CarrierData.getCarrier() != CarrierData.WirelessCarrier.ATT) {
                return aContext.getResources().getString(R.string.VZW_EXCLUSIVE_UNDETECTED_CARRIER);
            } else {
                return aContext.getResources().getString(R.string.VZW_EXCLUSIVE_ANOTHER_CARRIER);
            }

        default:
            return "The content you have selected is only available for " + CarrierData.WirelessCarrier.fullCarrierName(Config.EXCLUSIVE_CARRIER) + " customers.  If you have received this message in error please email support@mediaapp.example with your phone model.";

        }
    }

    /** Marks an item as having been read, and adds the entry to the database if necessary */
    public static void markItemAsRead(MediaItem aMediaItem, Context aContext) {
        // Picks the id to record: the item id, else the group id when the item id is empty, else
        // nothing when both are empty. Example: id "" and groupId "g7" records "g7". The database
        // write runs on a new MarkItemAsReadThread, so the caller does not wait on disk I/O.
        String id = (TextUtils.isEmpty(aMediaItem.id)) ? (TextUtils.isEmpty(aMediaItem.groupId) ? null:aMediaItem.groupId) : aMediaItem.id;
        if (id != null) {
            new MarkItemAsReadThread(aContext, id).start();
        }
    }

    /**
     * Writes one read marker into the viewed-media database off the calling thread. A null context
     * ends the thread without writing. The row is inserted only when no row with the same mediaid
     * exists, so marking an item twice leaves one row.
     */
    static class MarkItemAsReadThread extends Thread {
        String id;
        Context context;

        MarkItemAsReadThread(Context callersContext, String itemId) {
            id = itemId;
            context = callersContext;
        }

        @Override
        public void run() {

            if (context == null) {
                // do nothing
                return;
            }

            ViewedMediaDbHelper mdbh = new ViewedMediaDbHelper(context);
            SQLiteDatabase mediadb = mdbh.getWritableDatabase();
            if (!dbContainsId(mediadb, id)) {
                ContentValues aNewRow = new ContentValues();
                aNewRow.put("mediaid", id);
                aNewRow.put("isread", 1);
                mediadb.insert("entry", null, aNewRow);
            }
            mediadb.close();
        }

        /**
         * Runs a parameterized query on mediaid and closes the cursor on both paths; any matching
         * row counts as found.
         */
        boolean dbContainsId(SQLiteDatabase mediadb, String id) {
            Cursor getmediaquery = mediadb.rawQuery("Select * from entry where mediaid = ?", new String[]{id});
            if (getmediaquery.getCount() >0) {
                // The user has read the media before
                getmediaquery.close();
                return true;
            } else {
                getmediaquery.close();
                return false;
            }
        }
    }

    /* Centralize the logic for starting a media item */
    public static void playMediaItem(Context aContext, MediaItem aMediaItem, String analyticsMajorString) {
        // Same as the four-argument form, with no league override extra.
        playMediaItem(aContext, aMediaItem, analyticsMajorString, null);
    }


    /**
     *  Loads up a {@link MediaItem}, based on it's type, and runs whatever process is necessary to load it. Usually starts an activity, but could also call out other actions.
     *  To have media read markers, this method should be called everytime a media item is selected.
     * @param aContext
     * @param aMediaItem
     * @param analyticsMajorString
     * @param yinzMenuActiivtyLeagueOverrideString
     */
    public static void playMediaItem(Context aContext, MediaItem aMediaItem, String analyticsMajorString, String yinzMenuActiivtyLeagueOverrideString) {

        // Items flagged exclusive open the sign-in landing page instead of playing when the user
        // is not authenticated and neither launcher hook is set. Otherwise, outside AFL builds,
        // the item is marked read (except in one app id and in LFP builds), its Intent comes from
        // getIntentToPlayMediaItem, and the league override is attached as an extra before
        // starting it. A null Intent starts nothing, which is the case for types handled by a
        // launcher hook or not covered.
        Resources resources = aContext.getResources();

        if (aMediaItem.exclusive && !BelravelAccountManager.isUserAuthenticated() && ooyalaLauncherInterface == null && kalturaLauncherInterface == null) {
            Intent theIntent = BelravelAccountManager.initLandingPage(aContext, resources.getString(R.string.default_exclusive_media_sso_feature), null, false);
            aContext.startActivity(theIntent);
        
        } else if (!(Config.isAFLApp())) {

            /* Show all the media items as being read */
            if (!Config.isAFLApp() && !Config.APP_ID.equalsIgnoreCase("AHL_LV") && !Config.isLFPApp()) {
                // Same id fallback as markItemAsRead: item id, then group id, else no marker.
                String id = (TextUtils.isEmpty(aMediaItem.id)) ? (TextUtils.isEmpty(aMediaItem.groupId) ? null:aMediaItem.groupId) : aMediaItem.id;
                if (id != null) {
                    new MarkItemAsReadThread(aContext, id).start();
                }
            }

            Intent intentToNavigateToMediaItem = getIntentToPlayMediaItem(aContext, aMediaItem, analyticsMajorString);
            if (intentToNavigateToMediaItem != null) {

                if (yinzMenuActiivtyLeagueOverrideString != null) {
                    intentToNavigateToMediaItem.putExtra("YinzMenuActiivty override league param", yinzMenuActiivtyLeagueOverrideString);
                }
                aContext.startActivity(intentToNavigateToMediaItem);

            }
        }
    }




    /**
     * Turns a media item into the relevant intent.  Returns null if the intent isn't supported for this type
     * @param aContext
     * @param aMediaItem
     * @param analyticsMajorString
     * @return
     */
    public static Intent getIntentToPlayMediaItem(Context aContext, MediaItem aMediaItem, String analyticsMajorString) {

        Resources resources = aContext.getResources();
        Intent intentToNavigate = null;

        switch (aMediaItem.type) {
            case AUDIO:
                if (aMediaItem.subtype == MediaItem.Subtype.WEBSITE) {

                    intentToNavigate = new Intent(aContext, WebActivity.class);
                    intentToNavigate.putExtra("Web activity extra title", aMediaItem.title);
                    intentToNavigate.putExtra("Web activity extra url", aMediaItem.url);
                    intentToNavigate.putExtra("Web activity extra analytics major res", "WEB_POD");
                    intentToNavigate.putExtra("Web activity extra analytics minor res", aMediaItem.id);
                    intentToNavigate.putExtra("Extra YCUrl back up for the intent", "yc://feature/WEBSITE?url=" + aMediaItem.url);

                } else if (aMediaItem.video_type == MediaItem.VideoType.KALTURA) {

                    // Sets a static flag on KalturaActivity before launching. No Intent is
                    // returned on this path, and nothing launches when kalturaLauncherInterface is
                    // null.
                    KalturaActivity.isRadioStream = true;
                    if (kalturaLauncherInterface != null)
                        kalturaLauncherInterface.launchVideo(aContext, aMediaItem, analyticsMajorString);

                } else {

                    // Audio that is neither a website nor KALTURA plays in the video player, with
                    // the audio analytics resource when the caller gave none.
                    String resMajor = (TextUtils.isEmpty(analyticsMajorString)) ? aContext.getResources().getString(R.string.analytics_res_major_audio): analyticsMajorString;

                    intentToNavigate = new Intent(aContext, ImaVideoAutoPlayerActivity.class);
                    intentToNavigate.putExtra("Video player activity extra media item", aMediaItem);
                    intentToNavigate.putExtra("Video player activity extra analytics major res", resMajor);
                    intentToNavigate.putExtra("Video player activity extra analytics minor res", aMediaItem.id);

                }
                break;
            case BLOG:
                if (aMediaItem.subtype == MediaItem.Subtype.WEBSITE) {

                    intentToNavigate = new Intent(aContext, WebActivity.class);
                    intentToNavigate.putExtra("Web activity extra title", aMediaItem.title);
                    intentToNavigate.putExtra("Web activity extra url", aMediaItem.url);
                    intentToNavigate.putExtra("Web activity extra analytics major res", "WEB_BLOG");
                    intentToNavigate.putExtra("Web activity extra analytics minor res", aMediaItem.id);
                    intentToNavigate.putExtra("Extra YCUrl back up for the intent", "yc://feature/WEBSITE?url=" + aMediaItem.url);

                } else if (aMediaItem.subtype == MediaItem.Subtype.YCURL) {
                    YCUrl urlIntent = new YCUrl(aMediaItem.url);
                    // The resolver's returned Intent is used as is, so a null result means nothing
                    // is started.
                    intentToNavigate = YCUrlResolver.get().resolveUrl(urlIntent, aContext, URLResolver.LaunchType.DO_NOT_LAUNCH);
                } else {

                    // Native blog posts open in NewsActivity by article id; unlike native news, no
                    // item list is written.
                    intentToNavigate = new Intent(aContext, NewsActivity.class);
                    intentToNavigate.putExtra("news activity extra article id", aMediaItem.id);
                }
                break;

            case NEWS:
                if (aMediaItem.subtype == MediaItem.Subtype.WEBSITE) {

                    intentToNavigate = new Intent(aContext, WebActivity.class);
                    // Config.useMediaTitle picks between the item's own title and the generic
                    // article title.
                    String title = Config.useMediaTitle ? aMediaItem.title : resources.getString(R.string.ARTICLE_SCREEN_TITLE);
                    intentToNavigate.putExtra("Web activity extra title", title);
                    intentToNavigate.putExtra("Web activity extra url", aMediaItem.url);
                    intentToNavigate.putExtra("Web activity extra analytics major res", resources.getString(R.string.analytics_res_major_web_news));
                    intentToNavigate.putExtra("Web activity extra analytics minor res", aMediaItem.id);
                    intentToNavigate.putExtra("Extra YCUrl back up for the intent", "yc://feature/WEBSITE?url=" + aMediaItem.url);
                    intentToNavigate.putExtra("Web activity extra mparticle minor res", aMediaItem.title);

                } else if (aMediaItem.subtype == MediaItem.Subtype.YCURL) {
                    YCUrl urlIntent = new YCUrl(aMediaItem.url);
                    intentToNavigate = YCUrlResolver.get().resolveUrl(urlIntent, aContext, URLResolver.LaunchType.DO_NOT_LAUNCH);
                } else {

                    // Before a native article opens, the whole static newsItems list is serialized
                    // to list_of_mediaitems in the app's files directory, replacing the previous
                    // file. writeObject needs every element to be Serializable; any IOException is
                    // only logged and the Intent is still returned, so the article opens even when
                    // the file was not written.
                    intentToNavigate = new Intent(aContext, NewsActivity.class);
                    intentToNavigate.putExtra("news activity extra article id", aMediaItem.id);

                    try {
                        FileOutputStream outputStream;
                        outputStream = new FileOutputStream(new File(new ContextWrapper(aContext).getFilesDir(), "list_of_mediaitems"));
                        ObjectOutputStream os = new ObjectOutputStream(outputStream);
                        os.writeObject(newsItems);
                        os.close();
                    } catch (EOFException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Only these builds also pass the item itself as an extra.
                    if (Config.isAFLApp() || Config.isLFPApp() || Config.isFAApp()) {
                        intentToNavigate.putExtra("news activity extra media item", aMediaItem);
                    }
                }
                break;
            case PHOTOS:
                if (aMediaItem.subtype == MediaItem.Subtype.WEBSITE) {
                    intentToNavigate = new Intent(aContext, WebActivity.class);
                    intentToNavigate.putExtra("Web activity extra title", aMediaItem.title);
                    intentToNavigate.putExtra("Web activity extra url", aMediaItem.url);
                    intentToNavigate.putExtra("Web activity extra analytics major res", "WEB_GALLERY");
                    intentToNavigate.putExtra("Web activity extra analytics minor res", aMediaItem.id);
                    intentToNavigate.putExtra("Extra YCUrl back up for the intent", "yc://feature/WEBSITE?url=" + aMediaItem.url);

                } else if (aMediaItem.subtype == MediaItem.Subtype.YCURL) {
                    YCUrl urlIntent = new YCUrl(aMediaItem.url);
                    intentToNavigate = YCUrlResolver.get().resolveUrl(urlIntent, aContext, URLResolver.LaunchType.DO_NOT_LAUNCH);
                } else {

                    // Native galleries get their Intent from the yc URL that GalleryResolver
                    // builds from the item.
                    intentToNavigate = YCUrlResolver.get().intentForUrl(GalleryResolver.buildURLFromMediaItem(aMediaItem), aContext, URLResolver.LaunchType.DO_NOT_LAUNCH);
                }
                break;
            case VIDEO:
                // The VOD analytics resource becomes the default for every VIDEO branch below that
                // reads analyticsMajorString.
                if (TextUtils.isEmpty(analyticsMajorString)) {
                    analyticsMajorString = aContext.getResources().getString(R.string.analytics_res_major_video_vod);
                }

                if (aMediaItem.subtype == MediaItem.Subtype.WEBSITE) {

                    intentToNavigate = new Intent(aContext, NBAVideoWebActivity.class);
                    intentToNavigate.putExtra("Web activity extra title", aMediaItem.title);
                    intentToNavigate.putExtra("Web activity extra url", aMediaItem.url);
                    intentToNavigate.putExtra("Web activity extra analytics major res", analyticsMajorString);
                    intentToNavigate.putExtra("Web activity extra analytics minor res", aMediaItem.id);
                    intentToNavigate.putExtra("Extra YCUrl back up for the intent", "yc://feature/WEBSITE?url=" + aMediaItem.url);

                } else if (aMediaItem.subtype == MediaItem.Subtype.YCURL) {
                    YCUrl urlIntent = new YCUrl(aMediaItem.url);
                    intentToNavigate = YCUrlResolver.get().resolveUrl(urlIntent, aContext, URLResolver.LaunchType.DO_NOT_LAUNCH);
                } else {

                    if (aMediaItem.video_type == MediaItem.VideoType.NATIVE
                            || aMediaItem.video_type == MediaItem.VideoType.KALTURA
                            || aMediaItem.video_type == MediaItem.VideoType.ENDEAVOR) {
                        if (aMediaItem.url.startsWith("rtmp://")) {
                            intentToNavigate = new Intent(aContext, RtmpWebActivity.class);
                            intentToNavigate.putExtra("Web activity extra url", aMediaItem.url);
                            intentToNavigate.putExtra("Web activity extra analytics major res", aContext.getResources().getString(R.string.analytics_res_major_video_live_play));
                            intentToNavigate.putExtra("Web activity extra analytics minor res", aMediaItem.id);
                        } else {
                            if (!TextUtils.isEmpty(aMediaItem.url)) {

                                intentToNavigate = new Intent(aContext, ImaVideoAutoPlayerActivity.class);
                                intentToNavigate.putExtra("Video player activity extra media item", aMediaItem);
                                intentToNavigate.putExtra("Video player activity extra analytics major res", analyticsMajorString);
                                intentToNavigate.putExtra("Video player activity extra analytics minor res", aMediaItem.id);
                            } else {
                                Toast.makeText(aContext, "Please check back again later!", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (aMediaItem.video_type == MediaItem.VideoType.YOUTUBE) {
                        try {
                            // LFP and FA builds open the item URL in WebActivity with an empty
                            // title and the VOD analytics resource; other builds build a
                            // vnd.youtube: URI from video_id for whichever installed app handles
                            // it.
                            if (Config.isLFPApp() || Config.isFAApp()) {
                                intentToNavigate = new Intent(aContext, WebActivity.class);
                                intentToNavigate.putExtra("Web activity extra title", "");
                                intentToNavigate.putExtra("Web activity extra url", aMediaItem.url);
                                intentToNavigate.putExtra("Web activity extra analytics major res", aContext.getResources().getString(R.string.analytics_res_major_video_vod));
                                intentToNavigate.putExtra("Web activity extra analytics minor res", aMediaItem.id);

                            } else {
                                intentToNavigate = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + aMediaItem.video_id + "?fs=1&autoplay=1"));
                            }

                        } catch (ActivityNotFoundException e) {
                            String aYoutubeURL = "http://www.youtube.com/v/" + aMediaItem.video_id + "?modestbranding=1&autoplay=1&rel=0&iv_load_policy=3&version=3&fmt=34";
                            intentToNavigate = new Intent(Intent.ACTION_VIEW, Uri.parse(aYoutubeURL));
                        }
                    } else if (aMediaItem.video_type == MediaItem.VideoType.TURNER) {

                        // TURNER videos take the Intent returned by the static
                        // turnerVideoLauncher.
                        intentToNavigate = turnerVideoLauncher.launchVideo(aContext, aMediaItem, analyticsMajorString, false);

                    } else if (aMediaItem.video_type == MediaItem.VideoType.OOYALA) {

                        //this call should launch the activity
                        if (ooyalaLauncherInterface != null) {
                            ooyalaLauncherInterface.launchVideo(aContext, aMediaItem, analyticsMajorString);
                        }
                    } else if (aMediaItem.video_type == MediaItem.VideoType.FACEBOOK) {
                        // FACEBOOK videos open the item URL with ACTION_VIEW; any other video type
                        // leaves the Intent null.
                        intentToNavigate = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(aMediaItem.url));
                    }
                }
                break;
            case MULTIPLE:
            	
            	// MULTIPLE items always go through the YC URL resolver, whatever their subtype.
            	intentToNavigate = YCUrlResolver.get().resolveUrl(new YCUrl(aMediaItem.url), aContext, URLResolver.LaunchType.DO_NOT_LAUNCH);
            	break;
        }

        if (intentToNavigate != null) {
            //tag the intent with the item's analytics id
            intentToNavigate.putExtra(AdobeAnalyticsUtil.EXTRA_ANALYTICS_ID, aMediaItem.adobeAnalyticsId);
        }

        return intentToNavigate;
    }


    /**
     * Returns the VOD analytics resource for VIDEO and null for every other type, which leaves
     * those types to the defaults applied in getIntentToPlayMediaItem.
     */
    private String getResourceId(MediaItem.Type aMediaItemType) {

        String theResourceId = null;

        switch(aMediaItemType) {

            case VIDEO:
                theResourceId = getResources().getString(R.string.analytics_res_major_video_vod);
                break;

            default:
                break;
        }

        return theResourceId;
    }

    /**
     * Set once in setup(), from the launch extra or from the media/blogs fallback.
     */
    @Override
    public String getAnalyticsMajorString() {
        return analyticsMajorResource;
    }



    /**
     * Populates inline ad data on its designated lists
     * @param data
     */
    private void populateInlineAds(AdsData.InlineAds data) {
        // An empty ads array skips the merge entirely.
        if (data.ads.length == 0) {
            return;
        }

        // Merges ads into every row list in place. First entry: the slot after position
        // starting_index - 1, or the slot after 0 when starting_index is 0 or less. Then every
        // non-header, non-NO_MEDIA row i from starting_index on where starting_index + i is a
        // multiple of frequency; frequency 0 disables these repeats. The lists are the same
        // objects held by rows, so they change before the map swap.
        Map<SelectedType, ArrayList<MediaRow>> tempRows = new HashMap<>();
        for (Map.Entry<SelectedType, ArrayList<MediaRow>> set : rows.entrySet()) {

            // This local rows is the list for one type and shadows the rows field inside the loop.
            ArrayList<MediaRow> rows = set.getValue();

            // In LFP and FA builds every header row is removed first, so ad positions count items
            // only; idx advances only when nothing was removed.
            if (Config.isLFPApp() || Config.isFAApp()) {
                int idx = 0;
                while (idx < rows.size()) {
                    MediaRow currentRow = rows.get(idx);
                    if (currentRow.type == MediaRow.Type.HEADER) {
                        rows.remove(idx);
                        continue;
                    } else if (currentRow.type != MediaRow.Type.HEADER) {
                        idx++;
                    }
                }
            }

            LinkedList<Integer> insertions = new LinkedList<>();

            //add an ad before the specified index
            if (data.starting_index <= 0) {
                insertions.add(0);
            } else {        //aligning to above and below the specified index. Hence starting index - 1 to starting index + 1/
                insertions.add(data.starting_index -1);
            }

            // Example with 10 plain rows, starting_index 2 and frequency 3: the first entry is 1,
            // then i=4 (6 % 3 == 0) and i=7 (9 % 3 == 0) are added, giving insertions [1, 4, 7].
            for (int i = data.starting_index; i < rows.size(); i++) {
                MediaRow row = rows.get(i);
                if (row.type != MediaRow.Type.HEADER && row.type != MediaRow.Type.NO_MEDIA) {
                    if (data.frequency != 0 && (data.starting_index + i) % data.frequency == 0) {
                        // indexOf returns the first position holding a row equal to this one,
                        // which is i unless an equal row appears earlier.
                        insertions.add(rows.indexOf(row));
                    }
                }
            }
            //number of insertion points handled so far, also picks the ad to show
            int offset = 0;
            for (Integer index : insertions) {
                // offset counts insertion points already handled; it shifts later points past ads
                // inserted before them and cycles through the ads. Continuing the example: 1+0+1=2
                // puts ads[0] at 2, 4+1+1=6 puts ads[1 % n] at 6, and 7+2+1=10 puts ads[2 % n] at
                // 10 in the now 12-row list.
                int adPosition = index + offset + 1;
                // A point past the end of the list ends the walk for this list.
                if (adPosition >= rows.size()) {
                    break;
                }
                // Moves the position forward past header rows, stopping on the last row if only
                // headers remain.
                while (rows.get(adPosition).type == MediaRow.Type.HEADER) {
                    if (adPosition + 1 >= rows.size()) {
                        break;
                    }
                    adPosition++;
                }
                // No ad is added where one already sits, so a slot already holding an ad is not
                // doubled; offset still advances.
                if (rows.get(adPosition).type != MediaRow.Type.INLINE_AD) {
                    rows.add(adPosition, new MediaRow(data.ads[offset % data.ads.length]));
                }
                offset++;
            }
            // tempRows ends up with the same list objects under the same keys.
            tempRows.put(set.getKey(), rows);
        }

        // Both callers run on the UI thread. Swapping the map and
        // refreshing the adapters must happen on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Swaps in the merged map and re-applies the current tab, so the active adapter
                // shows the ads.
                rows = tempRows;
                selectType(selectedType);
            }
        });
    }


    @Override
    public Object getAnalyticsExtraDataObject() {
        return getAnalyticsMajorString();
    }

    /**
     * Posts a screen-view event on the named tracking bus only for NEWS, PHOTOS and VIDEO, and
     * only when the tracking manager is initialized; every other type posts nothing.
     */
    public void trackScreenViewForHockeyApp(SelectedType type) {
        String screenName = null;
        switch (type) {
            case ALL:
                break;
            case AUDIO:
                break;
            case BLOGS:
                break;
            case FANFEEDR:
                break;
            case NEWS:
                screenName = "News_News";
                break;
            case PHOTOS:
                screenName = "News_Galleries";
                break;
            case VIDEO:
                screenName = "News_Videos";
                break;
            default:
                break;
        }


        if (screenName != null) {
            if (HockeyAppTrackingManager.isIsInitialized()) {
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                        .post(new HockeyAppScreenViewEvent(screenName));
            }
        }
    }

    /**
     * Same type-to-name mapping as trackScreenViewForHockeyApp, with the fixed screen class "News"
     * added to each event.
     */
    public void trackScreenViewForFirebase(SelectedType type) {
        String screenName = null;
        String screenClass = "News";

        switch (type) {
            case ALL:
                break;
            case AUDIO:
                break;
            case BLOGS:
                break;
            case FANFEEDR:
                break;
            case NEWS:
                screenName = "News_News";
                break;
            case PHOTOS:
                screenName = "News_Galleries";
                break;
            case VIDEO:
                screenName = "News_Videos";
                break;
            default:
                break;
        }

        if (screenName != null) {
            if (FirebaseTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(screenName, screenClass));
            }
        }
    }

    @Override
    protected boolean usesRefreshButton() {
        return true;
    }


    /**
     * Filter categories that key the rows map and are stored in tab tags.
     */
    public enum SelectedType {
        ALL, NEWS, PHOTOS, VIDEO, AUDIO, FANFEEDR, BLOGS;

        /**
         * Maps a feed button code to a type: "L", "N", "G", "V" and "B" give ALL, NEWS, PHOTOS,
         * VIDEO and BLOGS, and any other code gives AUDIO, so FANFEEDR is never returned. A null
         * code throws NullPointerException from the string switch.
         */
        public static SelectedType fromString(String aString) {

            SelectedType aSelectedType;
            switch (aString) {
                case "L":
                    aSelectedType = SelectedType.ALL;
                    break;
                case "N":
                    aSelectedType = SelectedType.NEWS;
                    break;
                case "G":
                    aSelectedType = SelectedType.PHOTOS;
                    break;
                case "V":
                    aSelectedType = SelectedType.VIDEO;
                    break;
                case "B":
                    aSelectedType = SelectedType.BLOGS;
                    break;
                default:
                    aSelectedType = SelectedType.AUDIO;
                    break;
            }

            return aSelectedType;
        }
    }

    /**
     * Launch options that setup() parses from the Intent extras. sponsor_image_url and title
     * default to empty strings, so the equals and length checks in populateViews and
     * populateTitlebar work when their extras are absent; the other strings stay null.
     */
    public static class MediaConfig implements Serializable {

        private static final long serialVersionUID = 6383449112573248851L;

        public boolean hasExtraUrl;
        public String feed_url;
        public String path;
        public String param_string;
        public String sponsor_image_url = "";
        public boolean is_live;
        public boolean include_live_media;
        public boolean hide_videos;
        public MediaItem.Type type;
        public String title = "";
        public String path_res_id;
    }
}
