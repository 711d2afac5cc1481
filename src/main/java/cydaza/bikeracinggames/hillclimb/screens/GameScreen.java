/*
 * Runs one ride of the hill-climb game. It loads a vehicle scene into a Box2D world with
 * RubeSceneLoader, binds the named chassis, wheel, head and joint bodies, and on each frame steps
 * the world, follows the chassis with the world camera, and draws body sprites, weather particles
 * and a HUD stage. As the chassis nears the end of the laid ground, it appends a random ground
 * section from JSON, destroys an older one, and spawns coins and fuel pickups ahead. A contact
 * listener ends the run when the head touches static ground and relabels pickups the vehicle
 * touches, and an empty fuel gauge also ends the run. The GameState value controls physics
 * stepping, HUD updates and section loading, and progress is written to GameSaveData on pause,
 * back and game over.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.RubeSceneLoader;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;
import com.dalrarel.mtx.game.AbstractGame;
import com.dalrarel.mtx.managers.SettingsManager;
import com.dalrarel.mtx.scene2d.ui.ButtonLight;
import com.dalrarel.mtx.screen.AbstractScreen;
import com.dalrarel.mtx.settings.AppSettings;
import com.dalrarel.mtx.utils.UtilsAssets;

import java.util.ArrayList;

import cydaza.bikeracinggames.hillclimb.HillClimbGame;
import cydaza.bikeracinggames.hillclimb.assets.GameAssets;
import cydaza.bikeracinggames.hillclimb.bodysprites.BodySprite;
import cydaza.bikeracinggames.hillclimb.dialogs.CoinActor;
import cydaza.bikeracinggames.hillclimb.dialogs.FuelPickup;
import cydaza.bikeracinggames.hillclimb.dialogs.GameOverPanel;
import cydaza.bikeracinggames.hillclimb.dialogs.HealthBar;
import cydaza.bikeracinggames.hillclimb.dialogs.ParallaxLayer;
import cydaza.bikeracinggames.hillclimb.dialogs.PauseMenu;
import cydaza.bikeracinggames.hillclimb.effects.EffectUtils;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;

/**
 * Main gameplay screen. Contains the vehicle, ground, box2d physics and background.
 */
public class GameScreen extends AbstractScreen {
    private static final String MOTOR1 = "worlds/motor1.json";
    private static final String MOTOR2 = "worlds/motor2.json";
    private static final String MOTOR3 = "worlds/motor3.json";
    private static final String MOTOR4 = "worlds/motor4.json";
    private static final String MOTOR5 = "worlds/motor5.json";
    private static final String MOTOR6 = "worlds/motor6.json";
    private static final String MOTOR7 = "worlds/motor7.json";
    private static final String MOTOR8 = "worlds/motor8.json";
    private static final String MOTOR9 = "worlds/motor9.json";
    private static final String MOTOR10 = "worlds/motor10.json";
    /**
     * loadScene indexes this array with vehicleId - 1, so the saved motor index must be 1 to 10; 0
     * or anything above 10 throws ArrayIndexOutOfBoundsException.
     */
    private static final String motorWorlds[] = {MOTOR1, MOTOR2, MOTOR3, MOTOR4, MOTOR5, MOTOR6, MOTOR7, MOTOR8, MOTOR9, MOTOR10};
    private static final String GROUND1 = "worlds/ground1.json";
    private static final String GROUND2 = "worlds/ground2.json";
    private static final String GROUND3 = "worlds/ground3.json";
    private static final String GROUND4 = "worlds/ground4.json";
    private static final String GROUND5 = "worlds/ground5.json";
    private static final String GROUND6 = "worlds/ground6.json";
    private static final String GROUND7 = "worlds/ground7.json";
    private static final String GROUND8 = "worlds/ground8.json";
    private static final String GROUND9 = "worlds/ground9.json";
    private static final String GROUND10 = "worlds/ground10.json";
    private static final String GROUND11 = "worlds/ground11.json";
    private static final String GROUND12 = "worlds/ground12.json";
    private static final String GROUND13 = "worlds/ground13.json";
    private static final String GROUND14 = "worlds/ground14.json";
    private static final String GROUND15 = "worlds/ground15.json";
    private static final String GROUND16 = "worlds/ground16.json";
    private static final String GROUND17 = "worlds/ground17.json";
    private static final String GROUND18 = "worlds/ground18.json";
    private static final String GROUND19 = "worlds/ground19.json";
    private static final String GROUND20 = "worlds/ground20.json";
    private static final String GROUND21 = "worlds/ground21.json";
    private static final String GROUND22 = "worlds/ground22.json";
    private static final String GROUND23 = "worlds/ground23.json";
    private static final String GROUND24 = "worlds/ground24.json";
    private static final String GROUND25 = "worlds/ground25.json";
    /**
     * loadNextSection draws from this pool for map ids 1, 2, 3 and 5.
     */
    private static final String groundWorlds1[] = {GROUND1, GROUND2, GROUND3, GROUND4, GROUND5, GROUND6, GROUND7, GROUND8, GROUND9, GROUND10, GROUND11, GROUND12, GROUND13, GROUND14, GROUND15, GROUND16, GROUND17, GROUND18, GROUND19, GROUND20, GROUND21, GROUND22, GROUND23, GROUND24, GROUND25};
    private static final String GROUND48 = "worlds/ground48.json";
    private static final String GROUND49 = "worlds/ground49.json";
    private static final String GROUND50 = "worlds/ground50.json";
    private static final String GROUND51 = "worlds/ground51.json";
    private static final String GROUND52 = "worlds/ground52.json";
    private static final String GROUND53 = "worlds/ground53.json";
    private static final String GROUND54 = "worlds/ground54.json";
    private static final String GROUND55 = "worlds/ground55.json";
    private static final String GROUND56 = "worlds/ground56.json";
    private static final String GROUND57 = "worlds/ground57.json";
    private static final String GROUND58 = "worlds/ground58.json";
    private static final String GROUND27 = "worlds/ground27.json";
    private static final String GROUND29 = "worlds/ground29.json";
    private static final String GROUND30 = "worlds/ground30.json";
    private static final String GROUND31 = "worlds/ground31.json";
    /**
     * Pool for map id 4. The entries are not in numeric order, but that does not matter because a
     * section is picked uniformly at random.
     */
    private static final String groundWorlds2[] = {GROUND48, GROUND49, GROUND50, GROUND51, GROUND52, GROUND53, GROUND54, GROUND55, GROUND56, GROUND57, GROUND58, GROUND27, GROUND29, GROUND30, GROUND31};
    private static final String GROUND59 = "worlds/ground59.json";
    private static final String GROUND60 = "worlds/ground60.json";
    private static final String GROUND61 = "worlds/ground61.json";
    private static final String GROUND62 = "worlds/ground62.json";
    private static final String GROUND63 = "worlds/ground63.json";
    private static final String GROUND64 = "worlds/ground64.json";
    private static final String GROUND65 = "worlds/ground65.json";
    private static final String GROUND66 = "worlds/ground66.json";
    private static final String GROUND67 = "worlds/ground67.json";
    private static final String GROUND68 = "worlds/ground68.json";
    private static final String GROUND69 = "worlds/ground69.json";
    private static final String GROUND32 = "worlds/ground32.json";
    private static final String GROUND33 = "worlds/ground33.json";
    private static final String GROUND34 = "worlds/ground34.json";
    /**
     * Pool for map id 6.
     */
    private static final String groundWorlds3[] = {GROUND59, GROUND60, GROUND61, GROUND62, GROUND63, GROUND64, GROUND65, GROUND66, GROUND67, GROUND68, GROUND69, GROUND32, GROUND33, GROUND34};
    /**
     * Indexed 0, 1 and 2 by the switch in loadNextSection, one row for each pool above.
     */
    private static final String[][] worldGroups = {groundWorlds1, groundWorlds2, groundWorlds3};

    // Screen
    private ButtonLight rightButton;
    private ButtonLight leftButton;
    private ButtonLight pauseButton;
    /**
     * initStages fixes worldHeight at 1000 HUD units and derives worldWidth from the screen's
     * aspect ratio. The game-over and pause panels are sized to the same values.
     */
    private float worldHeight, worldWidth;

    private Label distanceLabel, coinsLabel, bestLabel;
    private Image oilImage;
    /**
     * Two copies of the same layer are kept edge to edge by scrollBackground, so one of them
     * covers any gap the other leaves.
     */
    private ParallaxLayer background1, background2;

    /**
     * World x where the appended ground currently ends. It starts at 0 and grows by each new
     * section's width, and checkSceneAdvance compares the chassis against it.
     */
    private float groundEndX;
    //GUI state
    private int distance = 0;
    /**
     * RUNNING steps physics and updates the HUD, PAUSE freezes the chassis, and GAMEOVER holds it
     * still while the world stage keeps acting.
     */
    private GameState state = GameState.RUNNING;

    // box2d
    private RubeSceneLoader sceneLoader;
    private RubeScene scene;
    private World world;
    private Body chassis, frontWheel, rearWheel, head;
    /**
     * These three defaults are replaced by the scene's own values in setupPhysics. timeStep keeps
     * 1/45 only when the scene reports 0 steps per second.
     */
    private int velocityIterations = 8;
    private int positionIterations = 3;
    private float timeStep = 1f / 45f;
    /**
     * Every BodySprite created here, including ground sections, is kept so dispose can free the
     * textures they were built with.
     */
    private ArrayList<BodySprite> sprites = new ArrayList<BodySprite>();
    /**
     * Set while a section is being appended, so render does not start another one.
     */
    private boolean sceneLoading = false;
    /**
     * Ground bodies in the order they were appended. removeOldGround finds old sections by
     * position in this list.
     */
    private ArrayList<Body> groundBodies = new ArrayList<Body>();
    /**
     * Reused for each image in loadImages instead of allocating a new vector.
     */
    private final Vector2 imageSize = new Vector2();
    /**
     * sceneCount counts the ground sections appended so far. groundCount counts the sections since
     * the last fuel pickup.
     */
    private int sceneCount = 0;
    private int groundCount = 0;

    /**
     * worldStage works in physics units, 1/100 of the HUD stage's units. stage holds the HUD and
     * the buttons.
     */
    private Stage worldStage;
    private Stage stage;
    /**
     * Starts from the saved coin total, so pickups add to it and saveProgress writes the running
     * total back.
     */
    private int coins;
    private Box2DDebugRenderer debugRenderer;

    private TextureAtlas atlas;
    private TextureAtlas buttonAtlas;

    // progress values
    private int vehicleId = GameSaveData.getInstance().getMotorIndex();
    private int groundId = GameSaveData.getInstance().getMapIndex();
    /**
     * Distance is measured from x = 0, so it equals the chassis x truncated to an int.
     */
    private float startX = 0;
    private int bestDistance;
    private RevoluteJoint rearJoint;
    private DistanceJoint suspension;
    private ParticleEffect weather;
    private SpriteBatch batch;
    private Texture backgroundTexture;
    /**
     * accelerating is set by a long press on the right button and makes render raise the motor
     * speed each frame. soundPending asks render to start the high-speed loop.
     */
    private int holdFrames = 0;
    private boolean accelerating = false;
    private boolean soundPending = false;
    private HealthBar fuelGauge;
    private boolean newRecord;
    /**
     * Ensures gameOver writes progress only once, even if it is reached more than once.
     */
    private boolean gameOverHandled;

    /**
     * The call order matters. initStages must run before loadScene because loadImages adds sprites
     * to worldStage. createHud must come after createButtons and the stages because it measures
     * the stage and creates the fuel gauge, which the contact listener later uses.
     */
    public GameScreen(AbstractGame game, String screenName) {
        super(game, screenName);
        setOpenGLClearColor(0.1f, 0.1f, 0.1f, 1f);
        // The game instance is null-checked before hiding ads.
        if (HillClimbGame.getInstance() != null) {
            HillClimbGame.getInstance().setAdsVisible(false);
        }
        GameAssets.getInstance().cycleMusic();
        newRecord = false;
        gameOverHandled = false;
        bestDistance = GameSaveData.getInstance().getMaxDistance();
        coins = GameSaveData.getInstance().getCoins();
        atlas = getAssetManager().get("common/pack.atlas", TextureAtlas.class);
        buttonAtlas = getAssetManager().get("common/buttons.txt", TextureAtlas.class);
        debugRenderer = new Box2DDebugRenderer();
        initStages();
        loadScene();
        createButtons();
        createBackground();
        createHud();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(worldStage.getCamera().combined);
        weather = new ParticleEffect();
        // Only map ids 1 and 4 load a particle file, and render draws weather only for those same
        // two ids.
        switch (groundId) {
            case 1:
                weather.load(Gdx.files.internal("data/snow_30_30.p"), Gdx.files.internal("data"));
                break;
            case 4:
                weather.load(Gdx.files.internal("data/rain_30_30.p"), Gdx.files.internal("data"));
                break;
        }
        // This starting position is in screen pixels. render moves the effect to world coordinates
        // near the chassis each frame.
        weather.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        weather.start();
    }

    /**
     * Builds the distance, best and coin labels, the oil icon, and the fuel gauge to its right.
     * The gauge is placed from the icon's position, so the icon must exist first.
     */
    private void createHud() {
        final Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = getAssetManager().get("font/climbfont2.fnt", BitmapFont.class);
        // Scaling is set on the shared font asset, so every label drawn with this font picks up
        // the same 1.8 times ratio scale.
        labelStyle.font.setScale(1.8f * AppSettings.getWorldSizeRatio());
        distanceLabel = new Label("Distance: " + distance, labelStyle);
        bestLabel = new Label("Best: " + bestDistance, labelStyle);
        coinsLabel = new Label("Coins: " + coins, labelStyle);
        distanceLabel.setStyle(labelStyle);
        // The label sits two text heights below the top. For example, a text height of 40 gives y
        // = 1000 - 80 = 920.
        distanceLabel.setPosition(10, worldHeight - 2 * distanceLabel.getTextBounds().height);
        bestLabel.setStyle(labelStyle);
        // Right-aligned with a margin of 20 times the x ratio. updateHud repeats this because the
        // text width changes as the best value grows.
        bestLabel.setPosition(stage.getWidth() - bestLabel.getTextBounds().width - 20 * AppSettings.getWorldPositionXRatio(), worldHeight - 2 * distanceLabel.getTextBounds().height);
        coinsLabel.setPosition(10, distanceLabel.getY() - 2 * coinsLabel.getTextBounds().height);
        stage.addActor(bestLabel);
        stage.addActor(distanceLabel);
        stage.addActor(coinsLabel);
        oilImage = new Image(atlas.findRegion("oil"));
        oilImage.setSize(45 * AppSettings.getWorldSizeRatio(), 60 * AppSettings.getWorldSizeRatio());
        // The icon starts 385 times the ratio left of the centre, minus half its width. The
        // 750-wide gauge then starts 20 times the ratio after the icon, so icon plus gauge span
        // from W/2 - iconW/2 - 385r to W/2 + iconW/2 + 385r, which is centred on the stage.
        oilImage.setPosition(stage.getWidth() / 2 - oilImage.getWidth() / 2 - (770 * AppSettings.getWorldPositionXRatio()) / 2, distanceLabel.getY());
        stage.addActor(oilImage);
        createFuelGauge();
    }

    /**
     * Picks the backdrop image by map id. It then places two ParallaxLayer copies side by side,
     * the second starting where the first ends.
     */
    private void createBackground() {
        backgroundTexture = UtilsAssets.loadTexture("backgrounds/bg" + groundId + ".png",UtilsAssets.Filter.Linear_Linear);
        setBackgroundTexture(new TextureRegion(backgroundTexture));
        background1 = new ParallaxLayer(this, groundId);
        getStage().addActor(background1);
        background2 = new ParallaxLayer(this, groundId);
        background2.setPosition(background1.getX() + background1.getWidth(), 0);
        getStage().addActor(background2);
    }

    /**
     * Re-anchors the two layers so they stay adjacent whichever way they move. A layer whose right
     * edge has passed x = 0 jumps to just after the other layer. If a layer's left edge moves
     * right of 0, the other is put just before it. Example with width 1280: layer1 at x = -1290
     * has its right edge at -10, so it moves to layer2.x + 1280.
     */
    private void scrollBackground(float delta) {
        if (background1.getX() + background1.getWidth() < 0) {
            background1.setX(background2.getX() + background2.getWidth());
        }
        if (background2.getX() + background2.getWidth() < 0) {
            background2.setX(background1.getX() + background1.getWidth());
        }
        if (background1.getX() > 0) {
            background2.setX(background1.getX() - background2.getWidth());
        }
        if (background2.getX() > 0) {
            background1.setX(background2.getX() - background1.getWidth());
        }
        if (background1.getX() > AppSettings.WORLD_WIDTH) {

            background1.setX(background2.getX() - background1.getWidth());
        }
        if (background2.getX() > AppSettings.WORLD_WIDTH) {
            background2.setX(background1.getX() - background2.getWidth());
        }
    }

    /**
     * Creates a HUD stage 1000 units tall that is stretched to the screen, and a world stage with
     * the same viewport divided by 100, so 10 physics units fill the screen height.
     */
    private void initStages() {
        // Stage and input
        worldHeight = 1000;
        worldWidth = worldHeight * (AppSettings.SCREEN_W / AppSettings.SCREEN_H);
        ScalingViewport viewport1 = new ScalingViewport(Scaling.stretch, worldWidth, worldHeight, new OrthographicCamera());
        stage = new Stage(viewport1);
        // Escape and the Android back key save progress, then fade to the upgrade screen.
        // Returning false lets the key event continue down the multiplexer.
        InputAdapter inputAdapter = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                switch (keycode) {
                    case Input.Keys.ESCAPE:
                    case Input.Keys.BACK:
                        saveProgress();
                        UpgradeScreen nextScreen = new UpgradeScreen(getGame(), "Game Screen");
                        AlphaAction fadeOut = Actions.fadeOut(0.5f);
                        AlphaAction fadeIn = Actions.fadeIn(0.5f);
                        getGame().setScreenWithTransition(GameScreen.this, fadeOut, nextScreen, fadeIn, true);
                        break;
                }
                return false;
            }
        };
        // The base stage and the HUD stage get input before the key adapter, so the touch buttons
        // are handled by the stages.
        final InputMultiplexer inputMultiplexer = new InputMultiplexer(getStage(), stage, inputAdapter);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching the back key keeps Android from closing the app, so the adapter above can
        // handle it.
        Gdx.input.setCatchBackKey(true);

        // Dividing by 100 gives the world stage a width and height in physics units, matching the
        // body positions the sprites follow.
        ScalingViewport viewport = new ScalingViewport(Scaling.stretch, worldWidth / 100f, worldHeight / 100f, new OrthographicCamera());
        worldStage = new Stage(viewport);

    }

    /**
     * Loads the chosen vehicle scene, wires its images and physics, then binds the named parts.
     * scene.clear comes after bindBodies, whose getNamed lookups read the scene's data.
     */
    private void loadScene() {
        sceneLoader = new RubeSceneLoader();
        scene = sceneLoader.addScene(Gdx.files.internal(motorWorlds[vehicleId - 1]));
        setupPhysics();
        bindBodies();
        scene.printStats();
        scene.clear();
    }

    /**
     * Takes the Box2D world and solver settings from the loaded scene, then installs the contact
     * listener that drives game over and pickups.
     */
    private void setupPhysics() {
        loadImages(scene);
        world = scene.getWorld();
        velocityIterations = scene.velocityIterations;
        positionIterations = scene.positionIterations;
        // For example, a scene with 60 steps per second gives timeStep = 1/60. A value of 0 keeps
        // the 1/45 default.
        if (scene.stepsPerSecond != 0) timeStep = 1f / scene.stepsPerSecond;
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {

            }

            @Override
            public void endContact(Contact contact) {

            }

            // Box2D calls this during world.step for each touching pair, before the contact is
            // solved. Everything here therefore runs inside the physics step.
            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
                // end game when the head touches static ground
                final Body bodyA = contact.getFixtureA().getBody();
                final Body bodyB = contact.getFixtureB().getBody();
                // The state is switched to GAMEOVER before gameOver is called, so further head
                // contacts in the same step or in later ones skip this block.
                if (state != GameState.GAMEOVER) {
                    if ((bodyA == head && bodyB.getType() == BodyDef.BodyType.StaticBody) ||
                            (bodyB == head && bodyA.getType() == BodyDef.BodyType.StaticBody)) {
                        setState(GameState.GAMEOVER);
                        gameOver();
                        GameAssets.highSpeedSound.stop();
                    }
                }

                // User data is compared as text. Ground sections carry their BodySprite here, and
                // pickups carry a label string.
                String userDataA = "";
                String userDataB = "";
                if (bodyA.getUserData() != null)
                    userDataA = bodyA.getUserData().toString();
                if (bodyB.getUserData() != null)
                    userDataB = bodyB.getUserData().toString();
                // Coins and fuel touched by the vehicle are marked for pickup
                if (userDataA != null || userDataB != null) {
                    // A coin touched by the chassis, either wheel or the head is relabelled "ate".
                    // The new label no longer contains "coin", so later contacts with the same
                    // body do not match, and the sound plays once per pickup.
                    if (userDataA.contains("coin") && (bodyB == chassis || bodyB == rearWheel || bodyB == frontWheel || bodyB == head)) {
                        if (state != GameState.GAMEOVER) {
                            contact.getFixtureA().getBody().setUserData("ate");
                            GameAssets.getInstance().playCoinSound();
                        }
                    }
                    // The same check as above with the fixtures swapped, since Box2D does not fix
                    // which body is A and which is B.
                    if (userDataB.contains("coin") && (bodyA == chassis || bodyA == rearWheel || bodyA == frontWheel || bodyA == head)) {
                        if (state != GameState.GAMEOVER) {
                            contact.getFixtureB().getBody().setUserData("ate");
                            GameAssets.getInstance().playCoinSound();
                        }
                    }
                    // A fuel body touched by the vehicle is relabelled "abc" so it matches only
                    // once. Then start is called on the gauge, the same call createFuelGauge makes
                    // after restart(12).
                    if (userDataA.contains("fuel") && (bodyB == chassis || bodyB == rearWheel || bodyB == frontWheel || bodyB == head)) {
                        if (state != GameState.GAMEOVER) {
                            contact.getFixtureA().getBody().setUserData("abc");
                            fuelGauge.start();
                            GameAssets.getInstance().playCoinSound();
                        }
                    }
                    // The mirror case, with the fuel body as fixture B.
                    if (userDataB.contains("fuel") && (bodyA == chassis || bodyA == rearWheel || bodyA == frontWheel || bodyA == head)) {
                        if (state != GameState.GAMEOVER) {
                            contact.getFixtureB().getBody().setUserData("abc");
                            fuelGauge.start();
                            GameAssets.getInstance().playCoinSound();
                        }
                    }
                }
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {

            }

        });
        scene.printStats();
    }

    /**
     * Creates one BodySprite per image in the scene. Each texture is loaded from "worlds/" plus
     * the image's file name, outside the asset manager, which is why dispose frees these textures
     * through the sprites list.
     */
    private void loadImages(RubeScene scene) {
        Array<RubeImage> images = scene.getImages();
        BodySprite sprite;
        if (images != null && images.size > 0) {
            for (int i = 0; i < images.size; i++) {
                final RubeImage imageData = images.get(i);
                imageSize.set(imageData.width, imageData.height);
                final String fileName = "worlds/" + imageData.file;
                Texture textureSprite = new Texture(fileName);
                if (textureSprite != null) {
                    // The image angle arrives in radians and is converted to degrees for the
                    // sprite.
                    sprite = new BodySprite(this, textureSprite, imageData.flip, imageData.body, imageData.color, imageSize, imageData.center, imageData.angleInRads * MathUtils.radiansToDegrees);
                    sprites.add(sprite);
                    if (sprite != null) {
                        worldStage.addActor(sprite);
                        imageData.file.compareTo("ground-start.png");
                    }

                }
            }
        }
    }

    /**
     * Looks up the vehicle parts by their names in the scene. get(0) throws if a name is missing
     * from the JSON. Upgrade levels from the save data are applied here, once per ride.
     */
    private void bindBodies() {
        chassis = scene.getNamed(Body.class, "thanxeloxo").get(0);
        frontWheel = scene.getNamed(Body.class, "banhtruoc").get(0);
        Fixture frontWheelFixture = frontWheel.getFixtureList().get(0);
        float friction = frontWheelFixture.getFriction();
        // Each tire upgrade level adds 1.2 to the scene's friction. For example, base 0.8 at level
        // 2 becomes 0.8 + 2.4 = 3.2. The rear wheel below gets the same boost.
        friction += GameSaveData.getInstance().getUpdateTire(vehicleId) * 1.2f;
        frontWheelFixture.setFriction(friction);
        rearWheel = scene.getNamed(Body.class, "banhsau").get(0);
        Fixture rearFixture = rearWheel.getFixtureList().get(0);
        friction = rearFixture.getFriction();
        friction += GameSaveData.getInstance().getUpdateTire(vehicleId) * 1.2f;
        rearFixture.setFriction(friction);
        head = scene.getNamed(Body.class, "dau").get(0);
        // Bound here so loadNextSection can move this body behind the newest ground.
        groundFixer = scene.getNamed(Body.class, "Gfix").get(0);
        rearJoint = (RevoluteJoint) scene.getNamed(Joint.class, "re-bsau-gssau").get(0);
        suspension = (DistanceJoint) scene.getNamed(Joint.class, "giamsoc").get(0);
        // Each shock-absorber level lowers the distance joint's spring frequency by 1 Hz, which
        // makes it softer. For example, 4 Hz at level 1 becomes 3 Hz. In Box2D a frequency of 0 or
        // below makes the joint rigid.
        suspension.setFrequency(suspension.getFrequency() - GameSaveData.getInstance().getUpdateShockAbsorber(vehicleId) * 1);
    }

    /**
     * Adds three HUD buttons that drive the rear wheel motor: right accelerates, left reverses,
     * and the third pauses. Each swaps to a pressed texture on touch down and back on touch up.
     */
    private void createButtons() {
        rightButton = new ButtonLight(207, 196, atlas.findRegion("move-right"), false);
        rightButton.setSize(150 * AppSettings.getWorldSizeRatio(), 145 * AppSettings.getWorldSizeRatio());
        rightButton.setPosition(stage.getWidth() - rightButton.getWidth() - 20 * AppSettings.getWorldPositionXRatio(), 0);
        rightButton.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectUtils.pulse(rightButton);
                rightButton.setTextureRegion(atlas.findRegion("move-right-pressed"), true);
                GameAssets.getInstance().playSound(GameAssets.quickSpeedSound);
                rearJoint.enableMotor(true);
                // Turns off the revolute joint's angle limit so the wheel can spin freely under
                // the motor.
                rearJoint.enableLimit(false);
                rearJoint.setMaxMotorTorque(3f);
                // Each press adds 50 to the current motor speed, with a floor of 10. For example,
                // 0 becomes 50, and after reversing at about -34.9 a press gives about 15.1.
                rearJoint.setMotorSpeed(rearJoint.getMotorSpeed() + 50f);
                // A press that leaves the speed below 10 forces it to 10. For example, -60 plus 50
                // is -10, which becomes 10.
                if (rearJoint.getMotorSpeed() < 10) {
                    rearJoint.setMotorSpeed(10f);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                rightButton.setTextureRegion(atlas.findRegion("move-right"), true);
                // Releasing disables the motor and clears the long-press ramp and its sound. The
                // stored motor speed is kept, so the next press adds to it.
                rearJoint.enableMotor(false);
                accelerating = false;
                holdFrames = 0;
                soundPending = false;
                GameAssets.highSpeedSound.stop();
                super.touchUp(event, x, y, pointer, button);
            }

            // Fires only after the touch is held, switching render to its per-frame speed ramp.
            @Override
            public boolean longPress(Actor actor, float x, float y) {
                accelerating = true;
                soundPending = true;
                return super.longPress(actor, x, y);
            }
        });
        stage.addActor(rightButton);

        leftButton = new ButtonLight(100, 80, atlas.findRegion("move-left"), false);
        leftButton.setSize(150 * AppSettings.getWorldSizeRatio(), 145 * AppSettings.getWorldSizeRatio());
        leftButton.setPosition(20 * AppSettings.getWorldPositionXRatio(), 0);
        leftButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectUtils.pulse(leftButton);
                leftButton.setTextureRegion(atlas.findRegion("move-left-pressed"), true);
                GameAssets.getInstance().playSound(GameAssets.quickSpeedSound);
                rearJoint.enableMotor(true);
                rearJoint.setMaxMotorTorque(10f);
                // Reverse uses a fixed negative speed, with higher torque than forward, whatever
                // the previous speed was.
                rearJoint.setMotorSpeed(-34.906586f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                leftButton.setTextureRegion(atlas.findRegion("move-left"), true);
                rearJoint.enableMotor(false);
                super.touchUp(event, x, y, pointer, button);
            }


        });

        stage.addActor(leftButton);


        pauseButton = new ButtonLight(100, 80, atlas.findRegion("pause"), false);
        pauseButton.setSize(100 * AppSettings.getWorldSizeRatio(), 100 * AppSettings.getWorldSizeRatio());
        pauseButton.setPosition(stage.getWidth() / 2 - (pauseButton.getWidth() / 2) * AppSettings.getWorldPositionXRatio(), 0);
        pauseButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectUtils.pulse(pauseButton);
                pauseButton.setTextureRegion(atlas.findRegion("pause-pressed"), true);
                hideButtons();
                setState(GameState.PAUSE);
                showPause();
                GameAssets.getInstance().playSound(GameAssets.buttonSound);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                pauseButton.setTextureRegion(atlas.findRegion("pause"), true);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stage.addActor(pauseButton);
    }


    /**
     * The per-frame order is: base render, pause freeze, world act and camera follow, acceleration
     * ramp, world draw, weather, one physics step when running, the game-over hold, section
     * loading, HUD update and checks, HUD draw, and background scroll.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        if (state == GameState.PAUSE) {
            // The chassis velocity is zeroed each paused frame. The world is not stepped while
            // paused.
            chassis.setLinearVelocity(0, 0);
            fuelGauge.hide();
        }
        if (state == GameState.RUNNING || state == GameState.GAMEOVER) {
            worldStage.act();
            if (state == GameState.RUNNING) {
                // The camera sits a quarter of the view width ahead of the chassis at a fixed
                // height of 2.5, so the bike is drawn left of centre. For example, a 17.8-wide
                // view puts it about 4.4 units left of centre.
                worldStage.getCamera().position.set(chassis.getPosition().x + worldStage.getWidth() / 4, 2.5f, 0);
                worldStage.getCamera().update();
                batch.setProjectionMatrix(worldStage.getCamera().combined);
                if (accelerating) {
                    rearJoint.setMaxMotorTorque(3f);
                    // While held, the motor speed grows by 5 on each rendered frame, so the rate
                    // of increase depends on frame rate.
                    rearJoint.setMotorSpeed(rearJoint.getMotorSpeed() + 5f);
                    // soundPending is cleared only once the loop starts with sound enabled. If
                    // sound is turned on during a hold, the loop starts then.
                    if (soundPending) {
                        GameAssets.getInstance().playSound(GameAssets.highSpeedSound);
                        if (SettingsManager.isSoundOn()) {
                            GameAssets.highSpeedSound.loop();
                            soundPending = false;
                        }
                    }
                } else {
                    GameAssets.highSpeedSound.stop();
                }
            }
        }
        worldStage.draw();
        switch (groundId) {
            case 1:
            case 4:
                batch.begin();
                // The particle emitter follows the chassis in world units, 30 to the right and at
                // y = 30.
                weather.setPosition(chassis.getPosition().x + 30, 30);
                weather.draw(batch, Gdx.graphics.getDeltaTime());
                // Restarting once the effect completes keeps the weather continuous.
                if (weather.isComplete()) {
                    weather.start();
                }
                batch.end();
                break;
        }
        if (state == GameState.RUNNING) {
            stepWorld(delta);
        }
        if (state == GameState.GAMEOVER) {
            // After game over the chassis is pinned and the world is stepped with zero time, so
            // bodies stop moving while the panel appears.
            chassis.setLinearVelocity(0, 0);
            world.step(0, 0, 0);
            fuelGauge.hide();
        }
        // Sections are added only while running, and at most one per frame.
        if (!sceneLoading && state == GameState.RUNNING) {
            checkSceneAdvance();
        }
        if (state == GameState.RUNNING) {
            updateHud();
            checkRecord();
            checkFuelEmpty();
        }
        stage.act();
        stage.draw();
        if (chassis != null) {
            scrollBackground(delta);
        }
    }

    /**
     * distance is the chassis x minus startX, truncated. For example, x = 123.7 gives 123.
     * bestDistance is raised live, so the Best label tracks a record as it happens.
     */
    private void updateHud() {
        distance = (int) ((chassis.getPosition().x - startX));
        if (distance > bestDistance) {
            bestDistance = distance;
        }
        distanceLabel.setText("Distance: " + distance + "m");
        coinsLabel.setText("Coins:" + coins);
        bestLabel.setText("Best:" + bestDistance + "m");
        bestLabel.setPosition(stage.getWidth() - bestLabel.getTextBounds().width - 20 * AppSettings.getWorldPositionXRatio(), worldHeight - 2 * distanceLabel.getTextBounds().height);
    }

    /**
     * Stores the best distance, including the current ride, and the coin total.
     */
    private void saveProgress() {
        GameSaveData.getInstance().setMaxDistance(bestDistance);
        GameSaveData.getInstance().setCoins(coins);
    }

    /**
     * Advances physics by one fixed timeStep per rendered frame. The delta argument is not used,
     * so simulation speed follows frame rate.
     */
    private void stepWorld(float delta) {
        world.step(timeStep, velocityIterations, positionIterations);
    }

    public World getWorld() {
        return world;
    }

    public void hideButtons() {
        rightButton.setVisible(false);
        pauseButton.setVisible(false);
        leftButton.setVisible(false);
    }

    public void showButtons() {
        rightButton.setVisible(true);
        pauseButton.setVisible(true);
        leftButton.setVisible(true);
    }

    /**
     * Builds a fresh GameScreen, which re-reads the save data, and starts its stage fully
     * transparent so the fade-in begins from nothing.
     */
    public void restartGame() {
        AbstractScreen nextScreen = new GameScreen(getGame(), "Game Screen");
        nextScreen.getStage().addAction(Actions.fadeOut(0));
        AlphaAction fadeOut = Actions.fadeOut(0.5f);
        AlphaAction fadeIn = Actions.fadeIn(0.5f);
        getGame().setScreenWithTransition(this, fadeOut, nextScreen, fadeIn, true);


    }

    /**
     * The same fade transition as restartGame, but to the upgrade screen.
     */
    public void exitToShop() {
        AbstractScreen nextScreen = new UpgradeScreen(getGame(), "Shop Screen");
        nextScreen.getStage().addAction(Actions.fadeOut(0));
        AlphaAction fadeOut = Actions.fadeOut(0.5f);
        AlphaAction fadeIn = Actions.fadeIn(0.5f);
        getGame().setScreenWithTransition(this, fadeOut, nextScreen, fadeIn, true);
    }

    /**
     * Reached from preSolve inside world.step and from checkFuelEmpty. Both set GAMEOVER first,
     * which stops either caller from calling again. The panel is added by a stage action after 0.5
     * s, so the HUD stage change happens in stage.act rather than during the physics step.
     */
    private void gameOver() {
        if (!gameOverHandled) {
            saveProgress();
            gameOverHandled = true;
        }
        final GameOverPanel over = new GameOverPanel(this, 0, 0, worldWidth, worldHeight);
        stage.addAction(Actions.sequence(Actions.delay(0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                stage.addActor(over);
                return true;
            }
        }));
    }

    /**
     * Saves before showing the menu, so leaving from the menu keeps this ride's progress.
     */
    private void showPause() {
        saveProgress();
        PauseMenu pauseMenu = new PauseMenu(this, 0, 0, worldWidth, worldHeight);
        stage.addActor(pauseMenu);
    }

    public TextureAtlas getButtonAtlas() {
        return buttonAtlas;
    }


    /**
     * PAUSE is entered through the pause button. setState is public so other classes can change
     * the state.
     */
    public enum GameState {
        RUNNING, PAUSE, GAMEOVER;
    }

    public void setState(GameState state) {
        this.state = state;
    }

    /**
     * Triggers when the chassis is within 10 units of the end of the ground. groundEndX starts at
     * 0, so the first frames append sections one per frame until the ground reaches more than 10
     * units ahead.
     */
    private void checkSceneAdvance() {
        if (chassis.getPosition().x > groundEndX - 10) {
            sceneLoading = true;
            removeOldGround();
            loadNextSection();
            spawnCoins();
            // groundCount climbs 0, 1, 2, 3. On the next section spawnBonus runs and resets it to
            // 0, so a fuel pickup appears every fourth section. If the bonus is skipped because
            // the chassis is below x = 10, the count stays at 3 and the next section tries again.
            if (groundCount < 3) {
                groundCount++;
            } else {
                spawnBonus();
            }
        }
    }

    /**
     * Picks a random ground JSON for the current map and appends its first image's body at the end
     * of the laid ground. MathUtils.random(1, n) includes n, so the index n - 1 is the last entry.
     */
    private void loadNextSection() {
        sceneCount++;
        switch (groundId) {
            case 1:
            case 2:
            case 3:
            case 5:
                int groundnr = MathUtils.random(1, worldGroups[0].length);
                scene = sceneLoader.addScene(Gdx.files.internal(worldGroups[0][groundnr - 1]));
                break;
            case 4:
                int groundnr1 = MathUtils.random(1, worldGroups[1].length);
                scene = sceneLoader.addScene(Gdx.files.internal(worldGroups[1][groundnr1 - 1]));
                break;
            case 6:
                int groundnr2 = MathUtils.random(1, worldGroups[2].length);
                scene = sceneLoader.addScene(Gdx.files.internal(worldGroups[2][groundnr2 - 1]));
                break;
        }
        RubeImage data = scene.getImages().get(0);
        Vector2 dim = new Vector2();
        dim.set(data.width, data.height);
        // Only images whose file name contains "ground" are placed. groundEndX and groundBodies
        // change only in this branch.
        if (data.file.contains("ground")) {
            String fileName = "worlds/" + data.file;
            Texture textureSprite = new Texture(fileName);
            groundBodies.add(data.body);
            if (textureSprite != null) {
                // The body goes to groundEndX plus the section width. For example, with groundEndX
                // 0 and width 20 the body is at x = 20, and groundEndX then becomes 20.
                data.body.setTransform(groundEndX + data.width, 0, 0);
                // The sprite is drawn 2 percent wider than the section, so neighbouring sections
                // overlap slightly.
                BodySprite sprite = new BodySprite(this, textureSprite, data.flip, data.body, data.color, new Vector2(dim.x * 1.02f, dim.y), data.center, data.angleInRads * MathUtils.radiansToDegrees);
                sprites.add(sprite);
                // The sprite is stored as the body's user data so removeOldGround can find and
                // remove it later.
                data.body.setUserData(sprite);
                worldStage.addActor(sprite);
                groundEndX += data.width;
            }

            // Moves the body bound as "Gfix" to two section widths plus 3 behind the new end. For
            // example, end 20 and width 20 give x = 20 - 40 - 3 = -23.
            groundFixer.setTransform(groundEndX - 2 * data.width - 3, 0, 0);
        }
        scene.clear();
        sceneLoading = false;
    }

    /**
     * Runs before sceneCount is incremented. At sceneCount 6 it removes groundBodies[1], and each
     * later section removes the next index. This assumes every earlier section added exactly one
     * ground body, so that list positions line up with sceneCount.
     */
    private void removeOldGround() {
        if (sceneCount - 5 > 0) {
            BodySprite groundSprite = (BodySprite) groundBodies.get(sceneCount - 5).getUserData();
            groundSprite.remove();
            world.destroyBody(groundBodies.get(sceneCount - 5));
            // The sprite is taken off the stage and its body destroyed before the texture is
            // released.
            groundSprite.getTexture().dispose();
        }
    }

    /**
     * Places 1 to 6 coins, 2 units apart, starting 12 units ahead of the chassis at height 10. For
     * example, a chassis at x = 50 with 3 coins gives coins at 62, 64 and 66. The random 1 to 4
     * value is passed to CoinActor unchanged.
     */
    private void spawnCoins() {
        // Nothing spawns while the chassis is below x = 10, which covers the burst of sections
        // loaded at the start.
        if (!(chassis.getPosition().x < 10)) {
            int coinCount = MathUtils.random(1, 6);
            for (int i = 0; i < coinCount; i++) {
                int r = MathUtils.random(1, 4);
                CoinActor coin = new CoinActor(this, (2f * i + (chassis.getPosition().x + 12.0f)), 10f, 0.5f, 0.5f, r);
                worldStage.addActor(coin);
            }
        }
    }

    private void spawnBonus() {
        if (!(chassis.getPosition().x < 10)) {
            // The fuel pickup is placed 12 units ahead of the chassis at height 10, like the first
            // coin.
            FuelPickup bonus = new FuelPickup(this, (12.0f + chassis.getPosition().x), 10f, 0.75f, 1f);
            worldStage.addActor(bonus);
            groundCount = 0;
        }
    }

    /**
     * Sets newRecord once the ride's best exceeds the saved maximum. saveProgress raises the saved
     * maximum, so the check compares against whatever was last saved.
     */
    public void checkRecord() {
        if (bestDistance > 0) {
            if (bestDistance > GameSaveData.getInstance().getMaxDistance()) {
                if (!newRecord) {
                    newRecord = true;
                }
            }
        }
    }

    /**
     * Frees the physics world, both stages, the textures each sprite and background layer were
     * built with, the weather effect, the batch and the debug renderer.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (world != null) world.dispose();
        if (stage != null) stage.dispose();
        if (worldStage != null) worldStage.dispose();
        for (int i = 0; i < sprites.size(); i++) {
            sprites.get(i).getTexture().dispose();
        }
        background1.getTexture().dispose();
        background2.getTexture().dispose();
        backgroundTexture.dispose();
        weather.dispose();
        batch.dispose();
        debugRenderer.dispose();
    }

    public Body getChassis() {
        return chassis;
    }

    public GameState getState() {
        return state;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Adds to the running total that saveProgress writes back.
     */
    public void addCoins(int number) {
        coins += number;

    }

    private Body groundFixer;
    /**
     * Places a 750-wide gauge 20 times the ratio right of the oil icon, vertically centred on it
     * and lowered by 10 times the y ratio, then restarts it at 12 and starts it.
     */
    private void createFuelGauge() {
        final float initialX = this.oilImage.getX() + (20 * AppSettings.getWorldPositionXRatio());
        final float initialY = this.oilImage.getY() + oilImage.getHeight()/2 - 10 * AppSettings.getWorldPositionYRatio();
        fuelGauge = new HealthBar(this, oilImage.getWidth() + initialX , initialY, 750 * AppSettings.getWorldPositionXRatio(), 20 * AppSettings.getWorldPositionYRatio());
        fuelGauge.restart(12);
        fuelGauge.start();
        stage.addActor(fuelGauge);
    }

    /**
     * The ride ends when the gauge width reaches exactly 0. This runs only while RUNNING, and the
     * state is set before gameOver so it does not repeat.
     */
    private void checkFuelEmpty() {
        if (fuelGauge.getWidth() == 0) {
            setState(GameState.GAMEOVER);
            gameOver();
        }
    }

    public void resumeFuel() {
        fuelGauge.show();
    }

    /**
     * Undoes what pausing did: the buttons come back and the fuel countdown goes on.
     */
    public void unpauseWorld() {
        showButtons();
        resumeFuel();
    }

    /**
     * Plays a ride track again if none is playing; cycleMusic keeps the music setting.
     */
    public void resumeMusic() {
        if (!GameAssets.energeticMusic.isPlaying() && !GameAssets.wrongWayMusic.isPlaying()) {
            GameAssets.getInstance().cycleMusic();
        }
    }

    /**
     * Called by the game-over panel before it reads the coins and the distance. It can run
     * inside world.step, from the contact listener, so it touches no body.
     */
    public void onGameOver() {
        // Clearing accelerating means a later return to RUNNING does not resume the speed ramp
        // without a new long press.
        accelerating = false;
        hideButtons();
        fuelGauge.hide();
        GameAssets.highSpeedSound.stop();
    }


}
