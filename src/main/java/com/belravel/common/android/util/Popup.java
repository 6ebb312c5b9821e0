/*
 * Builds AlertDialogs for plain messages and confirm-style prompts and shows them by posting to a
 * Handler. Every public overload fills in defaults and passes everything to the ten-argument
 * private actionPopup, which wraps the builder in a DialogFactory. show then posts that factory,
 * so the builder is made and shown later, when the handler runs it. With the default main-looper
 * handler, a caller on any thread gets the dialog built and shown on the main thread.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Alert dialogs: a plain message with OK, or a message whose button runs an action (with a
 * cancel button that runs the cancel action, unless "no cancel"). Shown on the main thread; a
 * finishing activity shows nothing.
 */
public class Popup {

    /**
     * The handler for the main looper, used when no handler is given or a null one is passed.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void popup(Context context, String title, String message) {
        // A null listener means OK only dismisses the dialog.
        popup(context, null, title, message);
    }

    public static void popup(final Context context, final DialogInterface.OnClickListener onOk, final String title, final String message) {
        show(context, () -> new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk));
    }

    public static void actionPopup(Context context, String title, String message, Runnable action, String actionTitle) {
        // These overloads show a Cancel button and leave the dialog cancelable; with no
        // cancelAction, Cancel only dismisses.
        actionPopup(context, main, title, message, action, actionTitle, null, true);
    }

    public static void actionPopup(Context context, String title, String message, Runnable action, String actionTitle, Runnable cancelAction) {
        actionPopup(context, main, title, message, action, actionTitle, cancelAction, true);
    }

    public static void actionPopup(Context context, Handler handler, String title, String message, Runnable action, String actionTitle) {
        actionPopup(context, handler, title, message, action, actionTitle, null, true);
    }

    public static void actionPopup(Context context, Handler handler, String title, String message, Runnable action,
                                   String actionTitle, Runnable cancelAction) {
        actionPopup(context, handler, title, message, action, actionTitle, cancelAction, true);
    }

    public static void actionPopup(Context context, String title, String message, Runnable action, String actionTitle,
                                   Runnable cancelAction, String cancelTitle) {
        actionPopup(context, main, title, message, action, actionTitle, cancelAction, cancelTitle, true, true);
    }

    public static void actionPopup(Context context, Handler handler, String title, String message, Runnable action,
                                   String actionTitle, Runnable cancelAction, String cancelTitle) {
        actionPopup(context, handler, title, message, action, actionTitle, cancelAction, cancelTitle, true, true);
    }

    public static void actionPopupNoCancel(Context context, String title, String message, Runnable action) {
        // With actionTitle null the positive button reads OK; false here both removes the Cancel
        // button and makes the dialog non-cancelable.
        actionPopup(context, main, title, message, action, null, null, false);
    }

    public static void actionPopupNoCancel(Context context, String title, String message, Runnable action, String actionTitle) {
        actionPopup(context, main, title, message, action, actionTitle, null, false);
    }

    /**
     * Both buttons (action and cancel, each with its title), while the dialog itself is dismissed
     * by back or an outside touch only when cancelable.
     */
    public static void actionPopupNoCancel(Context context, String title, String message, Runnable action, String actionTitle,
                                           Runnable cancelAction, String cancelTitle, boolean cancelable) {
        // Unlike the other NoCancel overloads, this one passes cancelButton true whatever
        // cancelable is.
        actionPopup(context, main, title, message, action, actionTitle, cancelAction, cancelTitle, true, cancelable);
    }

    private static void actionPopup(final Context context, Handler handler, final String title, final String message,
                                    final Runnable action, final String actionTitle, final Runnable cancelAction,
                                    final boolean cancelable) {
        // One flag drives both the Cancel button and cancelling by back or an outside touch. A
        // null cancelTitle gives the system Cancel label.
        actionPopup(context, handler, title, message, action, actionTitle, cancelAction, null, cancelable, cancelable);
    }

    private static void actionPopup(final Context context, Handler handler, final String title, final String message,
                                    final Runnable action, final String actionTitle, final Runnable cancelAction,
                                    final String cancelTitle, final boolean cancelButton, final boolean cancelable) {
        // The builder is only created when the posted runnable runs, using the captured title,
        // message and actions.
        show(context, handler, () -> {
            AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setCancelable(cancelable);
            // Wrapping the action lets a null action mean a button that only dismisses.
            DialogInterface.OnClickListener ok = (d, w) -> {
                if (action != null) action.run();
            };
            if (actionTitle == null) b.setPositiveButton(android.R.string.ok, ok);
            else b.setPositiveButton(actionTitle, ok);
            DialogInterface.OnClickListener cancel = (d, w) -> {
                if (cancelAction != null) cancelAction.run();
            };
            // Without cancelButton no negative button is added, so cancelTitle and cancelAction
            // are then ignored.
            if (cancelButton && cancelTitle == null) b.setNegativeButton(android.R.string.cancel, cancel);
            else if (cancelButton) b.setNegativeButton(cancelTitle, cancel);
            return b;
        });
    }

    /**
     * Defers building the dialog until the posted runnable runs.
     */
    private interface DialogFactory {
        AlertDialog.Builder build();
    }

    private static void show(Context context, DialogFactory factory) {
        show(context, main, factory);
    }

    /**
     * The finishing check runs when the post executes, not when it is queued, so an activity that
     * starts finishing in between shows nothing.
     */
    private static void show(final Context context, Handler handler, final DialogFactory factory) {
        (handler == null ? main : handler).post(() -> {
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
            try {
                // A RuntimeException from building or showing, such as
                // WindowManager.BadTokenException, is logged here instead of escaping on the
                // handler's thread.
                factory.build().show();
            } catch (RuntimeException e) {
                DLog.e("Could not show popup", e);
            }
        });
    }
}
