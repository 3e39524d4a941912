/*
 * Holds the game's one callback in a static field: setBridge replaces any earlier one, and
 * getBridge gives null until the game has set it.
 */
package com.valrera.android.xsbusi;

public class BridgeHelper {

    /** Implemented by the game: the module's answers to it. */
    public interface Bridge {
        void XSSdkCallback(String name, String json);
    }

    private static Bridge bridge;

    public static Bridge getBridge() {
        return bridge;
    }

    public static void setBridge(Bridge gameBridge) {
        bridge = gameBridge;
    }
}
