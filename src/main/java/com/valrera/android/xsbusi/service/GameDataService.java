/*
 * Player counters kept in the game activity's private SharedPreferences: the running day's gain,
 * in total and per source, the all-time amount, and counters per source or packet id. Every call
 * reopens the preferences through ServiceManager, so start must have run first. apply updates
 * memory at once, so a read right after a write sees the new value.
 */
package com.valrera.android.xsbusi.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrera.android.xsbusi.ServiceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The player's gains and counters, kept in the game activity's preferences. */
public class GameDataService {

    private static SharedPreferences prefs() {
        return ServiceManager.getActivity().getSharedPreferences("xsbusi_game_data", Context.MODE_PRIVATE);
    }

    private static int get(String key) {
        return prefs().getInt(key, 0);
    }

    private static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Today's keys carry the date, so each day starts at 0. */
    private static String todayKey() {
        // Formatted in the device's default time zone; per-source keys append "_" and the source.
        // Keys of earlier days stay stored, but nothing reads them.
        return "gain_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static int getTodayGain() {
        return get(todayKey());
    }

    public static int getTodayGain(int source) {
        return get(todayKey() + "_" + source);
    }

    public static int getRandomCount(int source) {
        return get("random_" + source);
    }

    public static void setRandomCount(int source, int count) {
        set("random_" + source, count);
    }

    public static int getRedPacketCloseCount(int id) {
        return get("close_" + id);
    }

    public static void setRedPacketCloseCount(int id, int count) {
        set("close_" + id, count);
    }

    public static void clearRedPacketCloseCount(int id) {
        set("close_" + id, 0);
    }

    /**
     * Reads and then writes with no lock. Adding 10 for source 1 on a fresh day leaves the day's
     * total at 10 and that source's total at 10, and raises amount by 10.
     */
    public void onReward(int source, int value) {
        String today = todayKey();
        set(today, get(today) + value);
        set(today + "_" + source, get(today + "_" + source) + value);
        set("amount", getAmount() + value);
    }

    public int getAmount() {
        return get("amount");
    }
}
