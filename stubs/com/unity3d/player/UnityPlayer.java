// Stand-in for Unity's player (com.unity3d.player), which the Unity engine ships: only the
// activity that Unity runs in.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
