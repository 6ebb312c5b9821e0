/*
 * Loads WaistbandData from a cards URL built from the launch path, shows its tabs in a ViewPager
 * with a TabLayout, and can show an extra card list above them. buildIntent packs the launching
 * YCUrl and some of its query values into extras. onCreate splits a single "?key=value" pair off
 * the path before the base class's onCreate runs, and the loading observables then use the
 * stripped path and that pair. When data arrives, the launching URL's query parameters are merged
 * into each tab action and into the header list URL before the pager adapter is built. Styling,
 * the default tab and tab-select analytics are applied after that, and inline audio is stopped on
 * pause and destroy.
 */
package com.belravel.nba.mobile.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.common.android.util.Pair;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.analytics.MParticleAttributes;
import com.belravel.nba.mobile.analytics.MParticleManager;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.data.WaistbandData;
import com.belravel.nba.mobile.home.fragment.CardListFragment;
import com.belravel.nba.mobile.home.fragment.HomeFragmentPagerAdapter;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.BackgroundAudioStateHandler;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobile.util.TabLayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import uk.co.spurs.official.R;

/**
 * The base class drives loading through the overridden observables and hands the parsed result to
 * onDataAvailable; getInjectedParameters serves CardListFragment children.
 */
public class CardsTabsActivity extends RxLoadingActivity<WaistbandData> implements CardListFragment.InjectedParametersProvider
{
    /**
     * Intent extra keys, written by buildIntent and read in onCreate, in the injection methods and
     * in the analytics getters.
     */
    private static final String KEY_PATH = "key_path";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_YCURL_SOURCES = "key_ycurl_sources";
    private static final String KEY_MAJOR = "key_major";
    private static final String KEY_MINOR = "key_minor";

    /**
     * Holds the KEY_PATH extra with any query suffix removed; when it is null or empty the loading
     * URL observable yields "".
     */
    private String relativeLoadingPath;
    /**
     * The one key/value pair cut from the path's query, sent through
     * getAdditionalParametersMapObservable; it stays null when the path has no "?".
     */
    private Pair<String, String> additionalPathQueryParam;
    /**
     * Query map of the launching YCUrl, left null when the KEY_YCURL_SOURCES extra is not a YCUrl.
     */
    private Map<String,String> injectedParameters;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The path is prepared before super.onCreate so that it is ready by the time the base
        // class starts work.
        if (getIntent().getStringExtra(KEY_PATH) != null) {
            relativeLoadingPath = getIntent().getStringExtra(KEY_PATH);
            extractAdditionalParamFromPath();
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cards_tabs);
        if (getIntent().hasExtra(KEY_TITLE)) {
            setTitle(getIntent().getStringExtra(KEY_TITLE));
        }
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // The tabs are linked to the pager now but only get entries once onDataAvailable sets an
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        // The instanceof test also covers a missing extra, since null is never an instance.
        if(getIntent().getSerializableExtra(KEY_YCURL_SOURCES) instanceof YCUrl) {
            YCUrl ycUrl = (YCUrl) getIntent().getSerializableExtra(KEY_YCURL_SOURCES);
            injectedParameters = ycUrl.getQueryParameterToValueMap();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same static flag appends "/preview" to the loading URL.
        if (HiddenSettingsActivity.isInPreviewMode) {
            Toast.makeText(this, "Preview mode enabled!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDataAvailable(WaistbandData waistbandData) {
        // Injection runs before the adapter is created, so the adapter receives tabs whose actions
        // and paths already carry the merged parameters.
        injectSourcesIntoChildTabs(waistbandData);
        injectSourcesIntoHeaderList(waistbandData.getAdditionalCardsListYcurl());
        mViewPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), waistbandData.cardTabs,
                waistbandData.cardFooterUrl));
        new TabLayoutHelper(mTabLayout, mViewPager).setAutoAdjustTabModeEnabled(true);
        // This needs the adapter set above, because it walks the adapter's page count.
        setWaistbandContentDescription(waistbandData.cardTabs);

        // Only the tab strip is hidden; the pager and its pages still show.
        if (waistbandData.hideTabs) {
            mTabLayout.setVisibility(View.GONE);
        }
        // The first tab flagged isDefault wins, and 0 is used when none is flagged. For flags
        // false, true, true the result is 1.
        int defaultSelectedTab = 0;
        for (int i = 0; i < waistbandData.cardTabs.size(); i++) {
            if (waistbandData.cardTabs.get(i).isDefault) {
                defaultSelectedTab = i;
                break;
            }
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackMParticleTabViews(mViewPager.getAdapter().getPageTitle(position).toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is registered before this call, so moving to a non-zero default tab is also
        // reported through onPageSelected.
        mViewPager.setCurrentItem(defaultSelectedTab);
        applyStyling(waistbandData);
        // By this point the header list URL already has the launching parameters merged by
        // injectSourcesIntoHeaderList.
        setupCardsListAboveWaistband(waistbandData.getAdditionalCardsListYcurl());
    }

    /**
     * Merges into every tab's action; keys the action already has keep their own values.
     */
    private void injectSourcesIntoChildTabs(WaistbandData data) {
        if (getIntent().getSerializableExtra(KEY_YCURL_SOURCES) instanceof YCUrl) {
            YCUrl ycUrl = (YCUrl) getIntent().getSerializableExtra(KEY_YCURL_SOURCES);
            if (ycUrl.getQueryParameterToValueMap() != null) {
                for(FilterBarTab tab: data.cardTabs) {
                    injectParametersIfMissing(tab,ycUrl.getQueryParameterToValueMap());
                }
            }
        }
    }

    /**
     * Reads cards at the same index as each pager page, so there must be one entry in cards per
     * adapter page.
     */
    private void setWaistbandContentDescription(ArrayList<FilterBarTab> cards) {
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if(tabAt != null){
                tabAt.setContentDescription(cards.get(i).accessibilityText);
            }
        }
    }

    /**
     * ycUrl is the header list URL being filled; ycUrl2 is the launching URL supplying the values.
     */
    private void injectSourcesIntoHeaderList(YCUrl ycUrl) {
        if (getIntent().getSerializableExtra(KEY_YCURL_SOURCES) instanceof YCUrl) {
            YCUrl ycUrl2 = (YCUrl) getIntent().getSerializableExtra(KEY_YCURL_SOURCES);
            if (ycUrl2.getQueryParameterToValueMap() != null) {
                injectParametersIfMissing(ycUrl,ycUrl2.getQueryParameterToValueMap());
            }
        }
    }

    /**
     * Mutates the tab in place. Missing keys are put into the action's query map, and for WEBSITE
     * tabs the path string is rewritten as well.
     */
    private void injectParametersIfMissing(FilterBarTab filterBarTab, Map<String,String> map) {
        YCUrl ycUrlAction = filterBarTab.getAction();
        if (ycUrlAction == null || map == null) {
            return;
        }
        Map<String,String> queryValueMap = ycUrlAction.getQueryParameterToValueMap();
        if (queryValueMap != null) {
            Uri actionUri = null;
            Uri.Builder builder = null;
            // For WEBSITE tabs the path query is rebuilt: incoming keys whose names occur as
            // substrings of the old query are appended with the incoming value, then the original
            // query parameters that the launching URL does not have are kept.
            if(filterBarTab.list_type == HomeData.ListType.WEBSITE) {
                actionUri = Uri.parse(filterBarTab.path);
                builder = actionUri.buildUpon();
                builder.clearQuery();
            }
            for (Map.Entry<String,String> entry : map.entrySet()) {
                if(actionUri != null && builder != null && actionUri.getQuery() != null &&
                        actionUri.getQuery().contains(entry.getKey())) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                // Values already in the action's map are never overwritten.
                if(!queryValueMap.containsKey(entry.getKey())) {
                    queryValueMap.put(entry.getKey(),entry.getValue());
                }
            }
            if(builder != null) {
                // Iterates the parsed original URI, not the cleared builder, so every value of a
                // multi-valued parameter is carried over.
                for (String name : actionUri.getQueryParameterNames()) {
                    if (!map.containsKey(name)) {
                        for (String value : actionUri.getQueryParameters(name)) {
                            builder.appendQueryParameter(name, value);
                        }
                    }
                }
                // The path is only replaced for WEBSITE tabs, because only they create a builder.
                filterBarTab.path = builder.build().toString();
            }
        }
    }

    /**
     * Same missing-key merge as the tab overload, but with no path rewrite; a null URL or map is a
     * no-op.
     */
    private void injectParametersIfMissing(YCUrl ycUrlAction, Map<String,String> map) {
        if (ycUrlAction == null || map == null) {
            return;
        }
        Map<String,String> queryValueMap = ycUrlAction.getQueryParameterToValueMap();
        if (queryValueMap != null) {
            for (Map.Entry<String,String> entry : map.entrySet()) {
                if(!queryValueMap.containsKey(entry.getKey())) {
                    queryValueMap.put(entry.getKey(),entry.getValue());
                }
            }
        }
    }

    private void applyStyling(WaistbandData waistbandData) {
        applyTitlebarStyling(waistbandData);
        applyTabStyling(waistbandData);
    }

    /**
     * Colours come from the data; title bar visibility follows waistbandData.showTitlebar().
     */
    private void applyTitlebarStyling(WaistbandData waistbandData) {
        super.applyTitlebarStyling(waistbandData.getTitlebarBackgroundColor(this),
                waistbandData.getTitlebarTextColor(this),
                waistbandData.getDynamicTitleBarData());
        if (waistbandData.showTitlebar()) {
            showTitlebar();
        } else {
            hideTitlebar();
        }
    }

    private void applyTabStyling(WaistbandData waistbandData) {
        mTabLayout.setBackgroundColor(waistbandData.getTabBGColor(this));
        mTabLayout.setSelectedTabIndicatorColor(waistbandData.getTabIndicatorColor(this));
        mTabLayout.setTabTextColors(waistbandData.getUnselectedTabTextColor(this), waistbandData.getSelectedTabTextColor(this));
    }

    /**
     * The "Path" query parameter is looked up ignoring case. When it is missing or empty, the
     * container is hidden and no fragment is added.
     */
    private void setupCardsListAboveWaistband(YCUrl aboveWaistbandListUrl) {
        String relPath = aboveWaistbandListUrl.getQueryParameterIgnoreCase("Path");
        ViewGroup container = (ViewGroup)findViewById(R.id.above_waistband_container);
        if(!TextUtils.isEmpty(relPath)) {
            container.setVisibility(View.VISIBLE);
            setFragment(CardListFragment.newInstance(relPath, aboveWaistbandListUrl,
                    aboveWaistbandListUrl.getQueryParameter("majorResource"),
                    aboveWaistbandListUrl.getQueryParameter("minorResource")),container);
        } else{
            container.setVisibility(View.GONE);
        }
    }

    private void setFragment(Fragment fragment,ViewGroup container) {
        // Skips the fragment replacement once the activity is finishing.
        if(!isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // Joins the cards_url string resource, the stripped path and, in preview mode, "/preview".
        // Path "/news" in preview gives cards_url + "/news/preview".
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                if (!TextUtils.isEmpty(relativeLoadingPath)) {
                    return getString(R.string.cards_url) + relativeLoadingPath +
                            (HiddenSettingsActivity.isInPreviewMode ? "/preview" : "");
                }
                return "";
            }
        });
    }

    @Override
    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        // Always asks the base class to add geo parameters.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        // Turns the segmentation token into a one-entry header map, with the token fetch
        // subscribed on the IO scheduler.
        return BelravelAccountManager
                .getSegmentationTokenStringObservable()
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(String s) {
                        Map<String, String> map = new HashMap<>(1);
                        map.put("X-BelraVel-Segmentation-Token", s);
                        return map;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        // Sends the pair cut from the path if there is one; otherwise it defers to the base class
        // default.
        if (additionalPathQueryParam != null) {
            return Observable.fromCallable(() -> {
                Map<String, String> map = new HashMap<>();
                map.put(additionalPathQueryParam.getKey(), additionalPathQueryParam.getValue());
                return map;
            });
        } else {
            return super.getAdditionalParametersMapObservable();
        }
    }

    /**
     * Example: "/home?team=a%20b" gives key "team", value "a b" and path "/home". Only one pair is
     * taken, so for "?a=1&b=2" the key is "a" and the value is "1&b=2".
     */
    private void extractAdditionalParamFromPath() {
        if (relativeLoadingPath.contains("?")) {
             String queryKeyValue = relativeLoadingPath.substring(relativeLoadingPath.indexOf("?") + 1);
             String key = queryKeyValue.substring(0, queryKeyValue.indexOf("="));
             String value = Uri.decode(queryKeyValue.substring(queryKeyValue.indexOf("=") + 1));
             additionalPathQueryParam = new Pair<>(key, value);
             relativeLoadingPath = relativeLoadingPath.substring(0, relativeLoadingPath.indexOf("?"));
        }
    }

    @Override
    protected Class<WaistbandData> getClazz() {
        return WaistbandData.class;
    }

    /**
     * "path" is read ignoring case, while title and the major and minor resources use exact-case
     * names.
     */
    public static Intent buildIntent(Context context, YCUrl ycUrl) {
        Intent cardsTabsIntent = new Intent(context, CardsTabsActivity.class);
        cardsTabsIntent.putExtra(KEY_YCURL_SOURCES,ycUrl);
        cardsTabsIntent.putExtra(KEY_PATH, ycUrl.getQueryParameterIgnoreCase("path"));
        cardsTabsIntent.putExtra(KEY_TITLE, ycUrl.getQueryParameter("title"));
        cardsTabsIntent.putExtra(KEY_MAJOR, ycUrl.getQueryParameter("majorResource"));
        cardsTabsIntent.putExtra(KEY_MINOR, ycUrl.getQueryParameter("minorResource"));
        return cardsTabsIntent;
    }


    @Override
    public Map<String, String> getInjectedParameters() {
        // Null until onCreate finds a YCUrl extra.
        return injectedParameters;
    }

    /**
     * Shared InlineAudioPlayer instance; playback is stopped both when the screen pauses and when
     * it is destroyed.
     */
    private BackgroundAudioStateHandler backgroundAudioStateHandler = InlineAudioPlayer.INSTANCE;

    @Override
    protected void onPause() {
        super.onPause();
        backgroundAudioStateHandler.stopAudioPlayBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backgroundAudioStateHandler.stopAudioPlayBack();
    }

    @Override
    public String getAnalyticsMajorString() {
        // Falls back to "CARD_TABS" when no major resource was passed.
        return !TextUtils.isEmpty(getIntent().getStringExtra(KEY_MAJOR)) ? getIntent().getStringExtra(KEY_MAJOR) : "CARD_TABS";
    }

    @Override
    public String getAnalyticsMinorString() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY_MINOR))) {
            return getIntent().getStringExtra(KEY_MINOR);
        } else {
            // This returns the raw KEY_PATH extra, which still carries any query suffix that was
            // stripped from relativeLoadingPath.
            return getIntent().getStringExtra(KEY_PATH);
        }
    }

    /**
     * Sends a tab-select event with the screen's major and minor strings, using the tab title as
     * the placement name.
     */
    public void trackMParticleTabViews (String tabTitle) {
        MParticleAttributes mParticleAttributes = new MParticleAttributes(getAnalyticsMajorString(), getAnalyticsMinorString());
        mParticleAttributes.placementName = tabTitle;
        MParticleManager.trackTabNavigationEvent(MParticleManager.EventName.tabSelect, mParticleAttributes, tabTitle);
    }
}
