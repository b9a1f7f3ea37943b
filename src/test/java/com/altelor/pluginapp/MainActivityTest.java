/*
 * Robolectric tests that drive MainActivity only through its real entry points: the package's
 * launch intent, dispatched key events and Bluetooth ACL broadcasts. Each test first calls
 * start(), then checks state through MainActivity's static accessors. These checks rely on start()
 * having registered the receivers and set the static instance. Broadcasts reach the activity only
 * after broadcast() idles the main looper.
 */
package com.altelor.pluginapp;

import static android.bluetooth.BluetoothDevice.*;
import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Starts the package's launcher activity as Android does. */
    Activity start() throws Exception {
        // Resolving the launcher intent checks the manifest's launcher entry instead of naming
        // MainActivity directly; if none is declared, launch is null and the test fails here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> cls = Class.forName(launch.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, so receivers
        // registered in those callbacks exist before any key or broadcast is sent.
        return Robolectric.buildActivity(cls.asSubclass(Activity.class), launch).setup().get();
    }

    boolean key(Activity activity, int action, int keyCode) {
        // dispatchKeyEvent returns true when the activity consumes the event, which the tests use
        // to tell held media keys from keys passed on.
        return activity.dispatchKeyEvent(new KeyEvent(action, keyCode));
    }

    /** Broadcasts an ACL action for a device of that name, or with no device for null. */
    void broadcast(String action, String name) {
        Intent intent = new Intent(action);
        if (name != null) {
            BluetoothDevice device =
                    BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
            // The name is set on the shadow device because the receiver tells the button from
            // other devices by name alone.
            shadowOf(device).setName(name);
            intent.putExtra(EXTRA_DEVICE, device);
        }
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper, so idling it runs the receivers
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartsMainActivityWatchingBluetooth() throws Exception {
        Activity activity = start();
        assertEquals(MainActivity.class, activity.getClass());
        assertSame(activity, MainActivity.instance);
        assertFalse(MainActivity.getMediaNext() || MainActivity.getMediaPrev()
                || MainActivity.buttonConnected());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ACTION_ACL_CONNECTED)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ACTION_ACL_DISCONNECTED)));
    }

    @Test
    public void mediaKeysAreHeldFromDownToUpAndOtherKeysPassOn() throws Exception {
        Activity activity = start();
        // A letter key is not consumed and does not mark the button connected.
        assertFalse(key(activity, ACTION_DOWN, KEYCODE_A) || key(activity, ACTION_UP, KEYCODE_A));
        assertFalse(MainActivity.getMediaNext() || MainActivity.buttonConnected());

        assertTrue(key(activity, ACTION_DOWN, KEYCODE_MEDIA_NEXT));
        // A media key press alone marks the button connected, with no ACL broadcast sent.
        assertTrue(MainActivity.getMediaNext() && MainActivity.buttonConnected());
        assertTrue(key(activity, ACTION_UP, KEYCODE_MEDIA_NEXT));
        assertFalse(MainActivity.getMediaNext());

        assertTrue(key(activity, ACTION_DOWN, KEYCODE_MEDIA_PREVIOUS));
        // The previous key sets only the previous flag, and the next flag stays clear.
        assertTrue(MainActivity.getMediaPrev() && !MainActivity.getMediaNext());
        assertTrue(key(activity, ACTION_UP, KEYCODE_MEDIA_PREVIOUS));
        assertFalse(MainActivity.getMediaPrev());
    }

    @Test
    public void buttonBroadcastsSetConnectedAndOthersChangeNothing() throws Exception {
        start();
        broadcast(ACTION_ACL_CONNECTED, "Headphones");
        // Connections from other names, and intents carrying no device, leave the flag unset.
        broadcast(ACTION_ACL_CONNECTED, null);
        assertFalse(MainActivity.buttonConnected());
        broadcast(ACTION_ACL_CONNECTED, "Satechi Media Button");
        assertTrue(MainActivity.buttonConnected());

        broadcast(ACTION_ACL_DISCONNECTED, "Headphones");
        broadcast(ACTION_ACL_DISCONNECTED, null);
        // Disconnects from other devices or with no device keep the flag set, so only the button's
        // own disconnect clears it.
        assertTrue(MainActivity.buttonConnected());
        broadcast(ACTION_ACL_DISCONNECTED, "Satechi Media Button");
        assertFalse(MainActivity.buttonConnected());
    }
}
