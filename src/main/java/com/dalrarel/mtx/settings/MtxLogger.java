package com.dalrarel.mtx.settings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/**
 * Turns libGDX logging on or off, so that Gdx.app.log calls show or stay quiet.
 */
public class MtxLogger {

    public static void setLogs(boolean active) {
        Gdx.app.setLogLevel(active ? Application.LOG_DEBUG : Application.LOG_NONE);
    }
}
