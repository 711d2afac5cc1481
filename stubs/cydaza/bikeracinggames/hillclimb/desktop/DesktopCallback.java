// Stand-in for the platform side of the game (ads, Facebook, Twitter, rating, sharing): it prints each call.
package cydaza.bikeracinggames.hillclimb.desktop;

import com.badlogic.gdx.Gdx;

import cydaza.bikeracinggames.hillclimb.callback.GameCallback;

/**
 * Desktop stand-in for the platform: every call prints one line with its name and arguments.
 */
public class DesktopCallback implements GameCallback {

	private static final String SCREENSHOT_FOLDER = "HillClimb";

	private void print(String line) {
		System.out.println(line);
	}

	public void onStart() {
		print("onStart");
	}

	public void onScore(int score) {
		print("onScore " + score);
	}

	public void onFinish() {
		print("onFinish");
	}

	public void onSoundToggle(boolean musicOn) {
		print("onSoundToggle " + musicOn);
	}

	public void onPause() {
		print("onPause");
	}

	public void onResume() {
		print("onResume");
	}

	public void onRestart() {
		print("onRestart");
	}

	public String getLevelName() {
		print("getLevelName");
		return "desktop";
	}

	public String getScreenshotFolder() {
		print("getScreenshotFolder");
		return SCREENSHOT_FOLDER;
	}

	public void shareScreenshot() {
		print("shareScreenshot " + Gdx.files.getExternalStoragePath() + "/" + SCREENSHOT_FOLDER + "/hill-motor-racing.png");
	}

	public void setAdsVisible(boolean visible) {
		print("setAdsVisible " + visible);
	}

	public void openFacebookPage() {
		print("openFacebookPage");
	}

	public void openTwitterPage() {
		print("openTwitterPage");
	}

	public void rateApp() {
		print("rateApp");
	}

	public void shareOnTwitter(int coins) {
		print("shareOnTwitter " + coins);
	}

	public void onBackPressed() {
		print("onBackPressed");
	}

	public void onMenuLeft() {
		print("onMenuLeft");
	}

	public void setMenuActive(boolean active) {
		print("setMenuActive " + active);
	}
}
