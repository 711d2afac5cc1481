/*
 * Drives the game from a first launch through the headless GameHarness and checks that the world
 * is 1280 by 720 and that music, sound and the first-launch flag are stored as on. It then
 * advances simulated time to show the loading screen stays up for at least two seconds while the
 * asset manager finishes loading. Finally it checks that the screen fades to the map-select screen
 * and that the splash texture is released with the loading screen.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.Texture;
import com.dalrarel.mtx.managers.SettingsManager;
import com.dalrarel.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.GameHarness;

/**
 * Job 1: the start.
 */
public class LoadingScreenTest {

	@Test
	public void firstLaunchStoresSettingsAndLoadingScreenFadesToTheMapScreenAfterTwoSeconds() throws Exception {
		GameHarness.start();
		assertEquals(1280f, AppSettings.WORLD_WIDTH, 0f);
		assertEquals(720f, AppSettings.WORLD_HEIGHT, 0f);
		assertTrue(SettingsManager.isMusicOn() && SettingsManager.isSoundOn() && SettingsManager.isFirstLaunchDone());
		assertTrue(GameHarness.game.getScreen() instanceof LoadingScreen);
		// The texture is read before the screen changes so it can still be checked after the
		// loading screen is gone.
		Texture splash = GameHarness.field(GameHarness.game.getScreen(), "splashTexture");

		// At 1.8 s the two-second minimum has not passed, so the screen must still be the loading
		// screen.
		GameHarness.seconds(1.8f);
		assertTrue("the loading screen stays at least 2 s", GameHarness.game.getScreen() instanceof LoadingScreen);
		// AssetManager.update() returns true only once every queued asset is loaded, so by now
		// loading is complete.
		assertTrue(GameHarness.game.getGameAssets().getAssetManager().update());

		GameHarness.seconds(0.5f);
		assertTrue("the splash is still drawn while the screen fades out", splash.getTextureObjectHandle() != 0);
		GameHarness.seconds(1.5f);
		assertTrue(GameHarness.game.getScreen() instanceof MapSelectScreen);
		// A disposed libGDX texture has its GL handle reset to 0, so 0 here shows the splash was
		// released along with the screen.
		assertEquals("disposed with the screen", 0, splash.getTextureObjectHandle());
	}
}
