/*
 * Static registry holding one instance of each service, keyed by its class, plus the activity and
 * server base URL that the services read. start has to run before any service or getter is used.
 * It rebuilds the services and sends each BaseService's config request, whose reply lands later on
 * the main looper.
 */
package com.valrera.android.xsbusi;

import android.app.Activity;

import com.valrera.android.xsbusi.service.BaseService;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketService;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Activity activity;
    private static String serverUrl;

    /**
     * Called once by the game: keeps its activity and the game server's address
     * (ending in '/', the actions are appended to it), creates the services and asks each for its config.
     */
    public static void start(Activity gameActivity, String gameServerUrl) {
        activity = gameActivity;
        serverUrl = gameServerUrl;
        // A second start drops the earlier instances and their configs, so callers must look the
        // services up again afterwards.
        services.clear();
        services.put(GameDataService.class, new GameDataService());
        services.put(InitConfigService.class, new InitConfigService());
        services.put(RedPacketService.class, new RedPacketService());
        // HashMap order, so the config requests go out in no fixed order; GameDataService is not a
        // BaseService and is skipped.
        for (Object service : services.values()) {
            if (service instanceof BaseService) {
                ((BaseService<?>) service).updateConfig();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        // The cast holds because each value is stored under its own class; a class that was never
        // registered gives null.
        return (T) services.get(clazz);
    }

    public static Activity getActivity() {
        return activity;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
