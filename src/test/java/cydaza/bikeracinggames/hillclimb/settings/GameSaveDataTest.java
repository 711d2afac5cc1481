/*
 * Checks how GameSaveData keeps progress in the "HillBikeRacing" preferences. It reads the file
 * through a fresh HeadlessPreferences so that only flushed values count. It covers purchases and
 * the best distance that survive a restart, the key names and the fallback of out-of-range bike
 * slots to slot 1, and the flags that need no storage. It also covers the '#'-separated score list
 * and how AppSettings derives its ratios and turns a portrait screen to landscape. Tests that
 * change shared state put it back in finally blocks.
 */
package cydaza.bikeracinggames.hillclimb.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.when;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalrarel.mtx.screen.AbstractScreen;
import com.dalrarel.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.GameHarness;
import cydaza.bikeracinggames.hillclimb.dialogs.UnlockDialog;

/**
 * Job 12: saved progress in the preferences "HillBikeRacing", with GameSaveData's keys, flags and
 * score list, and the AppSettings ratios the screens are laid out with.
 */
public class GameSaveDataTest {

	@Test
	public void boughtMapBikeUpgradeCoinsAndBestDistanceSurviveARestart() throws Exception {
		GameHarness.startOnMapScreen();
		GameSaveData save = GameSaveData.getInstance();
		save.setCoins(20000);
		// Buying and selecting map 2 leads to the bike screen, and doing the same for bike 2 leads
		// to the upgrade screen where power is bought.
		buyAndSelectSecondItem("map2Item");
		buyAndSelectSecondItem("bikeSlot2");
		tap("powerImage");
		GameHarness.tap(GameHarness.field(GameHarness.field(screen(), "powerDialog"), "okButton"));
		GameHarness.frames(1);
		save.setMaxDistance(345);

		// The 20000 coins less the map, bike and power purchases leave 8000. A restart plus 4 s of
		// loading returns to the map screen with those values read back.
		GameHarness.restart();
		GameHarness.seconds(4);
		Preferences stored = storedOnDisk();
		assertEquals(8000, stored.getInteger("coins"));
		assertEquals(345, stored.getInteger("maxDistance"));
		assertEquals(2, stored.getInteger("iMap"));
		assertEquals(2, stored.getInteger("iMotor"));
		assertTrue(stored.getBoolean("Map2") && stored.getBoolean("Bike2"));
		// The upgrade is stored under the key of the bike slot it was bought for, here slot 2.
		assertEquals(1, stored.getInteger("updatePowerNo2"));
		assertEquals(2, save.getMapIndex());
		assertEquals(2, save.getMotorIndex());
		assertEquals("8000", text("coinsLabel"));
		assertUnlockedAndSelect("map2Item");
		assertUnlockedAndSelect("bikeSlot2");
		// After selecting map 2 and bike 2 again, the upgrade screen shows power at level 1 for
		// bike 2.
		assertEquals("(1/5)  $4000", text("powerLabel"));
		assertEquals(345, save.getMaxDistance());
	}

	@Test
	public void storesUnderItsKeysAndOutOfRangeSlotsUseSlotOne() throws Exception {
		GameHarness.start();
		GameSaveData save = GameSaveData.getInstance();
		save.setCoins(5);
		save.setMaxDistance(6);
		save.setMotorIndex(7);
		save.setMapIndex(3);
		// Slots 10, 2 and 9 keep their own keys, as the "No10", "No2" and "No9" entries below
		// show.
		save.setUpdatePower(10, 1);
		save.setUpdateShockAbsorber(2, 2);
		save.setUpdateTire(9, 3);
		Preferences stored = storedOnDisk();
		assertEquals(5, stored.getInteger("coins"));
		assertEquals(6, stored.getInteger("maxDistance"));
		assertEquals(7, stored.getInteger("iMotor"));
		assertEquals(3, stored.getInteger("iMap"));
		assertEquals(1, stored.getInteger("updatePowerNo10"));
		assertEquals(2, stored.getInteger("updateShockAbsorbersNo2"));
		assertEquals(3, stored.getInteger("updateTiresNo9"));

		// Slots 0, 11 and -1 are out of range, so the values land under the slot-1 keys.
		save.setUpdatePower(0, 4);
		save.setUpdateShockAbsorber(11, 5);
		save.setUpdateTire(-1, 2);
		stored = storedOnDisk();
		assertEquals(4, stored.getInteger("updatePowerNo1"));
		assertEquals(5, stored.getInteger("updateShockAbsorbersNo1"));
		assertEquals(2, stored.getInteger("updateTiresNo1"));
		// Reading slots 11, 0 and 12 also falls back to slot 1, while slot 10 still has its own
		// value 1.
		assertEquals(4, save.getUpdatePower(11));
		assertEquals(5, save.getUpdateShockAbsorber(0));
		assertEquals(2, save.getUpdateTire(12));
		assertEquals(1, save.getUpdatePower(10));
	}

	@Test
	public void aKeyWithOneAndNoZeroIsSetWithoutStorageOthersReadStorage() throws Exception {
		GameHarness.start();
		GameSaveData save = GameSaveData.getInstance();
		// Map1 and Bike1 read as set although the preferences hold no such key.
		assertTrue(save.isFlag("Map1"));
		assertTrue(save.isFlag("Bike1"));
		assertFalse(Gdx.app.getPreferences("HillBikeRacing").contains("Map1"));
		// "Bike10" contains a 0 as well as a 1, so it is read from storage like "Map2" and is
		// false until set.
		assertFalse(save.isFlag("Bike10"));
		assertFalse(save.isFlag("Map2"));
		save.setFlag("Bike10");
		save.setFlag("Map2");
		assertTrue(save.isFlag("Bike10"));
		assertTrue(save.isFlag("Map2"));
		assertTrue(storedOnDisk().getBoolean("Bike10"));
	}

	@Test
	public void loadDataTakesTheBestOfTheScoreListSkippingEmptySegmentsAndRejectsNonNumbers() throws Exception {
		GameHarness.start();
		GameSaveData save = GameSaveData.getInstance();
		Preferences preferences = Gdx.app.getPreferences("HillBikeRacing");
		try {
			// The list is split on '#': the empty segment between the two separators is skipped
			// and the best of 85, 120 and 7 is 120.
			preferences.putString("score_list", "85##120#7");
			save.loadData();
			assertEquals(120, (int) (Integer) GameHarness.field(save, "bestScore"));
			preferences.putString("score_list", "12#x");
			try {
				save.loadData();
				fail("a non-numeric segment throws");
			} catch (NumberFormatException expected) {
				// the stored list is corrupt
			}
		} finally {
			// The test's score list is removed again so later loads do not see it.
			preferences.remove("score_list");
		}
	}

	@Test
	public void ratiosFollowTheWorldSizeAndAPortraitScreenIsTurnedToLandscape() throws Exception {
		GameHarness.start();
		try {
			// With a 1280x800 screen and a 1280x720 world, the ratios are X = 1280/1280 = 1 and Y
			// = 800/720. The size ratio is the smaller of the two, 1.
			AppSettings.setUp(1280, 800, 1280, 800, 1280, 720);
			assertEquals(1f, AppSettings.getWorldPositionXRatio(), 1e-6f);
			assertEquals(800 / 720f, AppSettings.getWorldPositionYRatio(), 1e-6f);
			assertEquals("the smaller ratio", 1f, AppSettings.getWorldSizeRatio(), 1e-6f);
			// For a portrait 720x1280 screen, X = 720/1280 = 0.5625 and Y = 1280/720, so the size
			// ratio is 0.5625.
			AppSettings.setUp(720, 1280, 720, 1280, 1280, 720);
			assertEquals(0.5625f, AppSettings.getWorldPositionXRatio(), 1e-6f);
			assertEquals(1280 / 720f, AppSettings.getWorldPositionYRatio(), 1e-6f);
			assertEquals(0.5625f, AppSettings.getWorldSizeRatio(), 1e-6f);

			// With the graphics mock reporting a portrait 720x1280 size, setUpAppSettings swaps
			// the sides, giving a 1280-wide screen and a size ratio of 1.
			when(Gdx.graphics.getWidth()).thenReturn(720);
			when(Gdx.graphics.getHeight()).thenReturn(1280);
			GameHarness.game.setUpAppSettings();
			assertEquals(1280f, AppSettings.WORLD_WIDTH, 0f);
			assertEquals(720f, AppSettings.WORLD_HEIGHT, 0f);
			assertEquals(1280f, AppSettings.SCREEN_W, 0f);
			assertEquals(1f, AppSettings.getWorldSizeRatio(), 0f);
		} finally {
			// The 1280x720 size is restored and the settings are rebuilt, so later tests see the
			// usual landscape layout.
			when(Gdx.graphics.getWidth()).thenReturn(1280);
			when(Gdx.graphics.getHeight()).thenReturn(720);
			GameHarness.game.setUpAppSettings();
		}
	}

	/** On the map or bike screen: forward, Select, the buy dialog's OK, then Select. */
	private static void buyAndSelectSecondItem(String item) {
		tap("forwardButton");
		GameHarness.seconds(0.5f);
		tap("selectButton");
		// The second item of the current screen holds the buy dialog whose OK completes the
		// purchase.
		UnlockDialog dialog = GameHarness.field(GameHarness.field(screen(), item), "confirmDialog");
		GameHarness.tap(GameHarness.field(dialog, "okButton"));
		GameHarness.frames(1);
		GameHarness.tapAndWait(GameHarness.field(screen(), "selectButton"));
	}

	/** On the map or bike screen after a restart: the second item shows no lock; forward and Select it. */
	private static void assertUnlockedAndSelect(String item) {
		Group shopItem = GameHarness.field(screen(), item);
		// A bought item's lock actor has no parent once it has been loaded from storage.
		assertNull(((Actor) GameHarness.field(shopItem, "lockButton")).getParent());
		tap("forwardButton");
		GameHarness.seconds(0.5f);
		GameHarness.tapAndWait(GameHarness.field(screen(), "selectButton"));
	}

	/** The preferences file as a new launch of the program reads it. */
	private static Preferences storedOnDisk() {
		// A new instance reads the file itself rather than Gdx.app's cached preferences, so only
		// values the game has flushed appear.
		return new HeadlessPreferences("HillBikeRacing", ".prefs/");
	}

	private static AbstractScreen screen() {
		return (AbstractScreen) GameHarness.game.getScreen();
	}

	private static void tap(String button) {
		GameHarness.tap(GameHarness.<Actor> field(screen(), button));
	}

	private static String text(String label) {
		return ((Label) GameHarness.field(screen(), label)).getText().toString();
	}
}
