package cydaza.bikeracinggames.hillclimb;

import com.badlogic.gdx.Gdx;
import com.dalrarel.mtx.game.AbstractGame;
import com.dalrarel.mtx.managers.SettingsManager;
import com.dalrarel.mtx.settings.AppSettings;
import com.dalrarel.mtx.settings.MtxLogger;

import cydaza.bikeracinggames.hillclimb.assets.GameAssets;
import cydaza.bikeracinggames.hillclimb.callback.GameCallback;
import cydaza.bikeracinggames.hillclimb.screens.LoadingScreen;

/**
 * This class starts the actual game, this class is the highest order in the hierarchy
 */
public class HillClimbGame extends AbstractGame {
    // Attributes
    private GameAssets assets;
    /**
     * Static, so getInstance works without a game reference. Only the one-argument constructor
     * assigns it.
     */
    static GameCallback instance;


    /**
     * Leaves the static callback as it was, so getInstance returns null unless another instance
     * set it.
     */
    public HillClimbGame() {
    }

    /**
     * Set up the instance to communicate with the platform
     */
    public HillClimbGame(GameCallback instance) {
        HillClimbGame.instance = instance;
    }

    /**
     * returns the platform callback that was passed in
     */
    public static GameCallback getInstance() {
        return instance;
    }


    @Override
    public void create() {
        super.create();
    }


    /**
     * Sets up the app settings treating the screen as landscape, enables MtxLogger
     * and sets default settings on the first launch.
     */
    @Override
    public void setUpAppSettings() {
        // Uses the width and height of the screen and controls the orientation of the screen
        int w = Gdx.graphics.getWidth();
        int h = Gdx.graphics.getHeight();

        // The game always runs landscape, so width is the larger side. A 720x1280 screen becomes
        // 1280x720, which gives ratio 1.0 against the 1280x720 target.
        if (w < h) {
            // forces to set the screen as landscape
            AppSettings.setUp(h, w, h, w, 1280.0F, 720.0F);

        } else {
            AppSettings.setUp(w, h, w, h, 1280.0F, 720.0F);

        }


        // Enable logs
        MtxLogger.setLogs(true);

        // Set up Settings for the first time
        if (!SettingsManager.isFirstLaunchDone()) {
            // Defaults are written only while the first-launch flag is unset, so later launches
            // keep the user's choices.
            SettingsManager.setMusic(true);
            SettingsManager.setSound(true);
            SettingsManager.setVibration(true);
            // Marked done after the defaults are stored. If a write before this fails, the
            // defaults are applied again next launch.
            SettingsManager.setFirstLaunchDone(true);
        }

    }

    /**
     * Creates the game assets and starts loading them
     */
    @Override
    public void setUpAssets() {
        // The field is assigned before setAssets, so getGameAssets and the base class hold the
        // same object.
        assets = new GameAssets();
        assets.loadAssets();
        setAssets(assets);
    }

    /**
     * Starts the LoadingScreen
     */
    @Override
    public void setUpLoadingScreen() {
        LoadingScreen ls = new LoadingScreen(this, "Loading Screen");
        setScreen(ls);
    }

    /**
     * Disposes the asset manager and releases the game assets
     */
    @Override
    public void dispose() {
        super.dispose();

        // Release all assets
        if (getGameAssets().getAssetManager() != null) {
            getGameAssets().getAssetManager().dispose();
        }
        assets.releaseAssets();
        // Both references are cleared, so getGameAssets returns null after dispose.
        assets = null;
        setAssets(null);
    }

    @Override
    public void pause() {
        super.pause();
    }

    public GameAssets getGameAssets() {
        return assets;
    }

}
