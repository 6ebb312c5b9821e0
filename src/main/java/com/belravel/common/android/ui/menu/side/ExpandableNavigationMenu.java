/*
 * Builds the menu view from a feed tree that is fetched once and kept in a static field shared by
 * every instance. attach stores the host activity, bottom bar and radio button, then either reuses
 * the cached tree or fetches it on an io thread and passes it to show on the main thread. show
 * turns the tree's Item children into NavigationMenuItem objects and reads the optional Radio
 * child into a Stream. It then rebuilds both the vertical rows and the bottom tabs from that one
 * list. Every tap ends in open, which closes the menu and hands the link to the app's url
 * resolver.
 */
package com.belravel.common.android.ui.menu.side;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.R;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app menu, read from the menu feed (config_base_url + menu): entries whose sub-entries
 * expand under them, each opening its link through the app's url resolver. With the bottom bar
 * on, the first entries also sit in the bottom bar beside a "more" tab that opens the full menu.
 * The feed's Radio entry is the stream of the title bar's radio button.
 */
public class ExpandableNavigationMenu extends LinearLayout {

    /** Puts the first menu entries in a bottom bar. */
    public static boolean enableBottomNavBar = false;
    /**
     * At most this many link tabs go in the bottom bar; the "more" tab is added after them, so the
     * bar holds up to five views.
     */
    static final int BOTTOM_NAV_ITEMS = 4;

    /**
     * Parsed feed shared by all menu instances and screens; once set, attach shows it without
     * touching the network.
     */
    private static Node menuNode;

    public static boolean isBottomNav() {
        return enableBottomNavBar;
    }

    /** Drops the loaded menu, so the next screen reads the feed again. */
    public static void clearCache() {
        menuNode = null;
    }

    private YinzMenuActivity activity;
    private LinearLayout bottomNavBar;
    private ImageButton radioButton;
    private final ArrayList<NavigationMenuItem> items = new ArrayList<>();
    private Stream radioStream;

    public ExpandableNavigationMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableNavigationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void attach(YinzMenuActivity activity, LinearLayout bottomNavBar, ImageButton radioButton) {
        this.activity = activity;
        this.bottomNavBar = bottomNavBar;
        this.radioButton = radioButton;
        if (menuNode != null) {
            show(menuNode);
            return;
        }
        Observable.fromCallable(() -> {
            String url = getContext().getString(R.string.config_base_url) + "menu";
            Connection c = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null,
                    true, true, ConnectionFactory.USE_OS_PARAM);
            // A failed response or a null parse becomes an empty Menu node rather than an error,
            // so show still runs and clears the rows and the bottom bar.
            Node node = c.successfulResponse() ? NodeFactory.nodeFromBytes(c.data) : null;
            return node == null ? new Node("Menu") : node;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(node -> {
                    // Only a tree with children is cached, so an empty or failed fetch is shown
                    // now but fetched again on the next attach.
                    if (!node.children.isEmpty()) menuNode = node;
                    show(node);
                }, e -> DLog.e("Menu feed failed", e));
    }

    public ArrayList<NavigationMenuItem> getItems() {
        return items;
    }

    public Stream getRadioStream() {
        return radioStream;
    }

    void show(Node node) {
        // Clearing first means a repeated show replaces the entries rather than appending to them.
        items.clear();
        for (Node n : node.getChildrenWithName("Item")) items.add(new NavigationMenuItem(n));
        Node radio = node.getChildWithName("Radio");
        // No Radio child means no stream, which also hides the radio button on the next line.
        radioStream = radio == null ? null : new Stream(radio);
        if (radioButton != null) radioButton.setVisibility(radioStream == null ? GONE : VISIBLE);
        // Rows are built before tabs, and both read the items list that was just refilled.
        buildRows();
        buildBottomNav();
    }

    private void buildRows() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final NavigationMenuItem item : items) {
            // Inflated with attachToRoot false so the row gets this layout's params but is added
            // explicitly, keeping rows and child frames in feed order.
            TextView row = (TextView) inflater.inflate(R.layout.yinz_menu_row, this, false);
            row.setText(item.title);
            addView(row);
            if (item.hasChildren()) {
                // Sub-entries go in a hidden frame placed right after their parent row; tapping
                // the parent only toggles the frame, so a parent with children never opens its own
                // url.
                final LinearLayout childFrame = new LinearLayout(getContext());
                childFrame.setOrientation(VERTICAL);
                childFrame.setVisibility(GONE);
                // Only one level is rendered here; deeper Item nodes that NavigationMenuItem
                // parses do not get rows.
                for (final NavigationMenuItem child : item.children) {
                    TextView childRow = (TextView) inflater.inflate(R.layout.yinz_menu_child_row, childFrame, false);
                    childRow.setText(child.title);
                    childRow.setOnClickListener(v -> open(child));
                    childFrame.addView(childRow);
                }
                addView(childFrame);
                row.setOnClickListener(v -> childFrame.setVisibility(childFrame.getVisibility() == VISIBLE ? GONE : VISIBLE));
            } else {
                row.setOnClickListener(v -> open(item));
            }
        }
    }

    private void buildBottomNav() {
        // With no bar passed to attach there is nothing to build.
        if (bottomNavBar == null) return;
        bottomNavBar.removeAllViews();
        // The bar is hidden when the flag is off or the feed had no entries, so a lone "more" tab
        // never shows.
        if (!isBottomNav() || items.isEmpty()) {
            bottomNavBar.setVisibility(GONE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int count = 0;
        for (final NavigationMenuItem item : items) {
            if (count == BOTTOM_NAV_ITEMS) break;
            // Entries without a url are skipped and do not count toward the limit: with entries A
            // (no url), B, C, D, E, F the tabs are B, C, D, E, then "more".
            if (item.url == null || item.url.isEmpty()) continue;
            bottomNavBar.addView(tab(inflater, item.title, v -> open(item)));
            count++;
        }
        bottomNavBar.addView(tab(inflater, getContext().getString(R.string.yinz_menu_more), v -> activity.moreTabClicked()));
        // The activity decides per screen whether the bar is visible; the tabs are built either
        // way.
        bottomNavBar.setVisibility(activity.showsBottomNav() ? VISIBLE : GONE);
    }

    private View tab(LayoutInflater inflater, String title, View.OnClickListener listener) {
        // Inflated against the bar for its layout params but not attached; the caller adds the
        // view.
        TextView tab = (TextView) inflater.inflate(R.layout.yinz_bottom_nav_tab, bottomNavBar, false);
        tab.setText(title);
        tab.setOnClickListener(listener);
        return tab;
    }

    /** Opens the entry's link through the app's url resolver and closes the menu. */
    void open(NavigationMenuItem item) {
        // The menu closes even when the entry has no link, so every tap dismisses it.
        if (activity != null) activity.closeMenu();
        if (item.url == null || item.url.isEmpty()) return;
        if (BaseApplication.urlResolver == null) {
            DLog.v("No url resolver for menu item " + item.url);
            return;
        }
        // When attached, the activity is used as the launch context in preference to this view's
        // context.
        BaseApplication.urlResolver.resolveUrl(item.url, activity != null ? activity : getContext(),
                URLResolver.LaunchType.PUSH_TOP);
    }
}
