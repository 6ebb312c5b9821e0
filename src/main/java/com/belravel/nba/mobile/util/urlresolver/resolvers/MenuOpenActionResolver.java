/*
 * Handles MENU_OPEN links by opening the menu on the current screen instead of returning an
 * Intent, so resolve always returns null. When the context is a YinzMenuActivity with bottom
 * navigation, the menu is opened through its more tab, and screen-view events are posted in the
 * LFP configuration. A YinzMenuActivity without bottom navigation has the drawer with id
 * drawer_layout opened from the left. Contexts of any other type are left alone.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.nba.mobile.util.config.Config;

import uk.co.spurs.official.R;

public class MenuOpenActionResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl url, Context context) {

        // Any exception, such as a null DrawerLayout when the layout has no drawer_layout view, is
        // logged and swallowed, so the caller still gets null.
        try {
            if (context instanceof YinzMenuActivity) {
                YinzMenuActivity yinzMenuActivity = (YinzMenuActivity) context;

                if (ExpandableNavigationMenu.isBottomNav()) {
                    yinzMenuActivity.moreTabClicked();

                    if (Config.isLFPApp()) {
                        trackMoreMenuForHockeyApp();
                        trackMoreMenuForFirebase();
                    }
                } else {
                    final DrawerLayout mDrawerLayout = (DrawerLayout) yinzMenuActivity.findViewById(R.id.drawer_layout);
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        } catch (Exception e) {
            Log.e("Menu", "exception in menu open resolver", e);
        }

        return null;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"MENU_OPEN"};
    }

    /**
     * Posts a Menu screen-view event on the HOCKEYAPP_TRACKING_BUS named bus, but only once that
     * tracker reports it is initialized; otherwise nothing is posted.
     */
    public void trackMoreMenuForHockeyApp() {
        if (HockeyAppTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent("Menu"));
        }
    }

    /**
     * Same pattern for the FIREBASE_TRACKING_BUS: the Menu event is posted only after that tracker
     * is initialized.
     */
    public void trackMoreMenuForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Menu", "Menu", "3D", null, null));
        }
    }
}
