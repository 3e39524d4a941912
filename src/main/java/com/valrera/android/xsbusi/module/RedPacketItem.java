/*
 * One config item, found by id; the tests expect baseBeans "25" to give exactly 25, "9,3" to give
 * 9, and redBeanLimit to cap the day's gain for its source.
 */
package com.valrera.android.xsbusi.module;

public class RedPacketItem {
    public int id;
    public int isdouble;
    public int hasClose;
    public int excess;
    public int redBeanLimit;
    public int cd;
    public int scene;
    public int sceneParmas;
    public int fullScreen;
    public int fullScreenparams;
    /** "min,max" or "n" */
    public String baseBeans;
    /** "max floating packets,max type-1 packets" */
    public String redPackets;
    /** comma-separated weights: the index drawn is the reward type */
    public String types;
}
