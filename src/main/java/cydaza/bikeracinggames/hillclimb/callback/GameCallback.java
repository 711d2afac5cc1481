package cydaza.bikeracinggames.hillclimb.callback;

/**
 * Events the game reports: start, score, finish, sound, pause, resume, restart, plus the level
 * name.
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
}
