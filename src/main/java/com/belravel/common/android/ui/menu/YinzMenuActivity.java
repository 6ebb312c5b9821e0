/*
 * Base activity for menu screens. onCreate installs a shared shell layout and wires its parts, and
 * the setContentView overloads then redirect a subclass's layout into the content frame. Order
 * matters in onCreate: views are looked up, the title bar buttons are built, and the navigation
 * menu is attached to the bottom bar and radio button. Only then do the populateViews and
 * populateTitlebar hooks run, followed by the hide checks and onboarding. Static flags and
 * listeners are shared by every menu screen. The docked player is rebuilt on every resume, and
 * positions are saved on every pause.
 */
package com.belravel.common.android.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belravel.common.android.R;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.application.AppCustomizations;
import com.belravel.common.android.media.DockedPlayerManager;
import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.ui.DynamicTitlebarInflater;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;

/**
 * A screen with the app's menu: a title bar (menu button, title, radio button), the side menu in
 * a drawer or, when the bottom bar is on, a bottom bar with the first items and "more", and a
 * loading spinner over the content. setContentView puts the screen's own layout in the content
 * area.
 */
public class YinzMenuActivity extends YinzActivity {

    /** Radio streams play through mKalturaListener rather than the radio service. */
    public static boolean IS_KALTURA_RADIO = false;
    /** Applies the branding font to the title bar text. */
    public static boolean SET_CUSTOM_TITLE_TEXT_FONT = true;
    /** Shows the onboarding flow from a menu screen while the app says it needs showing. */
    public static boolean ONBOARDING_ENABLED = false;
    /**
     * Receives the radio stream when IS_KALTURA_RADIO is set; while it is null, radioClicked falls
     * back to RadioService.
     */
    public static KalturaRadioListener mKalturaListener;
    /** The app's docked (mini) players: the one that is on shows at the bottom of a menu screen. */
    public static DockedPlayerManager dockedPlayerManager;

    /**
     * openMenu, closeMenu and onBackPressed all check this for null before using it.
     */
    protected DrawerLayout drawerLayout;
    protected ExpandableNavigationMenu navigationMenu;
    protected FrameLayout contentFrame;
    protected ProgressSpinner spinner;
    protected LinearLayout bottomNavBar;
    protected ImageButton radioButton;
    /** Covers the whole screen (over the menu too) while it is shown; it takes the taps. */
    protected View fullOverlayView;
    protected FrameLayout dockedPlayerFrame;
    /**
     * Set once onboarding has been checked and launched, so later observer callbacks do not start
     * it again for this screen.
     */
    private boolean onboardingChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the base class directly to install the shell. contentFrame is still null at this
        // point, which is also how the overrides tell that the shell is not yet in place.
        super.setContentView(R.layout.yinz_menu_activity);
        drawerLayout = findViewById(R.id.drawer_layout);
        contentFrame = findViewById(R.id.yinz_menu_activity_content);
        spinner = findViewById(R.id.yinz_menu_activity_spinner);
        // Assigned here, before setupTitlebarButtons adds the menu and radio buttons to it.
        titlebar = findViewById(R.id.yinz_menu_activity_titlebar);
        bottomNavBar = findViewById(R.id.yinz_menu_activity_bottom_nav);
        navigationMenu = findViewById(R.id.yinz_menu_activity_side_menu);
        fullOverlayView = findViewById(R.id.yinz_menu_activity_full_overlay);
        dockedPlayerFrame = findViewById(R.id.yinz_menu_activity_docked_player);
        // Overlay taps are routed to this activity's onClick.
        fullOverlayView.setOnClickListener(this);
        // Must run before attach, which is given the radioButton created here.
        setupTitlebarButtons();
        navigationMenu.attach(this, bottomNavBar, radioButton);
        // The subclass layout lands in contentFrame, which is set by now.
        populateViews();
        populateTitlebar();
        if (shouldHideTitlebar()) titlebar.setVisibility(View.GONE);
        // hideorshowBottomNav returns true unless a subclass overrides it, so a false result hides
        // the bar for that screen.
        if (!hideorshowBottomNav()) bottomNavBar.setVisibility(View.GONE);
        maybeShowOnboarding();
    }

    private void maybeShowOnboarding() {
        // The onboarding queries need the application to implement AppCustomizations; otherwise
        // nothing is shown.
        if (!ONBOARDING_ENABLED || !(getApplication() instanceof AppCustomizations)) return;
        showOnboardingIfNeeded();
        // The onboarding feed loads while the app's first screen opens: the app is asked again once it is in.
        ModernOnboardingManager.getInstance().observe(this, manager -> showOnboardingIfNeeded());
    }

    private void showOnboardingIfNeeded() {
        AppCustomizations app = (AppCustomizations) getApplication();
        // onboardingChecked makes the launch happen at most once per screen, even though the
        // observer can fire repeatedly.
        if (onboardingChecked || !app.onboardingNeedsShown()) return;
        onboardingChecked = true;
        Intent intent = app.getOnboardingIntent(this);
        // A null intent still counts as checked, so onboarding is not retried on this screen.
        if (intent != null) startActivity(intent);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Before onCreate has installed the shell, layouts go straight to the window.
        if (contentFrame == null) {
            super.setContentView(layoutResID);
            return;
        }
        // Each call replaces the previous content rather than stacking on it.
        contentFrame.removeAllViews();
        // Inflates with attachToRoot true, so the layout's own layout params apply inside the
        // frame.
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        if (contentFrame == null) {
            super.setContentView(view);
            return;
        }
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (contentFrame == null) {
            super.setContentView(view, params);
            return;
        }
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is docked when the app has set no manager.
        if (dockedPlayerManager == null) return;
        // Rebuilt on every resume. The first check that passes wins, so at most one docked player
        // shows, in the order of the checks below.
        dockedPlayerFrame.removeAllViews();
        if (dockedPlayerManager.showDiceDockedPlayer()) {
            dockedPlayerFrame.addView(dockedPlayerManager.getDockedDicePlayer(this, dockedPlayerFrame));
        } else if (dockedPlayerManager.showKalturaDockedPlayer()) {
            dockedPlayerFrame.addView(dockedPlayerManager.getDockedKalturaPlayer(this, dockedPlayerFrame));
        } else if (dockedPlayerManager.showVideoDockedPlayer()) {
            dockedPlayerFrame.addView(dockedPlayerManager.getVideoDockedView(this, dockedPlayerFrame));
        } else if (dockedPlayerManager.showAudioDockedPlayer()) {
            dockedPlayerFrame.addView(dockedPlayerManager.getAudioDockedView(this, dockedPlayerFrame));
        }
    }

    /** The docked player of this screen saves where it stood and lets go of its player. */
    @Override
    protected void onPause() {
        super.onPause();
        if (dockedPlayerManager == null) return;
        // All three save calls run on every pause, whichever player onResume docked.
        dockedPlayerManager.saveVideoLastKnownPosition(this);
        dockedPlayerManager.saveKalturaMediaLastKnownPosition(this);
        dockedPlayerManager.saveDiceMediaLastKnownPosition(this);
        dockedPlayerManager.clearObservers(this);
    }

    /** Lays out the screen (setContentView puts it in the content area); runs in onCreate. */
    protected void populateViews() {
    }

    private void setupTitlebarButtons() {
        titlebar.setBackgroundResource(R.color.yinz_titlebar_background);
        ImageButton menuButton = new ImageButton(this);
        menuButton.setId(R.id.yinz_menu_activity_menu_button);
        menuButton.setImageResource(R.drawable.yinz_menu_button);
        menuButton.setBackgroundResource(android.R.color.transparent);
        menuButton.setContentDescription(getString(R.string.yinz_menu_open));
        menuButton.setOnClickListener(v -> openMenu());
        titlebar.addLeftView(menuButton);

        radioButton = new ImageButton(this);
        radioButton.setId(R.id.yinz_menu_activity_radio_button);
        radioButton.setImageResource(R.drawable.yinz_radio_button);
        radioButton.setBackgroundResource(android.R.color.transparent);
        radioButton.setContentDescription(getString(R.string.yinz_radio));
        // Starts hidden, and nothing in this class shows it; it is handed to navigationMenu.attach
        // in onCreate.
        radioButton.setVisibility(View.GONE);
        radioButton.setOnClickListener(v -> radioClicked());
        titlebar.addRightView(radioButton);
    }

    /** Fills the title bar with the screen title; screens add their own views after this. */
    protected void populateTitlebar() {
        // Sets the default colours; applyTitlebarStyling can change them afterwards.
        titlebar.setTitleColor(getResources().getColor(R.color.yinz_titlebar_text));
        titlebar.setCenterTitle(getTitle());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titlebar is null until onCreate looks it up, so a title set earlier reaches only the
        // activity. populateTitlebar later copies getTitle() into the bar.
        if (titlebar != null) titlebar.setCenterTitle(title);
    }

    public void showTitlebar() {
        titlebar.setVisibility(View.VISIBLE);
    }

    public void hideTitlebar() {
        titlebar.setVisibility(View.GONE);
    }

    /**
     * Colours the title bar and, when the feed describes one, replaces its title with the
     * dynamic title bar (images that may open links, or the wordmark).
     */
    protected void applyTitlebarStyling(int backgroundColor, int textColor, DynamicTitleBarData dynamicTitleBarData) {
        titlebar.setBackgroundColor(backgroundColor);
        titlebar.setTitleColor(textColor);
        // Null removes any earlier dynamic bar, so the plain centre title shows again.
        if (dynamicTitleBarData == null) {
            titlebar.setCustomView(null);
            return;
        }
        // Built from the feed data, the current title as a string, both colours and the wordmark
        // drawable; setCustomView then lays it over the bar.
        View bar = new DynamicTitlebarInflater(this, dynamicTitleBarData).constructTitlebar(titlebar,
                String.valueOf(getTitle()), textColor, backgroundColor, R.drawable.yinz_titlebar_wordmark, null);
        titlebar.setCustomView(bar);
    }

    protected boolean shouldHideTitlebar() {
        return false;
    }

    /** True when this screen shows the bottom bar (once the menu has loaded, when the app has it on). */
    public boolean showsBottomNav() {
        // Exposes the protected hook to other classes.
        return hideorshowBottomNav();
    }

    /** Whether this screen shows the bottom bar (when the app has it on). */
    protected boolean hideorshowBottomNav() {
        return true;
    }

    public void openMenu() {
        if (drawerLayout != null) drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeMenu() {
        if (drawerLayout != null) drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /** The "more" tab of the bottom bar: the full menu. */
    public void moreTabClicked() {
        openMenu();
    }

    /**
     * Starts the radio stream, or stops it when it is playing. With IS_KALTURA_RADIO the stream
     * goes to the Kaltura listener instead.
     */
    public void radioClicked() {
        // With no stream from the menu there is nothing to play, so the tap does nothing.
        Stream stream = navigationMenu.getRadioStream();
        if (stream == null) return;
        // If the flag is set but no listener is registered, the tap falls through to the
        // RadioService branches.
        if (IS_KALTURA_RADIO && mKalturaListener != null) {
            mKalturaListener.setKalturaRadioStream(stream);
        } else if (RadioService.isPlaying()) {
            stopService(new Intent(this, RadioService.class));
        } else {
            startService(RadioService.buildIntent(this, stream));
        }
    }

    public void showSpinner() {
        if (spinner != null) {
            // The spinner is made visible before it starts turning; hideSpinner stops it before
            // hiding it.
            spinner.setVisibility(View.VISIBLE);
            spinner.startAnimation();
        }
    }

    public void hideSpinner() {
        if (spinner != null) {
            spinner.stopAnimation();
            spinner.setVisibility(View.GONE);
        }
    }

    public void postShowSpinner() {
        // Posts to mainHandler, so the spinner change runs later on that handler's thread rather
        // than during this call.
        mainHandler.post(this::showSpinner);
    }

    public void postHideSpinner() {
        mainHandler.post(this::hideSpinner);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only otherwise goes to the normal back handling.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeMenu();
            return;
        }
        super.onBackPressed();
    }
}
