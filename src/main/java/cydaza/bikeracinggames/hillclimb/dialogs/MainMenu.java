/*
 * Builds a full-screen menu group on the screen's stage with a background, the saved coin total, a
 * vertically scrolling table of two social buttons and seven numbered level buttons, and a back
 * button. The constructor calls build() at once, so every instance is already on the stage and
 * visible. The back button hides it through hide(), and show() brings it back. The social buttons
 * open a page and grant coins once, guarded by flags in the save data. Each level button only lays
 * a shadow and board overlay over the menu, and a click on the board hides that overlay again.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalrarel.mtx.scene2d.ui.ButtonLight;
import com.dalrarel.mtx.screen.AbstractScreen;
import com.dalrarel.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.HillClimbGame;
import cydaza.bikeracinggames.hillclimb.assets.GameAssets;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;

public class MainMenu extends Group {

    /**
     * Scale factors from AppSettings, read in build(). Layout numbers below are base values
     * multiplied by them, so with all three at 1 a level button is 910 by 62.
     */
    private float worldXRatio;
    private float worldYRatio;
    private float worldSizeRatio;
    private ScrollPane scrollPane;
    private Table buttonTable;
    private ButtonLight facebookButton, twitterButton, levelButton1, levelButton2, levelButton3, levelButton4,
            levelButton5, levelButton6, levelButton7;
    private ButtonLight backButton;
    private Image backgroundImage, coinImage;
    private Label coinLabel;

    private Image shadowImage;
    private Image boardImage;
    AbstractScreen screen;
    private TextureAtlas atlas;

    public MainMenu(AbstractScreen s, TextureAtlas atlas) {
        this.screen = s;
        this.atlas = atlas;
        build();

        // Ads are hidden only when a game instance exists. The back button's click turns them on
        // again.
        if (HillClimbGame.getInstance() != null)
            HillClimbGame.getInstance().setAdsVisible(false);
    }

    public void build() {

        worldXRatio = AppSettings.getWorldPositionXRatio();
        worldYRatio = AppSettings.getWorldPositionYRatio();
        worldSizeRatio = AppSettings.getWorldSizeRatio();

        setPosition(0, 0);
        // The group adds itself to the stage here, so a caller does not need to add it. show()
        // repeats this for later reuse.
        this.screen.getStage().addActor(this);

        //Add a background
        backgroundImage = new Image(this.atlas.findRegion("bgmenu"));
        backgroundImage.setSize(AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);
        addActor(backgroundImage);

        coinImage = new Image(screen.getAssetManager().get("common/coins.txt", TextureAtlas.class).findRegion("coin"));
        // The icon is 45 by 45 scaled. Its left edge sits 120 scaled units left of the screen
        // centre and its top 30 scaled units below the world top, so with ratios of 1 its bottom
        // is at WORLD_HEIGHT - 75.
        coinImage.setSize(45 * AppSettings.getWorldSizeRatio(), 45 * AppSettings.getWorldSizeRatio());
        coinImage.setPosition(
                (AppSettings.SCREEN_W / 2f) - 120 * AppSettings.getWorldPositionXRatio(),
                AppSettings.WORLD_HEIGHT - coinImage.getHeight() - 30 * AppSettings.getWorldPositionYRatio());

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = screen.getAssetManager().get("font/climbfont2.fnt", BitmapFont.class);
        addActor(coinImage);
        // Appending an empty string turns the saved int coin count into the label text.
        coinLabel = new Label(GameSaveData.getInstance().getCoins() + "", style);
        coinLabel.setStyle(style);
        // The label starts 20 scaled units to the right of the icon and shares its bottom edge.
        coinLabel.setPosition(coinImage.getX() + coinImage.getWidth() + 20 * AppSettings.getWorldPositionXRatio(), coinImage.getY());
        addActor(coinLabel);

        //------------- SCROLLPANE ----------
        Skin skin = new Skin(Gdx.files.internal("skin/uiskin.json"), new TextureAtlas("skin/uiskin.atlas"));
        buttonTable = new Table();

        // Both flags are read at build time to choose the plain or shadowed image. The click
        // listeners read the save data again, so each reward is given once.
        final int likeFace = GameSaveData.getInstance().getLikeFace();
        final int followUs = GameSaveData.getInstance().getFollowUs();

        // A flag of 0 shows the plain image and any other value shows the shadowed one. The same 0
        // test gates the reward in the click handler.
        if (likeFace == 0)
            facebookButton = new ButtonLight(239, 69, atlas.findRegion("facebook"), true);
        else {
            facebookButton = new ButtonLight(239, 69, atlas.findRegion("facebook-shadow"), true);
        }
        facebookButton.setSize(910 * worldSizeRatio, 62 * worldSizeRatio);
        facebookButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (HillClimbGame.getInstance() != null)
                    HillClimbGame.getInstance().openFacebookPage();
                GameAssets.getInstance().playButtonSound();
                // This adds 600 coins, saves the flag as 1 and shows the shadowed image. Later
                // clicks skip this branch.
                if (GameSaveData.getInstance().getLikeFace() == 0) {
                    GameSaveData.getInstance().setCoins(GameSaveData.getInstance().getCoins() + 600);
                    GameSaveData.getInstance().setLikeFace(1);
                    facebookButton.setTextureRegion(atlas.findRegion("facebook-shadow"), true);
                }
            }
        });

        if (followUs == 0)
            twitterButton = new ButtonLight(239, 69, atlas.findRegion("twitter"), true);
        else {
            twitterButton = new ButtonLight(239, 69, atlas.findRegion("twitter-shadow"), true);
        }
        twitterButton.setSize(910 * worldSizeRatio, 62 * worldSizeRatio);
        twitterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (HillClimbGame.getInstance() != null)
                    HillClimbGame.getInstance().openTwitterPage();
                GameAssets.getInstance().playButtonSound();
                // This adds 1500 coins, saves the flag as 1 and shows the shadowed image. Later
                // clicks skip this branch.
                if (GameSaveData.getInstance().getFollowUs() == 0) {
                    GameSaveData.getInstance().setCoins(GameSaveData.getInstance().getCoins() + 1500);
                    GameSaveData.getInstance().setFollowUs(1);
                    twitterButton.setTextureRegion(atlas.findRegion("twitter-shadow"), true);
                }
            }
        });

        // The seven level buttons differ only in their atlas region. Each click lays the same
        // overlay through showUnlockDialog() and then plays the button sound.
        levelButton1 = new ButtonLight(239, 69, atlas.findRegion("1"), true);
        levelButton1.setSize(910 * worldSizeRatio, 62 * worldSizeRatio);
        levelButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showUnlockDialog();
                GameAssets.getInstance().playButtonSound();
            }
        });
        levelButton2 = new ButtonLight(239, 69, atlas.findRegion("2"), true);
        levelButton2.setSize(910 * worldSizeRatio, 62 * worldSizeRatio);
        levelButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showUnlockDialog();
                GameAssets.getInstance().playButtonSound();
            }
        });
        levelButton3 = new ButtonLight(239, 69, atlas.findRegion("3"), true);
        levelButton3.setSize(910 * worldSizeRatio, 62 * worldSizeRatio);
        levelButton3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showUnlockDialog();
                GameAssets.getInstance().playButtonSound();
            }
        });
        levelButton4 = new ButtonLight(239, 69, atlas.findRegion("4"), true);
        levelButton4.setSize(910 * worldSizeRatio, 62 * worldSizeRatio);
        levelButton4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showUnlockDialog();
                GameAssets.getInstance().playButtonSound();
            }
        });
        levelButton5 = new ButtonLight(239, 69, atlas.findRegion("5"), true);
        levelButton5.setSize(910 * worldSizeRatio, 62 * worldSizeRatio);
        levelButton5.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showUnlockDialog();
                GameAssets.getInstance().playButtonSound();
            }
        });
        levelButton6 = new ButtonLight(239, 69, atlas.findRegion("6"), true);
        levelButton6.setSize(910 * worldSizeRatio, 62 * worldSizeRatio);
        levelButton6.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showUnlockDialog();
                GameAssets.getInstance().playButtonSound();
            }
        });
        levelButton7 = new ButtonLight(239, 69, atlas.findRegion("7"), true);
        levelButton7.setSize(910 * worldSizeRatio, 62 * worldSizeRatio);
        levelButton7.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showUnlockDialog();
                GameAssets.getInstance().playButtonSound();
            }
        });


        // Each row() call sets a 10-unit bottom pad as that row's default, so each button takes 62
        // + 10 scaled units. Nine rows need 648 units at ratio 1, which is more than the pane's
        // 495 and is why the pane scrolls. The last row() opens an empty row.
        buttonTable.row().padBottom(10);
        buttonTable.add(facebookButton);
        buttonTable.row().padBottom(10);
        buttonTable.add(twitterButton);
        buttonTable.row().padBottom(10);
        buttonTable.add(levelButton1);
        buttonTable.row().padBottom(10);
        buttonTable.add(levelButton2);
        buttonTable.row().padBottom(10);
        buttonTable.add(levelButton3);
        buttonTable.row().padBottom(10);
        buttonTable.add(levelButton4);
        buttonTable.row().padBottom(10);
        buttonTable.add(levelButton5);
        buttonTable.row().padBottom(10);
        buttonTable.add(levelButton6);
        buttonTable.row().padBottom(10);
        buttonTable.add(levelButton7);
        buttonTable.row().padBottom(10);

        scrollPane = new ScrollPane(buttonTable, skin);
        // Puts the vertical bar on the right and the horizontal bar at the top. The next call
        // turns off horizontal scrolling, so the 910-wide buttons only scroll up and down.
        scrollPane.setScrollBarPositions(false, true);
        scrollPane.setScrollingDisabled(true, false);
        // At ratios of 1 the pane spans x 210 to 1260 and y 111 to 606, which leaves the
        // lower-left corner for the back button at (10, 20).
        scrollPane.setSize(1050 * worldXRatio, 495 * worldYRatio);
        scrollPane.setPosition(210 * worldXRatio, 111 * worldYRatio);
        addActor(scrollPane);

        //--------------BACK BUTTON ---------------
        backButton = new ButtonLight(239, 69, atlas.findRegion("btn-back"), true);
        backButton.setSize(220 * worldSizeRatio, 69 * worldSizeRatio);
        backButton.setPosition(10 * worldXRatio, 20 * worldYRatio);
        backButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Swaps in the pressed image as the touch starts. Returning super's result keeps
                // the listener tracking the touch so that clicked() can fire.
                backButton.setTextureRegion(atlas.findRegion("btn-back-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only hides the menu. The group stays on the stage with its listeners, so show()
                // can bring it back.
                hide();
                if (HillClimbGame.getInstance() != null)
                    HillClimbGame.getInstance().setAdsVisible(true);
                GameAssets.getInstance().playButtonSound();
            }
        });
        addActor(backButton);

    }


    public void hide() {
        this.setVisible(false);
    }


    /**
     * Resets the position and re-adds the group to the stage before making it visible, so a hidden
     * menu reappears at the origin.
     */
    public void show() {
        setPosition(0, 0);
        this.screen.getStage().addActor(this);
        this.setVisible(true);
    }

    /**
     * Each call creates and adds a new shadow and board pair over the menu. The shadow covers the
     * whole screen and the board is centred. At ratio 1 the board is 652 by 395, with its
     * lower-left corner at half the screen size minus (326, 197.5).
     */
    private void showUnlockDialog() {
        shadowImage = new Image(atlas.findRegion("shadow-2"));
        boardImage = new Image(atlas.findRegion("board"));
        shadowImage.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
        shadowImage.setPosition(0, 0);

        boardImage.setSize(652 * worldSizeRatio, 395 * worldSizeRatio);
        boardImage.setPosition(AppSettings.SCREEN_W / 2f - boardImage.getWidth() / 2, AppSettings.SCREEN_H / 2f - boardImage.getHeight() / 2);

        // Only a click on the board hides the overlay. Both images stay children of the group,
        // just invisible.
        boardImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                shadowImage.setVisible(false);
                boardImage.setVisible(false);
            }
        });

        addActor(shadowImage);
        addActor(boardImage);

    }

}
