package com.valrera.android.sdk.manager;

import android.util.Log;

/** Stand-in for the maker's base SDK tracking: logs the key event. */
public class TrackingIOHelper {

    public static void reportKeyEvent(int level) {
        Log.i("TrackingIOHelper", "keyEvent:" + level);
    }
}
