package com.valrera.android.sdk.utils;

import android.util.Log;

/** Stand-in for the engine's event channel to the game: logs each event under the tag UnityNative. */
public class UnityNative {

    public static void OnEvent(String event) {
        Log.i("UnityNative", event);
    }

    public static void OnEventString(String event, String json) {
        Log.i("UnityNative", event + " " + json);
    }
}
