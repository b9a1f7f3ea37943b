package com.altelor.pluginapp;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

/**
 * This is a simple class that extends the original Unity Activity class.
 * It tracks the media next/previous keys and whether the media button is connected,
 * so the Unity/C# side can poll them through the static getters.
 */
public class MainActivity extends UnityPlayerActivity {
    /**
     * Set in onCreate; the static getters dereference it, so calling them before then throws a
     * NullPointerException.
     */
    public static MainActivity instance;
    static final String TAG = "pluginapp";
    boolean mediaPrev = false;
    boolean mediaNext = false;
    boolean buttonConnected = false;
    public static boolean getMediaPrev()
    {
        return instance.mediaPrev;
    }

    public static boolean getMediaNext()
    {
        return instance.mediaNext;
    }

    public static boolean buttonConnected() {return instance.buttonConnected;}

    final MyReceiver mReceiver = new MyReceiver();


    /**
     * Called when an activity is created.
     *
     * @param savedInstanceState passed on to the Unity activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the receiver is registered, because MyReceiver writes through this
        // field.
        instance = this;

        // watch Bluetooth connects and disconnects to track the media button
        IntentFilter filterOn = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter filterOff = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mReceiver, filterOn);
        registerReceiver(mReceiver, filterOff);


        Log.d(TAG, "onCreate");

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);

        // Returning true consumes the media keys; any other key is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            // mediaNext pressed
            mediaNext = true;
            // A media key event shows the button is connected, even if no connect broadcast
            // arrived.
            buttonConnected = true;
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            // mediaPrev pressed
            mediaPrev = true;
            buttonConnected = true;
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);

        // Each flag stays true from key down to key up, so pollers see the held state, not single
        // presses.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            // mediaNext released
            mediaNext = false;
            buttonConnected = true;
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            // mediaPrev released
            mediaPrev = false;
            buttonConnected = true;
            return true;
        }

        return false;
    }

}
