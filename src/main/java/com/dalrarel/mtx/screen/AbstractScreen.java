/*
 * Each screen owns one Stage on a stretch viewport of the fixed world size, so stage coordinates
 * stay the same whatever the window size. Every frame, render clears to the chosen colour, draws
 * the optional background with the stage's own batch, then acts and draws the stage, so actors
 * always sit on top of the background. The game reference lets subclasses reach the shared asset
 * manager.
 */
package com.dalrarel.mtx.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dalrarel.mtx.game.AbstractGame;
import com.dalrarel.mtx.settings.AppSettings;

/**
 * A screen with one stage over the AppSettings world size and an optional full-screen background
 * drawn behind it.
 */
public abstract class AbstractScreen implements Screen {

    private final AbstractGame game;
    private final String screenName;
    private final Stage stage;
    private TextureRegion backgroundTexture;
    /**
     * Only clearA gets an initial value; the other channels start at 0, so the default clear
     * colour is opaque black.
     */
    private float clearR, clearG, clearB, clearA = 1;

    public AbstractScreen(AbstractGame game, String screenName) {
        this.game = game;
        this.screenName = screenName;
        stage = new Stage(new StretchViewport(AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(clearR, clearG, clearB, clearA);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (backgroundTexture != null) {
            // The background fades with the stage, so screen transitions cover it too.
            Batch batch = stage.getBatch();
            // The background is drawn outside stage.draw, so the batch has to be given the stage
            // camera's projection here or it would not match the world coordinates.
            batch.setProjectionMatrix(stage.getCamera().combined);
            batch.begin();
            // For example, midway through a fade where the root alpha is 0.5, the background is
            // drawn at half opacity, matching the actors.
            batch.setColor(1, 1, 1, stage.getRoot().getColor().a);
            batch.draw(backgroundTexture, 0, 0, stage.getWidth(), stage.getHeight());
            batch.end();
        }
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera on the world, so (0, 0) stays the bottom-left corner
        // after every resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public Stage getStage() {
        return stage;
    }

    public AbstractGame getGame() {
        return game;
    }

    /**
     * getAssets returns null until the game calls setAssets, so calling this before the assets are
     * set fails with a null pointer.
     */
    public AssetManager getAssetManager() {
        return game.getAssets().getAssetManager();
    }

    public void setOpenGLClearColor(float r, float g, float b, float a) {
        clearR = r;
        clearG = g;
        clearB = b;
        clearA = a;
    }

    public void setBackgroundTexture(TextureRegion backgroundTexture) {
        this.backgroundTexture = backgroundTexture;
    }

    @Override
    public String toString() {
        return screenName;
    }
}
