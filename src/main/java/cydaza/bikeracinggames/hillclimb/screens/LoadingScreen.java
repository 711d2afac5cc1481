/*
 * Loading screen that shows a splash background with a sliding loading text and a spinning gear
 * while the game's asset manager works through its queue. Each frame, render advances loading.
 * Once all assets are loaded and at least the minimum loading time has passed, it starts a single
 * fade transition to the map select screen. setUpLoading must run before disposal, because dispose
 * releases the three textures it creates.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.dalrarel.mtx.game.AbstractGame;
import com.dalrarel.mtx.scene2d.models.EmptyActorLight;
import com.dalrarel.mtx.screen.AbstractScreen;
import com.dalrarel.mtx.screen.AbstractScreenLoading;
import com.dalrarel.mtx.utils.UtilsAssets;
import com.dalrarel.mtx.utils.UtilsOrigin;

import cydaza.bikeracinggames.hillclimb.effects.EffectUtils;

public class LoadingScreen extends AbstractScreenLoading {
	private EmptyActorLight spinner;
	private EmptyActorLight loadingText;
	private Texture loadingTextTexture;
	private Texture gearTexture;
	private Texture splashTexture;
	/**
	 * Ensures the next screen is created only once. The textures are disposed with the screen,
	 * after its fade-out.
	 */
	private boolean transitioning = false;

	public LoadingScreen(AbstractGame game, String screenName) {
		super(game, screenName);
		System.out.println(Texture.getNumManagedTextures() + "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
	}

	@Override
	public void setUpLoading() {
		setOpenGLClearColor(0f, 0f, 0f, 1);
		loadingTextTexture = UtilsAssets.loadTexture("common/img_loading_text.png", UtilsAssets.Filter.Linear_Linear);
		gearTexture = UtilsAssets.loadTexture("common/img_loading_gear.png", UtilsAssets.Filter.Linear_Linear);
		splashTexture = new Texture("splashscreen.png");
		// Loading text
		TextureRegion textRegion = new TextureRegion(loadingTextTexture);
		TextureRegion gearRegion = new TextureRegion(gearTexture);
		setBackgroundTexture(new TextureRegion(splashTexture));
		loadingText = new EmptyActorLight(210f, 50f, false);
		loadingText.setTextureRegion(textRegion, true);
		// Gear
		spinner = new EmptyActorLight(50f, 50f, false);
		spinner.setTextureRegion(gearRegion, true);
		UtilsOrigin.setActorOrigin(spinner, UtilsOrigin.Origin.CENTER);
		// Add to the stage
		getStage().addActor(loadingText);
		getStage().addActor(spinner);
		// With an 800-wide stage, the text (210 wide) slides from x 1010 to 590 and the gear (50
		// wide) from -50 to 540, ending beside it.
		EffectUtils.slideIn(getStage(), loadingText, spinner, 0.9f);
		// Minimum display time in seconds, kept even when assets finish sooner.
		setLoadingTime(2f);
	}

	@Override
	public void render(float delta) {
		// Render
		super.render(delta);
		// Out screen depends on the loading progress
		if (getGame().getAssets().getAssetManager().update() && getSecondsTime() > getLoadingTime() && !transitioning) {
			AbstractScreen toScreen = new MapSelectScreen(getGame(), "Game Screen");
			// Hides the new screen's stage at once so its fade-in starts from transparent.
			toScreen.getStage().addAction(Actions.fadeOut(0f));
			AlphaAction fadeOut = Actions.fadeOut(1f);
			AlphaAction fadeIn = Actions.fadeIn(0.5f);
			getGame().setScreenWithTransition(this, fadeOut, toScreen, fadeIn, true);
			// Set after the transition starts so that later frames, which still meet the other
			// conditions, don't create another screen.
			transitioning = true;
		}
		// Rotate
		spinner.rotateBy(-2f);
	}

	@Override
	public void dispose() {
		super.dispose();
		disposeTextures();
	}

	public void disposeTextures(){
		loadingTextTexture.dispose();
		gearTexture.dispose();
		splashTexture.dispose();
	}

}
