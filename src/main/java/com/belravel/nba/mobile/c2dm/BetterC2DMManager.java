/*
 * Keeps the push state in static fields shared by every caller: the registration key and the
 * opt-in and acknowledgement flags, mirrored in a private preferences file, plus the tag list
 * fetched from the network. Public entry points first call ensureContext, which on first use
 * copies the stored values in and starts a background fetch of the tags, so getTagData returns
 * null until that finishes. optIn sends the C2DM register or unregister intent and holds the
 * listener until onRegistrationComplete or onRegistrationError delivers the answer. updateSetting
 * writes tag choices to both the preferences and the loaded list. handleIncomingMessage re-reads
 * the preferences to filter each push before posting it.
 */
package com.belravel.nba.mobile.c2dm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.messagecentre.Message;
import com.belravel.nba.mobile.messagecentre.MessageCache;
import com.belravel.nba.mobile.util.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.spurs.official.R;

/**
 * Push notifications through C2DM: the opt-in and its registration (C2DMReceiver reports the
 * result), the notification tags the user has turned on, and the incoming messages, which are
 * shown as notifications that open StatusNotificationDialogActivity and kept in the message
 * centre.
 */
public class BetterC2DMManager {

    /**
     * These are the codes handed to the listener: optIn and onRegistrationComplete report the two
     * success codes, and onRegistrationError reports REGISTRATION_ERROR_GENERAL.
     */
    public enum C2DMCode {
        REGISTRATION_SUCCESS,
        UNREGISTRATION_SUCCESS,
        REGISTRATION_ERROR_GENERAL,
        REGISTRATION_ERROR_DEVICE_ID,
        UNREGISTRATION_ERROR_GENERAL
    }

    /**
     * The registration pair answers an optIn call. updateSetting calls onSettingsUpdateSuccess
     * once its choices are stored.
     */
    public interface RegistrationListener {
        void onRegistrationSuccess(C2DMCode code);

        void onRegistrationError(C2DMCode code);

        void onSettingsUpdateSuccess();

        void onSettingsUpdateError();
    }

    /** Text helpers for push messages. */
    public static class NotificationUtils {
        /** The lines of a message; a null message has none. */
        public static ArrayList<String> getLines(String message) {
            if (message == null) {
                return new ArrayList<>();
            }
            // Splits on LF or CRLF, so "a\r\nb" gives [a, b]. String.split drops trailing empty
            // lines, and an empty message gives one empty line.
            return new ArrayList<>(Arrays.asList(message.split("\\r?\\n")));
        }
    }

    /**
     * These two keys are package-visible, unlike the others, so other code in this package can
     * read the same file and key.
     */
    static final String PREFERENCES_FILE = "C2DM Preferences File Name";
    static final String PREF_REGISTRATION_KEY = "Pref Registration Key";
    private static final String PREF_OPTED_IN = "Pref Opted In";
    private static final String PREF_ACKED = "Pref Acked";
    /**
     * This is a prefix: each tag's state is stored under the prefix plus the tag id, for example
     * "Pref Tag " + "news".
     */
    private static final String PREF_TAG = "Pref Tag ";
    /**
     * The channel is created again before every post on Android O and later; creating an existing
     * channel again does not reset its importance.
     */
    private static final String CHANNEL_ID = "push";

    /**
     * These mirror the stored values and are filled by init. Until a call has run ensureContext
     * they still hold the Java defaults, null and false.
     */
    public static String REGISTRATION_KEY;
    public static boolean HAS_OPTED_IN;
    public static boolean HAS_ACKED;

    /**
     * This is always the application context, so holding it in a static field keeps no activity
     * alive.
     */
    private static Context context;
    private static NotificationTags tagData;
    private static RegistrationListener pendingListener;
    /**
     * Each push takes the next number, counting from 1 within the process. Each notification
     * therefore gets its own id and stacks instead of replacing the previous one.
     */
    private static int notificationId;

    /**
     * Restores the stored state and loads the tags feed (config_base_url + push_tags_path) in the
     * background; runs once, with the application's context.
     */
    private static boolean ensureContext() {
        // Returns false only when no application instance exists yet; callers then go on with a
        // null context and skip their preference writes.
        if (context != null) {
            return true;
        }
        if (BaseApplication.getInstance() == null) {
            return false;
        }
        init(BaseApplication.getInstance());
        return true;
    }

    /**
     * Each call starts another download thread; both callers guard it by checking for a null
     * context first.
     */
    static void init(Context appContext) {
        context = appContext.getApplicationContext();
        SharedPreferences prefs = preferences();
        // The flags are read synchronously, so they are set when init returns; only the tag list
        // arrives later.
        REGISTRATION_KEY = prefs.getString(PREF_REGISTRATION_KEY, null);
        HAS_OPTED_IN = prefs.getBoolean(PREF_OPTED_IN, false);
        HAS_ACKED = prefs.getBoolean(PREF_ACKED, false);
        final String url = context.getString(R.string.config_base_url) + context.getString(R.string.push_tags_path);
        // The fetch runs off the calling thread because network I/O on Android's main thread
        // throws; until it ends, tagData keeps its previous value.
        new Thread() {
            @Override
            public void run() {
                loadTags(url);
            }
        }.start();
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    static void loadTags(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 leaves tagData as it was, so a failed fetch keeps the
            // earlier list, or null.
            if (connection.getResponseCode() != 200) {
                DLog.v("C2DM", "Tags feed answered " + connection.getResponseCode());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            NotificationTags tags = new NotificationTags(NodeFactory.nodeFromBytes(out.toByteArray()));
            SharedPreferences prefs = preferences();
            // Stored choices are applied before the list is published. A tag with no stored value
            // takes its feed default, so a tag the user never touched follows later changes to
            // that default.
            for (NotificationTag tag : tags) {
                tag.enabled = prefs.getBoolean(PREF_TAG + tag.tag_id, tag.enabled_by_default);
            }
            // Assigned last, after every tag's state is set, and replaces any earlier list.
            tagData = tags;
        } catch (Exception e) {
            DLog.v("C2DM", "Could not load the tags feed: " + e);
        }
    }

    /** The tags, or null before the tags feed has loaded. */
    public static NotificationTags getTagData() {
        ensureContext();
        return tagData;
    }

    public static boolean isRegistered() {
        ensureContext();
        // Both the opt-in flag and a non-empty key are needed. A user who has opted in but is
        // still waiting for C2DM's answer is not registered yet.
        return HAS_OPTED_IN && !TextUtils.isEmpty(REGISTRATION_KEY);
    }

    /**
     * Opting in asks C2DM for a registration unless one is held; C2DMReceiver reports the answer
     * to onRegistrationComplete / onRegistrationError, which call the listener. Opting out drops
     * the registration.
     */
    public static void optIn(boolean enabled, RegistrationListener listener) {
        ensureContext();
        // The flag is set and saved before C2DM is asked, so a registration that later fails
        // relies on onRegistrationError to clear it.
        HAS_OPTED_IN = enabled;
        if (context != null) {
            preferences().edit().putBoolean(PREF_OPTED_IN, enabled).apply();
        }
        if (enabled) {
            // A held key means no round trip: the listener hears success straight away and is not
            // stored.
            if (!TextUtils.isEmpty(REGISTRATION_KEY)) {
                if (listener != null) {
                    listener.onRegistrationSuccess(C2DMCode.REGISTRATION_SUCCESS);
                }
                return;
            }
            // Only one request can wait. A second optIn before the answer arrives replaces this
            // listener, and the first listener is never called.
            pendingListener = listener;
            if (context != null) {
                Intent register = new Intent("com.google.android.c2dm.intent.REGISTER");
                register.setPackage("com.google.android.gsf");
                // The "app" extra carries a PendingIntent that C2DM uses to identify the
                // requesting package. Android 12 and later require a mutability flag on every
                // PendingIntent.
                register.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                try {
                    // On devices without the C2DM service startService throws; the exception is
                    // logged here.
                    context.startService(register);
                } catch (Exception e) {
                    DLog.v("C2DM", "No C2DM service: " + e);
                }
            }
        } else {
            if (context != null) {
                Intent unregister = new Intent("com.google.android.c2dm.intent.UNREGISTER");
                unregister.setPackage("com.google.android.gsf");
                try {
                    context.startService(unregister);
                } catch (Exception e) {
                    DLog.v("C2DM", "No C2DM service: " + e);
                }
            }
            // Opting out does not wait for C2DM: the key is dropped here and success is reported
            // straight away.
            REGISTRATION_KEY = null;
            if (listener != null) {
                listener.onRegistrationSuccess(C2DMCode.UNREGISTRATION_SUCCESS);
            }
        }
    }

    public static void onRegistrationComplete(boolean registered) {
        // The listener is taken and cleared before it is called, so each request is answered once,
        // even if the listener starts another optIn.
        RegistrationListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            // When registered is false the listener gets UNREGISTRATION_SUCCESS, which tells it
            // which way the change went.
            listener.onRegistrationSuccess(registered ? C2DMCode.REGISTRATION_SUCCESS : C2DMCode.UNREGISTRATION_SUCCESS);
        }
    }

    public static void onRegistrationError() {
        RegistrationListener listener = pendingListener;
        pendingListener = null;
        // Clearing the flag keeps isRegistered false after a failed registration.
        HAS_OPTED_IN = false;
        if (listener != null) {
            listener.onRegistrationError(C2DMCode.REGISTRATION_ERROR_GENERAL);
        }
    }

    public static void updateSetting(String tag, boolean enabled, RegistrationListener listener) {
        updateSetting(new String[]{tag}, new boolean[]{enabled}, listener);
    }

    /** Stores each tag's new state; a tag turned on turns off the others of its exclusive group. */
    public static void updateSetting(String[] tags, boolean[] enabled, RegistrationListener listener) {
        // tags and enabled are parallel arrays: enabled[i] is the new state for tags[i], and
        // enabled must be at least as long as tags.
        ensureContext();
        SharedPreferences.Editor editor = context != null ? preferences().edit() : null;
        for (int i = 0; i < tags.length; i++) {
            if (editor != null) {
                editor.putBoolean(PREF_TAG + tags[i], enabled[i]);
            }
            // Before the feed loads, tagData is null. The choice is still saved, and loadTags
            // applies it when it reads the preferences.
            NotificationTag tag = tagData != null ? tagData.getTag(tags[i]) : null;
            if (tag == null) {
                continue;
            }
            tag.enabled = enabled[i];
            // Example: tags a and b share the exclusive id "x". Turning a on sets b off both in
            // memory and in the preferences. Turning a off changes no other tag, and an empty
            // exclusive id means the tag belongs to no group.
            if (enabled[i] && tag.exclusive_id.length() > 0) {
                for (NotificationTag other : tagData) {
                    if (other != tag && tag.exclusive_id.equals(other.exclusive_id)) {
                        other.enabled = false;
                        if (editor != null) {
                            editor.putBoolean(PREF_TAG + other.tag_id, false);
                        }
                    }
                }
            }
        }
        // All writes go out in one apply, so the stored states change together.
        if (editor != null) {
            editor.apply();
        }
        if (listener != null) {
            listener.onSettingsUpdateSuccess();
        }
    }

    /** Forgets the registration, the opt-in and the stored tag states. */
    public static void clearState() {
        // HAS_ACKED is reset too. Tags fall back to their feed defaults, which is what loadTags
        // would give with nothing stored.
        REGISTRATION_KEY = null;
        HAS_OPTED_IN = false;
        HAS_ACKED = false;
        if (context != null) {
            preferences().edit().clear().apply();
        }
        if (tagData != null) {
            for (NotificationTag tag : tagData) {
                tag.enabled = tag.enabled_by_default;
            }
        }
    }

    /**
     * Shows an incoming push (extras "title", "message", "action", "tag", "push_id") as a
     * notification that opens StatusNotificationDialogActivity. Nothing is shown while the user
     * is opted out or has turned the message's tag off.
     */
    public static void handleIncomingMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        String tag = intent.getStringExtra("tag");
        if (TextUtils.isEmpty(message)) {
            DLog.v("C2DM", "Push without a message, ignored");
            return;
        }
        // A push can arrive before anything else has run in the process; init then loads the
        // stored state and starts the tag fetch.
        if (BetterC2DMManager.context == null) {
            init(context);
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        // The preferences are read directly; the in-memory flag is only the fallback when nothing
        // is stored.
        if (!prefs.getBoolean(PREF_OPTED_IN, HAS_OPTED_IN)) {
            DLog.v("C2DM", "Push received while opted out, ignored");
            return;
        }
        // A tag with no stored value counts as on, so pushes for tags the user never touched are
        // shown whatever the feed default says.
        if (!TextUtils.isEmpty(tag) && !prefs.getBoolean(PREF_TAG + tag, true)) {
            DLog.v("C2DM", "Push for disabled tag " + tag + " ignored");
            return;
        }
        String title = intent.getStringExtra("title");
        // A push without a title is shown under the app's name.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.push_app_name);
        }

        // Kept for the message centre as well.
        MessageCache.addMessage(context, Message.compatMessageFrom(message, tag, intent.getStringExtra("action"),
                intent.getStringExtra("ycAttachmentUrl"), Config.APP_ID, title));

        Intent open = new Intent(context, StatusNotificationDialogActivity.class);
        open.putExtra(StatusNotificationDialogActivity.EXTRA_TITLE, title);
        open.putExtra(StatusNotificationDialogActivity.EXTRA_MESSAGE, message);
        open.putExtra(StatusNotificationDialogActivity.EXTRA_ACTION, intent.getStringExtra("action"));
        open.putExtra(StatusNotificationDialogActivity.EXTRA_PUSH_TAG, tag);
        open.putExtra(StatusNotificationDialogActivity.EXTRA_PUSH_ID, intent.getStringExtra("push_id"));
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same number serves as the notification id and as the PendingIntent request code.
        int id = ++notificationId;
        // A distinct request code keeps each notification's own extras. With one shared code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of the earlier notifications.
        PendingIntent pending = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // BigTextStyle shows the whole message when the notification is expanded, and auto-cancel
        // removes it once tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.push_notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
