// Stand-in for Unity's player (the host engine, not rebuilt): a message to the game is logged with tag
// "Unity" as obj.method(message).
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String message) {
        Log.i("Unity", obj + "." + method + "(" + message + ")");
    }
}
