/*
 * Keeps a process-wide map from action type to listeners and dispatches each performed event to
 * every listener registered for that exact type, in registration order.
 */
package com.belravel.common.integration;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Passes app events (sign-in, push tag changes...) to the integrations that listen for their
 * action type.
 */
public class IntegrationEventManager {

    public interface ActionEventListener {
        void onActionEvent(String actionType, Object data);
    }

    private static final HashMap<String, ArrayList<ActionEventListener>> listeners = new HashMap<>();

    public static synchronized void addActionEventListener(String actionType, ActionEventListener listener) {
        ArrayList<ActionEventListener> list = listeners.get(actionType);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(actionType, list);
        }
        // Listeners are not deduplicated, so one added twice is called twice.
        list.add(listener);
    }

    public static void performActionEvent(String actionType, Object data) {
        ArrayList<ActionEventListener> list;
        synchronized (IntegrationEventManager.class) {
            // The list is copied under the lock and called outside it, so a listener can register
            // others during dispatch without changing this round.
            list = listeners.get(actionType) == null ? null : new ArrayList<>(listeners.get(actionType));
        }
        if (list == null) {
            DLog.v("No integration for action " + actionType);
            return;
        }
        for (ActionEventListener l : list) l.onActionEvent(actionType, data);
    }
}
