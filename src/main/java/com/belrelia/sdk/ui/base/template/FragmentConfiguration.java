/*
 * Zero resource ids mean "none": BaseActivity then skips the title, up button, elevation and menu,
 * and BaseFragment gives a blank FrameLayout for layout 0. Toolbar and bottom bar start visible,
 * and secure starts off.
 */
package com.belrelia.sdk.ui.base.template;

/**
 * What a screen asks of its host activity (toolbar, bottom bar, title, home icon, menu, layout), set in
 * BaseFragment.configureFragment { ... }. Plain getters and setters, so that both property and setter
 * forms are callable.
 */
public class FragmentConfiguration {
    private int layout;
    private int title;
    private int homeIcon;
    private int menu;
    private boolean toolbarVisible = true;
    private boolean botBarVisible = true;
    /**
     * True adds FLAG_SECURE to the window in applyConfiguration; false clears it.
     */
    private boolean secure;
    private boolean translucentStatusBar;
    private boolean translucentToolbar;
    /**
     * A dimension resource id, not pixels; applyConfiguration resolves it with getDimension.
     */
    private int toolbarElevation;

    public int getLayout() { return layout; }
    public void setLayout(int layout) { this.layout = layout; }
    public int getTitle() { return title; }
    public void setTitle(int title) { this.title = title; }
    public int getHomeIcon() { return homeIcon; }
    public void setHomeIcon(int homeIcon) { this.homeIcon = homeIcon; }
    public int getMenu() { return menu; }
    public void setMenu(int menu) { this.menu = menu; }
    /**
     * Kotlin reads this getter as config.toolbarVisible, as BaseActivity does. isToolbarVisible is
     * the Java-style form, which Kotlin sees as isToolbarVisible.
     */
    public boolean getToolbarVisible() { return toolbarVisible; }
    public boolean isToolbarVisible() { return toolbarVisible; }
    public void setToolbarVisible(boolean toolbarVisible) { this.toolbarVisible = toolbarVisible; }
    /**
     * The same pair as the toolbar's: botBarVisible for Kotlin, isBotBarVisible in Java style.
     */
    public boolean getBotBarVisible() { return botBarVisible; }
    public boolean isBotBarVisible() { return botBarVisible; }
    public void setBotBarVisible(boolean botBarVisible) { this.botBarVisible = botBarVisible; }
    public boolean getSecure() { return secure; }
    public void setSecure(boolean secure) { this.secure = secure; }
    public boolean getTranslucentStatusBar() { return translucentStatusBar; }
    public void setTranslucentStatusBar(boolean translucentStatusBar) { this.translucentStatusBar = translucentStatusBar; }
    public boolean getTranslucentToolbar() { return translucentToolbar; }
    public void setTranslucentToolbar(boolean translucentToolbar) { this.translucentToolbar = translucentToolbar; }
    public int getToolbarElevation() { return toolbarElevation; }
    public void setToolbarElevation(int toolbarElevation) { this.toolbarElevation = toolbarElevation; }
}
