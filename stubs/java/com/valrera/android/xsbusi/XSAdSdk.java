package com.valrera.android.xsbusi;

import android.util.Log;

import com.valrera.android.sdk.bean.AdData;

/**
 * Stand-in for the ad service: each ad "plays" at once (onAdPlay, then onAdOver),
 * or answers onAdError while {@link #noFill} is set, or onAdCD while {@link #cooldown} is set.
 */
public class XSAdSdk {

    public interface VideoRewardCallback {
        void onAdPlay();

        void onAdOver();

        void onAdOver(String msg);

        void onAdError();

        void onAdCD();
    }

    /** When set, no ad is filled. */
    public static boolean noFill;

    /** When set, each ad is in its cooldown. */
    public static boolean cooldown;

    public static void showAd(AdData data, VideoRewardCallback callback) {
        Log.i("XSAdSdk", data.type + " source " + data.source + (noFill ? " no fill" : cooldown ? " in cooldown" : " played"));
        if (noFill) {
            callback.onAdError();
            return;
        }
        if (cooldown) {
            callback.onAdCD();
            return;
        }
        callback.onAdPlay();
        callback.onAdOver();
    }
}
