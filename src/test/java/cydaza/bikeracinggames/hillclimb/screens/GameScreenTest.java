/*
 * Plays real rides on the headless harness. Each test reaches the game screen through play, drives
 * it with held touches, key presses and frames of 1/60 s, and reads Box2D bodies, labels and the
 * fuel gauge through reflection. The random generator is seeded just before Play, so ground, coins
 * and fuel cans repeat from run to run. Frame counts stand for game time: one tank of fuel lasts
 * 12 s, which is 720 frames. The tests cover the HUD, pickups, game over, pause and leaving the
 * ride.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import static cydaza.bikeracinggames.hillclimb.GameHarness.*;
import static cydaza.bikeracinggames.hillclimb.screens.GameScreen.GameState.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import cydaza.bikeracinggames.hillclimb.GameHarness;
import cydaza.bikeracinggames.hillclimb.bodysprites.BodySprite;
import cydaza.bikeracinggames.hillclimb.dialogs.CoinActor;
import cydaza.bikeracinggames.hillclimb.dialogs.FuelPickup;
import cydaza.bikeracinggames.hillclimb.dialogs.GameOverPanel;
import cydaza.bikeracinggames.hillclimb.dialogs.HealthBar;
import cydaza.bikeracinggames.hillclimb.dialogs.PauseMenu;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;

/**
 * Jobs 5, 6 and 7: the ride, the game over and the pause.
 */
public class GameScreenTest {

	@Test
	public void rideDrivesTheSelectedBikeOverTheMapsGroundCollectingCoinsWithTheHudFollowing() throws Exception {
		start();
		// The upgrade levels are set before the map screen loads so the ride built later reads
		// them: tyre level 2 and shock absorber level 3, which the friction and frequency checks
		// below expect.
		GameSaveData.getInstance().setUpdateTire(1, 2);
		GameSaveData.getInstance().setUpdateShockAbsorber(1, 3);
		seconds(4);
		GameScreen ride = play(0, 0);
		// motor1.json: wheel friction 0.82, suspension 8 Hz
		assertEquals(0.82f + 2 * 1.2f, GameHarness.<Body>field(ride, "rearWheel").getFixtureList().get(0).getFriction(), 1e-4f);
		assertEquals(0.82f + 2 * 1.2f, GameHarness.<Body>field(ride, "frontWheel").getFixtureList().get(0).getFriction(), 1e-4f);
		assertEquals(8f - 3, GameHarness.<DistanceJoint>field(ride, "suspension").getFrequency(), 1e-4f);
		// The first map's weather is the emitter named snow.
		assertEquals("snow", GameHarness.<ParticleEffect>field(ride, "weather").getEmitters().first().getName());

		Body chassis = field(ride, "chassis");
		float startX = chassis.getPosition().x;
		// Holding the left button for one second, 60 frames, must carry the chassis more than 0.5
		// world units back.
		Vector2 left = screenPoint(field(ride, "leftButton"));
		input().touchDown((int) left.x, (int) left.y, 0, 0);
		frames(60);
		input().touchUp((int) left.x, (int) left.y, 0, 0);
		assertTrue("the left button reverses", chassis.getPosition().x < startX - 0.5f);

		// The right touch stays down through the 600 frames, 10 s of driving, until the touchUp at
		// the end of the test.
		Vector2 right = holdRight(ride);
		frames(600);
		assertTrue(GameHarness.<Boolean>field(ride, "accelerating"));
		// Ten seconds of driving must pass x = 30 and build at least three ground sections, each
		// with the first map's ground image.
		assertTrue(chassis.getPosition().x > 30);
		ArrayList<Body> ground = field(ride, "groundBodies");
		assertTrue(ground.size() >= 3);
		for (Body section : ground) {
			assertEquals("ground-1.png", image(section));
		}
		assertEquals(RUNNING, ride.getState());
		int coins = coins(ride);
		// The distance is the chassis x cut to a whole number; on a first launch the best is that
		// same value.
		int distance = (int) chassis.getPosition().x;
		assertTrue(coins > 0);
		// The labels use different formats: "Distance: Nm" has a space, while "Best:Nm" and
		// "Coins:N" have none.
		assertEquals("Distance: " + distance + "m", text(ride, "distanceLabel"));
		assertEquals("Best:" + distance + "m", text(ride, "bestLabel"));
		assertEquals("Coins:" + coins, text(ride, "coinsLabel"));
		input().touchUp((int) right.x, (int) right.y, 0, 0);
	}

	@Test
	public void theSelectedMapAndBikeChooseTheGroundGroupTheWeatherAndTheBikeFile() throws Exception {
		start();
		// The Map4 and Bike2 flags unlock those items before the screens are built, so play(3, 1)
		// can select them.
		GameSaveData.getInstance().setFlag("Map4");
		GameSaveData.getInstance().setFlag("Bike2");
		seconds(4);
		GameScreen ride = play(3, 1);
		assertEquals("rain", GameHarness.<ParticleEffect>field(ride, "weather").getEmitters().first().getName());
		assertEquals("ground-2.png", image(GameHarness.<ArrayList<Body>>field(ride, "groundBodies").get(0)));
		// Bike 2 with no tyre upgrade has a wheel friction of 0.84.
		assertEquals(0.84f, GameHarness.<Body>field(ride, "rearWheel").getFixtureList().get(0).getFriction(), 1e-4f);

		// start() wipes the preferences again and builds a new game, so only the Map6 flag set
		// next applies.
		start();
		GameSaveData.getInstance().setFlag("Map6");
		seconds(4);
		ride = play(5, 0);
		// Map 6 has no weather emitters at all.
		assertEquals(0, GameHarness.<ParticleEffect>field(ride, "weather").getEmitters().size);
		assertEquals("ground-3.png", image(GameHarness.<ArrayList<Body>>field(ride, "groundBodies").get(0)));
	}

	@Test
	public void coinTypesOneToFourAddFiveTenFifteenAndTwentyWhenTheyHitTheRiderButNotWhenTheyLandAhead() throws Exception {
		startOnMapScreen();
		GameScreen ride = play(0, 0);
		Stage world = field(ride, "worldStage");
		Body head = field(ride, "head");
		// Coin type n pays 5n, so types 1 to 4 pay 5, 10, 15 and 20.
		int[] values = {5, 10, 15, 20};
		for (int type = 1; type <= 4; type++) {
			int before = coins(ride);
			// Each coin is placed one unit above the head, shifted by half its width so it is
			// centred over it; within 20 frames it must have paid.
			world.addActor(new CoinActor(ride, head.getPosition().x - 0.25f, head.getPosition().y + 1, 0.5f, 0.5f, type));
			frames(20);
			assertEquals(before + values[type - 1], coins(ride));
		}
		assertEquals("a coin on the head does not end the ride", RUNNING, ride.getState());

		int before = coins(ride);
		// A coin 6 units ahead of the head at height 2 must pay nothing within 60 frames and stay
		// on the world stage.
		CoinActor ahead = new CoinActor(ride, head.getPosition().x + 6, 2, 0.5f, 0.5f, 4);
		world.addActor(ahead);
		frames(60);
		assertEquals(before, coins(ride));
		assertSame(world, ahead.getStage());
	}

	@Test
	public void fuelCansComeAndRefillTheGaugeSoTheRideOutlastsATankAndOldSectionsAreDestroyed() throws Exception {
		startOnMapScreen();
		GameScreen ride = play(0, 0);
		Vector2 right = holdRight(ride);
		HealthBar gauge = field(ride, "fuelGauge");
		float full = gauge.getWidth();
		boolean refilled = false;
		Actor second = null;
		ArrayList<Body> ground = field(ride, "groundBodies");
		int frames = 1;
		// The loop ends once 7 ground sections exist or after 1500 frames, 25 s, whichever comes
		// first.
		for (; frames < 1500 && ground.size() < 7; frames++) {
			float before = gauge.getWidth();
			frames(1);
			// A refill counts when the gauge goes from below half to exactly full within a single
			// frame.
			refilled |= before < full / 2 && gauge.getWidth() == full;
			// The second section's sprite is caught when the list first holds two sections, and
			// kept after that.
			second = second == null && ground.size() == 2 ? (Actor) ground.get(1).getUserData() : second;
		}
		input().touchUp((int) right.x, (int) right.y, 0, 0);
		assertEquals(RUNNING, ride.getState());
		// More than 720 frames, one tank, means the ride outlasted its first tank.
		assertTrue("the ride outlasts the first tank", frames > 12 * 60);
		assertTrue("a fuel can fills the gauge", refilled);
		assertNull("the second section's sprite is gone", second.getStage());
		Array<Body> bodies = new Array<Body>();
		ride.getWorld().getBodies(bodies);
		int sections = 0;
		for (Body body : bodies) {
			sections += body.getUserData() instanceof BodySprite ? 1 : 0;
		}
		// Bodies whose user data is a BodySprite are the live ground sections; fewer than 7 while
		// 7 were built shows old ones were destroyed.
		assertTrue("of 7 sections loaded, old ones are destroyed", sections < 7);
	}

	@Test
	public void fuelRunningOutAfter12sEndsTheRideSavesAndThePanelSharesAndRestarts() throws Exception {
		start();
		GameSaveData.getInstance().setCoins(100);
		seconds(4);
		GameScreen ride = play(0, 0);
		Vector2 right = holdRight(ride);
		// The throttle is held for 240 frames, then the bike coasts while the loop counts frames
		// until the state leaves RUNNING, with a cap of 800.
		frames(240);
		input().touchUp((int) right.x, (int) right.y, 0, 0);
		int frames = 241;
		for (; ride.getState() == RUNNING && frames < 800; frames++) {
			frames(1);
		}
		assertEquals(GAMEOVER, ride.getState());
		// Fuel runs out 12 s into the ride: 720 frames, give or take 3.
		assertEquals(12 * 60, frames, 3);
		int coins = coins(ride);
		assertTrue(coins > 100);
		// At game over the coins, the 100 start plus those picked up, and the distance are written
		// to the save data.
		assertEquals(coins, GameSaveData.getInstance().getCoins());
		assertTrue(ride.getDistance() > 20);
		assertEquals(ride.getDistance(), GameSaveData.getInstance().getMaxDistance());

		// The panel is not yet on the stage 25 frames after game over, but it is after 35.
		frames(25);
		assertNull(panel(ride));
		frames(10);
		GameOverPanel panel = panel(ride);
		assertEquals("" + coins, text(panel, "coinLabel"));
		assertEquals(ride.getDistance() + " m", text(panel, "distanceLabel"));

		// The screenshot goes to external storage under the folder that the mocked callback
		// returns; deleting it first shows that the tap wrote it.
		FileHandle png = new FileHandle(Gdx.files.getExternalStoragePath() + "/shots/hill-motor-racing.png");
		png.delete();
		tap(field(panel, "shareButton"));
		assertTrue(png.exists());
		verify(callback).shareScreenshot();

		// Tapping the panel's tap image must start a new GameScreen that is already running.
		tap(field(panel, "tapImage"));
		seconds(1.5f);
		assertTrue(game.getScreen() instanceof GameScreen);
		assertNotSame(ride, game.getScreen());
		assertEquals(RUNNING, ((GameScreen) game.getScreen()).getState());
	}

	@Test
	public void headTouchingTheGroundEndsTheRideKeepingTheBestDistanceAndBackToShopOpensTheUpgradeScreen() throws Exception {
		start();
		// A stored best of 500 is more than two seconds of driving reaches, so the best label
		// keeps showing 500 and game over must not lower it.
		GameSaveData.getInstance().setMaxDistance(500);
		seconds(4);
		GameScreen ride = play(0, 0);
		Vector2 right = holdRight(ride);
		frames(120);
		input().touchUp((int) right.x, (int) right.y, 0, 0);
		assertEquals(RUNNING, ride.getState());
		assertEquals("Best:500m", text(ride, "bestLabel"));

		Body chassis = field(ride, "chassis");
		// Turning the chassis by π radians puts the rider upside down, and one frame is enough to
		// end the ride.
		chassis.setTransform(chassis.getPosition(), MathUtils.PI);
		frames(1);
		assertEquals(GAMEOVER, ride.getState());
		assertEquals(500, GameSaveData.getInstance().getMaxDistance());

		// As in the fuel test, 35 frames are enough for the panel to appear.
		frames(35);
		tap(field(panel(ride), "backButton"));
		seconds(1.5f);
		assertTrue(game.getScreen() instanceof UpgradeScreen);
	}

	@Test
	public void pauseStopsTheRideResumeGoesOnWhereItStoppedReplayRestartsAndExitOpensTheUpgradeScreen() throws Exception {
		startOnMapScreen();
		GameScreen ride = play(0, 0);
		Vector2 right = holdRight(ride);
		frames(120);
		input().touchUp((int) right.x, (int) right.y, 0, 0);
		tap(field(ride, "pauseButton"));
		Body chassis = field(ride, "chassis");
		// Position and gauge width are copied while paused; 60 frames later both must be unchanged
		// and the controls hidden.
		Vector2 at = chassis.getPosition().cpy();
		HealthBar gauge = field(ride, "fuelGauge");
		float fuel = gauge.getWidth();
		frames(60);
		assertEquals(PAUSE, ride.getState());
		assertEquals(at, chassis.getPosition());
		assertEquals(fuel, gauge.getWidth(), 0f);
		assertFalse(visible(ride, "rightButton") || visible(ride, "leftButton") || visible(ride, "pauseButton"));

		tap(field(pauseMenu(ride), "resumeButton"));
		frames(30);
		assertEquals(RUNNING, ride.getState());
		assertTrue(visible(ride, "rightButton") && visible(ride, "leftButton") && visible(ride, "pauseButton"));
		assertNotEquals(at, chassis.getPosition());
		// Thirty frames of running is half a second, and the gauge drains its full width over 12
		// s, so it should fall by full × 0.5 / 12, within 3 units.
		assertEquals("the gauge goes on from where it stopped", fuel - full(gauge) * 0.5f / 12, gauge.getWidth(), 3f);

		tap(field(ride, "pauseButton"));
		// The pause menu is looked up again after each pause; Replay must build a new GameScreen,
		// not reuse the paused one.
		tap(field(pauseMenu(ride), "replayButton"));
		seconds(1.5f);
		assertTrue(game.getScreen() instanceof GameScreen);
		assertNotSame(ride, game.getScreen());

		ride = (GameScreen) game.getScreen();
		tap(field(ride, "pauseButton"));
		tap(field(pauseMenu(ride), "exitButton"));
		seconds(1.5f);
		assertTrue(game.getScreen() instanceof UpgradeScreen);
	}

	@Test
	public void escapeDuringARideSavesTheCoinsAndTheBestDistanceAndOpensTheUpgradeScreen() throws Exception {
		start();
		GameSaveData.getInstance().setCoins(100);
		seconds(4);
		GameScreen ride = play(0, 0);
		Vector2 right = holdRight(ride);
		frames(480);
		input().touchUp((int) right.x, (int) right.y, 0, 0);
		assertTrue(coins(ride) > 100 && ride.getDistance() > 0);
		// Escape saves the coins and best distance at once, before any transition frame runs.
		key(Input.Keys.ESCAPE);
		assertEquals(coins(ride), GameSaveData.getInstance().getCoins());
		assertEquals(ride.getDistance(), GameSaveData.getInstance().getMaxDistance());
		seconds(1.5f);
		assertTrue(game.getScreen() instanceof UpgradeScreen);
	}

	/** From the map screen: forward and Select on the map and bike screens, then Play on a seeded terrain. */
	private static GameScreen play(int mapSteps, int bikeSteps) {
		for (int i = 0; i < mapSteps; i++) {
			tapAndWait(field(game.getScreen(), "forwardButton"));
		}
		tapAndWait(field(game.getScreen(), "selectButton"));
		for (int i = 0; i < bikeSteps; i++) {
			tapAndWait(field(game.getScreen(), "forwardButton"));
		}
		tapAndWait(field(game.getScreen(), "selectButton"));
		MathUtils.random.setSeed(4);
		tap(field(game.getScreen(), "playButton"));
		// Play may take several frames to change screen, so frames run until it does, then one
		// more so the new screen has acted once.
		while (!(game.getScreen() instanceof GameScreen)) {
			frames(1);
		}
		frames(1);
		return (GameScreen) game.getScreen();
	}

	/** Holds the right button past its long press (a wall-clock timer), so it accelerates from the next frame. */
	private static Vector2 holdRight(GameScreen ride) throws InterruptedException {
		Vector2 point = screenPoint(field(ride, "rightButton"));
		input().touchDown((int) point.x, (int) point.y, 0, 0);
		// The pointer stays down for 1.3 s of real time while no frames run.
		Thread.sleep(1300);
		return point;
	}

	private static int coins(GameScreen ride) {
		// This is the ride's own running coin count, not the saved balance.
		return GameHarness.<Integer>field(ride, "coins");
	}

	private static String text(Object owner, String label) {
		return ((Label) field(owner, label)).getText().toString();
	}

	private static boolean visible(GameScreen ride, String button) {
		return ((Actor) field(ride, button)).isVisible();
	}

	private static float full(HealthBar gauge) {
		// The gauge's full width, used to turn running time into drained width.
		return field(gauge, "fullWidth");
	}

	private static String image(Body section) {
		// The name of the image file behind the section sprite's texture, which identifies the
		// map's ground group.
		return ((FileTextureData) ((BodySprite) section.getUserData()).getTexture().getTextureData()).getFileHandle().name();
	}

	private static GameOverPanel panel(GameScreen ride) {
		return find(ride, GameOverPanel.class);
	}

	private static PauseMenu pauseMenu(GameScreen ride) {
		return find(ride, PauseMenu.class);
	}

	/**
	 * Returns the first actor of the given type on the screen's UI stage, or null while none is
	 * shown, which the game-over test uses to check that the panel has not appeared yet.
	 */
	private static <T> T find(GameScreen ride, Class<T> type) {
		for (Actor actor : ((Stage) field(ride, "stage")).getActors()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}
}
