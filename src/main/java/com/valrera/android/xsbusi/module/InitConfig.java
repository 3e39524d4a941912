/*
 * Reply to base/init/config, filled by Gson by field name; InitConfigService reads data and treats
 * a missing one as all zeros.
 */
package com.valrera.android.xsbusi.module;

public class InitConfig extends BaseRespBean {
    public Data data;

    public static class Data {
        public int floatOpen;
        public int keyLevel;
        public int combineCount;
        public int randomCount;
        public int randomBefore;
        public int randomRewardPage;
    }
}
