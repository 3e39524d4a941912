/*
 * Serves the base/init/config values. Before a reply arrives, or when the reply lacks data, every
 * getter reads a fresh all-zero Data, so isFloatOpen is false and the counts are 0.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.module.InitConfig;

public class InitConfigService extends BaseService<InitConfig> {

    @Override
    protected String getRequestAction() {
        return "base/init/config";
    }

    /** The config's values, all 0 until it is in. */
    private InitConfig.Data data() {
        return config != null && config.data != null ? config.data : new InitConfig.Data();
    }

    public boolean isFloatOpen() {
        // Only exactly 1 counts as open; 0, 2 or a negative value read as closed.
        return data().floatOpen == 1;
    }

    public int getKeyLevel() {
        return data().keyLevel;
    }

    public int getCombineCount() {
        return data().combineCount;
    }

    public int getRandomCount() {
        return data().randomCount;
    }

    public int getRandomBefore() {
        return data().randomBefore;
    }

    public int getRandomRewardPage() {
        return data().randomRewardPage;
    }
}
