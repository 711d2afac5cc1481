/*
 * Builds a map-selection menu on a scene2d stage: a carousel of six map shop items, navigation and
 * select buttons, social and audio toggles, and a coin counter. The constructor loads atlases,
 * builds the map items and then the buttons, and routes input through the stage first and a
 * back-key handler second. The previous and forward buttons move carouselIndex between 1 and 6 and
 * animate four neighbouring items between fixed slots. selectedItem always tracks the centre item;
 * the select button and the per-frame unlock check in render both act on it. A shared onBackCount
 * makes the on-screen back button and the back/escape key behave alike.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalrarel.mtx.game.AbstractGame;
import com.dalrarel.mtx.managers.SettingsManager;
import com.dalrarel.mtx.scene2d.ui.ButtonLight;
import com.dalrarel.mtx.screen.AbstractScreen;
import com.dalrarel.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.HillClimbGame;
import cydaza.bikeracinggames.hillclimb.assets.GameAssets;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;
import cydaza.bikeracinggames.hillclimb.dialogs.ExitDialog;
import cydaza.bikeracinggames.hillclimb.dialogs.MapShopItem;
import cydaza.bikeracinggames.hillclimb.effects.EffectUtils;

/**
 * Screen whose stage holds the map items first and the buttons after them, so the buttons are
 * drawn on top.
 */
public class MapSelectScreen extends AbstractScreen {

    /**
     * Each button gets its listener in createButtons; the map buttons are wrapped by the matching
     * MapShopItem.
     */
    private ButtonLight facebookButton, twitterButton, soundButton, musicButton, previousButton, selectButton,
            forwardButton, backButton, rateButton, map3Button, map2Button, map1Button, map4Button, map5Button,
            map6Button;
    /**
     * Carousel order from index 1 to 6 is map3Item, map2Item, map1Item, map4Item, map5Item,
     * map6Item, and selectedItem is whichever of these sits in the centre slot.
     */
    private MapShopItem selectedItem, map3Item, map2Item, map1Item, map4Item, map5Item, map6Item;

    /**
     * Scale factors are read once when the screen is built; sizes use worldRatio, while x and y
     * positions use worldRatioX and worldRatioY.
     */
    private float worldRatio = AppSettings.getWorldSizeRatio();
    private float worldRatioX = AppSettings.getWorldPositionXRatio();
    private float worldRatioY = AppSettings.getWorldPositionYRatio();

    // Carousel
    private int carouselIndex = 1;

    /**
     * Base sizes and slot coordinates in unscaled world units; every use multiplies them by a
     * ratio at the moment of the call.
     */
    private float centerWidth = 307;
    private float centerHeight = 136;

    /**
     * Left slot: x = lastExitX and y = lastY - centerHeight, so (50, 371) at ratio 1.
     */
    private float lastY = 507;
    private float lastExitX = 50;

    private float hideExitX = 544;
    /**
     * Centre slot: x = middleX1 and y = middleY1 - middleY, so (373, 322) at ratio 1, where the
     * item is drawn at scale 1.77.
     */
    private float middleY = 240;
    private float middleX1 = 373;
    private float middleY1 = 562;

    /**
     * Right slot: x = firstExitX and y = firstY - firstHeight, so (933, 371) at ratio 1.
     */
    private float firstWidth = 307;
    private float firstHeight = 136;
    private float firstY = 507;
    private float firstExitX = 933;

    /**
     * Counts back presses from the back button and the back/escape key together; nothing in this
     * class lowers it, so once it is above zero every further press opens the exit dialog.
     */
    private int onBackCount = 0;


    /**
     * Taken from the asset manager, so these atlases must already be loaded before the screen is
     * built.
     */
    private TextureAtlas buttonsAtlas, mapAtlas, coinsAtlas;


    /**
     * Its text is rewritten from the saved coin total on every frame in render.
     */
    private Label coinsLabel;
    private Image coinIcon;

    private ExitDialog exitDialog;

    public static boolean soundEnabledByDefault = true,
            musicEnabledByDefault = true;

    /**
     * Order matters here: the atlases are fetched before the dialog, the background and the items
     * that draw from them, and the map items exist before createButtons so that the select,
     * previous and forward listeners find selectedItem and the map item fields set.
     */
    public MapSelectScreen(AbstractGame game, String screenName) {
        super(game, screenName);

        GameAssets.getInstance().playPrimaryMusic();

        buttonsAtlas = getAssetManager().get("common/buttons.txt", TextureAtlas.class);
        mapAtlas = getAssetManager().get("common/shopmap.txt", TextureAtlas.class);
        coinsAtlas = getAssetManager().get("common/coins.txt", TextureAtlas.class);

        // The dialog is built now but only shown by a second or later back press.
        exitDialog = new ExitDialog(this, "Do you want to exit?", mapAtlas);
        applyBackground();
        createMapItems();
        createButtons();

        // Back/escape key: the first press notifies the game, later presses show the exit dialog
        InputAdapter menuKeys = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // On Android the back key arrives here as Keys.BACK because back-key catching is
                // enabled below.
                if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                    // The first press only passes the event to the game instance, and is skipped
                    // when there is none; it still counts, so the next press opens the exit
                    // dialog.
                    if (onBackCount == 0) {
                        onBackCount++;
                        if (HillClimbGame.getInstance() != null)
                            HillClimbGame.getInstance().onBackPressed();

                    } else exitDialog.show();
                }
                // Returning false leaves the key unhandled, so later processors in the multiplexer
                // still receive it.
                return false;
            }
        };

        // The stage sees each event first; the back-key handler is reached only if the stage does
        // not return true for that event.
        InputMultiplexer multiplexer = new InputMultiplexer(getStage(), menuKeys);
        Gdx.input.setInputProcessor(multiplexer);
        // Without this, the Android back key would take its default system action instead of
        // reaching menuKeys.
        Gdx.input.setCatchBackKey(true);

        // Every call to the game singleton in this class is guarded, so the screen can run without
        // an instance, for example on desktop.
        if (HillClimbGame.getInstance() != null) HillClimbGame.getInstance().setMenuActive(true);
    }


    /**
     * Uses mapAtlas, so it is called only after the constructor has assigned that atlas.
     */
    public void applyBackground() {
        setOpenGLClearColor(0.1f, 0.1f, 0.1f, 1);
        setBackgroundTexture(mapAtlas.findRegion("bgmenu"));
    }

    /**
     * Builds every button, the coin icon and the coin label, and adds each to the stage; it runs
     * after createMapItems because several listeners use the map item fields.
     */
    private void createButtons() {
        //Back button
        backButton = new ButtonLight(104 * worldRatio, 41 * worldRatio, buttonsAtlas.findRegion("btn-back-screen"), true);
        // The y value anchors the button's top edge at 690 in y-up stage coordinates, so the
        // height is subtracted from it.
        backButton.setPosition(20 * worldRatioX, (690 * worldRatioY) - backButton.getHeight());
        // Action: override the listener's touchDown handler
        backButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                GameAssets.getInstance().playButtonSound();

                // Same two-step rule as the back/escape key, sharing onBackCount, so a press on
                // either source moves the other on to the exit dialog.
                if (onBackCount == 0) {
                    onBackCount++;
                    if (HillClimbGame.getInstance() != null)
                        HillClimbGame.getInstance().onBackPressed();
                } else exitDialog.show();

                // Default ClickListener handling
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Add to stage
        getStage().addActor(backButton);

        // Facebook button
        facebookButton = new ButtonLight(64, 65, buttonsAtlas.findRegion("btn-facebook"), true);
        // The constructor is given unscaled 64x65, and this call sets the scaled size that the
        // positioning below reads.
        facebookButton.setSize(64 * worldRatio, 65 * worldRatio);
        //  Positioning
        facebookButton.setPosition(925 * worldRatioX, (710 * worldRatioY) - facebookButton.getHeight());
        // Action: override the listener's touchDown handler
        facebookButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectUtils.pulse(facebookButton);
                if (HillClimbGame.getInstance() != null)
                    HillClimbGame.getInstance().openFacebookPage();

                GameAssets.getInstance().playButtonSound();

                // Default ClickListener handling
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Add to stage
        getStage().addActor(facebookButton);

        // Rate Star Button
        rateButton = new ButtonLight(64, 65, buttonsAtlas.findRegion("btn-rate"), true);
        // Its x is derived from Facebook's: at ratio 1 that is 925 - 64 - 20 = 841, which leaves a
        // 20-unit gap, and it shares Facebook's y.
        rateButton.setSize(64 * worldRatio, 65 * worldRatio);
        //  Positioning
        rateButton.setPosition(facebookButton.getX() - rateButton.getWidth() - 20 * worldRatioX, facebookButton.getY());
        // Action: override the listener's touchDown handler
        rateButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectUtils.pulse(rateButton);
                if (HillClimbGame.getInstance() != null)
                    HillClimbGame.getInstance().rateApp();

                GameAssets.getInstance().playButtonSound();

                // Default ClickListener handling
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Add to stage
        getStage().addActor(rateButton);

        //Coins label
        // Font style
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        // Label will share font with this style
        labelStyle.font = getAssetManager().get("font/climbfont2.fnt", BitmapFont.class);
        // Apply scaling
        labelStyle.font.setScale(1.5f * AppSettings.getWorldSizeRatio());

        // The scale set just above changes the BitmapFont object held by the asset manager, so any
        // other user of that font also draws at this scale.
        TextureAtlas.AtlasRegion coinRegion = coinsAtlas.findRegion("coin");
        coinIcon = new Image(coinRegion);
        coinIcon.setSize(45 * AppSettings.getWorldSizeRatio(), 45 * AppSettings.getWorldSizeRatio());
        // At horizontal ratio 1 the icon's left edge is 120 units left of the screen's centre, and
        // its y is taken from the back button so the two line up.
        coinIcon.setPosition(AppSettings.SCREEN_W / 2f - 120 * AppSettings.getWorldPositionXRatio(), backButton.getY() - 5 * AppSettings.getWorldPositionYRatio());
        getStage().addActor(coinIcon);

        // The initial text is the saved coin count, and render keeps it current afterwards.
        coinsLabel = new Label(GameSaveData.getInstance().getCoins() + "", labelStyle);
        coinsLabel.setStyle(labelStyle);
        // Positioning
        coinsLabel.setPosition(coinIcon.getX() + coinIcon.getWidth() + 20 * AppSettings.getWorldPositionXRatio(), backButton.getY() - 10 * AppSettings.getWorldPositionYRatio());
        // Add to stage
        getStage().addActor(coinsLabel);

        // Twitter button
        twitterButton = new ButtonLight(64, 65, buttonsAtlas.findRegion("btn-twitter"), true);
        twitterButton.setSize(64 * worldRatio, 65 * worldRatio);
        //  Positioning
        twitterButton.setPosition(1001 * worldRatioX, (710 * worldRatioY) - twitterButton.getHeight());
        // Action: override the listener's touchDown handler
        twitterButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectUtils.pulse(twitterButton);
                if (HillClimbGame.getInstance() != null)
                    HillClimbGame.getInstance().shareOnTwitter(GameSaveData.getInstance().getCoins());

                GameAssets.getInstance().playButtonSound();

                // Default ClickListener handling
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Add to stage
        getStage().addActor(twitterButton);

        // Sound button
        soundButton = new ButtonLight(64, 65, buttonsAtlas.findRegion("btn-sound"), true);
        // The starting texture follows the stored setting; the "-press" region marks sound as off.
        if (SettingsManager.isSoundOn()) {
            soundButton.setTextureRegion(buttonsAtlas.findRegion("btn-sound"), true);
        } else {
            soundButton.setTextureRegion(buttonsAtlas.findRegion("btn-sound-press"), true);
        }
        soundButton.setSize(64 * worldRatio, 65 * worldRatio);
        //  Positioning
        soundButton.setPosition(1078 * worldRatioX, (710 * worldRatioY) - soundButton.getHeight());
        // Action: override the listener's touchDown handler
        soundButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectUtils.pulse(soundButton);

                GameAssets.getInstance().playButtonSound();

                // Default ClickListener handling
                return super.touchDown(event, x, y, pointer, button);
            }

            // clicked fires only when the press is released over the button, so the setting flips
            // once per full click, while touchDown gives immediate feedback on press.
            @Override
            // Event after mouse released
            public void clicked(InputEvent event, float x, float y) {
                // The texture is chosen after the toggle, so it shows the new state.
                SettingsManager.setSound(!SettingsManager.isSoundOn());
                if (SettingsManager.isSoundOn()) {
                    soundButton.setTextureRegion(buttonsAtlas.findRegion("btn-sound"), true);
                } else {
                    soundButton.setTextureRegion(buttonsAtlas.findRegion("btn-sound-press"), true);
                }
            }
        });

        // Add to stage
        getStage().addActor(soundButton);

        // Music button
        musicButton = new ButtonLight(64, 65, buttonsAtlas.findRegion("btn-music"), true);
        if (SettingsManager.isMusicOn()) {
            musicButton.setTextureRegion(buttonsAtlas.findRegion("btn-music"), true);
        } else {
            musicButton.setTextureRegion(buttonsAtlas.findRegion("btn-music-press"), true);
        }
        musicButton.setSize(64 * worldRatio, 65 * worldRatio);
        //  Positioning
        musicButton.setPosition(1156 * worldRatioX, (710 * worldRatioY) - musicButton.getHeight());
        // Action: override the listener's touchDown handler
        musicButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectUtils.pulse(musicButton);

                GameAssets.getInstance().playButtonSound();

                // Default ClickListener handling
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            // Event after mouse released
            public void clicked(InputEvent event, float x, float y) {
                // Same toggle pattern as sound, but it also starts or stops the music at once.
                SettingsManager.setMusic(!SettingsManager.isMusicOn());
                if (SettingsManager.isMusicOn()) {
                    musicButton.setTextureRegion(buttonsAtlas.findRegion("btn-music"), true);
                    GameAssets.getInstance().playPrimaryMusic();
                } else {
                    musicButton.setTextureRegion(buttonsAtlas.findRegion("btn-music-press"), true);
                    GameAssets.getInstance().stopAllMusic();
                }
            }
        });

        // Add to stage
        getStage().addActor(musicButton);

        // Pressed texture on touchDown and normal texture again in clicked; all three carousel
        // controls follow this pattern.
        previousButton = new ButtonLight(220, 69, buttonsAtlas.findRegion("btn-previous"), true);
        previousButton.setSize(239 * worldRatio, 69 * worldRatio);
        //  Positioning
        previousButton.setPosition(224 * worldRatioX, (260 * worldRatioY) - previousButton.getHeight());
        // Action: override the listener's touchDown handler
        previousButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // change texture
                previousButton.setTextureRegion(buttonsAtlas.findRegion("btn-previous-press"), true);

                GameAssets.getInstance().playButtonSound();

                // Default ClickListener handling
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            // Event after mouse released
            public void clicked(InputEvent event, float x, float y) {
                // Stepping back shifts every visible item one slot to the right, so the item left
                // of the centre becomes selected.
                previousButton.setTextureRegion(buttonsAtlas.findRegion("btn-previous"), true);

                // At index 1 the first map is already centred, so nothing moves.
                if (carouselIndex > 1) {
                    // Each case passes the items in the left offscreen, left, centre and right
                    // slots; null fills a slot that has no item. Example: at index 3, map3Item
                    // moves to left, map2Item to centre, map1Item to right and map4Item offscreen,
                    // and map2Item is selected.
                    switch (carouselIndex) {
                        case 2:
                            animateBackward(null, map3Item, map2Item, map1Item);
                            selectedItem = map3Item;
                            break;

                        case 3:
                            animateBackward(map3Item, map2Item, map1Item, map4Item);
                            selectedItem = map2Item;
                            break;
                        case 4:
                            animateBackward(map2Item, map1Item, map4Item, map5Item);
                            selectedItem = map1Item;
                            break;
                        case 5:
                            animateBackward(map1Item, map4Item, map5Item, map6Item);
                            selectedItem = map4Item;
                            break;
                        case 6:
                            animateBackward(map4Item, map5Item, map6Item, null);
                            selectedItem = map5Item;
                            break;
                    }
                    // The index changes at once while the 0.3-second animations are still running.
                    carouselIndex--;
                }
            }
        });

        // Add to stage
        getStage().addActor(previousButton);

        selectButton = new ButtonLight(239, 69, buttonsAtlas.findRegion("btn-select"), true);
        selectButton.setSize(239 * worldRatio, 69 * worldRatio);
        //  Positioning
        selectButton.setPosition(528 * worldRatioX, (260 * worldRatioY) - selectButton.getHeight());
        // Action: override the listener's touchDown handler
        selectButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // change texture
                selectButton.setTextureRegion(buttonsAtlas.findRegion("btn-select-press"), true);

                GameAssets.getInstance().playButtonSound();

                // Default ClickListener handling
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            // Event after mouse released
            public void clicked(InputEvent event, float x, float y) {
                selectButton.setTextureRegion(buttonsAtlas.findRegion("btn-select"), true);

                // Acts on the item currently in the centre slot as tracked by selectedItem.
                selectedItem.select();
            }
        });

        // Add to stage
        getStage().addActor(selectButton);


        forwardButton = new ButtonLight(223, 69, buttonsAtlas.findRegion("btn-forward"), true);
        forwardButton.setSize(239 * worldRatio, 69 * worldRatio);
        //  Positioning
        forwardButton.setPosition(827 * worldRatioX, (260 * worldRatioY) - forwardButton.getHeight());
        // Action: override the listener's touchDown handler
        forwardButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // change texture
                forwardButton.setTextureRegion(buttonsAtlas.findRegion("btn-forward-press"), true);

                GameAssets.getInstance().playButtonSound();

                // Default ClickListener handling
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            // Event after mouse released
            public void clicked(InputEvent event, float x, float y) {
                forwardButton.setTextureRegion(buttonsAtlas.findRegion("btn-forward"), true);

                // Index 6 is map6Item, the last one, so forward does nothing there.
                if (carouselIndex < 6) {
                    // Arguments are the items in the left, centre and right slots and the next one
                    // offscreen to the right. Example: at index 1, map3Item moves to left,
                    // map2Item to centre and map1Item to the right slot, map2Item is selected and
                    // the index becomes 2.
                    switch (carouselIndex) {
                        case 1:
                            animateForward(null, map3Item, map2Item, map1Item);
                            selectedItem = map2Item;
                            break;

                        case 2:
                            animateForward(map3Item, map2Item, map1Item, map4Item);
                            selectedItem = map1Item;
                            break;
                        case 3:
                            animateForward(map2Item, map1Item, map4Item, map5Item);
                            selectedItem = map4Item;
                            break;
                        case 4:
                            animateForward(map1Item, map4Item, map5Item, map6Item);
                            selectedItem = map5Item;
                            break;
                        case 5:
                            animateForward(map4Item, map5Item, map6Item, null);
                            selectedItem = map6Item;
                            break;
                    }
                    // Kept in step with the switch, so the index always names the selected item's
                    // place in the carousel.
                    carouselIndex++;
                }
            }
        });

        // Add to stage
        getStage().addActor(forwardButton);
    }

    /**
     * Sets up carousel index 1: map3Item centred and enlarged, map2Item in the right slot, and
     * map1Item, map4Item, map5Item and map6Item parked offscreen at x = WORLD_WIDTH; the last
     * number given to each item runs from 1 to 6.
     */
    private void createMapItems() {

        TextureAtlas.AtlasRegion mapRegion3 = mapAtlas.findRegion("map-3");
        // The item itself gets the ratio-scaled size and the slot position; the button passed in
        // is what it displays.
        map3Button = new ButtonLight(centerWidth, centerHeight, mapRegion3, true);

        map3Item = new MapShopItem(this, centerWidth * worldRatio, centerHeight * worldRatio,
                middleX1 * worldRatioX, middleY1 * worldRatioY - middleY * worldRatioY, map3Button, 1);
        // Matches the 1.77 scale the animations give to whichever item enters the centre slot.
        map3Item.setScale(1.77f);
        getStage().addActor(map3Item);
        // Set here because the select button and render both read selectedItem and need a non-null
        // value before any navigation.
        selectedItem = map3Item;

        TextureAtlas.AtlasRegion mapRegion2 = mapAtlas.findRegion("map-2");
        map2Button = new ButtonLight(centerWidth, centerHeight, mapRegion2, true);
        // Starts in the right slot, the same spot animateForward's actor4 moves to.
        map2Item = new MapShopItem(this, centerWidth * worldRatio, centerHeight * worldRatio,
                firstExitX * worldRatioX, firstY * worldRatioY - firstHeight * worldRatioY,
                map2Button, 2);
        getStage().addActor(map2Item);


        TextureAtlas.AtlasRegion mapRegion1 = mapAtlas.findRegion("map-1");
        map1Button = new ButtonLight(firstWidth, firstHeight, mapRegion1, true);
        // WORLD_WIDTH is not multiplied by a ratio; this is also the x that animateBackward sends
        // items to when they leave on the right.
        map1Item = new MapShopItem(this, centerWidth * worldRatio, centerHeight * worldRatio,
                AppSettings.WORLD_WIDTH, firstY * worldRatioY - firstHeight * worldRatioY, map1Button, 3);
        getStage().addActor(map1Item);

        TextureAtlas.AtlasRegion mapRegion4 = mapAtlas.findRegion("map-4");
        map4Button = new ButtonLight(firstWidth * worldRatio, firstHeight * worldRatio, mapRegion4, true);
        map4Item = new MapShopItem(this, centerWidth * worldRatio, centerHeight * worldRatio,
                AppSettings.WORLD_WIDTH, firstY * worldRatioY - firstHeight * worldRatioY,
                map4Button, 4);
        getStage().addActor(map4Item);

        TextureAtlas.AtlasRegion mapRegion5 = mapAtlas.findRegion("map-5");
        map5Button = new ButtonLight(firstWidth * worldRatio, firstHeight * worldRatio, mapRegion5, true);
        map5Item = new MapShopItem(this, centerWidth * worldRatio, centerHeight * worldRatio,
                AppSettings.WORLD_WIDTH, firstY * worldRatioY - firstHeight * worldRatioY,
                map5Button, 5);
        getStage().addActor(map5Item);

        TextureAtlas.AtlasRegion mapRegion6 = mapAtlas.findRegion("map-6");
        map6Button = new ButtonLight(firstWidth * worldRatio, firstHeight * worldRatio, mapRegion6, true);
        map6Item = new MapShopItem(this, centerWidth * worldRatio, centerHeight * worldRatio,
                AppSettings.WORLD_WIDTH, firstY * worldRatioY - firstHeight * worldRatioY,
                map6Button, 6);
        getStage().addActor(map6Item);

    }


    // Animation forward

    private void animateForward(Actor actor1, Actor actor2, Actor actor3, Actor actor4) {
        // Moves a four-item window one slot left over 0.3 seconds: actor1 from the left slot to x
        // = -centerWidth, actor2 from the centre back to scale 1 in the left slot, actor3 from the
        // right slot into the centre at scale 1.77, and actor4 from offscreen into the right slot.
        // A null argument leaves that slot alone at the ends of the carousel.
        if (actor1 != null)
            actor1.addAction(moveTo(-centerWidth * worldRatioX, lastY * worldRatioY - centerHeight * worldRatioY, 0.3f));
        // Scale and move run together in parallel, so the shrinking item slides out of the centre.
        if (actor2 != null)
            actor2.addAction(parallel(scaleTo(1, 1, 0.3f), moveTo(lastExitX * worldRatioX, lastY * worldRatioY - centerHeight * worldRatioY, 0.3f)));
        // Same 1.77 scale as the initial centre item, so every centred map looks the same.
        if (actor3 != null)
            actor3.addAction(parallel(scaleTo(1.77f, 1.77f, 0.3f), moveTo(middleX1 * worldRatioX, middleY1 * worldRatioY - middleY * worldRatioY, 0.3f)));
        // Only position changes, since items off the centre stay at scale 1.
        if (actor4 != null)
            actor4.addAction(moveTo(firstExitX * worldRatioX, firstY * worldRatioY - firstHeight * worldRatioY, 0.3f));
    }


    private void animateBackward(Actor actor1, Actor actor2, Actor actor3, Actor actor4) {

        // Mirror of animateForward: actor1 comes in from the left to the left slot, actor2 moves
        // from the left slot into the centre at scale 1.77, actor3 moves from the centre to the
        // right slot at scale 1, and actor4 leaves the right slot for x = WORLD_WIDTH.
        if (actor1 != null)
            actor1.addAction(moveTo(lastExitX * worldRatioX, lastY * worldRatioY - centerHeight * worldRatioY, 0.3f));
        if (actor2 != null)
            actor2.addAction(parallel(scaleTo(1.77f, 1.77f, 0.3f), moveTo(middleX1 * worldRatioX, middleY1 * worldRatioY - middleY * worldRatioY, 0.3f)));
        // The y uses centerHeight where animateForward uses firstHeight; both are 136, so the
        // right slot's y is 371 at ratio 1 either way.
        if (actor3 != null)
            actor3.addAction(parallel(scaleTo(1, 1, 0.3f), moveTo(firstExitX * worldRatioX, firstY * worldRatioY - centerHeight * worldRatioY, 0.3f)));
        // Sends the item back to the same offscreen x it started at in createMapItems.
        if (actor4 != null)
            actor4.addAction(moveTo(AppSettings.WORLD_WIDTH, firstY * worldRatioY - firstHeight * worldRatioY, 0.3f));

    }

    /**
     * Draws the stage through the base class, then applies the per-frame state checks.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        // Checked every frame and only for the centred item; while its confirm dialog reports
        // unlocked, unlock() is called again on each frame.
        if (selectedItem.confirmDialog.isUnlocked()) selectedItem.unlock();

        // Rewritten every frame, so coins spent or earned elsewhere show up without any explicit
        // refresh.
        coinsLabel.setText(GameSaveData.getInstance().getCoins() + "");
    }
}
