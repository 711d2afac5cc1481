/*
 * Keeps boolean switches in one named libGDX preferences store. Each getter reads the store afresh
 * and returns false for a key never written, so empty preferences mean music and sound off and no
 * first launch done yet. Each setter goes through put, so every change reaches the store at once.
 */
package com.dalrarel.mtx.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Music, sound and vibration switches and the first-launch flag, kept in the preferences file
 * "MtxSettings" so they survive a restart.
 */
public class SettingsManager {

    private static final String MUSIC = "music";
    private static final String SOUND = "sound";
    private static final String VIBRATION = "vibration";
    private static final String FIRST_LAUNCH_DONE = "firstLaunchDone";

    private static Preferences getPreferences() {
        return Gdx.app.getPreferences("MtxSettings");
    }

    /**
     * Flushing after every single write means the value is already stored if the app ends straight
     * after a setter, with no separate save step for callers to remember.
     */
    private static void put(String key, boolean value) {
        getPreferences().putBoolean(key, value).flush();
    }

    public static boolean isMusicOn() {
        return getPreferences().getBoolean(MUSIC, false);
    }

    public static void setMusic(boolean on) {
        put(MUSIC, on);
    }

    public static boolean isSoundOn() {
        return getPreferences().getBoolean(SOUND, false);
    }

    public static void setSound(boolean on) {
        put(SOUND, on);
    }

    public static void setVibration(boolean on) {
        put(VIBRATION, on);
    }

    /**
     * On a fresh install this is false until setFirstLaunchDone(true) is called.
     */
    public static boolean isFirstLaunchDone() {
        return getPreferences().getBoolean(FIRST_LAUNCH_DONE, false);
    }

    public static void setFirstLaunchDone(boolean done) {
        put(FIRST_LAUNCH_DONE, done);
    }
}
