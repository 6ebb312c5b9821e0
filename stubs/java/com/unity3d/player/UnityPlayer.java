/*
 * Stand-in for Unity's Android player (com.unity3d.player), which the registry does not serve (it
 * ships inside each exported Unity project). Only the members that the app calls: the view that
 * hosts the Unity scene, here an empty view with no engine behind it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    /** The activity that hosts the player, for the scene's calls back into Android. */
    public static Activity currentActivity;

    private boolean running;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    /**
     * Only the flag and static activity are cleared here, where the real player shuts its engine
     * down.
     */
    public void quit() {
        running = false;
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }

    public boolean isRunning() {
        return running;
    }
}
