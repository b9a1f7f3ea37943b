/*
 * Keeps MainActivity's buttonConnected flag in step with Bluetooth link connects and disconnects,
 * which MainActivity registers this receiver for in onCreate and unregisters in onDestroy. Only
 * devices whose name contains a fixed substring change the flag.
 */
package com.altelor.pluginapp;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {

    static final String TAG = "pluginapp_receiver";

    MyReceiver() {
        Log.d(TAG, "constructed");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");

        String action = intent.getAction();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        // devices may report no name
        String name = device != null ? device.getName() : null;
        Log.d(TAG, String.valueOf(name));
        // A substring match means longer device names still count, while every other device's
        // events are ignored.
        if (name != null && name.contains("Satechi Media Button"))
        {
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // Writes straight into the activity, so MainActivity.instance must already be set,
                // as onCreate does before registering.
                MainActivity.instance.buttonConnected = true;
                Log.d(TAG, "connected");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                MainActivity.instance.buttonConnected = false;
                Log.d(TAG, "disconnected");
            }
        }
    }
}
