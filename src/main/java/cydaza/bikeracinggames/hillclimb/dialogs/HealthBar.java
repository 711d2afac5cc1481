/*
 * Timer bar that shrinks from its full width to zero over duration seconds while active, coloured
 * green, yellow or red by the share left. setDuration or restart must come before start(), which
 * resets the width and the elapsed time. pause, show and hide stop or resume the countdown without
 * resetting it, and finish() empties and hides the bar.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.TimeUtils;
import com.dalrarel.mtx.scene2d.AbstractActor;
import com.dalrarel.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.screens.GameScreen;

public class HealthBar extends AbstractActor {

    private float duration, elapsed;
    private boolean active;
    private float ratioX, ratioY, fullWidth;
    private GameScreen screen;
    private int seconds;
    private long lastTick;
    TextureAtlas atlas;

    public HealthBar(final GameScreen s, float x, float y, float width,
                     float height) {

        elapsed = 0;
        ratioX = AppSettings.getWorldPositionXRatio();
        ratioY = AppSettings.getWorldPositionYRatio();
        seconds = 0;
        lastTick = 0;

        fullWidth = width;
        setWidth(fullWidth);
        // Only the height is scaled by the position ratio; the width is used as given.
        setHeight(ratioY * height);
        screen = s;
        setPosition(x, y);
        atlas = screen.getAssetManager().get(
                "common/coins.txt", TextureAtlas.class);
        setTextureRegion(atlas.findRegion("blood"), true);


    }


    @Override
    public void act(float delta) {
        super.act(delta);
        if (active) {

            // Counts wall-clock seconds from TimeUtils.millis, apart from delta; lastTick starts
            // at 0, so the first active frame counts one second at once.
            if (TimeUtils.millis() - lastTick > 1000f) {
                seconds++;
                lastTick = TimeUtils.millis();

                if (seconds == duration)
                    seconds = 0;
            }

            // Width is set before elapsed grows, so it lags one frame behind, and with duration 0
            // finish() runs on the first frame. Example: full width 200, duration 10 and elapsed 5
            // give width 100.
            if (elapsed < duration) {
                setWidth(fullWidth - fullWidth * elapsed / duration);
                elapsed += delta;
            } else {
                finish();
            }

            // Over three quarters is green, over a quarter yellow, anything else red; the width of
            // 100 out of 200 above is yellow.
            if (getWidth() > fullWidth * 3 / 4) {
                setColor(Color.GREEN);
            } else if (getWidth() > fullWidth / 4) {
                setColor(Color.YELLOW);
            } else {
                setColor(Color.RED);
            }

        }
    }

    /**
     * Sets the duration only; elapsed and width stay as they are until start().
     */
    public void restart(float duration) {
        setDuration(duration);
    }

    public void start() {
        setVisible(true);
        setWidth(fullWidth);
        active = true;
        elapsed = 0;
    }

    public void finish() {
        active = false;
        setWidth(0);
        setVisible(false);
    }

    // stops the countdown but keeps the bar on screen
    public void pause() {
        active = false;
        setVisible(true);
    }

    public void show() {
        active = true;
        setVisible(true);
    }

    /**
     * Stops the countdown and takes the bar off screen, as while paused or after game over.
     */
    public void hide() {
        active = false;
        setVisible(false);
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

}
