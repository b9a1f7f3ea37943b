// Stand-in for Unity's player activity, which a game build supplies: a plain Activity, so that
// the plug-in compiles and runs under Robolectric. It is left out of the plug-in's jar.
package com.unity3d.player;

import android.app.Activity;

/**
 * The empty body means nothing here creates a UnityPlayer view or forwards lifecycle and input
 * events, unlike Unity's own activity.
 */
public class UnityPlayerActivity extends Activity {
}
