/*
 * One offer handed to the game; its configId comes from a process-wide counter, so every instance,
 * even one built with new elsewhere, gets a distinct id.
 */
package com.valrera.android.xsbusi.gamemodule;

import java.util.concurrent.atomic.AtomicInteger;

public class RedPacketRewardConfig {
    private static final AtomicInteger lastId = new AtomicInteger();

    public String configId = String.valueOf(lastId.incrementAndGet());
    public int value;
    public int type;
    public int videovalue;
    public int rid;
    public boolean closeable;
    public int sourceId;
    public int index;
    public int doublevalue;
}
