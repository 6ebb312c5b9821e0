/*
 * Shows one cards feed in a RecyclerView. RxLoadingFragment fetches the feed with the url,
 * parameters and headers supplied here. onDataAvailable waits for the inline ads, showCards then
 * places the cards through CardTransformer, and loadFooterCards appends a second feed's cards
 * below them. The card list, the set of requested per-card loads and the open subscriptions are
 * shared state: showCards resets the first two, and onDestroyView cancels every subscription so no
 * callback reaches a view that is gone. Per-card data arrives through loadDataFor and is handed to
 * the adapter by position.
 */
package com.belravel.nba.mobile.home.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.CardsListResponse;
import com.belravel.nba.mobile.home.cards.DataConverter;
import com.belravel.nba.mobile.home.cards.FeedNode;
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader;
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.cards.transformations.CardTransformer;
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem;
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter;
import com.belravel.nba.mobile.home.recycler.MiscDataProvider;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer;
import com.belravel.nba.mobile.messagecentre.MessageCache;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import uk.co.spurs.official.R;

/**
 * A cards list: the cards feed at cards_url + path (a tab of a cards screen, or the list above its
 * tabs), with the parameters of the tab's action and those the screen was opened with, shown by
 * CardsRecyclerViewAdapter. The feed's cards are placed by CardTransformer (main cards at their
 * positions, repetitions between them, headers, the inline ads of the screen) and the footer
 * cards (footer url) are added under them. A card with a path of its own is loaded here
 * (loadDataFor) when it is first bound: its holder asks, or, for the roster cards, the list does.
 */
public class CardListFragment extends RxLoadingFragment<Node> implements RecyclerViewDataLoader, RedesignCardsListPopup,
        MiscDataProvider {

    /** The screen a cards list is in, giving the parameters of the url it was opened with. */
    public interface InjectedParametersProvider {
        /**
         * May return null, which adds nothing; its entries never replace a parameter the tab
         * action already set.
         */
        Map<String, String> getInjectedParameters();
    }

    /**
     * Bundle keys written by newInstance and read back by argument and action.
     */
    private static final String ARG_PATH = "card list path";
    private static final String ARG_ACTION = "card list action";
    private static final String ARG_MAJOR = "card list major";
    private static final String ARG_MINOR = "card list minor";
    private static final String ARG_FOOTER_URL = "card list footer url";

    /** Action parameters that name the list itself rather than its feed's parameters. */
    private static final Set<String> LIST_KEYS = new HashSet<>(
            java.util.Arrays.asList("path", "title", "majorresource", "minorresource"));

    private RecyclerView recyclerView;
    private CardsRecyclerViewAdapter adapter;
    private final CardTransformer transformer = new CardTransformer();
    /**
     * The cards the adapter shows, in display order. loadDataFor positions index into this list,
     * and footer cards are appended after the feed's own cards.
     */
    private final List<Card> cards = new ArrayList<>();
    /**
     * Keys of the form position|path|contentType, for example "3|/roster|Roster", so each card
     * slot is loaded at most once until showCards or onDestroyView clears the set.
     */
    private final Set<String> requestedLoads = new HashSet<>();
    /**
     * Every subscription this fragment starts, so onDestroyView can cancel them together.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();

    /**
     * Same as the five-argument form, with no footer cards.
     */
    public static CardListFragment newInstance(String path, YCUrl action, String majorResource, String minorResource) {
        return newInstance(path, action, majorResource, minorResource, null);
    }

    /**
     * The values go into the arguments Bundle, so a fragment the system re-creates rebuilds the
     * same list; the action is stored as a Serializable.
     */
    public static CardListFragment newInstance(String path, YCUrl action, String majorResource, String minorResource,
                                               String footerUrl) {
        CardListFragment fragment = new CardListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putSerializable(ARG_ACTION, action);
        args.putString(ARG_MAJOR, majorResource);
        args.putString(ARG_MINOR, minorResource);
        args.putString(ARG_FOOTER_URL, footerUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_list, container, false);
        recyclerView = view.findViewById(R.id.card_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is passed three times, once for each of the loader, popup and misc data
        // interfaces it implements.
        adapter = new CardsRecyclerViewAdapter(getContext(), getActivity(), getAnalyticsMajorString(), null,
                this, this, this, null) {
            // The roster cards' holders (F2, F7, F71, F35) take no loader: their data is loaded as they bind.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The size check skips positions beyond the cards list. A roster card that already
                // has data is not loaded again, and loadDataFor also drops repeated requests for
                // the same slot.
                if (position < cards.size() && cards.get(position).getContentType() == Card.ContentType.Roster
                        && cards.get(position).getData() == null) loadDataFor(cards.get(position), position);
            }
        };
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops pending loads from calling showCards or the adapter after the view
        // is gone. Clearing requestedLoads lets a re-created view load card data again.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
        requestedLoads.clear();
        super.onDestroyView();
    }

    /**
     * Null when the fragment has no arguments or the key is absent.
     */
    private String argument(String key) {
        return getArguments() != null ? getArguments().getString(key) : null;
    }

    /**
     * Null unless the stored action is a YCUrl.
     */
    private YCUrl action() {
        return getArguments() != null && getArguments().getSerializable(ARG_ACTION) instanceof YCUrl
                ? (YCUrl) getArguments().getSerializable(ARG_ACTION) : null;
    }

    @Override
    public String getAnalyticsMajorString() {
        String major = argument(ARG_MAJOR);
        // A missing or empty major is reported as "CARDS".
        return !TextUtils.isEmpty(major) ? major : "CARDS";
    }

    @Override
    public String getAnalyticsMinorString() {
        String minor = argument(ARG_MINOR);
        // Without a minor, the list's path is reported as the minor; both may be null.
        return !TextUtils.isEmpty(minor) ? minor : argument(ARG_PATH);
    }

    /** The list's feed: cards_url + path, its preview when preview mode is on. */
    static String cardsUrl(android.content.Context context, String path) {
        // The path is appended as is, with no separator added: path "home" gives cards_url
        // followed by "home", or by "home/preview" in preview mode.
        return context.getString(R.string.cards_url) + path + (HiddenSettingsActivity.isInPreviewMode ? "/preview" : "");
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        final String path = argument(ARG_PATH);
        final android.content.Context context = requireContext().getApplicationContext();
        // Built inside fromCallable, so preview mode is read when the loader subscribes, not when
        // the fragment is created; a missing path gives an empty url string.
        return Observable.fromCallable(() -> TextUtils.isEmpty(path) ? "" : cardsUrl(context, path));
    }

    @Override
    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        // Every feed request of this list asks for geo parameters.
        return Observable.just(true);
    }

    /**
     * The tab action's parameters (less those naming the list), then those of the url the screen
     * was opened with that the action lacks.
     */
    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        Map<String, String> params = new HashMap<>();
        YCUrl action = action();
        if (action != null && action.getQueryParameterToValueMap() != null) {
            for (Map.Entry<String, String> entry : action.getQueryParameterToValueMap().entrySet()) {
                // Keys are compared in lower case, so "Path" and "TITLE" are dropped as well; an
                // action with path=x and team=5 contributes only team=5.
                if (!LIST_KEYS.contains(entry.getKey().toLowerCase())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        if (getActivity() instanceof InjectedParametersProvider) {
            Map<String, String> injected = ((InjectedParametersProvider) getActivity()).getInjectedParameters();
            if (injected != null) {
                for (Map.Entry<String, String> entry : injected.entrySet()) {
                    // On a clash the action wins: if both carry team, the action's value stays.
                    if (!params.containsKey(entry.getKey()) && !LIST_KEYS.contains(entry.getKey().toLowerCase())) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        if (leagueParam != null) {
            params.put("league", leagueParam);
        }
        return Observable.just(params);
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        // Each feed request carries the account's segmentation token as a header; the token lookup
        // runs on the io scheduler.
        return BelravelAccountManager.getSegmentationTokenStringObservable()
                .map(token -> {
                    Map<String, String> headers = new HashMap<>(1);
                    headers.put("X-BelraVel-Segmentation-Token", token);
                    return headers;
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    /**
     * Places the feed's cards with the screen's inline ads (none when the ads feed cannot be read),
     * shows them, scrolls to the default game, then adds the footer cards.
     */
    @Override
    protected void onDataAvailable(final Node data) {
        final CardsListResponse response = new CardsListResponse(FeedNode.lenient(data));
        // The background colour is applied at once, before the ads arrive; without a context it is
        // skipped.
        if (getContext() != null) {
            recyclerView.setBackgroundColor(response.getStyle().getBackgroundColor(getContext()));
        }
        // An ads failure becomes null ads, so the cards still show. The subscription is kept so
        // that onDestroyView can cancel it.
        subscriptions.add(AdService.getInlineAdsObservable(getAnalyticsMajorString(), getAnalyticsMinorString())
                .onErrorReturn(e -> null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ads -> showCards(response, ads)));
    }

    private void showCards(CardsListResponse response, AdsData.InlineAds ads) {
        // The ads can arrive after the fragment is detached, and then nothing is shown.
        if (!isAdded()) {
            return;
        }
        cards.clear();
        // A new card list means new positions, so the old load keys no longer match any card.
        requestedLoads.clear();
        // transform also sets the default game index read just below, so it must run before the
        // scroll check.
        cards.addAll(transformer.transform(response, ads, true));
        adapter.setCards(cards);
        adapter.notifyDataSetChanged();
        // Position 0 is already in view, so the list scrolls only for a later default game.
        if (transformer.getScrollToIndex() > 0) {
            recyclerView.scrollToPosition(transformer.getScrollToIndex());
        }
        // Footer cards are requested only after the main cards are placed, so they are appended
        // after them.
        loadFooterCards();
    }

    private void loadFooterCards() {
        final String footerUrl = argument(ARG_FOOTER_URL);
        if (TextUtils.isEmpty(footerUrl)) {
            return;
        }
        final android.content.Context context = requireContext().getApplicationContext();
        // A separate CardTransformer with no ads places the footer feed, leaving the main
        // transformer's scroll index alone. A failure only logs, and the main cards stay as they
        // are.
        subscriptions.add(Observable.fromCallable(() -> fetch(cardsUrl(context, footerUrl)))
                .map(node -> new CardTransformer().transform(new CardsListResponse(FeedNode.lenient(node)), null, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(footerCards -> {
                    // Appended after whatever cards are shown when the footer arrives, then the
                    // whole list is redrawn.
                    if (isAdded()) {
                        cards.addAll(footerCards);
                        adapter.setCards(cards);
                        adapter.notifyDataSetChanged();
                    }
                }, e -> DLog.e("Footer cards not loaded", e)));
    }

    /** The feed at url; fails when it cannot be read. */
    private static Node fetch(String url) throws java.io.IOException {
        Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null,
                null, true, true, ConnectionFactory.USE_OS_PARAM);
        // A failed response or a null parse result gives no node, which becomes an IOException
        // naming the url and status code, so Rx callers receive it as an error.
        Node node = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
        if (node == null) {
            throw new java.io.IOException("No feed at " + url + " (" + connection.code + ")");
        }
        return node;
    }

    /**
     * Loads the data of a card that has a path of its own (base url + path), or the message
     * centre's messages, once per card of the list; the list binds the card again with it. A feed
     * that cannot be read gives the card no items.
     */
    @Override
    public void loadDataFor(final ShadowCard card, final int position) {
        // Negative positions and detached fragments load nothing.
        if (position < 0 || getContext() == null) {
            return;
        }
        final String path = card.getParameters().getPath();
        final Card.ContentType contentType = card.getContentType();
        // Set.add returns false for a key seen before, for example a second bind of position 3
        // with the same path and type, so the request is dropped.
        if (!requestedLoads.add(position + "|" + path + "|" + contentType)) {
            return;
        }
        final android.content.Context context = requireContext().getApplicationContext();
        Observable<Object> items;
        if (contentType == Card.ContentType.MessageCenter) {
            // Message centre cards take their items from MessageCache rather than the network,
            // copied into a new ArrayList.
            items = Observable.fromCallable(() -> (Object) new ArrayList<Object>(MessageCache.retrieveMessageList(context)));
        } else if (!TextUtils.isEmpty(path)) {
            // A leading slash is dropped before the path is appended to the base url, so
            // "/teams/roster" and "teams/roster" give the same url.
            final String url = BaseConfig.getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
            items = Observable.fromCallable(() -> (Object) new DataConverter().flattenResponse(fetch(url), contentType));
        } else {
            // With no path and no message centre there is nothing to load; the key stays in
            // requestedLoads, so later binds do not retry it.
            return;
        }
        subscriptions.add(items
                .onErrorReturn(e -> {
                    DLog.e("Card data not loaded", e);
                    return Collections.emptyList();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The result is delivered by position, so the adapter rebinds the card at that
                    // index with its data.
                    if (isAdded()) {
                        adapter.updateDataForCardAtIndex(data, position);
                    }
                }));
    }

    @Override
    public void showEditCategoriesPopup(ArrayList<TopCategoriesCardItem> allCategoryItems,
                                        ArrayList<TopCategoriesCardItem> selectedCategoryItems,
                                        int borderColor, int backgroundColor, int tintColor, int primaryTextColor,
                                        int secondaryTextColor, int secondaryTintColor, int tertiaryTintColor,
                                        int tertiaryTextColor, final int adapterPosition, boolean isF6B) {
        if (getContext() == null) {
            return;
        }
        // Builds parallel arrays of titles and checked flags in allCategoryItems order; an item
        // counts as checked when selectedCategoryItems contains it.
        final String[] titles = new String[allCategoryItems.size()];
        final boolean[] checked = new boolean[allCategoryItems.size()];
        for (int i = 0; i < allCategoryItems.size(); i++) {
            titles[i] = allCategoryItems.get(i).title;
            checked[i] = selectedCategoryItems.contains(allCategoryItems.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(titles, checked, (dialog, which, isChecked) -> {
                    // Each tick updates both the item's flag and the checked array that the OK
                    // handler reads.
                    allCategoryItems.get(which).isSelected = isChecked;
                    checked[which] = isChecked;
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // OK rebuilds the caller's selected list in place from the checked array, in
                    // allCategoryItems order, then redraws only that card's row.
                    selectedCategoryItems.clear();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            selectedCategoryItems.add(allCategoryItems.get(i));
                        }
                    }
                    adapter.notifyItemChanged(adapterPosition);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @NonNull
    @Override
    public InlineAudioPlayer getInlineAudioManager() {
        // Every list shares the single InlineAudioPlayer instance.
        return InlineAudioPlayer.INSTANCE;
    }

    @NonNull
    @Override
    public LayoutInflater getInflater() {
        // Throws when the fragment is detached, as requireContext does.
        return LayoutInflater.from(requireContext());
    }

    @Override
    public android.app.Activity getActivityRef() {
        return getActivity();
    }

    @Override
    public void showMessagePopup(String title, String message) {
        // Skipped when the fragment is detached, because the dialog needs a context.
        if (getContext() != null) {
            new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
