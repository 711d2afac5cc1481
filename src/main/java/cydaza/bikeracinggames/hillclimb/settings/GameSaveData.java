/*
 * Keeps the player's progress in a libGDX Preferences store named "HillBikeRacing", reached
 * through one lazily created instance. Each setter writes the value to a field and to its
 * preference key and flushes at once. Each getter reads the preference rather than the field, so
 * results survive restarts, and an integer key that was never written reads as 0. The constructor
 * resets the upgrade fields, opens the store and then loads the saved level and best score.
 * Engine, shock absorber and tire upgrade levels are kept per slot 1 to 10, under keys that end in
 * the slot number.
 */
package cydaza.bikeracinggames.hillclimb.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameSaveData {

	/**
	 * Created on the first getInstance call and reused after that, so every caller shares one
	 * preference store.
	 */
	private static GameSaveData instance;

	/**
	 * These two flags are public fields held only in memory; nothing in this class saves or loads
	 * them.
	 */
	public boolean musicEnabled = true;
	public boolean soundEnabled = true;

	// Social network
	private int likeFace = 0;
	private int followUs = 0;
	private int spare = 0;

	
	// Personal records
	private int coins = 0;
	private int maxDistance = 0;
	private int level = 1;
	/**
	 * Set only by loadData from the stored score list, and stays 0 when no list is saved.
	 */
	private int bestScore;

	/**
	 * These start at 1, but getMotorIndex and getMapIndex read the preferences, so they return 0
	 * until the matching setter has run once.
	 */
	private int motorIndex = 1;
	private int mapIndex = 1;
	
	
	// saved preferences
	private Preferences preferences;

	/** Return an instance of the game data manager. */
	public static GameSaveData getInstance() {
		if (instance == null) {
			instance = new GameSaveData();
		}
		return instance;
	}

	private GameSaveData() {
		// resetDefaults touches only fields, so it can run before preferences is assigned;
		// loadData must come after it, because it reads the store.
		resetDefaults();
		preferences = Gdx.app.getPreferences("HillBikeRacing");
		loadData();
	}
	
	/**
	 *  Stores the maximum distance
	 */
	public void setMaxDistance(int maxDistance){
		this.maxDistance = maxDistance;
		
		preferences.putInteger("maxDistance", this.maxDistance);
		preferences.flush();
	}
	
	public int getMaxDistance(){
		// Returns 0 until setMaxDistance has stored a value, because libGDX's getInteger defaults
		// to 0 for a missing key.
		return preferences.getInteger("maxDistance");
	}
	
	public void setLikeFace(int value){
		this.likeFace = value;
		
		preferences.putInteger("likeFace", this.likeFace);
		preferences.flush();
	}
	
	public int getLikeFace(){
		return preferences.getInteger("likeFace");
	}
	
	public void setFollowUs(int value){
		this.followUs = value;
		
		preferences.putInteger("followUs", this.followUs);
		preferences.flush();
	}
	
	public int getFollowUs(){
		return preferences.getInteger("followUs");
	}
	
	public int getCoins(){
		return preferences.getInteger("coins");
	}
	
	/**
	 * Stores whatever value it is given, including negatives, and callers that spend coins compute
	 * the new total themselves.
	 */
	public void setCoins(int coins){
		this.coins = coins;
		
		preferences.putInteger("coins", this.coins);
		preferences.flush();
	}
	
	public void setMotorIndex(int value){
		this.motorIndex = value;
		
		preferences.putInteger("iMotor", this.motorIndex);
		preferences.flush();
	}
	
	public int getMotorIndex(){
		return preferences.getInteger("iMotor");
	}
	
	public void setMapIndex(int mapIndex) {
		this.mapIndex = mapIndex;
		
		preferences.putInteger("iMap", this.mapIndex);
		preferences.flush();
		
	}
	
	public int getMapIndex(){
		return preferences.getInteger("iMap");
	}
	
	/**
	 * The flag name itself is the key; this method only ever writes true.
	 */
	public void setFlag(String flag){
		preferences.putBoolean(flag, true);
		preferences.flush();
	}
	
	public boolean isFlag(String flag){
		// Any name that contains the digit 1 and no 0 counts as set without reading the store. For
		// example, "map1" and "map21" are true, while "map10" and "map2" fall through to the
		// stored value, which defaults to false.
		if(flag.contains("1") && !flag.contains("0")){
			return true;
		}
		
		return preferences.getBoolean(flag, false);
	}

	/**
	 * Loads the stored level and the best score.
	 */
	public void loadData() {
		// A missing level key gives 1.
		level = preferences.getInteger("level", 1);

		// The score list is one string of scores separated by '#'; if the key is missing, parsing
		// is skipped and bestScore keeps its value.
		String fileData = preferences.getString("score_list", null);

		if (fileData != null) {
			Gdx.app.log("DataCenter", fileData);
			// Java's split drops trailing empty pieces, so "5#12#" gives 5 and 12 and a best score
			// of 12, while an empty inner piece, as in "5##12", counts as 0. A non-numeric piece
			// makes parseInt throw NumberFormatException.
			String[] lines = fileData.split("#");

			// An empty stored string still splits into one empty piece, which is read as 0, so
			// bestScore becomes 0 rather than -1.
			int maxScore = -1;
			int newScore;

			for (int i = 0; i < lines.length; i++) {
				if (!lines[i].isEmpty()) {
					newScore = Integer.parseInt(lines[i]);
				} else {
					newScore = 0;
				}

				if (maxScore < newScore) {
					maxScore = newScore;
				}
			}
			bestScore = maxScore;

		}

	}
	
	/**
	 * In-memory copies of the upgrade levels for slots 1 to 10. The getters below read the
	 * preferences instead, so these fields hold only what was set since start-up.
	 */
	private int updatePower1;
	private int shockAbsorber1;
	private int tire1;
	
	private int updatePower2;
	private int shockAbsorber2;
	private int tire2;
	
	private int updatePower3;
	private int shockAbsorber3;
	private int tire3;
	
	private int updatePower4;
	private int shockAbsorber4;
	private int tire4;

	private int updatePower5;
	private int shockAbsorber5;
	private int tire5;

	private int updatePower6;
	private int shockAbsorber6;
	private int tire6;

	private int updatePower7;
	private int shockAbsorber7;
	private int tire7;
	
	private int updatePower8;
	private int shockAbsorber8;
	private int tire8;

	private int updatePower9;
	private int shockAbsorber9;
	private int tire9;

	private int updatePower10;
	private int shockAbsorber10;
	private int tire10;
		
	/**
	 * Zeroes only the in-memory upgrade fields and leaves the stored preferences untouched.
	 */
	private void resetDefaults() {
		updatePower1 = 0;
		updatePower2 = 0;
		updatePower3 = 0;
		updatePower4 = 0;
		updatePower5 = 0;
		updatePower6 = 0;
		updatePower7 = 0;
		updatePower8 = 0;
		updatePower9 = 0;
		updatePower10 = 0;
		
		shockAbsorber1 = 0;
		shockAbsorber2 = 0;
		shockAbsorber3 = 0;
		shockAbsorber4 = 0;
		shockAbsorber5 = 0;
		shockAbsorber6 = 0;
		shockAbsorber7 = 0;
		shockAbsorber8 = 0;
		shockAbsorber9 = 0;
		shockAbsorber10 = 0;
		
		tire1 = 0;
		tire2 = 0;
		tire3 = 0;
		tire4 = 0;
		tire5 = 0;
		tire6 = 0;
		tire7 = 0;
		tire8 = 0;
		tire9 = 0;
		tire10 = 0;
	}

	/**
	 * Set upgrade level of engine
	 */
	public void setUpdatePower(int motorNo, int updateIndex) {
		// Slots 1 to 10 map to the keys "updatePowerNo1" to "updatePowerNo10", and any other
		// number, such as 0 or 11, writes slot 1. One flush after the switch saves whichever key
		// was written.
		switch (motorNo) {
		case 1:
			updatePower1 = updateIndex;
			preferences.putInteger("updatePowerNo1", updatePower1);
			break;

		case 2:
			updatePower2 = updateIndex;
			preferences.putInteger("updatePowerNo2", updatePower2);
			break;

		case 3:
			updatePower3 = updateIndex;
			preferences.putInteger("updatePowerNo3", updatePower3);
			break;

		case 4:
			updatePower4 = updateIndex;
			preferences.putInteger("updatePowerNo4", updatePower4);
			break;

		case 5:
			updatePower5 = updateIndex;
			preferences.putInteger("updatePowerNo5", updatePower5);
			break;

		case 6:
			updatePower6 = updateIndex;
			preferences.putInteger("updatePowerNo6", updatePower6);
			break;

		case 7:
			updatePower7 = updateIndex;
			preferences.putInteger("updatePowerNo7", updatePower7);
			break;

		case 8:
			updatePower8 = updateIndex;
			preferences.putInteger("updatePowerNo8", updatePower8);
			break;

		case 9:
			updatePower9 = updateIndex;
			preferences.putInteger("updatePowerNo9", updatePower9);
			break;

		case 10:
			updatePower10 = updateIndex;
			preferences.putInteger("updatePowerNo10", updatePower10);
			break;
			
		default:
			updatePower1 = updateIndex;
			preferences.putInteger("updatePowerNo1", updatePower1);
			break;
		}
		
		preferences.flush();

	}

	/**
	 * Get update engine level
	 */
	public int getUpdatePower(int motorNo) {
		// Uses the same slot mapping as setUpdatePower, so an out-of-range number reads slot 1,
		// and an unset slot reads 0.
		switch (motorNo) {
		case 1:
			return preferences.getInteger("updatePowerNo1");

		case 2:
			return preferences.getInteger("updatePowerNo2");

		case 3:
			return preferences.getInteger("updatePowerNo3");

		case 4:
			return preferences.getInteger("updatePowerNo4");
			
		case 5:
			return preferences.getInteger("updatePowerNo5");

		case 6:
			return preferences.getInteger("updatePowerNo6");

		case 7:
			return preferences.getInteger("updatePowerNo7");

		case 8:
			return preferences.getInteger("updatePowerNo8");

		case 9:
			return preferences.getInteger("updatePowerNo9");

		case 10:
			return preferences.getInteger("updatePowerNo10");

		default:
			return preferences.getInteger("updatePowerNo1");
		}
	}
	
	/**
	 * Set upgrade level of Shock absorber
	 */
	public void setUpdateShockAbsorber(int shockAbsorberNo, int updateIndex){
		// Keys are "updateShockAbsorbersNo" plus the slot number, the same spelling
		// getUpdateShockAbsorber reads, and other numbers fall back to slot 1.
		switch (shockAbsorberNo) {
		case 1:
			shockAbsorber1 = updateIndex;
			preferences.putInteger("updateShockAbsorbersNo1", shockAbsorber1);
			break;

		case 2:
			shockAbsorber2 = updateIndex;
			preferences.putInteger("updateShockAbsorbersNo2", shockAbsorber2);
			break;

		case 3:
			shockAbsorber3 = updateIndex;
			preferences.putInteger("updateShockAbsorbersNo3", shockAbsorber3);
			break;

		case 4:
			shockAbsorber4 = updateIndex;
			preferences.putInteger("updateShockAbsorbersNo4", shockAbsorber4);
			break;

		case 5:
			shockAbsorber5 = updateIndex;
			preferences.putInteger("updateShockAbsorbersNo5", shockAbsorber5);
			break;

		case 6:
			shockAbsorber6 = updateIndex;
			preferences.putInteger("updateShockAbsorbersNo6", shockAbsorber6);
			break;

		case 7:
			shockAbsorber7 = updateIndex;
			preferences.putInteger("updateShockAbsorbersNo7", shockAbsorber7);
			break;

		case 8:
			shockAbsorber8 = updateIndex;
			preferences.putInteger("updateShockAbsorbersNo8", shockAbsorber8);
			break;

		case 9:
			shockAbsorber9 = updateIndex;
			preferences.putInteger("updateShockAbsorbersNo9", shockAbsorber9);
			break;

		case 10:
			shockAbsorber10 = updateIndex;
			preferences.putInteger("updateShockAbsorbersNo10", shockAbsorber10);
			break;
			
		default:
			shockAbsorber1 = updateIndex;
			preferences.putInteger("updateShockAbsorbersNo1", shockAbsorber1);
			break;
		}
		
		preferences.flush();

	}
	
	/**
	 * Get selected Shock absorber level
	 */
	public int getUpdateShockAbsorber(int shockAbsorberNo) {
		switch (shockAbsorberNo) {
		case 1:
			return preferences.getInteger("updateShockAbsorbersNo1");

		case 2:
			return preferences.getInteger("updateShockAbsorbersNo2");

		case 3:
			return preferences.getInteger("updateShockAbsorbersNo3");

		case 4:
			return preferences.getInteger("updateShockAbsorbersNo4");

		case 5:
			return preferences.getInteger("updateShockAbsorbersNo5");

		case 6:
			return preferences.getInteger("updateShockAbsorbersNo6");
			
		case 7:
			return preferences.getInteger("updateShockAbsorbersNo7");

		case 8:
			return preferences.getInteger("updateShockAbsorbersNo8");

		case 9:
			return preferences.getInteger("updateShockAbsorbersNo9");

		case 10:
			return preferences.getInteger("updateShockAbsorbersNo10");

		default:
			return preferences.getInteger("updateShockAbsorbersNo1");
		}
	}
	
	
	/**
	 * Set update index level of tire
	 */
	public void setUpdateTire(int tireNo, int updateIndex){
		// Follows the same pattern under "updateTiresNo" keys, with slot 1 as the fallback for
		// numbers outside 1 to 10.
		switch (tireNo) {
		case 1:
			tire1 = updateIndex;
			preferences.putInteger("updateTiresNo1", tire1);
			break;

		case 2:
			tire2 = updateIndex;
			preferences.putInteger("updateTiresNo2", tire2);
			break;

		case 3:
			tire3 = updateIndex;
			preferences.putInteger("updateTiresNo3", tire3);
			break;

		case 4:
			tire4 = updateIndex;
			preferences.putInteger("updateTiresNo4", tire4);
			break;

		case 5:
			tire5 = updateIndex;
			preferences.putInteger("updateTiresNo5", tire5);
			break;

		case 6:
			tire6 = updateIndex;
			preferences.putInteger("updateTiresNo6", tire6);
			break;

		case 7:
			tire7 = updateIndex;
			preferences.putInteger("updateTiresNo7", tire7);
			break;

		case 8:
			tire8 = updateIndex;
			preferences.putInteger("updateTiresNo8", tire8);
			break;

		case 9:
			tire9 = updateIndex;
			preferences.putInteger("updateTiresNo9", tire9);
			break;

		case 10:
			tire10 = updateIndex;
			preferences.putInteger("updateTiresNo10", tire10);
			break;
			
			
		default:
			tire1 = updateIndex;
			preferences.putInteger("updateTiresNo1", tire1);
			break;
		}
		
		preferences.flush();

	}
	
	/**
	 * Returns update index of tire
	 */
	public int getUpdateTire(int tireNo) {
		// Reads the same keys setUpdateTire writes; for example, getUpdateTire(12) returns the
		// slot 1 value.
		switch (tireNo) {
		case 1:
			return preferences.getInteger("updateTiresNo1");

		case 2:
			return preferences.getInteger("updateTiresNo2");

		case 3:
			return preferences.getInteger("updateTiresNo3");

		case 4:
			return preferences.getInteger("updateTiresNo4");
		case 5:
			return preferences.getInteger("updateTiresNo5");
		case 6:
			return preferences.getInteger("updateTiresNo6");
		case 7:
			return preferences.getInteger("updateTiresNo7");
		case 8:
			return preferences.getInteger("updateTiresNo8");
		case 9:
			return preferences.getInteger("updateTiresNo9");
		case 10:
			return preferences.getInteger("updateTiresNo10");
			
		default:
			return preferences.getInteger("updateTiresNo1");
		}
	}
}
