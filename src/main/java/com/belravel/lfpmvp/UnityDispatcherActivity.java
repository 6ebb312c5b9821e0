/*
 * Hosts the Unity player, forwards pause, resume and destroy to the inherited mUnityPlayer, and
 * offers two public methods that act through UnityPlayer.currentActivity: one leaves the app and
 * one starts a service.
 */
package com.belravel.lfpmvp;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.unity3d.player.UnityPlayer;
import com.belravel.fa.totar.UnityPlayerActivity;

public class UnityDispatcherActivity extends UnityPlayerActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    { 

        Log.d("UnityActivity: ", "OnCreate");

        // Window features must be requested before content is added, so this runs ahead of the
        // superclass setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
    }

    @Override protected void onDestroy ()
    {
        Log.d("UnityActivity: ", "OnDestroy");
        mUnityPlayer.quit();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {   Log.d("UnityActivity: ", "OnPause");
        super.onPause();
        // The player pauses after the activity's own pause, and in onResume it resumes after the
        // activity's own resume.
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    // Sends the task to the background and kills the process
    public void quitUnityActivity()
    {
        Log.d("Unity", "Unity Activity Exited!");
        UnityPlayer.currentActivity.moveTaskToBack(true);
        // Killing the process right after moving the task back means no further lifecycle
        // callbacks, onDestroy included, run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void startIntent(Intent intent)
    {
        Log.d("Unity", "Unity Activity Starting Intent!");
        // The intent goes to startService, so it has to describe a service.
        UnityPlayer.currentActivity.startService(intent);
    }

}
