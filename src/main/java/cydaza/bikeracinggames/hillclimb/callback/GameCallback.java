package cydaza.bikeracinggames.hillclimb.callback;

/**
 * Events the game reports: start, score, finish, sound, pause, resume, restart, plus the level
 * name, and the platform's ads, social, rating, sharing and menu calls.
 */
public interface GameCallback {
	public void onStart();
	
	public void onScore(int score);
	
	public void onFinish();

	public void onSoundToggle(boolean musicOn);

	public void onPause();
	
	public void onResume();
	
	public void onRestart();
	
	public String getLevelName();

	/** The folder, under the external storage path, where the game-over screenshot is written. */
	public String getScreenshotFolder();

	public void shareScreenshot();

	public void setAdsVisible(boolean visible);

	public void openFacebookPage();

	public void openTwitterPage();

	public void rateApp();

	public void shareOnTwitter(int coins);

	public void onBackPressed();

	public void onMenuLeft();

	public void setMenuActive(boolean active);
}
