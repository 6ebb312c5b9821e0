package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belravel.common.android.util.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The whole list is stored as one JSON string under a single key, so every change reads and
 * rewrites all messages.
 */
public class MessageCache {
    private static final String PREF_FILE = "message_prefs";

    private static final String KEY_LIST_MESSAGES = "key_list_messages";

    /**
     * Store a list of messages to {@link android.content.SharedPreferences}. This function will first sort the given
     * list of message.
     *
     * @param context context.
     * @param messages list of messages.
     */
    static void sortAndStoreMessageList(Context context, List<Message> messages) {
        // This sorts the caller's list in place, newest first, so the caller's own order changes
        // too.
        Collections.sort(messages);

        // Create or access pre-existing shared preferences and edit them
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = settings.edit();

        String newMessages = new Gson().toJson(messages);

        preferencesEditor.putString(KEY_LIST_MESSAGES, newMessages);
        // apply writes to disk asynchronously, but a later read in this process already sees the
        // new value.
        preferencesEditor.apply();
    }

    /**
     * Retrieve the list of messages from {@link android.content.SharedPreferences}
     *
     * @param context context
     * @return the list of messages, empty if nothing is stored or it cannot be parsed.
     */
    public static List<Message> retrieveMessageList(Context context) {
        // Retrieve pre-existing shared preferences
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);

        // If key exists, retrieve and deserialize list of messages
        String storedMessages = settings.getString(KEY_LIST_MESSAGES, null);
        Message[] arrayMessages = null;
        try {
            // Gson returns null for a null or empty string, so a missing key yields an empty list,
            // not an error.
            arrayMessages = new Gson().fromJson(storedMessages, Message[].class);
        } catch (JsonSyntaxException e) {
            Log.e("MessageCache", "Error retrieving messages!");
            e.printStackTrace();
        }

        if (arrayMessages == null) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list, which would
        // throw on add or remove.
        List<Message> retrievedList = new ArrayList<>(Arrays.asList(arrayMessages));

        return retrievedList;
    }

    /**
     * Remove the stored list of messages from {@link android.content.SharedPreferences}
     *
     * @param context context
     */
    static void clearMessageList(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = settings.edit();

        // Storing null removes the key, so the next retrieve returns an empty list.
        preferencesEditor.putString(KEY_LIST_MESSAGES, null);
        preferencesEditor.apply();
    }

    public static void addMessage(Context context, Message message) {
        List<Message> messages = retrieveMessageList(context);

        messages.add(message);

        sortAndStoreMessageList(context, messages);

        RxBus.getInstance().post(new MessageCacheChangedEvent());
    }

    static void markAsRead(Context context, Message read) {
        read.setSeen(true);
        List<Message> messages = retrieveMessageList(context);
        for (Message m : messages) {
            // The match is made by receive time, because the cached copies are separate objects
            // from the one that was passed in.
            if (m.equals(read)) {
                m.setSeen(true);
            }
        }

        sortAndStoreMessageList(context, messages);
    }
}
