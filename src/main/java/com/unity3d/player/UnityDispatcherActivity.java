/*
 * Hosts the Unity player full screen, forwarding destroy, pause and resume to the inherited
 * mUnityPlayer. It also lets callers start a service from the current Unity activity, and
 * quitUnityActivity ends the whole app process rather than just finishing the activity.
 */
package com.unity3d.player;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class UnityDispatcherActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("UnityActivity: ", "OnCreate");
        // Window features must be requested before content is set, so this call precedes
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        Log.d("UnityActivity: ", "OnDestroy");
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d("UnityActivity: ", "OnPause");
        super.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    public void quitUnityActivity() {
        Log.d("Unity", "Unity Activity Exited!");
        // Quit the player
        UnityPlayer.currentActivity.moveTaskToBack(true);
        // Killing the process also ends any service running in it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // Starts the given intent as a service
    public void startIntent(Intent intent) {
        Log.d("Unity", "Unity Activity Starting Intent!");
        UnityPlayer.currentActivity.startService(intent);
    }

}
