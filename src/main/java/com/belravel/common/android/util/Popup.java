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

    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void popup(Context context, String title, String message) {
        popup(context, null, title, message);
    }

    public static void popup(final Context context, final DialogInterface.OnClickListener onOk, final String title, final String message) {
        show(context, () -> new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk));
    }

    public static void actionPopup(Context context, String title, String message, Runnable action, String actionTitle) {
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

    public static void actionPopup(final Context context, Handler handler, final String title, final String message,
                                   final Runnable action, final String actionTitle, final Runnable cancelAction,
                                   final String cancelTitle) {
        show(context, handler, () -> new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(actionTitle, (d, w) -> {
                    if (action != null) action.run();
                })
                .setNegativeButton(cancelTitle == null ? context.getString(android.R.string.cancel) : cancelTitle, (d, w) -> {
                    if (cancelAction != null) cancelAction.run();
                }));
    }

    public static void actionPopupNoCancel(Context context, String title, String message, Runnable action) {
        actionPopup(context, main, title, message, action, null, null, false);
    }

    public static void actionPopupNoCancel(Context context, String title, String message, Runnable action, String actionTitle) {
        actionPopup(context, main, title, message, action, actionTitle, null, false);
    }

    public static void actionPopupNoCancel(final Context context, final String title, final String message, final Runnable action,
                                           final String actionTitle, final Runnable cancelAction, final String cancelTitle,
                                           final boolean cancelable) {
        show(context, main, () -> new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(actionTitle, (d, w) -> {
                    if (action != null) action.run();
                })
                .setNegativeButton(cancelTitle, (d, w) -> {
                    if (cancelAction != null) cancelAction.run();
                }));
    }

    private static void actionPopup(final Context context, Handler handler, final String title, final String message,
                                    final Runnable action, final String actionTitle, final Runnable cancelAction,
                                    final boolean cancelable) {
        show(context, handler, () -> {
            AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setCancelable(cancelable);
            DialogInterface.OnClickListener ok = (d, w) -> {
                if (action != null) action.run();
            };
            if (actionTitle == null) b.setPositiveButton(android.R.string.ok, ok);
            else b.setPositiveButton(actionTitle, ok);
            if (cancelable) b.setNegativeButton(android.R.string.cancel, (d, w) -> {
                if (cancelAction != null) cancelAction.run();
            });
            return b;
        });
    }

    private interface DialogFactory {
        AlertDialog.Builder build();
    }

    private static void show(Context context, DialogFactory factory) {
        show(context, main, factory);
    }

    private static void show(final Context context, Handler handler, final DialogFactory factory) {
        (handler == null ? main : handler).post(() -> {
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
            try {
                factory.build().show();
            } catch (RuntimeException e) {
                DLog.e("Could not show popup", e);
            }
        });
    }
}
