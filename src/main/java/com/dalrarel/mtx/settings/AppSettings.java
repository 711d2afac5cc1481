package com.dalrarel.mtx.settings;

/**
 * Global screen and world sizes. Every field is zero and isAppSettingSet is false until setUp
 * runs.
 */
public class AppSettings {

    // App Setting values
    public static boolean Log_Active = true;

    public static float SCREEN_W = 0;
    public static float SCREEN_H = 0;

    public static float WORLD_TARGET_WIDTH = 0;
    public static float WORLD_TARGET_HEIGHT = 0;

    private static float WT_Width_Portrait = 0;
    private static float WT_Height_Portrait = 0;

    private static float WT_Width_Landscape = 0;
    private static float WT_Height_Landscape = 0;

    public static float WORLD_WIDTH = 0;
    public static float WORLD_HEIGHT = 0;


    public static boolean isAppSettingSet = false;


    // public methods

    public static void setUp(float WIDTH, float HEIGHT,
                             float ORIENTED_WIDTH, float ORIENTED_HEIGHT,
                             float TARGET_WIDTH, float TARGET_HEIGHT) {
        // reset all values
        reset();

        SCREEN_W = WIDTH;
        SCREEN_H = HEIGHT;

        WORLD_WIDTH = ORIENTED_WIDTH;
        WORLD_HEIGHT = ORIENTED_HEIGHT;

        WORLD_TARGET_WIDTH = TARGET_WIDTH;
        WORLD_TARGET_HEIGHT = TARGET_HEIGHT;

        WT_Width_Portrait = ORIENTED_WIDTH;
        WT_Height_Portrait = ORIENTED_HEIGHT;

        WT_Width_Landscape = ORIENTED_WIDTH;
        WT_Height_Landscape = ORIENTED_HEIGHT;

        // Set last, so the flag is true only once every size above has been assigned.
        isAppSettingSet = true;
    }

    /**
     * calculate the world size ratio (the smaller of the x and y ratios)
     * according to the device screen size
     */
    public static float getWorldSizeRatio() {
        // The smaller ratio fits a target-sized area on both axes. For a 1280x800 world and a
        // 1280x720 target, X is 1.0 and Y is about 1.11, so 1.0 is returned. On a tie the Y ratio
        // is returned.
        if (getWorldPositionXRatio() < getWorldPositionYRatio()) {
            return getWorldPositionXRatio();
        }
        return getWorldPositionYRatio();
    }

    /**
     * calculate the world width ratio of the device world width
     * to the target width
     */
    public static float getWorldPositionXRatio() {
        // Before setUp the target is 0, so float division gives NaN or infinity rather than
        // throwing.
        if (WORLD_WIDTH<=WORLD_HEIGHT) {
            return WORLD_WIDTH / WORLD_TARGET_WIDTH;
        } else {
            return WORLD_WIDTH / WORLD_TARGET_WIDTH;
        }
    }

    // calculate the world height ratio of the device world height to the target height
    public static float getWorldPositionYRatio() {

        if (WORLD_WIDTH<=WORLD_HEIGHT) {
            return WORLD_HEIGHT / WORLD_TARGET_HEIGHT;
        } else {
            return WORLD_HEIGHT / WORLD_TARGET_HEIGHT;
        }
    }

    /**
     * Clears every field, including isAppSettingSet.
     */
    private static void reset() {
        SCREEN_W = 0;
        SCREEN_H = 0;
        WORLD_TARGET_WIDTH = 0;
        WORLD_TARGET_HEIGHT = 0;
        WT_Width_Portrait = 0;
        WT_Height_Portrait = 0;
        WT_Width_Landscape = 0;
        WT_Height_Landscape = 0;
        WORLD_WIDTH = 0;
        WORLD_HEIGHT = 0;
        isAppSettingSet = false;
    }

}
