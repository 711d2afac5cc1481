package cydaza.bikeracinggames.hillclimb;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import cydaza.bikeracinggames.hillclimb.callback.GameCallback;
import cydaza.bikeracinggames.hillclimb.screens.MapSelectScreen;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;

/**
 * Runs the real game on libGDX's headless backend, one application for the whole run. Gdx.gl is a
 * Mockito mock that compiles every shader and gives every texture a handle, Gdx.graphics reports
 * 1280x720 and a fixed frame time, and Gdx.input keeps the input processor that the screens set.
 * The test thread draws the frames.
 */
public final class GameHarness {

	public static final float DELTA = 1 / 60f;

	private static Headless app;
	private static InputProcessor inputProcessor;
	public static GameCallback callback;
	public static HillClimbGame game;

	private static class Headless extends HeadlessApplication {
		Headless() {
			super(new ApplicationAdapter() {
			});
		}

		/** Ends the backend's own loop, so that only the test thread renders. */
		void stopLoop() throws InterruptedException {
			exit();
			mainLoopThread.join();
		}
	}

	private static void boot() throws InterruptedException {
		if (app != null) {
			return;
		}
		app = new Headless();
		app.stopLoop();
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl)
				.glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl)
				.glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(1280);
		when(graphics.getHeight()).thenReturn(720);
		when(graphics.getDeltaTime()).thenReturn(DELTA);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		doAnswer(inv -> inputProcessor = inv.getArgument(0)).when(input).setInputProcessor(any());
		Gdx.input = input;
	}

	/** Starts the game from empty preferences, as on a first launch, with a mocked platform. */
	public static HillClimbGame start() throws InterruptedException {
		boot();
		Gdx.app.getPreferences("HillBikeRacing").clear();
		Gdx.app.getPreferences("HillBikeRacing").flush();
		Gdx.app.getPreferences("MtxSettings").clear();
		Gdx.app.getPreferences("MtxSettings").flush();
		return restart();
	}

	/** Starts the game again over the stored preferences, as a new launch would. */
	public static HillClimbGame restart() {
		callback = mock(GameCallback.class);
		when(callback.getScreenshotFolder()).thenReturn("shots");
		game = new HillClimbGame(callback);
		game.create();
		return game;
	}

	/** Starts the game and waits on the loading screen until the map screen has faded in. */
	public static HillClimbGame startOnMapScreen() throws InterruptedException {
		start();
		seconds(4);
		return game;
	}

	/** Starts the game with these saved coins and waits for the map screen. */
	public static MapSelectScreen mapScreen(int coins) throws InterruptedException {
		start();
		GameSaveData.getInstance().setCoins(coins);
		seconds(4);
		return (MapSelectScreen) game.getScreen();
	}

	public static void frames(int count) {
		for (int i = 0; i < count; i++) {
			app.executeRunnables();
			game.render();
		}
	}

	public static void seconds(float seconds) {
		frames(Math.round(seconds / DELTA));
	}

	/** Presses and releases the pointer at the actor's centre, through the screen's input. */
	public static void tap(Actor actor) {
		Vector2 point = screenPoint(actor);
		inputProcessor.touchDown((int) point.x, (int) point.y, 0, 0);
		inputProcessor.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	/** Taps the actor, then lets the screen transitions run. */
	public static void tapAndWait(Actor actor) {
		tap(actor);
		seconds(1.5f);
	}

	/** Taps the actor that the owner keeps in this field, then lets half a second run. */
	public static void tapButton(Object owner, String name) {
		tap(GameHarness.<Actor> field(owner, name));
		seconds(0.5f);
	}

	public static Vector2 screenPoint(Actor actor) {
		Stage stage = actor.getStage();
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		return stage.stageToScreenCoordinates(point);
	}

	public static void key(int keycode) {
		inputProcessor.keyDown(keycode);
		inputProcessor.keyUp(keycode);
	}

	public static InputProcessor input() {
		return inputProcessor;
	}

	/** Reads a field, private or not, declared on the object's class or a superclass. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	private GameHarness() {
	}
}
