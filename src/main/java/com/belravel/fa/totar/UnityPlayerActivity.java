/*
 * Creates a Unity player for this activity on creation and makes it the whole content view.
 */
package com.belravel.fa.totar;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the AR scene's Unity player full screen; subclasses pause, resume and quit it with the
 * activity.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the player view so key events reach the Unity scene.
        mUnityPlayer.requestFocus();
    }
}
