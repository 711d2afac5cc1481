/*
 * Exercises the map-select screen through GameHarness taps, key presses and simulated time: buying
 * and choosing maps from the carousel, sound and music toggles that survive a restart, the social
 * and rate buttons, and leaving the game. Audio in GameAssets is replaced by Mockito mocks so
 * play, stop and dispose calls can be verified. Music mocks also keep a playing flag, so the game
 * tracks can be seen alternating across replays.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import static cydaza.bikeracinggames.hillclimb.GameHarness.mapScreen;
import static cydaza.bikeracinggames.hillclimb.GameHarness.tapButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dalrarel.mtx.managers.SettingsManager;

import cydaza.bikeracinggames.hillclimb.GameHarness;
import cydaza.bikeracinggames.hillclimb.assets.GameAssets;
import cydaza.bikeracinggames.hillclimb.dialogs.MapShopItem;
import cydaza.bikeracinggames.hillclimb.dialogs.PauseMenu;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;

/**
 * Jobs 2 (choose a map), 8 (sound and music), 10 (social and rate) and 11 (leave) on the map screen.
 */
public class MapSelectScreenTest {

	/**
	 * Prices of maps 2 to 6 in carousel order; the loop in the price test steps forward once per
	 * entry.
	 */
	private static final int[] PRICES = { 2500, 3500, 7500, 12500, 15000 };

	@Test
	public void carouselBuysAMapWithCoinsAndSelectingItOpensTheBikeScreen() throws Exception {
		// 3000 coins buy map 2 (2500) and leave 500, which is too few for map 3.
		MapSelectScreen screen = mapScreen(3000);
		tapButton(screen, "forwardButton");
		MapShopItem map2 = selected(screen);
		Actor lock = GameHarness.field(map2, "lockButton");
		tapButton(screen, "selectButton");
		Group buy = map2.confirmDialog;
		assertTrue(buy.isVisible());

		GameHarness.tap(GameHarness.field(buy, "okButton"));
		// Two frames let the purchase run before the coins and the Map2 flag are read.
		GameHarness.frames(2);
		assertEquals(500, GameSaveData.getInstance().getCoins());
		assertTrue(GameSaveData.getInstance().isFlag("Map2"));
		// A bought map loses its lock: the lock actor is removed from its parent.
		assertNull(lock.getParent());

		// Map 3 costs 3500 and only 500 coins are left, so Select opens the not-enough dialog
		// instead of the buy dialog.
		tapButton(screen, "forwardButton");
		tapButton(screen, "selectButton");
		Group notEnough = GameHarness.field(selected(screen), "notEnoughDialog");
		assertTrue(notEnough.isVisible());
		GameHarness.tap(GameHarness.field(notEnough, "cancelButton"));

		tapButton(screen, "previousButton");
		// Back on the bought map 2, Select stores index 2 and moves on to the bike screen.
		GameHarness.tapAndWait(GameHarness.field(screen, "selectButton"));
		assertEquals(2, GameSaveData.getInstance().getMapIndex());
		assertTrue(GameHarness.game.getScreen() instanceof BikeSelectScreen);
	}

	@Test
	public void soundAndMusicTogglesPersistAcrossRestartAndRidesAlternateTheGameTracks() throws Exception {
		GameHarness.start();
		// Mocks are installed after start so the map screen's music call lands on a mock.
		mockAudio();
		// Four seconds cover the loading screen's minimum time and its fade to the map screen.
		GameHarness.seconds(4);
		MapSelectScreen screen = (MapSelectScreen) GameHarness.game.getScreen();
		verify(GameAssets.burntMusic).play();
		tapButton(screen, "soundButton");
		tapButton(screen, "musicButton");
		// Exactly one button sound is heard across both taps, since the first tap turns sound off
		// before the music button is tapped.
		verify(GameAssets.buttonSound, times(1)).play(anyFloat());
		verify(GameAssets.burntMusic).stop();

		GameHarness.restart();
		// Fresh mocks after the restart start with no recorded calls, so never() and the single
		// play() below count only calls made after the restart.
		mockAudio();
		GameHarness.seconds(4);
		screen = (MapSelectScreen) GameHarness.game.getScreen();
		assertFalse(SettingsManager.isSoundOn() || SettingsManager.isMusicOn());
		// The "-press" region names show the toggles loaded as off from the stored settings.
		assertEquals("btn-sound-press", region(GameHarness.field(screen, "soundButton")));
		assertEquals("btn-music-press", region(GameHarness.field(screen, "musicButton")));
		tapButton(screen, "musicButton");
		tapButton(screen, "soundButton");
		// Music is turned on while sound is still off, and the sound tap is the one that turns it
		// on, so neither tap plays the button sound.
		verify(GameAssets.buttonSound, never()).play(anyFloat());
		verify(GameAssets.burntMusic).play();
		assertEquals("btn-sound", region(GameHarness.field(screen, "soundButton")));
		assertEquals("btn-music", region(GameHarness.field(screen, "musicButton")));

		// Select on the map screen, then Select on the bike screen, then Play on the upgrade
		// screen starts a ride.
		GameHarness.tapAndWait(GameHarness.field(screen, "selectButton"));
		GameHarness.tapAndWait(GameHarness.field(GameHarness.game.getScreen(), "selectButton"));
		GameHarness.tapAndWait(GameHarness.field(GameHarness.game.getScreen(), "playButton"));
		GameScreen ride = (GameScreen) GameHarness.game.getScreen();
		assertFalse(GameAssets.burntMusic.isPlaying());
		// Which game track plays first is not fixed, so the test takes whichever one is playing.
		Music first = GameAssets.energeticMusic.isPlaying() ? GameAssets.energeticMusic : GameAssets.wrongWayMusic;
		Music other = first == GameAssets.energeticMusic ? GameAssets.wrongWayMusic : GameAssets.energeticMusic;
		assertTrue(first.isPlaying() && !other.isPlaying());

		// Each replay starts a new ride, and the track switches to the other one every time.
		replay(ride);
		assertTrue(other.isPlaying() && !first.isPlaying());
		replay((GameScreen) GameHarness.game.getScreen());
		assertTrue(first.isPlaying() && !other.isPlaying());
	}

	@Test
	public void facebookTwitterAndRateButtonsCallThePlatformWithTheCoinCount() throws Exception {
		MapSelectScreen screen = mapScreen(4321);
		tapButton(screen, "facebookButton");
		tapButton(screen, "twitterButton");
		tapButton(screen, "rateButton");
		verify(GameHarness.callback).openFacebookPage();
		verify(GameHarness.callback).shareOnTwitter(4321);
		verify(GameHarness.callback).rateApp();
	}

	@Test
	public void firstBackTellsThePlatformLaterOnesOpenTheExitDialogWhoseOkEndsTheProgram() throws Exception {
		MapSelectScreen screen = mapScreen(0);
		mockAudio();
		Group exit = GameHarness.field(screen, "exitDialog");
		// The first back press, from Escape here, goes only to the platform callback and leaves
		// the exit dialog hidden.
		GameHarness.key(Keys.ESCAPE);
		verify(GameHarness.callback).onBackPressed();
		assertFalse(exit.isVisible());

		GameHarness.key(Keys.BACK);
		assertTrue(exit.isVisible());
		GameHarness.tap(GameHarness.field(exit, "cancelButton"));
		assertFalse(exit.isVisible());
		tapButton(screen, "backButton");
		assertTrue(exit.isVisible());
		// Only the first back press reached the platform; the Back key and the back button opened
		// the dialog instead.
		verify(GameHarness.callback, times(1)).onBackPressed();

		Application app = Gdx.app;
		// A Mockito mock that delegates to the real application, with exit() stubbed, records the
		// exit call without ending the test run.
		Gdx.app = mock(Application.class, delegatesTo(app));
		try {
			doNothing().when(Gdx.app).exit();
			GameHarness.tap(GameHarness.field(exit, "okButton"));
			verify(Gdx.app).exit();
		} finally {
			// The real application is put back even if verification fails, so later tests use it.
			Gdx.app = app;
		}
		// Disposing the game must dispose the audio it loaded, as checked on the mocks.
		GameHarness.game.dispose();
		verify(GameAssets.buttonSound).dispose();
		verify(GameAssets.burntMusic).dispose();
	}

	@Test
	public void carouselStopsAtTheFirstAndTheLastMap() throws Exception {
		MapSelectScreen screen = mapScreen(0);
		MapShopItem first = selected(screen);
		tapButton(screen, "previousButton");
		// The carousel starts at index 1 and Previous leaves it there.
		assertEquals(first, selected(screen));
		assertEquals(1, (int) GameHarness.field(screen, "carouselIndex"));
		for (int i = 0; i < 6; i++) {
			tapButton(screen, "forwardButton");
		}
		// Six taps from index 1 would reach 7 without a stop, so staying at 6 shows the last map
		// caps the carousel.
		assertEquals(6, (int) GameHarness.field(screen, "carouselIndex"));
		assertEquals(6, (int) GameHarness.field(selected(screen), "mapIndex"));
	}

	@Test
	public void eachMapPriceOpensTheBuyDialogWithExactlyEnoughAndTheNotEnoughDialogOneCoinShort() throws Exception {
		MapSelectScreen screen = mapScreen(0);
		for (int price : PRICES) {
			tapButton(screen, "forwardButton");
			MapShopItem item = selected(screen);
			Group notEnough = GameHarness.field(item, "notEnoughDialog");
			// One coin short of the price must open the not-enough dialog and never the buy
			// dialog.
			GameSaveData.getInstance().setCoins(price - 1);
			tapButton(screen, "selectButton");
			assertTrue(notEnough.isVisible() && !item.confirmDialog.isVisible());
			GameHarness.tap(GameHarness.field(notEnough, "cancelButton"));

			GameSaveData.getInstance().setCoins(price);
			tapButton(screen, "selectButton");
			// With exactly the price, the buy dialog opens; cancelling keeps the map locked, so
			// the next pass still starts from a locked map.
			assertTrue(price + "", item.confirmDialog.isVisible());
			GameHarness.tap(GameHarness.field(item.confirmDialog, "cancelButton"));
		}
	}

	/** Pause, then Replay in the pause menu. */
	private static void replay(GameScreen ride) {
		GameHarness.tap(GameHarness.field(ride, "pauseButton"));
		for (Actor actor : ((Stage) GameHarness.field(ride, "stage")).getActors()) {
			if (actor instanceof PauseMenu) {
				GameHarness.tapAndWait(GameHarness.field(actor, "replayButton"));
			}
		}
		assertTrue(GameHarness.game.getScreen() != ride);
	}

	/**
	 * Reads the carousel's current item through the screen's private field.
	 */
	private static MapShopItem selected(MapSelectScreen screen) {
		return GameHarness.field(screen, "selectedItem");
	}

	/**
	 * The atlas region's name shows the button's state, for example "btn-sound" when on and
	 * "btn-sound-press" when off.
	 */
	private static String region(Actor button) {
		return ((AtlasRegion) GameHarness.field(button, "textureRegion")).name;
	}

	/** Music mocks that report playing between play() and stop(), and sound mocks. */
	private static void mockAudio() {
		GameAssets.burntMusic = music();
		GameAssets.energeticMusic = music();
		GameAssets.wrongWayMusic = music();
		GameAssets.buttonSound = mock(Sound.class);
		GameAssets.coinsSound = mock(Sound.class);
	}

	/**
	 * A one-element array holds the playing state because the lambdas can only capture an
	 * effectively final variable; isPlaying() reports the last play() or stop().
	 */
	private static Music music() {
		Music music = mock(Music.class);
		boolean[] playing = { false };
		doAnswer(inv -> playing[0] = true).when(music).play();
		doAnswer(inv -> playing[0] = false).when(music).stop();
		when(music.isPlaying()).thenAnswer(inv -> playing[0]);
		return music;
	}
}
