/*
 * Walks the bike screen through the headless harness. It opens the screen from the map screen,
 * steps the carousel, checks the price labels, and checks which dialog Select opens at the price
 * boundary. It also covers a purchase, leaving by Back or Escape, and Select storing the bike.
 * Coins are written straight into the save data before each Select, so each dialog check depends
 * only on the balance at that moment. A fresh first launch at the start of each test keeps the
 * coin and flag state from leaking between tests.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import cydaza.bikeracinggames.hillclimb.GameHarness;
import cydaza.bikeracinggames.hillclimb.dialogs.BikeShopItem;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;

/**
 * Job 3: choosing a bike, with the bike price table.
 */
public class BikeSelectScreenTest {

	/**
	 * Prices of bikes 2 to 10 in carousel order; bike 1 has no price.
	 */
	private static final int[] PRICES = { 7500, 10000, 15000, 20000, 25000, 30000, 40000, 50000, 70000 };

	@Test
	public void lockedBikeIsBoughtWithOkAndSelectStoresItAndOpensTheUpgradeScreen() throws Exception {
		// 7500 is exactly bike 2's price, so buying it must leave 0.
		BikeSelectScreen screen = openBikeScreen(7500);
		BikeShopItem bike2 = GameHarness.field(screen, "bikeSlot2");
		GameHarness.tapAndWait(GameHarness.field(screen, "forwardButton"));
		select(screen);
		assertTrue(bike2.confirmDialog.isVisible());

		// Only one frame runs after OK before the coins, the flag and the lock are checked.
		GameHarness.tap(GameHarness.field(bike2.confirmDialog, "okButton"));
		GameHarness.frames(1);
		assertEquals(0, GameSaveData.getInstance().getCoins());
		assertTrue(GameSaveData.getInstance().isFlag("Bike2"));
		assertNull("the lock is removed", ((Actor) GameHarness.field(bike2, "lockButton")).getParent());

		GameHarness.tapAndWait(GameHarness.field(screen, "selectButton"));
		// The second bike is stored as index 2, so bike indexes start at 1, like the map index
		// checked when the screen opens.
		assertEquals(2, GameSaveData.getInstance().getMotorIndex());
		assertTrue(GameHarness.game.getScreen() instanceof UpgradeScreen);
	}

	@Test
	public void backButtonAndEscapeReturnToTheMapScreen() throws Exception {
		BikeSelectScreen screen = openBikeScreen(0);
		GameHarness.tapAndWait(GameHarness.field(screen, "backButton"));
		assertTrue(GameHarness.game.getScreen() instanceof MapSelectScreen);

		GameHarness.tapAndWait(GameHarness.field(GameHarness.game.getScreen(), "selectButton"));
		assertTrue(GameHarness.game.getScreen() instanceof BikeSelectScreen);
		GameHarness.key(Keys.ESCAPE);
		GameHarness.seconds(1.5f);
		assertTrue(GameHarness.game.getScreen() instanceof MapSelectScreen);
	}

	@Test
	public void pricesRunFrom7500To70000AndExactlyThePriceOpensTheBuyDialogWhileOneShortDoesNot() throws Exception {
		BikeSelectScreen screen = openBikeScreen(0);
		// The first bike has no cost label at all, so the label table starts at bikeSlot2.
		assertNull(GameHarness.field(GameHarness.field(screen, "bikeSlot1"), "costLabel"));
		for (int i = 0; i < PRICES.length; i++) {
			Label cost = GameHarness.field(GameHarness.field(screen, "bikeSlot" + (i + 2)), "costLabel");
			assertEquals("COST: $" + PRICES[i], cost.getText().toString());
		}

		GameHarness.tapAndWait(GameHarness.field(screen, "forwardButton"));
		assertBuyDialogOnlyWithThePrice(screen, GameHarness.field(screen, "bikeSlot2"), 7500);

		// After the first forward step the page is 2; nine more taps would ask for page 11, so a
		// page of 10 shows that forward does nothing at the last bike.
		for (int i = 0; i < 9; i++) {
			GameHarness.tap(GameHarness.field(screen, "forwardButton"));
			GameHarness.seconds(0.4f);
		}
		assertEquals("the carousel stops at the last bike", 10, screen.page);
		BikeShopItem bike10 = GameHarness.field(screen, "bikeSlot10");
		assertBuyDialogOnlyWithThePrice(screen, bike10, 70000);
		assertFalse(GameSaveData.getInstance().isFlag("Bike10"));
		// Only dialogs were cancelled, so bike 10 has no flag and keeps its lock.
		assertNotNull("the lock stays", ((Actor) GameHarness.field(bike10, "lockButton")).getParent());
	}

	/** One coin short opens the not-enough dialog, exactly the price the buy dialog; Cancel closes both. */
	private static void assertBuyDialogOnlyWithThePrice(BikeSelectScreen screen, BikeShopItem bike, int price) {
		Actor notEnough = GameHarness.field(bike, "notEnoughDialog");
		// Worked case for bike 2: 7499 coins open only the not-enough dialog, and 7500 open only
		// the buy dialog.
		GameSaveData.getInstance().setCoins(price - 1);
		select(screen);
		assertTrue(notEnough.isVisible());
		assertFalse(bike.confirmDialog.isVisible());
		GameHarness.tap(GameHarness.field(notEnough, "cancelButton"));
		assertFalse(notEnough.isVisible());

		GameSaveData.getInstance().setCoins(price);
		select(screen);
		assertTrue(bike.confirmDialog.isVisible());
		assertFalse(notEnough.isVisible());
		// Cancel in the buy dialog must hide it and leave the balance at the full price.
		GameHarness.tap(GameHarness.field(bike.confirmDialog, "cancelButton"));
		GameHarness.frames(1);
		assertFalse(bike.confirmDialog.isVisible());
		assertEquals("Cancel takes nothing", price, GameSaveData.getInstance().getCoins());
	}

	private static void select(BikeSelectScreen screen) {
		// One frame after the tap lets the screen act before the caller checks which dialog is
		// visible.
		GameHarness.tap(GameHarness.field(screen, "selectButton"));
		GameHarness.frames(1);
	}

	/** Starts a first launch with the given coins and selects the first map. */
	private static BikeSelectScreen openBikeScreen(int coins) throws Exception {
		// startOnMapScreen wipes both preference stores, so the coins set next are the whole
		// balance.
		GameHarness.startOnMapScreen();
		GameSaveData.getInstance().setCoins(coins);
		// Select on the map that is centred first opens the bike screen and stores map index 1.
		GameHarness.tapAndWait(GameHarness.field(GameHarness.game.getScreen(), "selectButton"));
		assertEquals(1, GameSaveData.getInstance().getMapIndex());
		return (BikeSelectScreen) GameHarness.game.getScreen();
	}
}
