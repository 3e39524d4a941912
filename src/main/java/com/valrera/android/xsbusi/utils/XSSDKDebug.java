/*
 * Logs the exception at error level with its stack trace; a missing message is logged as "null".
 */
package com.valrera.android.xsbusi.utils;

import android.util.Log;

public class XSSDKDebug {

    public static void onError(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
