/*
 * Example: source 1 claimed with a video gives 101, the type the tests expect in the post; source
 * 4 claimed free stays 4.
 */
package com.valrera.android.xsbusi.service;

public class Constant {

    /** The server's task type of a claim: its source id, plus 100 when a video doubled it. */
    public static int getServerTaskId(int sourceId, boolean videoDouble) {
        return videoDouble ? sourceId + 100 : sourceId;
    }
}
