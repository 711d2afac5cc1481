/*
 * Builds a modal unlock prompt in one group: a full-world shadow, a board button, a red text
 * label, and cancel and get-coins buttons. The group adds itself to the stage and then hides, so a
 * caller must call show() to display it. Cancel hides the prompt. Get coins builds and shows a new
 * MainMenu, then hides the prompt. Both buttons swap to a pressed image on touch down and back to
 * the normal one on click.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalrarel.mtx.scene2d.ui.ButtonLight;
import com.dalrarel.mtx.screen.AbstractScreen;
import com.dalrarel.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.effects.ClimbLabel;

public class UnlockDialog2 extends Group {

    ButtonLight unlockBoardButton, cancelButton, getCoinsButton;
    private Image shadowImage;
    private ClimbLabel textLabel;
    private float worldXRatio, worldYRatio, worldSizeRatio;
    AbstractScreen screen;
    private TextureAtlas atlas;
    private String text;

    public UnlockDialog2(AbstractScreen s, String text, TextureAtlas atlas) {
        this.screen = s;
        this.atlas = atlas;
        this.text = text;
        build();
    }

    public void build() {

        worldXRatio = AppSettings.getWorldPositionXRatio();
        worldYRatio = AppSettings.getWorldPositionYRatio();
        worldSizeRatio = AppSettings.getWorldSizeRatio();

        setPosition(0, 0);
        this.screen.getStage().addActor(this);

        // The order matters here. createTextLabel() reads the board button's position, and
        // addListeners() needs both buttons to exist. Actors added later draw above earlier ones,
        // so the label sits over the board and the buttons.
        createBoard();
        createButtons();
        createTextLabel();
        addListeners();
        hide();
    }

    private void createTextLabel() {
        textLabel = new ClimbLabel(screen, text, Color.RED);
        // Centres the text horizontally on the board and puts its top edge at 474 scaled units. At
        // ratios of 1 the board spans x 316 to 968, so the text centre is at 642.
        textLabel.setPosition(unlockBoardButton.getX() + unlockBoardButton.getWidth() / 2 - textLabel.getTextBounds().width / 2, 474 * worldYRatio - textLabel.getTextBounds().height);
        addActor(textLabel);
    }

    public void createBoard() {
        shadowImage = new Image(atlas.findRegion("shadow"));
        shadowImage.setSize(AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);
        shadowImage.setPosition(0, 0);

        unlockBoardButton = new ButtonLight(652, 395, atlas.findRegion("unlock-board"), true);
        unlockBoardButton.setSize(652 * worldSizeRatio, 395 * worldSizeRatio);
        // 569 scaled units is the board's top edge, so at ratio 1 the board runs from y 174 to
        // 569.
        unlockBoardButton.setPosition(316 * worldXRatio, 569 * worldYRatio - unlockBoardButton.getHeight());

        addActor(shadowImage);
        addActor(unlockBoardButton);
    }


    public void createButtons() {
        cancelButton = new ButtonLight(239, 69, atlas.findRegion("btn-cancel"), true);
        cancelButton.setSize(239 * worldSizeRatio, 69 * worldSizeRatio);
        // Both buttons sit at y 260. At ratio 1, get coins spans x 370 to 609 and cancel spans 680
        // to 919, both inside the board's 316 to 968.
        cancelButton.setPosition(680 * worldXRatio, 260 * worldYRatio);
        addActor(cancelButton);

        getCoinsButton = new ButtonLight(239, 69, atlas.findRegion("btn-get-coins"), true);
        getCoinsButton.setSize(239 * worldSizeRatio, 69 * worldSizeRatio);
        getCoinsButton.setPosition(370 * worldXRatio, 260 * worldYRatio);
        addActor(getCoinsButton);
    }

    public void addListeners() {
        cancelButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning super's result keeps this listener receiving the touch-up, and
                // clicked() then restores the normal image.
                cancelButton.setTextureRegion(atlas.findRegion("btn-cancel-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                cancelButton.setTextureRegion(atlas.findRegion("btn-cancel"), true);
                hide();
            }
        });

        getCoinsButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                getCoinsButton.setTextureRegion(atlas.findRegion("btn-get-coins-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                getCoinsButton.setTextureRegion(atlas.findRegion("btn-get-coins"), true);
                // Each click builds a fresh MainMenu, whose constructor already adds it to the
                // stage. show() then resets its position and makes it visible before this prompt
                // hides.
                new MainMenu(screen, atlas).show();
                hide();
            }
        });
    }

    public void hide() {
        this.setVisible(false);
    }

    public void show() {
        setPosition(0, 0);
        this.screen.getStage().addActor(this);
        this.setVisible(true);
    }


}
