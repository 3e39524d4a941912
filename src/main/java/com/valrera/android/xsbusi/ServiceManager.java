package com.valrera.android.xsbusi;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Activity activity;
    private static String serverUrl;

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }

    public static Activity getActivity() {
        return activity;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
