/*
 * Shows a home media grid followed by a footer list of cards. The base loading fragment fetches
 * MediaData, using the path from getLoadingPathObservable and a segmentation-token header.
 * onDataAvailable flattens the media groups into one grid, sets how wide each cell is, and shows
 * an optional "more" link. It then fetches the card footer as XML on an io thread and fills it on
 * the main thread. Inline ads come from a parent fragment or activity that provides them; this
 * fragment registers for them in onResume and unregisters in onPause. Ads are spliced into the
 * cards whichever arrives second, the cards or the ads.
 */
package com.belravel.lfp.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.common.adapters.LaLigaMediaAdapter;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.fragment.InlineAdConsumer;
import com.belravel.nba.mobile.home.fragment.InlineAdsProvider;
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import uk.co.spurs.official.R;

/**
 * A fragment displaying a grid of media
 */
public class LaLigaNewsFragment extends RxLoadingFragment<MediaData> implements InlineAdConsumer {

    /**
     * These are the keys of the argument bundle that newInstance builds and that loading, card
     * fetching and tracking read back.
     */
    private static final String PATH_ARG = "path_argument";
    private static final String CARD_PATH_ARG = "card_path_argument";
    private static final String HOCKEY_APP_MAJOR = "hockeyAppMajor";
    private static final String IS_GAME_DAY = "isGameDay";
    private static final String IS_IN_VENUE = "isInVenue";

    @BindView(R.id.home_media_fragment_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.home_media_cards_footer_list)
    RecyclerView mCardsRecyclerView;

    /**
     * onCreateView creates this manager, and onDataAvailable later swaps its span lookup once the
     * item count is known.
     */
    GridLayoutManager manager;

    /**
     * This container for the "more" link is found by id rather than bound. onDataAvailable uses it
     * without a null check, so the layout must contain it.
     */
    View mediaMoreIncludeLayout;

    TextView mediaMoreTitleText;

    private LaLigaMediaAdapter adapter;
    /**
     * Holds the flattened media items in display order, as passed to the adapter.
     */
    private MediaItem[] mediaData;
    private CardsRecyclerViewAdapter cardsAdapter;
    /**
     * Holds the parsed footer cards. After populateCardsInlineAds runs, it holds the cards with
     * the ad cards interleaved.
     */
    private Card[] cardData;


    /**
     * Holds the ads handed over by setAdData. It stays null until a provider delivers them, and
     * populateCards checks it to decide whether to merge ads.
     */
    private AdsData.InlineAds ads;
    private boolean inlineAdsPopulated;
    /**
     * Is set once ads have been merged into cardData, so that a later setAdData does not insert
     * them a second time.
     */
    private boolean populatedCardsAds;


    /**
     * When path is null, no argument bundle is set at all. Loading then falls back to the default
     * media path, no card footer is fetched, and the tracking events that read arguments are
     * skipped.
     */
    public static LaLigaNewsFragment newInstance(String path, String cardPath, String hockeyAppMajor, boolean isGameDay, boolean isInVenue) {
        LaLigaNewsFragment fragment = new LaLigaNewsFragment();
        if (path != null) {
            Bundle args = new Bundle();
            args.putString(PATH_ARG, path);
            args.putString(CARD_PATH_ARG, cardPath);
            args.putString(HOCKEY_APP_MAJOR, hockeyAppMajor);
            args.putBoolean(IS_GAME_DAY, isGameDay);
            args.putBoolean(IS_IN_VENUE, isInVenue);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.laliga_fragment_media, container, false);


        ButterKnife.bind(this, rootView);

        // The grid has two spans. Positions 1 and 2 take one span each and so share a row, while
        // every other position fills a whole row. For items 0 to 4 the rows are [0], [1,2], [3],
        // [4].
        manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 1 || position == 2 ? 1 : 2;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(false);



        // The footer cards are a plain vertical list. Nested scrolling is turned off on both lists
        // so they scroll with their parent instead of on their own.
        mCardsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCardsRecyclerView.setNestedScrollingEnabled(false);
        // getAnalyticsMajorString may fall back to the activity's value here, so the activity must
        // already be attached when the view is created.
        cardsAdapter = new CardsRecyclerViewAdapter(getActivity(), getActivity(),getAnalyticsMajorString());
        mCardsRecyclerView.setAdapter(cardsAdapter);



        mediaMoreIncludeLayout = rootView.findViewById(R.id.lfp_more_media_include_layout);
        mediaMoreTitleText = (TextView) mediaMoreIncludeLayout.findViewById(R.id.lfp_more_media_title);

        return rootView;
    }

    @Override
    protected void onDataAvailable(final MediaData data) {
        // Flattens the groups in order and tags each item with the major "Home" and its running
        // index as the minor. For groups of 2 and 3 items, the minors are "0" through "4".
        ArrayList<MediaItem> tempData = new ArrayList<>();
        int itemNum = 0;
        for (MediaGroup group : data) {
            for (MediaItem item : group) {
                item.setResourceMajor("Home");
                item.setResourceMinor(Integer.toString(itemNum));
                tempData.add(item);
                itemNum++;
            }
        }

        // With more than two items, positions 1 and 2 are paired side by side. With two or fewer,
        // every item takes the full width.
        if(tempData.size()>2) {
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 1 || position == 2 ? 1 : 2;
                }
            });
        } else {
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
        }

        // A new adapter is built on every data delivery and replaces the previous one on the list.
        adapter = new LaLigaMediaAdapter();
        mediaData = tempData.toArray(new MediaItem[tempData.size()]);

        // Links neighbouring items: each item's nextItem is set to the item before it, and that
        // earlier item's prevItem is set to the current one. The first item gets a null nextItem,
        // and the last item's prevItem is left as it was.
        MediaItem prev = null;
        for(MediaItem nextItem : tempData) {
            if(prev != null) {
                prev.prevItem = nextItem;
            }
            nextItem.nextItem = prev;
            prev = nextItem;
        }
        adapter.setItems(mediaData);
        // The change notice is posted to the UI thread and is skipped if the fragment is no longer
        // attached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        mRecyclerView.setAdapter(adapter);

        // This URL is both checked to decide whether the link shows and captured by the click
        // listener, which resolves it through the app's URL resolver.
        YCUrl ycURL = new YCUrl(data.mediaMoreUrl);
        // The more button is shown only when the data asks for it, its title view exists and the
        // URL is a BelraVel link.
        if (!data.hasMediaMoreButton || mediaMoreTitleText == null || !ycURL.isYCLink()) {
            mediaMoreIncludeLayout.setVisibility(View.GONE);
        } else {
            mediaMoreIncludeLayout.setVisibility(View.VISIBLE);


            mediaMoreTitleText.setText(data.mediaMoreTitle);
            mediaMoreIncludeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ycURL.isYCLink()) {
                        YCUrlResolver.get().resolveUrl(ycURL, LaLigaNewsFragment.this.getContext());
                    }
                }
            });

        }





        //Load card data
        if (getArguments() != null && getArguments().containsKey(CARD_PATH_ARG)) {
            // The footer is fetched only when a non-empty card path argument exists. The request
            // uses the LOADING_PATH_CARDS_HOME string resource as its path. onResume runs the same
            // check, so a load can happen both there and here.
            if (!TextUtils.isEmpty(getArguments().getString(CARD_PATH_ARG))) {
                loadCardsData(getString(R.string.LOADING_PATH_CARDS_HOME));
            }
        }

    }

    /**
     * Builds the URL from cards_url, the path, "/preview" when preview mode is on, and the default
     * query parameters, then sends a GET with the default headers. The call blocks on the io
     * scheduler, the bytes are parsed into a Node, and the result is delivered on the main thread.
     * Any network or parse exception ends in onError, which logs it and hides the spinner without
     * retrying.
     */
    private void loadCardsData(String cPath) {

        DLog.v("CardsFooter", "Loading footer cards data!");

        final String cardPath = cPath;
        Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {

                String cardUrlString = ConnectionFactory.addQueryParameters(getString(R.string.cards_url) + cardPath + (HiddenSettingsActivity.isInPreviewMode ? "/preview" : ""), ConnectionFactory.DEFAULT_PARAMETERS);
                Request cardUrlRequest = new Request.Builder().url(cardUrlString).headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS)).get().build();
                DLog.v("CardsFooter", "Requested Url from card path: " + cardUrlString);

                Node cardNodeResult = NodeFactory.nodeFromBytes(OkConnectionFactory.getCachedClient().newCall(cardUrlRequest).execute().body().bytes());

                return cardNodeResult;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Node>() {
            @Override
            public void onCompleted() {
                DLog.v("CardsFooter", "On Completed!");
            }

            @Override
            public void onError(Throwable e) {
                DLog.v("CardsFooter","Error " + e.getLocalizedMessage());
                DLog.v("CardsFooter", "Could not load cards data!");
                // Hides the loading spinner so that a failed footer fetch does not leave it
                // showing.
                hideSpinner();
            }

            @Override
            public void onNext(Node cardsDataNode) {
                DLog.v("CardsFooter", "On next load cards data!");
                populateCards(cardsDataNode);
            }
        });
    }

    /**
     * Expects a "Cards" child holding "Card" children, each of which becomes a Card. The footer
     * list is hidden when none are found.
     */
    private void populateCards(Node cardsDataNode) {
        final ArrayList<Card> tempData = new ArrayList<>();

        Node cards = cardsDataNode.getChildWithName("Cards");


        for (Node card : cards.getChildrenWithName("Card")) {
            tempData.add(new Card(card));
        }




        if (tempData.size() > 0) {
            mCardsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            DLog.v("CardsFooter","Card list Size is zero!");
            mCardsRecyclerView.setVisibility(View.GONE);
        }

        cardData = tempData.toArray(new Card[tempData.size()]);

        DLog.v("CardsFooter","cardData.length = " + cardData.length);

        // If ads are already here, they are merged now. Otherwise the plain cards are shown, and
        // setAdData merges the ads when they arrive.
        if (ads != null) {
            populateCardsInlineAds();

        } else {
            cardsAdapter.setCards(cardData);
            cardsAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Walks the cards and inserts an ad card before card i when i equals starting_index, or when i
     * is past it and a multiple of frequency. Ads are reused in a cycle by index modulo the ad
     * count. For example, with 7 cards, starting_index 1, frequency 3 and two ads, ad 0 goes
     * before card 1, ad 1 before card 3 and ad 0 before card 6, giving 10 entries.
     */
    private void populateCardsInlineAds() {
        DLog.v("CardsFooter", "In populateCardsInlineAds");

        ArrayList<Card> tempData = new ArrayList<>();

        int currAd = 0;
        for (int i = 0; i < cardData.length; i++) {
            // With no ads, both branches are skipped and the cards pass through unchanged. Once i
            // passes starting_index, frequency must be non-zero, since i % frequency is computed.
            if (ads.ads.length > 0 && i == ads.starting_index) {
                Card card = new Card(ads.ads[currAd%ads.ads.length], true);
                tempData.add(card);
                currAd++;
            } else if (ads.ads.length > 0 && i > ads.starting_index && i % ads.frequency == 0) {
                Card card = new Card(ads.ads[currAd%ads.ads.length], true);
                tempData.add(card);
                currAd++;
            }
            tempData.add(cardData[i]);
        }
        cardData = tempData.toArray(new Card[tempData.size()]);

        cardsAdapter.setCards(cardData);

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    cardsAdapter.notifyDataSetChanged();
                }
            });
        }

        populatedCardsAds = true;
    }

    @Override
    protected Class<MediaData> getClazz() {
        return MediaData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // Uses the path argument when it is non-empty, and the LOADING_PATH_MEDIA_SHORT resource
        // when the argument is empty or there are no arguments.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (getArguments() != null) {
                    return TextUtils.isEmpty(getArguments().getString(PATH_ARG)) ? getString(R.string.LOADING_PATH_MEDIA_SHORT) : getArguments().getString(PATH_ARG);
                } else {
                    return getString(R.string.LOADING_PATH_MEDIA_SHORT);
                }
            }
        });
    }

    /**
     * Falls back to the hosting activity's value only when the base class returns null and the
     * activity is a YinzActivity. Otherwise null can come back.
     */
    @Override
    public String getAnalyticsMajorString() {
        String major = super.getAnalyticsMajorString();
        if (major == null && this.getActivity() != null && this.getActivity() instanceof YinzActivity)
            major = ((YinzActivity) this.getActivity()).getAnalyticsMajorString();

        return major;
    }

    @Override
    public String getAnalyticsMinorString(){
        String minor = super.getAnalyticsMinorString();
        if (minor == null && this.getActivity() != null && this.getActivity() instanceof YinzActivity)
            minor = ((YinzActivity)this.getActivity()).getAnalyticsMinorString();
        return minor;
    }

    /**
     * Supplies one extra request header carrying the account's segmentation token, with the token
     * lookup subscribed on the io scheduler.
     */
    @Override
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        return BelravelAccountManager.getSegmentationTokenStringObservable().map(new Func1<String, Map<String, String>>() {
            @Override
            public Map<String, String> call(String token) {
                HashMap<String, String> headers = new HashMap<>(1);
                headers.put("X-BelraVel-Segmentation-Token", token);
                return headers;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Reloads the footer cards on every resume. It also registers as an ad consumer with the
     * parent fragment and with the activity, whichever of them provide inline ads.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getArguments() != null && getArguments().containsKey(CARD_PATH_ARG)) {
            if (!TextUtils.isEmpty(getArguments().getString(CARD_PATH_ARG))) {
                loadCardsData(getString(R.string.LOADING_PATH_CARDS_HOME));
            }
        }

        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getParentFragment()).registerInlineAdsConsumer(this);
        }
        if (getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getActivity()).registerInlineAdsConsumer(this);
        }

    }

    /**
     * Unregisters from the same providers, so ads are delivered only while the fragment is
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getParentFragment()).unregisterInlineAdsConsumer(this);
        }
        if (getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getActivity()).unregisterInlineAdsConsumer(this);
        }
    }

    /**
     * Stores the ads and merges them at once only if cards are already loaded and not yet merged.
     * If the cards come later, populateCards does the merge when they arrive.
     */
    @Override
    public void setAdData(AdsData.InlineAds ads) {
        this.ads = ads;
        if (cardData != null && !populatedCardsAds) {
            populateCardsInlineAds();
        }
    }

    private void populateInlineAds() {
        DLog.v("INLINE", "In populateMediaInlineAds");
        ArrayList<MediaItem> tempData = new ArrayList<>();

        int currAd = 0;
        for (int i = 0; i < mediaData.length; i++) {
            if (ads.ads.length > 0 && i == ads.starting_index) {
                MediaItem item = new MediaItem(ads.ads[currAd % ads.ads.length], true);
                tempData.add(item);
                currAd++;
            } else if (ads.ads.length > 0 && i > ads.starting_index && i % ads.frequency == 0) {
                MediaItem item = new MediaItem(ads.ads[currAd % ads.ads.length], true);
                tempData.add(item);
                currAd++;
            }
            tempData.add(mediaData[i]);
        }
        mediaData = tempData.toArray(new MediaItem[tempData.size()]);
        adapter.setItems(mediaData);

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        inlineAdsPopulated = true;
    }


    /**
     * Posts screen-view events only when the fragment becomes visible, and both events need an
     * argument bundle. In the INTERNATIONAL template, the Firebase category is "Gameday-Stadium"
     * when it is game day and the user is in the venue, "Gameday" on game day elsewhere, and
     * "PreGameday" otherwise. Other templates send the two-argument event.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            if (HockeyAppTrackingManager.isIsInitialized() && getArguments() != null) {
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR)));
            }

            if (FirebaseTrackingManager.isIsInitialized()) {
                if (getArguments() != null) {
                    if (Config.getTemplateType() == Config.TemplateType.INTERNATIONAL) {
                        if (getArguments().getBoolean(IS_GAME_DAY)) {
                            if (getArguments().getBoolean(IS_IN_VENUE)) {
                                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR),"Home",null,"Gameday-Stadium",null));
                            } else {
                                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR),"Home",null,"Gameday",null));
                            }
                        } else {
                            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR),"Home",null,"PreGameday",null));
                        }
                    } else {
                        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR),"Home"));
                    }
                }
            }
        }
    }
}
