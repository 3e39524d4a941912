/*
 * Reply holding the red packet items; the tests expect totalLimit to cap the day's whole gain.
 */
package com.valrera.android.xsbusi.module;

import java.util.List;

public class RedPacketConfigV2 extends BaseRespBean {
    public Data data;

    public static class Data {
        public int totalLimit;
        public List<RedPacketItem> baseTvConfig;
    }
}
