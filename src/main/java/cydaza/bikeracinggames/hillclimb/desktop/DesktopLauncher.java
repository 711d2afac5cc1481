package cydaza.bikeracinggames.hillclimb.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import cydaza.bikeracinggames.hillclimb.HillClimbGame;

/**
 * Starts the game in a 1280x720 desktop window, with the desktop platform stand-in.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Hill Climb Bike Racing";
		config.width = 1280;
		config.height = 720;
		config.forceExit = false;
		new LwjglApplication(new HillClimbGame(new DesktopCallback()), config);
	}
}
