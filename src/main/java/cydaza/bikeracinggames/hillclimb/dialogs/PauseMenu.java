/*
 * Pause overlay that stacks resume, replay and exit buttons down the middle of its area. On touch
 * down each button pulses and swaps to its pressed texture, and on touch up it restores the normal
 * texture. A full click removes the menu and hands control back to the GameScreen. Resume restarts
 * the world, the music and the running state, replay restarts the game, and exit goes to the shop.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalrarel.mtx.scene2d.AbstractWorldScene2d;
import com.dalrarel.mtx.scene2d.ui.ButtonLight;

import cydaza.bikeracinggames.hillclimb.assets.GameAssets;
import cydaza.bikeracinggames.hillclimb.screens.GameScreen;
import cydaza.bikeracinggames.hillclimb.effects.EffectUtils;

public class PauseMenu extends AbstractWorldScene2d {

    private ButtonLight resumeButton, replayButton, exitButton;
    private GameScreen screen;

    public PauseMenu(final GameScreen s, float positionX, float positionY, float width, float height) {
        super(positionX, positionY, width, height);
        screen=s;
        // Runs after super() has set the scene size, which the centring in buildButtons reads
        // through getWidth().
        buildButtons(screen.getButtonAtlas());

    }

    private void buildButtons(final TextureAtlas atlas) {

        resumeButton = new ButtonLight(240f, 100f, atlas.findRegion("btn-resume"), false);
        // Centred horizontally at a fixed y of 700; the other two buttons stack below it with
        // 50-unit gaps.
        resumeButton.setPosition(getWidth() / 2 - resumeButton.getWidth() / 2, 700f);
        resumeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectUtils.pulse(resumeButton);
                resumeButton.setTextureRegion(atlas.findRegion("btn-resume-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A listener whose touchDown accepted the touch receives touchUp even when the
                // finger lifts off the button. So the texture is always restored, and for resume
                // the sound plays at that point; replay and exit play it on touch down instead.
                resumeButton.setTextureRegion(atlas.findRegion("btn-resume"), true);
                GameAssets.getInstance().playButtonSound();
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The menu removes itself first, then the world is unpaused, the music resumed and
                // the state set to RUNNING, in that order.
                remove();
                screen.unpauseWorld();
                screen.resumeMusic();
                screen.setState(GameScreen.GameState.RUNNING);
            }
        });
        addActor(resumeButton);

        replayButton = new ButtonLight(240f, 100f, atlas.findRegion("btn-replay"), false);
        // Every button uses resumeButton's width for x, so all three share one left edge; y is 50
        // below the button above, e.g. 700 − 50 − 100 = 550 for a height of 100.
        replayButton.setPosition(getWidth() / 2 - resumeButton.getWidth() / 2, resumeButton.getY() - 50 - replayButton.getHeight());
        replayButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectUtils.pulse(replayButton);
                replayButton.setTextureRegion(atlas.findRegion("btn-replay-press"), true);
                GameAssets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                replayButton.setTextureRegion(atlas.findRegion("btn-replay"), true);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                remove();
                screen.restartGame();


            }
        });
        addActor(replayButton);

        exitButton = new ButtonLight(240f, 100f, atlas.findRegion("btn-exit"), false);
        // Same stacking from the replay button, so with height 100 it lands at 550 − 50 − 100 =
        // 400.
        exitButton.setPosition(getWidth() / 2 - resumeButton.getWidth() / 2, replayButton.getY() - 50 - exitButton.getHeight());
        exitButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectUtils.pulse(exitButton);
                exitButton.setTextureRegion(atlas.findRegion("btn-exit-press"), true);
                GameAssets.getInstance().playButtonSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                exitButton.setTextureRegion(atlas.findRegion("btn-exit"), true);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                remove();
                screen.exitToShop();


            }
        });
        addActor(exitButton);

    }

}
