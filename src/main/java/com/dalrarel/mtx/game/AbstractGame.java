package com.dalrarel.mtx.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dalrarel.mtx.asset.AbstractAssets;
import com.dalrarel.mtx.screen.AbstractScreen;

/**
 * Base game: sets up the app settings, the assets and the loading screen, in that order, and
 * switches screens with stage actions.
 */
public abstract class AbstractGame extends Game {

    private AbstractAssets assets;

    @Override
    public void create() {
        setUpAppSettings();
        setUpAssets();
        setUpLoadingScreen();
    }

    public abstract void setUpAppSettings();

    public abstract void setUpAssets();

    public abstract void setUpLoadingScreen();

    /**
     * Runs outAction on the current screen's stage, then shows the next screen and runs inAction
     * on its stage. With disposeFrom, the old screen is disposed on the next frame, once it is no
     * longer rendered.
     */
    public void setScreenWithTransition(final AbstractScreen from, Action outAction, final AbstractScreen to,
                                        final Action inAction, final boolean disposeFrom) {
        from.getStage().addAction(Actions.sequence(outAction, Actions.run(new Runnable() {
            @Override
            public void run() {
                setScreen(to);
                to.getStage().addAction(inAction);
                if (disposeFrom) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            from.dispose();
                        }
                    });
                }
            }
        })));
    }

    public AbstractAssets getAssets() {
        return assets;
    }

    public void setAssets(AbstractAssets assets) {
        this.assets = assets;
    }
}
