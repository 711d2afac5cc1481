/*
 * Runs the upgrade shop for the vehicle at the saved motor index, where power, shock absorbers and
 * tires each have a level from 0 to 5 and a price per level of 2000, 3000 and 5000 coins. The
 * constructor loads the font and atlases, builds every actor, creates placeholder dialogs and
 * routes input through the stage and a key listener. Clicking an upgrade part checks its level and
 * the coin balance, sets that part's pending flag and opens an UnlockDialog carrying the price.
 * Each frame, render polls the three dialogs and calls the matching apply method, which raises the
 * saved level and rewrites the label. The back key and back button go to BikeSelectScreen and the
 * play button goes to GameScreen, each with a half-second fade out and fade in.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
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
import cydaza.bikeracinggames.hillclimb.dialogs.UnlockDialog;
import cydaza.bikeracinggames.hillclimb.dialogs.UnlockDialog2;
import cydaza.bikeracinggames.hillclimb.effects.EffectUtils;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;

/**
 * Upgrade shop screen for the selected vehicle (power, shock absorbers, tires).
 */
public class UpgradeScreen extends AbstractScreen {
	public static boolean isTransitionEnabled = true;

	public static boolean isMenuVisible = true;

	// The default viewport position and size ratios.
	private float worldSizeRatio = AppSettings.getWorldSizeRatio();
	/**
	 * Read once when the screen is built, so later changes to AppSettings do not reach these
	 * copies.
	 */
	private float worldPositionXRatio = AppSettings.getWorldPositionXRatio();
	private float worldPositionYRatio = AppSettings.getWorldPositionYRatio();

	// Label Style -> Text
	private Label.LabelStyle labelStyle;

	// TextureAtlases
	private TextureAtlas buttonsAtlas;
	/**
	 * These atlases are fetched from the asset manager in the constructor, so they must already be
	 * loaded there before this screen is created.
	 */
	private TextureAtlas carshopAtlas;
	private TextureAtlas coinsAtlas;

	// Buttons
	private ButtonLight backButton;
	private ButtonLight facebookButton;
	private ButtonLight rateButton;
	private ButtonLight twitterButton;
	private ButtonLight soundButton;
	private ButtonLight musicButton;
	private ButtonLight playButton;

	// Images
	private Image powerImage;
	private Image shockAbsorbersImage;
	private Image coinImage;
	private Image tiresImage;

	/**
	 * The coin total is rewritten from GameSaveData on every frame in render, so it shows any
	 * change the dialogs make to the balance.
	 */
	private Label coinsLabel;
	/**
	 * The three level labels read "(level/5)  $price" below level 5 and "(5/5)" at the cap; the
	 * apply methods rewrite and re-centre them after each upgrade.
	 */
	private Label powerLabel;
	private Label shockAbsorbersLabel;
	private Label tiresLabel;

	/**
	 * The constructor fills these with price-0 placeholders so render can call isUnlocked on them
	 * from the first frame without a null check. A click replaces a placeholder with a new dialog
	 * that carries the real price, and render then polls that new instance.
	 */
	private UnlockDialog powerDialog;
	private UnlockDialog shockAbsorbersDialog;
	private UnlockDialog tiresDialog;

	/**
	 * A pending flag is set when a part's purchase dialog opens and is cleared by that part's
	 * apply method. A dialog that reports unlocked therefore causes at most one upgrade, and only
	 * a new click can arm it again.
	 */
	private boolean powerPending;
	private boolean shockPending;
	private boolean tiresPending;

	/**
	 * @see AbstractScreen#AbstractScreen(AbstractGame, String)
	 */
	public UpgradeScreen(AbstractGame game, String name) {
		super(game, name);

		// Play the menu music
		GameAssets.getInstance().playPrimaryMusic();

		labelStyle = new Label.LabelStyle();
		labelStyle.font = getAssetManager().get(
				"font/climbfont2.fnt", BitmapFont.class);
		// The scale goes onto the font instance held by the asset manager, so anything else
		// drawing with that same font object also gets it. With a size ratio of 1 the scale is
		// 1.5.
		labelStyle.font.setScale(1.5f * AppSettings.getWorldSizeRatio());
		buttonsAtlas = getAssetManager().get("common/buttons.txt",
				TextureAtlas.class);
		carshopAtlas = getAssetManager().get(
				"common/carshop.atlas", TextureAtlas.class);
		coinsAtlas = getAssetManager().get("common/coins.txt",
				TextureAtlas.class);

		// Initialize the screen
		setupBackground();
		// This must run after the label style and the atlases are assigned above, because it reads
		// all of them.
		createButtons();

		// The placeholder dialogs are never shown here; they exist only so render has something to
		// poll.
		powerDialog=new UnlockDialog(this, "",
				carshopAtlas,0,"");
		shockAbsorbersDialog = new UnlockDialog(this, "",
				carshopAtlas,0,"");
		tiresDialog = new UnlockDialog(this, "",
				carshopAtlas,0,"");
		powerPending=false;
		shockPending=false;
		tiresPending=false;

		// Back button
		InputAdapter keyListener = new InputAdapter() {
			public boolean keyDown(int keycode) {
				if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {

					// The next screen is built at once, and the fade transition then switches away
					// from this screen.
					BikeSelectScreen nextScreen = new BikeSelectScreen(
							getGame(), "Game Screen");
					AlphaAction fadeOut = Actions.fadeOut(0.5f);
					AlphaAction fadeIn = Actions.fadeIn(0.5f);
					getGame().setScreenWithTransition(asScreen(), fadeOut,
							nextScreen, fadeIn, true);
					// The same leave-the-menu notice is sent from the back button, so both exits
					// behave alike.
					if (HillClimbGame.getInstance() != null)
						HillClimbGame.getInstance().onMenuLeft();
				}
				return false;
			};
		};

		InputMultiplexer multiplexer = new InputMultiplexer(getStage(),
				keyListener);
		Gdx.input.setInputProcessor(multiplexer);
		// Without catching it, the Android back key would leave the app instead of reaching
		// keyDown above.
		Gdx.input.setCatchBackKey(true);

		// The instance check lets the screen run when no HillClimbGame singleton exists; the menu
		// flag and the other game calls are then skipped.
		if (HillClimbGame.getInstance() != null)
			HillClimbGame.getInstance().setMenuActive(true);

	}

	/**
	 * Initializes the screen background.
	 */
	public void setupBackground() {
		// Dark grey clear colour behind the "bgmenu" region from the car shop atlas.
		setOpenGLClearColor(0.1f, 0.1f, 0.1f, 1f);

		setBackgroundTexture(carshopAtlas.findRegion("bgmenu"));
	}

	/**
	 * Initializes the screen's buttons, images and labels.
	 */
	private void createButtons() {

		// Back To Menu
		backButton = new ButtonLight(104 * worldSizeRatio,
				41 * worldSizeRatio, buttonsAtlas.findRegion("btn-back-screen"),
				true);
		// Subtracting the height places the button's top edge at 690 scaled units, because actor
		// positions set the bottom-left corner.
		backButton.setPosition(20 * worldPositionXRatio, 690
				* worldPositionYRatio - backButton.getHeight());
		// Leaving the screen happens on touchDown, so it fires on press and does not wait for
		// release.
		backButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				BikeSelectScreen nextScreen = new BikeSelectScreen(getGame(),
						"Game Screen");
				AlphaAction fadeOut = Actions.fadeOut(0.5f);
				AlphaAction fadeIn = Actions.fadeIn(0.5f);
				getGame().setScreenWithTransition(asScreen(), fadeOut,
						nextScreen, fadeIn, true);

				if (HillClimbGame.getInstance() != null)
					HillClimbGame.getInstance().onMenuLeft();

				// Play the button sound
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		getStage().addActor(backButton);

		// Facebook
		facebookButton = new ButtonLight(64, 65, buttonsAtlas
				.findRegion("btn-facebook"), true);
		facebookButton.setSize(64 * worldSizeRatio, 65 * worldSizeRatio);
		facebookButton.setPosition(925 * worldPositionXRatio, 710
				* worldPositionYRatio - facebookButton.getHeight());
		facebookButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				EffectUtils.pulse(facebookButton);

				if (HillClimbGame.getInstance() != null)
					HillClimbGame.getInstance().openFacebookPage();

				// Play the button sound
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		getStage().addActor(facebookButton);

		// Rate
		rateButton = new ButtonLight(64, 65, buttonsAtlas.findRegion("btn-rate"), true);
		rateButton.setSize(64 * worldSizeRatio, 65 * worldSizeRatio);
		// Sits left of the Facebook button with a 20-unit gap: with ratios of 1 the x is 925 - 64
		// - 20 = 841, on the same y.
		rateButton.setPosition(
				facebookButton.getX() - rateButton.getWidth() - 20
						* worldPositionXRatio, facebookButton.getY());
		rateButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				EffectUtils.pulse(rateButton);

				// Rate
				if (HillClimbGame.getInstance() != null)
					HillClimbGame.getInstance().rateApp();


				// Play the button sound
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		getStage().addActor(rateButton);

		// Coins
		coinImage = new Image(coinsAtlas.findRegion("coin"));
		coinImage.setSize(45 * AppSettings.getWorldSizeRatio(), 45
				* AppSettings.getWorldSizeRatio());
		// Horizontally this is 120 scaled units left of screen centre, and vertically 5 units
		// below the back button's bottom edge.
		coinImage.setPosition(AppSettings.SCREEN_W / 2 - 120
				* AppSettings.getWorldPositionXRatio(), backButton.getY() - 5
				* AppSettings.getWorldPositionYRatio());
		getStage().addActor(coinImage);

		coinsLabel = new Label(
				"" + GameSaveData.getInstance().getCoins(), labelStyle);
		coinsLabel.setStyle(labelStyle);
		// The text starts 20 units right of the coin image and 10 units below the back button's y.
		coinsLabel.setPosition(coinImage.getX() + coinImage.getWidth() + 20
				* AppSettings.getWorldPositionXRatio(), backButton.getY() - 10
				* AppSettings.getWorldPositionYRatio());
		getStage().addActor(coinsLabel);

		// Twitter
		twitterButton = new ButtonLight(64, 65, buttonsAtlas
				.findRegion("btn-twitter"), true);
		twitterButton.setSize(64 * worldSizeRatio, 65 * worldSizeRatio);
		twitterButton.setPosition(1001 * worldPositionXRatio, 710
				* worldPositionYRatio - twitterButton.getHeight());
		twitterButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				EffectUtils.pulse(twitterButton);

				// Tweet
				if (HillClimbGame.getInstance() != null)
					HillClimbGame.getInstance().shareOnTwitter(
							GameSaveData.getInstance().getCoins());

				// Play the button sound
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		getStage().addActor(twitterButton);

		// Sound
		soundButton = new ButtonLight(64, 65, buttonsAtlas.findRegion("btn-sound"), true);
		// The starting texture mirrors the saved setting; the "press" texture stands for sound
		// being off.
		if (SettingsManager.isSoundOn()) {
			soundButton.setTextureRegion(buttonsAtlas
					.findRegion("btn-sound"), true);
		} else {
			soundButton.setTextureRegion(buttonsAtlas
					.findRegion("btn-sound-press"), true);
		}
		soundButton.setSize(64 * worldSizeRatio, 65 * worldSizeRatio);
		soundButton.setPosition(1078 * worldPositionXRatio, 710
				* worldPositionYRatio - soundButton.getHeight());
		soundButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				EffectUtils.pulse(soundButton);

				// Play the button sound
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}

			// The toggle runs in clicked, which fires only after a press and release on the
			// button. The pulse and click sound in touchDown fire on press.
			public void clicked(InputEvent event, float x, float y) {

				// The texture is chosen from the setting after the toggle, so icon and setting
				// stay in step.
				SettingsManager.setSound(!SettingsManager.isSoundOn());

				if (SettingsManager.isSoundOn()) {
					soundButton.setTextureRegion(buttonsAtlas
							.findRegion("btn-sound"), true);
				} else {
					soundButton.setTextureRegion(buttonsAtlas
							.findRegion("btn-sound-press"), true);
				}
			}
		});
		getStage().addActor(soundButton);

		// Music
		musicButton = new ButtonLight(64, 65, buttonsAtlas.findRegion("btn-music"), true);
		if (SettingsManager.isMusicOn()) {
			musicButton.setTextureRegion(buttonsAtlas
					.findRegion("btn-music"), true);
		} else {
			musicButton.setTextureRegion(buttonsAtlas
					.findRegion("btn-music-press"), true);
		}
		musicButton.setSize(64 * worldSizeRatio, 65 * worldSizeRatio);
		musicButton.setPosition(1156 * worldPositionXRatio, 710
				* worldPositionYRatio - musicButton.getHeight());
		musicButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				EffectUtils.pulse(musicButton);

				// Play the button sound
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}

			public void clicked(InputEvent event, float x, float y) {

				// Turning music on restarts the menu track, and turning it off stops every track.
				SettingsManager.setMusic(!SettingsManager.isMusicOn());

				if (SettingsManager.isMusicOn()) {
					musicButton.setTextureRegion(buttonsAtlas
							.findRegion("btn-music"), true);

					// Play the menu music
					GameAssets.getInstance().playPrimaryMusic();

				} else {
					musicButton.setTextureRegion(buttonsAtlas
							.findRegion("btn-music-press"), true);

					// Stops all the music
					GameAssets.getInstance().stopAllMusic();
				}
			}
		});
		getStage().addActor(musicButton);

		// Power Upgrade
		powerImage = new Image(carshopAtlas.findRegion("power"));
		powerImage.setSize(339 * worldSizeRatio, 208 * worldSizeRatio);
		powerImage.setPosition(89 * worldPositionXRatio,370*worldPositionYRatio);
		powerImage.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				return super.touchDown(event, x, y, pointer, button);
			}

			// Example: at level 2 the next level is 3 and the price is 6000. With at least 6000
			// coins the confirm dialog opens; otherwise the not-enough-coins dialog opens and no
			// flag is set. At level 5 no dialog opens and the pending flag is just cleared.
			public void clicked(InputEvent event, float x, float y) {

				if (GameSaveData.getInstance().getUpdatePower(
						GameSaveData.getInstance().getMotorIndex()) < 5) {

					int nextLevel = GameSaveData.getInstance().getUpdatePower(
							GameSaveData.getInstance().getMotorIndex()) + 1;
					int price = nextLevel * 2000;
					if (price <= GameSaveData.getInstance().getCoins()) {
						powerPending = true;
						// Replacing the field means render polls this new dialog on the next
						// frame.
						powerDialog = new UnlockDialog(asScreen(),
								"Do you want to update this ?",
								carshopAtlas,price,"");
						powerDialog.show();
					} else {
						new UnlockDialog2(asScreen(),
								"You don't enought monney.", carshopAtlas)
								.show();
					}

				} else {
					powerPending = false;
				}

			}

		});
		getStage().addActor(powerImage);
		// The price is worked out even at the cap, but it is only shown when the level is below 5.
		int powerPrice = (GameSaveData.getInstance().getUpdatePower(GameSaveData
				.getInstance().getMotorIndex()) + 1) * 2000;
		if (GameSaveData.getInstance().getUpdatePower(
				GameSaveData.getInstance().getMotorIndex()) < 5) {
			powerLabel = new Label("("
					+ GameSaveData.getInstance().getUpdatePower(
							GameSaveData.getInstance().getMotorIndex())
					+ "/" + 5 + ")" + "  " + "$" + powerPrice, labelStyle);
		}else{
			powerLabel = new Label("("+"5"+"/" + 5
					+ ")", labelStyle);
		}
		powerLabel.setStyle(labelStyle);
		// Centred under the image: x = image x + half image width - half text width. y = image y -
		// text height - 20 scaled units.
		powerLabel.setPosition(powerImage.getX() + powerImage.getWidth() / 2
				- powerLabel.getTextBounds().width / 2,
				powerImage.getY() - powerLabel.getTextBounds().height
						- 20 * worldPositionXRatio);
		getStage().addActor(powerLabel);

		// Shock Absorbers Upgrade
		shockAbsorbersImage = new Image(carshopAtlas
				.findRegion("shock-absorbers"));
		shockAbsorbersImage.setSize(339 * worldSizeRatio, 208 * worldSizeRatio);
		shockAbsorbersImage.setPosition(468 * worldPositionXRatio,370*worldPositionYRatio );
		shockAbsorbersImage.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				return super.touchDown(event, x, y, pointer, button);
			}

			public void clicked(InputEvent event, float x, float y) {

				if (GameSaveData.getInstance().getUpdateShockAbsorber(
						GameSaveData.getInstance().getMotorIndex()) < 5) {

					int nextLevel = GameSaveData.getInstance().getUpdateShockAbsorber(
							GameSaveData.getInstance().getMotorIndex()) + 1;
					// Shock absorbers cost 3000 per level, so going from level 0 to 1 costs 3000
					// and from 4 to 5 costs 15000.
					int price = nextLevel * 3000;
					if (price <= GameSaveData.getInstance().getCoins()) {
						shockPending = true;
						shockAbsorbersDialog = new UnlockDialog(asScreen(),
								"Do you want to update this ?",
								carshopAtlas,price,"");
						shockAbsorbersDialog.show();
					} else {
						new UnlockDialog2(asScreen(),
								"You don't enought monney.", carshopAtlas)
								.show();
					}

				} else {
					shockPending = false;
				}

			}

		});
		getStage().addActor(shockAbsorbersImage);
		int shockPrice = (GameSaveData.getInstance().getUpdateShockAbsorber(GameSaveData
				.getInstance().getMotorIndex()) + 1) * 3000;
		if (GameSaveData.getInstance().getUpdateShockAbsorber(
				GameSaveData.getInstance().getMotorIndex()) < 5) {
			shockAbsorbersLabel = new Label("("
					+ GameSaveData.getInstance().getUpdateShockAbsorber(
							GameSaveData.getInstance().getMotorIndex())
					+ "/" + 5 + ")" + "  " + "$" + shockPrice, labelStyle);
		}else{
			shockAbsorbersLabel = new Label("("+"5"+"/" + 5
					+ ")", labelStyle);
		}
		shockAbsorbersLabel.setStyle(labelStyle);
		// This label reuses the power label's y, so all three labels sit on one row.
		shockAbsorbersLabel.setPosition(shockAbsorbersImage.getX()
				+ shockAbsorbersImage.getWidth() / 2
				- shockAbsorbersLabel.getTextBounds().width / 2,powerLabel
				.getY());
		getStage().addActor(shockAbsorbersLabel);

		// Tires Upgrade
		tiresImage = new Image(carshopAtlas.findRegion("tires"));
		tiresImage.setSize(339 * worldSizeRatio, 208 * worldSizeRatio);
		tiresImage.setPosition(846 * worldPositionXRatio, 370*worldPositionYRatio);
		tiresImage.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				return super.touchDown(event, x, y, pointer, button);
			}

			public void clicked(InputEvent event, float x, float y) {

				if (GameSaveData.getInstance().getUpdateTire(
						GameSaveData.getInstance().getMotorIndex()) < 5) {

					int nextLevel = GameSaveData.getInstance().getUpdateTire(
							GameSaveData.getInstance().getMotorIndex()) + 1;
					// Tires cost 5000 per level, so the last step from 4 to 5 costs 25000.
					int price = nextLevel * 5000;
					if (price <= GameSaveData.getInstance().getCoins()) {
						tiresPending = true;
						tiresDialog = new UnlockDialog(asScreen(),
								"Do you want to update this ?",
								carshopAtlas,price,"");
						tiresDialog.show();
					} else {
						new UnlockDialog2(asScreen(),
								"You don't enought monney.", carshopAtlas)
								.show();
					}

				} else {
					tiresPending = false;
				}

			}

		});
		getStage().addActor(tiresImage);
		int tiresPrice = (GameSaveData.getInstance().getUpdateTire(GameSaveData
				.getInstance().getMotorIndex()) + 1) * 5000;
		if (GameSaveData.getInstance().getUpdateTire(
				GameSaveData.getInstance().getMotorIndex()) < 5) {
			tiresLabel = new Label("("
					+ GameSaveData.getInstance().getUpdateTire(
							GameSaveData.getInstance().getMotorIndex())
					+ "/" + 5 + ")" + "  " + "$" + tiresPrice, labelStyle);
		}else{
			tiresLabel = new Label("("+"5"+"/" + 5
					+ ")", labelStyle);
		}
		tiresLabel.setStyle(labelStyle);
		tiresLabel.setPosition(tiresImage.getX() + tiresImage.getWidth() / 2
				- tiresLabel.getTextBounds().width / 2,
				powerLabel.getY());
		getStage().addActor(tiresLabel);

		// Play Button
		playButton = new ButtonLight(239, 69, buttonsAtlas.findRegion("btn-play"), true);
		playButton.setSize(239 * worldSizeRatio, 69 * worldSizeRatio);
		// The button's top edge sits at 270 scaled units, below the row of upgrade labels.
		playButton.setPosition(528 * worldPositionXRatio, 270*worldPositionYRatio- playButton.getHeight());
		playButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The pressed texture goes on at touchDown, and the normal texture comes back in
				// clicked just before the switch to GameScreen.
				playButton.setTextureRegion(buttonsAtlas
						.findRegion("btn-play-press"), true);

				// Play the button sound
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}

			public void clicked(InputEvent event, float x, float y) {

			
				playButton.setTextureRegion(buttonsAtlas
						.findRegion("btn-play"), true);

				GameScreen nextScreen = new GameScreen(getGame(), "Game Screen");
				AlphaAction fadeOut = Actions.fadeOut(0.5f);
				AlphaAction fadeIn = Actions.fadeIn(0.5f);
				asScreen().getGame().setScreenWithTransition(asScreen(),
						fadeOut, nextScreen, fadeIn, true);

				GameAssets.getInstance().playButtonSound();

			
			}

		});
		getStage().addActor(playButton);

	}

	/**
	 * @see AbstractScreen#render(float)
	 */
	@Override
	public void render(float delta) {
		// The base render runs first, and the dialogs are then polled once each per frame.
		super.render(delta);
		// Both conditions are needed: the placeholder dialog or one from an earlier purchase may
		// report unlocked, but only a flag set by a fresh click leads to an upgrade.
		if(powerDialog.isUnlocked()){
			if(powerPending==true){
				applyPowerUpgrade();
			}
		}

		if(shockAbsorbersDialog.isUnlocked()){
			if(shockPending==true){
				applyShockUpgrade();
			}
		}

		if(tiresDialog.isUnlocked()){
			if(tiresPending==true){
				applyTiresUpgrade();
			}
		}
		
		// The coin label is refreshed every frame whether or not an upgrade ran.
		coinsLabel.setText(""+GameSaveData.getInstance().getCoins());
	}

	// -------------------------------------------------------------------------
	// GENERAL
	// -------------------------------------------------------------------------

	/**
	 * Gets an instance of this screen as <code>this</code> pointer.
	 * 
	 * @return the current screen.
	 */
	public AbstractScreen asScreen() {
		// Listener bodies call this because inside an anonymous listener class, this would refer
		// to the listener and not the screen.
		return this;
	}


	/**
	 * Checks the level is below 5 again, then saves level + 1 for the current motor. Example:
	 * level 4 becomes 5 and the label shows "(5/5)". Level 2 becomes 3 and the label shows "(3/5)
	 * $8000", where 8000 is the next price of (3 + 1) * 2000. The label is centred again because
	 * its text width changes, and its y stays the same.
	 */
	public void applyPowerUpgrade(){		
		if(GameSaveData.getInstance().getUpdatePower(GameSaveData
				.getInstance().getMotorIndex())<5){
			GameSaveData.getInstance().setUpdatePower(GameSaveData
					.getInstance().getMotorIndex(),GameSaveData
					.getInstance().getUpdatePower(GameSaveData.getInstance().getMotorIndex())+1);
			if(GameSaveData.getInstance().getUpdatePower(GameSaveData
					.getInstance().getMotorIndex())<5){
				int powerPrice = (GameSaveData.getInstance().getUpdatePower(GameSaveData
						.getInstance().getMotorIndex()) + 1) * 2000;
				powerLabel.setText("("
						+ GameSaveData.getInstance().getUpdatePower(GameSaveData
								.getInstance().getMotorIndex())
						+ "/" + 5 + ")" + "  " + "$" + powerPrice);
				powerLabel.setPosition(powerImage.getX() + powerImage.getWidth() / 2
						- powerLabel.getTextBounds().width / 2,
						powerLabel.getY());
			}else{
				powerLabel.setText("("
						+ GameSaveData.getInstance().getUpdatePower(GameSaveData
								.getInstance().getMotorIndex())
						+ "/" + 5 + ")");
				powerLabel.setPosition(powerImage.getX() + powerImage.getWidth() / 2
						- powerLabel.getTextBounds().width / 2,
						powerLabel.getY());
			}
		}
		// Cleared even when no upgrade was saved, so render will not call this again until a new
		// click arms it.
		powerPending=false;
	}



	/**
	 * Works the same way as the power upgrade but with a price of 3000 per level. Example: level 1
	 * becomes 2 and the label shows "(2/5)  $9000".
	 */
	public void applyShockUpgrade(){
		if(GameSaveData.getInstance().getUpdateShockAbsorber(GameSaveData
				.getInstance().getMotorIndex())<5){
			GameSaveData.getInstance().setUpdateShockAbsorber(GameSaveData
					.getInstance().getMotorIndex(),GameSaveData
					.getInstance().getUpdateShockAbsorber(GameSaveData.getInstance().getMotorIndex())+1);
			if(GameSaveData.getInstance().getUpdateShockAbsorber(GameSaveData
					.getInstance().getMotorIndex())<5){
				int shockPrice = (GameSaveData.getInstance().getUpdateShockAbsorber(GameSaveData
						.getInstance().getMotorIndex()) + 1) * 3000;
				shockAbsorbersLabel.setText("("
						+ GameSaveData.getInstance().getUpdateShockAbsorber(GameSaveData
								.getInstance().getMotorIndex())
						+ "/" + 5 + ")" + "  " + "$" + shockPrice);
				// The y is pinned to the power label's y so the row stays level after the
				// re-centring.
				shockAbsorbersLabel.setPosition(shockAbsorbersImage.getX()
						+ shockAbsorbersImage.getWidth() / 2
						- shockAbsorbersLabel.getTextBounds().width / 2,powerLabel
						.getY());
			}else{
				shockAbsorbersLabel.setText("("
						+ GameSaveData.getInstance().getUpdateShockAbsorber(GameSaveData
								.getInstance().getMotorIndex())
						+ "/" + 5 + ")"); 
				shockAbsorbersLabel.setPosition(shockAbsorbersImage.getX()
						+ shockAbsorbersImage.getWidth() / 2
						- shockAbsorbersLabel.getTextBounds().width / 2,powerLabel
						.getY());
			}
		}
		// Cleared whether or not the level changed, which stops render from applying the upgrade
		// twice.
		shockPending=false;

	}

	/**
	 * Works the same way as the power upgrade but with a price of 5000 per level. Example: level 3
	 * becomes 4 and the label shows "(4/5)  $25000".
	 */
	public void applyTiresUpgrade(){
		if(GameSaveData.getInstance().getUpdateTire(GameSaveData
				.getInstance().getMotorIndex())<5){
			GameSaveData.getInstance().setUpdateTire(GameSaveData
					.getInstance().getMotorIndex(),GameSaveData
					.getInstance().getUpdateTire(GameSaveData.getInstance().getMotorIndex())+1);
			if(GameSaveData.getInstance().getUpdateTire(GameSaveData
					.getInstance().getMotorIndex())<5){
				int tiresPrice = (GameSaveData.getInstance().getUpdateTire(GameSaveData
						.getInstance().getMotorIndex()) + 1) * 5000;
				tiresLabel.setText("("
						+ GameSaveData.getInstance().getUpdateTire(GameSaveData
								.getInstance().getMotorIndex())
						+ "/" + 5 + ")" + "  " + "$" + tiresPrice);
				tiresLabel.setPosition(tiresImage.getX() + tiresImage.getWidth() / 2
						- tiresLabel.getTextBounds().width / 2,
						powerLabel.getY());
			}else{
				tiresLabel.setText("("
						+ GameSaveData.getInstance().getUpdateTire(GameSaveData
								.getInstance().getMotorIndex())
						+ "/" + 5 + ")"); 
				tiresLabel.setPosition(tiresImage.getX() + tiresImage.getWidth() / 2
						- tiresLabel.getTextBounds().width / 2,
						powerLabel.getY());
			}
		}
		// Clearing this disarms render until the next tires click opens a new dialog.
		tiresPending=false;
	}
}
