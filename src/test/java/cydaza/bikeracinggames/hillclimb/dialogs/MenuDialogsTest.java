/*
 * Drives the rewards menu and the map unlock dialog end to end through the headless harness. It
 * taps real buttons found by field name and checks saved coins, unlock flags, button images and
 * calls on the mocked platform callback. The first test reaches the rewards menu from a locked map
 * with no coins and checks that each social reward pays once only, even in a newly opened menu.
 * The second checks that cancelling an unlock changes nothing, while confirming spends exactly the
 * price.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import static cydaza.bikeracinggames.hillclimb.GameHarness.mapScreen;
import static cydaza.bikeracinggames.hillclimb.GameHarness.tapButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import cydaza.bikeracinggames.hillclimb.GameHarness;
import cydaza.bikeracinggames.hillclimb.screens.MapSelectScreen;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;

/**
 * Job 9 (get coins) through the not-enough dialog and the rewards menu, and job 2's buy dialog.
 */
public class MenuDialogsTest {

	@Test
	public void getCoinsOpensTheRewardsMenuWhoseSocialRewardsPayOnceAndLevelButtonsShowTheBoard() throws Exception {
		// With zero coins the locked map cannot be bought, so Select on it opens the not-enough
		// dialog that leads to Get coins.
		MapSelectScreen screen = mapScreen(0);
		// One forward step centres the second map, which has no unlock flag on a first launch.
		tapButton(screen, "forwardButton");
		MainMenu menu = openRewardsMenu(screen);
		tapButton(menu, "facebookButton");
		tapButton(menu, "twitterButton");
		// After the first tap each button shows its shadow image, which marks the reward as taken.
		assertEquals("facebook-shadow", region(GameHarness.field(menu, "facebookButton")));
		assertEquals("twitter-shadow", region(GameHarness.field(menu, "twitterButton")));
		tapButton(menu, "facebookButton");
		tapButton(menu, "twitterButton");
		// The second round of taps still opens each page, hence two calls each, but adds no coins.
		assertEquals("600 + 1500, each once", 2100, GameSaveData.getInstance().getCoins());
		verify(GameHarness.callback, times(2)).openFacebookPage();
		verify(GameHarness.callback, times(2)).openTwitterPage();

		tapButton(menu, "levelButton1");
		Actor board = GameHarness.field(menu, "boardImage");
		assertTrue(board.isVisible() && board.getStage() != null);
		tapButton(menu, "boardImage");
		assertFalse(board.isVisible());
		tapButton(menu, "backButton");
		assertFalse(menu.isVisible());
		// Leaving the menu with Back shows the ads again through the callback.
		verify(GameHarness.callback).setAdsVisible(true);

		// The balance goes back to zero so the locked map again opens the not-enough dialog, and
		// any payout from the new menu would show as a non-zero balance.
		GameSaveData.getInstance().setCoins(0);
		MainMenu second = openRewardsMenu(screen);
		// A freshly opened menu already shows both rewards as taken, so that state is kept outside
		// the first menu's buttons.
		assertEquals("facebook-shadow", region(GameHarness.field(second, "facebookButton")));
		assertEquals("twitter-shadow", region(GameHarness.field(second, "twitterButton")));
		tapButton(second, "facebookButton");
		tapButton(second, "twitterButton");
		assertEquals(0, GameSaveData.getInstance().getCoins());
	}

	@Test
	public void unlockDialogCancelKeepsCoinsFlagAndLockWhileOkTakesThePriceAndUnlocks() throws Exception {
		// 2500 coins is exactly the second map's price, since confirming below leaves 0.
		MapSelectScreen screen = mapScreen(2500);
		tapButton(screen, "forwardButton");
		MapShopItem map2 = GameHarness.field(screen, "selectedItem");
		Actor lock = GameHarness.field(map2, "lockButton");
		tapButton(screen, "selectButton");
		tapButton(map2.confirmDialog, "cancelButton");
		assertFalse(map2.confirmDialog.isVisible());
		assertEquals(2500, GameSaveData.getInstance().getCoins());
		assertFalse(GameSaveData.getInstance().isFlag("Map2"));
		// The lock actor is still a child of the map item, so the map stays locked after Cancel.
		assertSame(map2, lock.getParent());

		tapButton(screen, "selectButton");
		assertTrue(map2.confirmDialog.isVisible());
		tapButton(map2.confirmDialog, "okButton");
		assertFalse(map2.confirmDialog.isVisible());
		assertEquals(0, GameSaveData.getInstance().getCoins());
		assertTrue(GameSaveData.getInstance().isFlag("Map2"));
		assertFalse(map2.getChildren().contains(lock, true));
	}

	/** Select on the centred locked map, then Get coins in the not-enough dialog. */
	private static MainMenu openRewardsMenu(MapSelectScreen screen) {
		tapButton(screen, "selectButton");
		Group notEnough = GameHarness.field(GameHarness.field(screen, "selectedItem"), "notEnoughDialog");
		assertTrue(notEnough.isVisible());
		tapButton(notEnough, "getCoinsButton");
		assertFalse(notEnough.isVisible());
		// The menu is taken as the last actor on the screen's stage, so the cast holds only while
		// the menu is the most recently added root actor.
		Actor[] actors = screen.getStage().getActors().toArray();
		MainMenu menu = (MainMenu) actors[actors.length - 1];
		assertTrue(menu.isVisible());
		return menu;
	}

	private static String region(Actor button) {
		return ((AtlasRegion) GameHarness.field(button, "textureRegion")).name;
	}
}
