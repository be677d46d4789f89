/*
 * Keeps one static, process-wide list of Callback instances and calls onFinished on each, in
 * registration order, whenever notifyAllListeners runs.
 */
package com.dalsato.story.ui.callback;

import java.util.LinkedList;
import java.util.List;

public class ListenerRegistry {
    private static final List<Callback> listeners = new LinkedList<Callback>();

    public static void register(Callback callback) {
        // Registering the same callback again (by equals) is ignored, so it is notified once per
        // broadcast.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public static void unregister(Callback callback) {
        if (!listeners.isEmpty()) {
            listeners.remove(callback);
        }
    }

    public static void notifyAllListeners() {
        if (listeners.size() > 0) {
            for (Callback callback : listeners) {
                // Null entries are skipped rather than called.
                if (callback != null) {
                    callback.onFinished();
                }
            }
        }
    }

    public interface Callback {
        void onFinished();
    }
}
