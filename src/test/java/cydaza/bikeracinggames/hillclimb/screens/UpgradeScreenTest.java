/*
 * Tests the upgrade screen reached from the map screen by choosing map 1 and bike 1 with a set
 * number of coins. Buying an upgrade means tapping its image and confirming the unlock dialog. The
 * test then checks the coins left, the stored level and the label's "(level/5)  $next price" text.
 * It also covers the way back to the bike screen and the fuel gauge of the ride that Play starts,
 * whose countdown is stepped frame by frame while its elapsed field is watched.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import cydaza.bikeracinggames.hillclimb.GameHarness;
import cydaza.bikeracinggames.hillclimb.dialogs.HealthBar;
import cydaza.bikeracinggames.hillclimb.dialogs.UnlockDialog;
import cydaza.bikeracinggames.hillclimb.dialogs.UnlockDialog2;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;

/**
 * Job 4: upgrading a bike, with the upgrade prices, and the ride's fuel gauge (HealthBar) that Play starts.
 */
public class UpgradeScreenTest {

	@Test
	public void confirmingEachUpgradeTakesItsPriceAndRaisesItsLevelAndLabelThenPlayStartsTheRide() throws Exception {
		// Tires cost 5000 at level 0, as the label in the last-level test shows. The three
		// first-level prices add up to exactly 10000, so three purchases leave 0 coins.
		UpgradeScreen screen = openUpgradeScreen(10000);
		buy(screen, "power");
		buy(screen, "shockAbsorbers");
		buy(screen, "tires");
		GameSaveData save = GameSaveData.getInstance();
		assertEquals(0, save.getCoins());
		// Upgrade levels are stored per bike slot, and slot 1 is the bike chosen here.
		assertEquals(1, save.getUpdatePower(1));
		assertEquals(1, save.getUpdateShockAbsorber(1));
		assertEquals(1, save.getUpdateTire(1));
		assertEquals("(1/5)  $4000", label(screen, "power"));
		assertEquals("(1/5)  $6000", label(screen, "shockAbsorbers"));
		assertEquals("(1/5)  $10000", label(screen, "tires"));

		GameHarness.tapAndWait(GameHarness.field(screen, "playButton"));
		assertTrue(GameHarness.game.getScreen() instanceof GameScreen);
	}

	@Test
	public void backButtonAndEscapeGoToTheBikeScreen() throws Exception {
		UpgradeScreen screen = openUpgradeScreen(0);
		GameHarness.tapAndWait(GameHarness.field(screen, "backButton"));
		assertTrue(GameHarness.game.getScreen() instanceof BikeSelectScreen);

		GameHarness.tapAndWait(GameHarness.field(GameHarness.game.getScreen(), "selectButton"));
		assertTrue(GameHarness.game.getScreen() instanceof UpgradeScreen);
		GameHarness.key(Keys.ESCAPE);
		// Escape is a key press rather than a tapAndWait, so 1.5 s of frames let the screen change
		// finish.
		GameHarness.seconds(1.5f);
		assertTrue(GameHarness.game.getScreen() instanceof BikeSelectScreen);
	}

	@Test
	public void lastLevelNeedsExactlyItsPriceAndLevelFiveShowsFiveOfFiveAndSellsNothing() throws Exception {
		GameHarness.startOnMapScreen();
		GameSaveData.getInstance().setUpdatePower(1, 4);
		GameSaveData.getInstance().setUpdateShockAbsorber(1, 5);
		// Power at level 4 costs 10000 for its last level, so 9999 coins are one short.
		UpgradeScreen screen = toUpgradeScreen(9999);
		assertEquals("(4/5)  $10000", label(screen, "power"));
		assertEquals("(5/5)", label(screen, "shockAbsorbers"));
		assertEquals("(0/5)  $5000", label(screen, "tires"));

		// A part at level 5 has no next level, so tapping it opens no dialog and takes no coins.
		GameHarness.tap(GameHarness.field(screen, "shockAbsorbersImage"));
		GameHarness.frames(1);
		assertFalse("level 5 opens nothing", anyDialogShown(screen));
		assertEquals(9999, GameSaveData.getInstance().getCoins());

		GameHarness.tap(GameHarness.field(screen, "powerImage"));
		GameHarness.frames(1);
		assertFalse(((Actor) GameHarness.field(screen, "powerDialog")).isVisible());
		// Being short opens the not-enough dialog (UnlockDialog2), not the power buy dialog.
		UnlockDialog2 notEnough = shown(screen, UnlockDialog2.class);
		GameHarness.tap(GameHarness.field(notEnough, "cancelButton"));
		assertFalse(notEnough.isVisible());

		GameSaveData.getInstance().setCoins(10000);
		buy(screen, "power");
		assertEquals(0, GameSaveData.getInstance().getCoins());
		assertEquals(5, GameSaveData.getInstance().getUpdatePower(1));
		assertEquals("(5/5)", label(screen, "power"));
	}

	@Test
	public void fuelGaugeTurnsYellowAndRedAndEmptiesAfterTwelveSecondsAndHideStopsItUntilShow() throws Exception {
		GameHarness.tapAndWait(GameHarness.field(openUpgradeScreen(0), "playButton"));
		HealthBar gauge = GameHarness.field(GameHarness.game.getScreen(), "fuelGauge");
		assertEquals(Color.GREEN, gauge.getColor());

		float width = gauge.getWidth();
		// While hidden, the gauge is both invisible and stopped, so its width stays the same.
		gauge.hide();
		GameHarness.seconds(1);
		assertFalse(gauge.isVisible());
		assertEquals("hidden, the countdown stops", width, gauge.getWidth(), 0f);
		// Pause stops the countdown but, unlike hide, leaves the gauge visible.
		gauge.pause();
		GameHarness.seconds(1);
		assertTrue("paused, it stays on screen", gauge.isVisible());
		assertEquals(width, gauge.getWidth(), 0f);
		gauge.show();
		GameHarness.frames(2);
		// After show, two frames are enough for the width to start shrinking again.
		assertTrue(gauge.getWidth() < width);

		// The gauge is yellow once 3.1 s have elapsed and red by 9.1 s. It still has width at 11.9
		// s and is empty two frames after 12 s.
		runUntil(gauge, 3.1f);
		assertEquals(Color.YELLOW, gauge.getColor());
		runUntil(gauge, 9.1f);
		assertEquals(Color.RED, gauge.getColor());
		runUntil(gauge, 11.9f);
		assertTrue(gauge.getWidth() > 0);
		runUntil(gauge, 12f);
		GameHarness.frames(2);
		assertEquals(0f, gauge.getWidth(), 0f);
	}

	/**
	 * Steps one frame at a time until the gauge's elapsed time reaches the target; the 900-frame
	 * cap ends the loop if the gauge stops counting.
	 */
	private static void runUntil(HealthBar gauge, float elapsed) {
		for (int i = 0; i < 900 && (Float) GameHarness.field(gauge, "elapsed") < elapsed; i++) {
			GameHarness.frames(1);
		}
	}

	/** Taps the part's image and the OK of the dialog it opens. */
	private static void buy(UpgradeScreen screen, String part) {
		GameHarness.tap(GameHarness.field(screen, part + "Image"));
		UnlockDialog dialog = GameHarness.field(screen, part + "Dialog");
		assertTrue(dialog.isVisible());
		GameHarness.tap(GameHarness.field(dialog, "okButton"));
		GameHarness.frames(1);
	}

	private static String label(UpgradeScreen screen, String part) {
		return ((Label) GameHarness.field(screen, part + "Label")).getText().toString();
	}

	/**
	 * Returns the first visible stage actor of the given type, or null when none is visible.
	 */
	private static <T extends Actor> T shown(UpgradeScreen screen, Class<T> type) {
		for (Actor actor : screen.getStage().getActors()) {
			if (type.isInstance(actor) && actor.isVisible()) {
				return type.cast(actor);
			}
		}
		return null;
	}

	private static boolean anyDialogShown(UpgradeScreen screen) {
		return shown(screen, UnlockDialog.class) != null || shown(screen, UnlockDialog2.class) != null;
	}

	private static UpgradeScreen openUpgradeScreen(int coins) throws Exception {
		GameHarness.startOnMapScreen();
		return toUpgradeScreen(coins);
	}

	/** From the map screen, selects map 1 and bike 1 with the given coins. */
	private static UpgradeScreen toUpgradeScreen(int coins) {
		GameSaveData.getInstance().setCoins(coins);
		GameHarness.tapAndWait(GameHarness.field(GameHarness.game.getScreen(), "selectButton"));
		GameHarness.tapAndWait(GameHarness.field(GameHarness.game.getScreen(), "selectButton"));
		return (UpgradeScreen) GameHarness.game.getScreen();
	}
}
