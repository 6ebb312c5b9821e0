/*
 * Tracks live activities in a static stack of weak references, pushed and removed by YinzActivity,
 * all under the class lock. getTopActivity walks from the newest entry to find one that is not
 * finishing, and the replace and pop helpers act on it.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps the stack of the app's open screens (YinzActivity adds and removes itself), so a screen
 * can replace the top one or close it.
 */
public class NavigationManager {

    /**
     * Weak references let a collected activity drop out; cleared entries are purged in remove.
     */
    private static final ArrayList<WeakReference<Activity>> stack = new ArrayList<>();

    static synchronized void push(Activity activity) {
        stack.add(new WeakReference<>(activity));
    }

    static synchronized void remove(Activity activity) {
        // Walks backwards so removals do not shift unvisited entries; it also drops every cleared
        // reference.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a == activity) stack.remove(i);
        }
    }

    public static synchronized Activity getTopActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            // Finishing screens are skipped, so a screen already closing is never chosen as the
            // top.
            if (a != null && !a.isFinishing()) return a;
        }
        return null;
    }

    /** Starts the intent and closes the screen that was on top. */
    public static void replaceTopActivity(Context context, Intent intent) {
        replaceTopActivity(context, intent, false);
    }

    /** Starts the intent and closes the top screen; animate=false suppresses the transition. */
    public static void replaceTopActivity(Context context, Intent intent, boolean animate) {
        // A passed activity is used as the top even when it is not on the stack.
        Activity top = context instanceof Activity ? (Activity) context : getTopActivity();
        if (top == null) {
            // With no activity to start from, the new-task flag is needed to start from a plain
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        top.startActivity(intent);
        top.finish();
        // Called right after finish, so the closing screen leaves without animation.
        if (!animate) top.overridePendingTransition(0, 0);
    }

    /** Closes the top screen. */
    public static void popActivity(boolean animate) {
        Activity top = getTopActivity();
        if (top == null) return;
        top.finish();
        if (!animate) top.overridePendingTransition(0, 0);
    }
}
