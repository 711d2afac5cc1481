/*
 * Shows a carousel of ten bike slots. One bike sits enlarged in the centre, the one before it
 * rests on a left shelf and the one after it waits at the right; the rest are parked off screen.
 * The constructor fetches three texture atlases, then builds the background, the bike slots and
 * the buttons in that order, and wires stage and key input. The forward and previous buttons step
 * the integer page between 1 and 10, animate four neighbouring slots through shiftBikesLeft or
 * shiftBikesRight, and point selectedBike at the newly centred slot. The select button and render
 * then act on that slot. render also refreshes the coin count each frame, and the back button or
 * the Escape/Back keys fade to the map selection screen.
 */
package cydaza.bikeracinggames.hillclimb.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalrarel.mtx.game.AbstractGame;
import com.dalrarel.mtx.managers.SettingsManager;
import com.dalrarel.mtx.scene2d.ui.ButtonLight;
import com.dalrarel.mtx.screen.AbstractScreen;
import com.dalrarel.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.HillClimbGame;
import cydaza.bikeracinggames.hillclimb.assets.GameAssets;
import cydaza.bikeracinggames.hillclimb.dialogs.BikeShopItem;
import cydaza.bikeracinggames.hillclimb.effects.EffectUtils;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;

public class BikeSelectScreen extends AbstractScreen {

	/**
	 * Ratios are read once when the screen is built. Sizes below are multiplied by worldSizeRatio
	 * and x or y values by the matching position ratio, so every layout constant in this class is
	 * in a fixed design space.
	 */
	private float worldSizeRatio = AppSettings.getWorldSizeRatio();
	private float worldPositionXRatio = AppSettings.getWorldPositionXRatio();
	private float worldPositionYRatio = AppSettings.getWorldPositionYRatio();
	
	//bike models
	private ButtonLight motorButton1;
	private ButtonLight motorButton2;
	private ButtonLight motorButton3;
	private ButtonLight motorButton4;
	private ButtonLight motorButton5;
	private ButtonLight motorButton6;
	private ButtonLight motorButton7;
	private ButtonLight motorButton8;
	private ButtonLight motorButton9;
	private ButtonLight motorButton10;
	
	/**
	 * These slots are the actors that move. Slot k shows bike k and sits in the centre exactly
	 * when page equals k.
	 */
	private BikeShopItem bikeSlot1, bikeSlot2, bikeSlot3, bikeSlot4, bikeSlot5, bikeSlot6, bikeSlot7, bikeSlot8, bikeSlot9, bikeSlot10;
	
	/**
	 * The 1-based index of the centred bike, kept within 1..10 by the guards in the navigation
	 * listeners. It starts at 1 because createMotorBikes centres bikeSlot1.
	 */
	int page = 1;
	
	/**
	 * Design-space positions used by the carousel: centre at (selectedX, selectedY -
	 * selectedYOffset), drawn at scale 1.77; left shelf at (backX, shelfY - motorHeight); right
	 * slot at (rightX, rightY - slotHeight); off screen left at -motorWidth and off screen right
	 * at AppSettings.WORLD_WIDTH. For example, the centre y is 562 - 240 = 322 before the Y ratio
	 * is applied.
	 */
	private float motorWidth = 307;
	private float motorHeight = 136;
	private float backX = 50;
	private float shelfY = 507;
	private float shelfYOffset = 544;
	private float selectedYOffset = 240;
	private float selectedX = 373;
	private float selectedY = 562;
	private float slotWidth = 307;
	private float slotHeight = 136;
	private float rightX = 933;
	private float rightY = 507;
	
	//buttons
	private ButtonLight backButton;
	private ButtonLight selectButton;
	private ButtonLight musicButton;
	private ButtonLight soundButton;
	private ButtonLight rateButton;
	private ButtonLight facebookButton;
	private ButtonLight twitterButton;
	private ButtonLight previousButton;
	private ButtonLight forwardButton;
	public static boolean menuActive = true;
	public static boolean soundAvailable = true;
	
	private TextureAtlas buttonAtlas;
	private TextureAtlas carAtlas;
	
	private TextureAtlas coinAtlas;
	
	/**
	 * Always the slot currently in the centre. It is set in createMotorBikes, repointed by the
	 * forward and previous clicks, and read by the select button and render.
	 */
	private BikeShopItem selectedBike;
	
	private Image coinIcon;
	private Label coinLabel;
		
	public BikeSelectScreen(final AbstractGame game, String screenName) {

		super(game, screenName);
		
		GameAssets.getInstance().playPrimaryMusic();
		
		// The atlases must be fetched before the three setup calls, which all look up regions in
		// them. AssetManager.get expects these files to be loaded already.
		buttonAtlas = getAssetManager().get("common/buttons.txt", TextureAtlas.class);
		carAtlas = getAssetManager().get("common/carshop.atlas", TextureAtlas.class);
		coinAtlas = getAssetManager().get("common/coins.txt", TextureAtlas.class);
		
		// Bikes are added to the stage before the buttons and the coin display, so those later
		// actors draw over them. createMotorBikes also sets selectedBike, which render reads on
		// the first frame.
		setupBackground();
		createMotorBikes();
		createButtons();
	
		
		

		InputAdapter buttonListener = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
			
				// Escape on desktop or Back on Android leaves for the map screen with a 0.5 s fade
				// out and a 0.5 s fade in.
				if(keycode == Keys.ESCAPE || keycode == Keys.BACK){
					MapSelectScreen mapScreen = new MapSelectScreen(getGame(), "Game Screen");

					AlphaAction fadeOut = Actions.fadeOut(0.5f);
					AlphaAction fadeIn = Actions.fadeIn(0.5f);
					getGame().setScreenWithTransition(BikeSelectScreen.this, fadeOut, mapScreen, fadeIn, true);
				
				}
				
				// Returning false reports the key as not handled.
				return false;
				
			}
		};
		
		// The stage comes first, so UI actors see each event before the key handler does.
		InputMultiplexer input = new InputMultiplexer( getStage(), buttonListener );
		Gdx.input.setInputProcessor( input );
		
		// Makes Android deliver the Back key to the app instead of closing it, which lets the
		// keyDown handler above react to it.
		Gdx.input.setCatchBackKey(true);	
		
		// The game instance is checked for null before ads are shown.
		if(HillClimbGame.getInstance() != null)
		{
			HillClimbGame.getInstance().setAdsVisible(true);
		}
	}

	public void setupBackground() {
		// The clear colour fills any area the background texture does not cover.
		setOpenGLClearColor(0.1f, 0.1f, 0.1f, 1f);

		TextureRegion background = carAtlas.findRegion("bgmenu");
		setBackgroundTexture(background);
	}

	private void createButtons() {
		
		//back button
		backButton = new ButtonLight(104f * worldSizeRatio, 41f * worldSizeRatio, buttonAtlas.findRegion("btn-back-screen"), true);
		// The y value is the top edge at 690 minus the button height, so the button hangs down
		// from that line whatever its scaled height.
		backButton.setPosition(20 * worldPositionXRatio, 690 * worldPositionYRatio - backButton.getHeight());
		backButton.addListener(new ClickListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				AbstractScreen mapScreen = new MapSelectScreen(getGame(), "Game Screen");
				// A zero-length fade out makes the new screen's stage transparent at once, so its
				// 0.5 s fade in starts from invisible while this screen fades out over 1 s.
				mapScreen.getStage().addAction(Actions.fadeOut(0.0f));

				AlphaAction fadeOut = Actions.fadeOut(1.0f);
				AlphaAction fadeIn = Actions.fadeIn(0.5f);

				getGame().setScreenWithTransition(BikeSelectScreen.this, fadeOut, mapScreen, fadeIn, true);
				
				GameAssets.getInstance().playButtonSound();
				
				// Delegating to ClickListener keeps its press tracking intact.
				return super.touchDown(event, x, y, pointer, button);
			}

		});
		getStage().addActor(backButton);
		
		
		//facebook button
		facebookButton = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-facebook"), true);
		facebookButton.setSize(64 * worldSizeRatio, 65 * worldSizeRatio);
		// The social, sound and music buttons share a top line at y 710, the same way the back
		// button uses 690.
		facebookButton.setPosition(925 * worldPositionXRatio, 710 * worldPositionYRatio - facebookButton.getHeight());
		facebookButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				EffectUtils.pulse(facebookButton);
				
				if(HillClimbGame.getInstance() != null)
				{
					HillClimbGame.getInstance().openFacebookPage();
				}
				
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}

		}); 
		getStage().addActor(facebookButton);
		
		//rate button
		rateButton = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-rate"), true);
		rateButton.setSize(64 * worldSizeRatio, 65 * worldSizeRatio);
		// The rate button sits left of facebook: its x is facebook's x minus its own width minus a
		// 20-unit gap, and it takes facebook's y.
		rateButton.setPosition(facebookButton.getX()-rateButton.getWidth()-20 * worldPositionXRatio, facebookButton.getY());
		rateButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				EffectUtils.pulse(rateButton);
				
				if(HillClimbGame.getInstance() != null)
				{
					HillClimbGame.getInstance().rateApp();
				}
				
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}

		}); 
		getStage().addActor(rateButton); 
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = getAssetManager().get("font/climbfont2.fnt", BitmapFont.class); 
		// The font object comes from the asset manager, so this scale applies wherever that same
		// loaded font is drawn.
		labelStyle.font.setScale(1.5f * AppSettings.getWorldSizeRatio());
		
		//coin icon
		TextureAtlas.AtlasRegion coin = coinAtlas.findRegion("coin");
		
		coinIcon = new Image(coin);
		coinIcon.setSize(45f* AppSettings.getWorldSizeRatio(), 45f * AppSettings.getWorldSizeRatio());
		// The icon is placed 120 units left of the horizontal screen centre, with its bottom 5
		// units below the back button's bottom edge.
		coinIcon.setPosition(AppSettings.SCREEN_W/2f-120 * AppSettings.getWorldPositionXRatio(), backButton.getY()-5 * AppSettings.getWorldPositionYRatio());
		getStage().addActor(coinIcon);
		
		// Starts with the saved coin total; render rewrites this text every frame.
		coinLabel = new Label(""+GameSaveData.getInstance().getCoins(), labelStyle);
		coinLabel.setStyle(labelStyle);
		coinLabel.setPosition(coinIcon.getX()+coinIcon.getWidth() + 20 * AppSettings.getWorldPositionXRatio(), backButton.getY()-10 * AppSettings.getWorldPositionYRatio());
		getStage().addActor(coinLabel);
		
		//twitter button
		twitterButton = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-twitter"), true);
		twitterButton.setSize(64 * worldSizeRatio, 65 * worldSizeRatio);
		twitterButton.setPosition(1001 * worldPositionXRatio, 710 * worldPositionYRatio - twitterButton.getHeight());
		twitterButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				
				EffectUtils.pulse(twitterButton);
				
				if(HillClimbGame.getInstance() != null)
				{
					HillClimbGame.getInstance().shareOnTwitter(GameSaveData.getInstance().getCoins());
				}
				
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}

		}); 
		getStage().addActor(twitterButton);
		
		//sound on/off
		soundButton = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-sound"), true);
		
		// The icon mirrors the stored setting at creation, and the press variant stands for sound
		// off.
		if(SettingsManager.isSoundOn()){
			soundButton.setTextureRegion(buttonAtlas.findRegion("btn-sound"), true);
		}else{	
			soundButton.setTextureRegion(buttonAtlas.findRegion("btn-sound-press"), true);
		}
		
		soundButton.setSize(64 * worldSizeRatio, 65 * worldSizeRatio);
		soundButton.setPosition(1078 * worldPositionXRatio, 710 * worldPositionYRatio - soundButton.getHeight());
		soundButton.addListener(new ClickListener() {

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				
				// touchDown only gives feedback. The toggle lives in clicked, which ClickListener
				// fires when the touch is released over the button.
				EffectUtils.pulse(soundButton);
				
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void clicked (InputEvent event, float x, float y) {
						
				// The setting is flipped first, then the icon is redrawn from the new value.
				SettingsManager.setSound( !SettingsManager.isSoundOn() );
				
				if(SettingsManager.isSoundOn()){
					soundButton.setTextureRegion(buttonAtlas.findRegion("btn-sound"), true);
				}else{	
					soundButton.setTextureRegion(buttonAtlas.findRegion("btn-sound-press"), true);
				}
			}
		}); 
		getStage().addActor(soundButton);
		
		//music on/off
		musicButton = new ButtonLight(64, 65, buttonAtlas.findRegion("btn-music"), true);
		
		if(SettingsManager.isMusicOn()){
			musicButton.setTextureRegion(buttonAtlas.findRegion("btn-music"), true);
		}else{	
			musicButton.setTextureRegion(buttonAtlas.findRegion("btn-music-press"), true);
		}
		
		musicButton.setSize(64 * worldSizeRatio, 65 * worldSizeRatio);
		musicButton.setPosition(1156 * worldPositionXRatio, 710 * worldPositionYRatio - musicButton.getHeight());
		musicButton.addListener(new ClickListener() {

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				
				EffectUtils.pulse(musicButton);
				
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void clicked (InputEvent event, float x, float y) {
						
				// Besides swapping the icon, toggling music starts the primary track or stops all
				// music.
				SettingsManager.setMusic( !SettingsManager.isMusicOn() );
				
				if(SettingsManager.isMusicOn()){
					musicButton.setTextureRegion(buttonAtlas.findRegion("btn-music"), true);
					GameAssets.getInstance().playPrimaryMusic();
				}else{	
					musicButton.setTextureRegion(buttonAtlas.findRegion("btn-music-press"), true);
					GameAssets.getInstance().stopAllMusic();
				}
			}
		}); 
		getStage().addActor(musicButton);
		
		//previous button
		previousButton = new ButtonLight(220, 69, buttonAtlas.findRegion("btn-previous"), true);
		previousButton.setSize(239 * worldSizeRatio, 69 * worldSizeRatio);
		previousButton.setPosition(224 * worldPositionXRatio, 260 * worldPositionYRatio - previousButton.getHeight());
		previousButton.addListener(new ClickListener() {

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// The pressed texture is shown on touch down and swapped back to the normal one in
				// clicked.
				previousButton.setTextureRegion(buttonAtlas.findRegion("btn-previous-press"), true);
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked (InputEvent event, float x, float y) {
				previousButton.setTextureRegion(buttonAtlas.findRegion("btn-previous"), true);
				//prev
				if(page > 1){
					// Page p passes slots p-2..p+1 to shiftBikesRight, with null where an index
					// falls outside 1..10, and centres slot p-1. For example, on page 3 slot1
					// returns to the shelf, slot2 moves to the centre, slot3 moves right and slot4
					// leaves off screen.
					switch(page) {
			        case 2:
			        	shiftBikesRight(null, bikeSlot1, bikeSlot2, bikeSlot3);
			        	selectedBike = bikeSlot1;
			            break;
			        case 3:
			        	shiftBikesRight(bikeSlot1, bikeSlot2, bikeSlot3, bikeSlot4);
			        	selectedBike = bikeSlot2;
			        	break;
			        case 4:  
			        	shiftBikesRight(bikeSlot2, bikeSlot3, bikeSlot4, bikeSlot5);
			        	selectedBike = bikeSlot3;
			            break;
			        case 5:  
			        	shiftBikesRight(bikeSlot3, bikeSlot4, bikeSlot5, bikeSlot6);
			        	selectedBike = bikeSlot4;
			            break;
			        case 6:  
			        	shiftBikesRight(bikeSlot4, bikeSlot5, bikeSlot6, bikeSlot7);
			        	selectedBike = bikeSlot5;
			            break;
			        case 7:  
			        	shiftBikesRight(bikeSlot5, bikeSlot6, bikeSlot7, bikeSlot8);
			        	selectedBike = bikeSlot6;
			            break;
			        case 8:  
			        	shiftBikesRight(bikeSlot6, bikeSlot7, bikeSlot8, bikeSlot9);
			        	selectedBike = bikeSlot7;
			            break;
			        case 9:  
			        	shiftBikesRight(bikeSlot7, bikeSlot8, bikeSlot9, bikeSlot10);
			        	selectedBike = bikeSlot8;
			            break;
			        case 10:  
			        	shiftBikesRight(bikeSlot8, bikeSlot9, bikeSlot10, null);
			        	selectedBike = bikeSlot9;
			            break;
				}
					
				// page is decremented after the switch so it again matches selectedBike.
				page--;
				}
		   }
		}); 
		getStage().addActor(previousButton);
		
		selectButton = new ButtonLight(239, 69, buttonAtlas.findRegion("btn-select"), true);
		selectButton.setSize(239 * worldSizeRatio, 69 * worldSizeRatio);
		selectButton.setPosition(528 * worldPositionXRatio, 260 * worldPositionYRatio - selectButton.getHeight());
		selectButton.addListener(new ClickListener() {

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				selectButton.setTextureRegion(buttonAtlas.findRegion("btn-select-press"), true);
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked (InputEvent event, float x, float y) {
				// Acts on whichever slot the last forward or previous click centred.
				selectButton.setTextureRegion(buttonAtlas.findRegion("btn-select"), true);
				//select
				
				
				selectedBike.select();
		   }
		}); 
		getStage().addActor(selectButton);
		
		forwardButton = new ButtonLight(223, 69, buttonAtlas.findRegion("btn-forward"), true);
		forwardButton.setSize(239 * worldSizeRatio, 69 * worldSizeRatio);
		forwardButton.setPosition(827 * worldPositionXRatio, 260 * worldPositionYRatio - forwardButton.getHeight());
		forwardButton.addListener(new ClickListener() {

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				forwardButton.setTextureRegion(buttonAtlas.findRegion("btn-forward-press"), true);
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked (InputEvent event, float x, float y) {
				forwardButton.setTextureRegion(buttonAtlas.findRegion("btn-forward"), true);
				//next
				
				if(page < 10){
					// Page p passes slots p-1..p+2 to shiftBikesLeft and centres slot p+1. For
					// example, on page 1 there is no slot to push off, slot1 moves to the shelf,
					// slot2 to the centre and slot3 in from the right edge.
					switch(page) {
			        case 1:
			            shiftBikesLeft(null, bikeSlot1, bikeSlot2, bikeSlot3);
			            selectedBike = bikeSlot2;
			            break;
			        case 2:
			    	    shiftBikesLeft(bikeSlot1, bikeSlot2, bikeSlot3, bikeSlot4);
			    	    selectedBike = bikeSlot3;
			        	break;
			        case 3:  
			    	    shiftBikesLeft(bikeSlot2, bikeSlot3, bikeSlot4, bikeSlot5);
			    	    selectedBike = bikeSlot4;
			            break;
			        case 4:  
			    	    shiftBikesLeft(bikeSlot3, bikeSlot4, bikeSlot5, bikeSlot6);
			    	    selectedBike = bikeSlot5;
			            break;
			        case 5:  
			    	    shiftBikesLeft(bikeSlot4, bikeSlot5, bikeSlot6, bikeSlot7);
			    	    selectedBike = bikeSlot6;
			            break;
			        case 6:  
			    	    shiftBikesLeft(bikeSlot5, bikeSlot6, bikeSlot7, bikeSlot8);
			    	    selectedBike = bikeSlot7;
			            break;
			        case 7:  
			    	    shiftBikesLeft(bikeSlot6, bikeSlot7, bikeSlot8, bikeSlot9);
			    	    selectedBike = bikeSlot8;
			            break;
			        case 8:  
			    	    shiftBikesLeft(bikeSlot7, bikeSlot8, bikeSlot9, bikeSlot10);
			    	    selectedBike = bikeSlot9;
			            break;
			        case 9:  
			    	    shiftBikesLeft(bikeSlot8, bikeSlot9, bikeSlot10, null);
			    	    selectedBike = bikeSlot10;
			            break;
					}

					page++;
				}
				
		}
		}); 
		getStage().addActor(forwardButton);
	}
	
	private void createMotorBikes() {
		
		//selected bike slot
		TextureAtlas.AtlasRegion region = carAtlas.findRegion("motor-1");
		// Each slot wraps a ButtonLight showing atlas region motor-k, along with its 1-based index
		// k.
		motorButton1 = new ButtonLight(motorWidth, motorHeight, region, true);
		bikeSlot1 = new BikeShopItem(this, motorWidth * worldSizeRatio, motorHeight * worldSizeRatio, selectedX * worldPositionXRatio, selectedY * worldPositionYRatio - selectedYOffset * worldPositionYRatio, motorButton1, 1);
		// The centred slot is enlarged by 1.77, the same scale the shift methods give to whichever
		// slot they move into the centre.
		bikeSlot1.setScale(1.77f);
		getStage().addActor(bikeSlot1);	
		selectedBike = bikeSlot1;

		
		//next bike slot
		region = carAtlas.findRegion("motor-2");
		motorButton2 = new ButtonLight(motorWidth, motorHeight, region, true);
		// Bike 2 starts in the right slot, next to the centred bike 1.
		bikeSlot2 = new BikeShopItem(this, motorWidth * worldSizeRatio, motorHeight * worldSizeRatio, rightX * worldPositionXRatio, rightY * worldPositionYRatio - slotHeight * worldPositionYRatio, motorButton2, 2);
		getStage().addActor(bikeSlot2);	
		
		//right slot
		region = carAtlas.findRegion("motor-3");
		motorButton3 = new ButtonLight(slotWidth, slotHeight, region, true);
		// Slots 3 to 10 start parked at x = WORLD_WIDTH, the same off-screen position
		// shiftBikesRight returns slots to.
		bikeSlot3 = new BikeShopItem(this, motorWidth * worldSizeRatio, motorHeight * worldSizeRatio, AppSettings.WORLD_WIDTH, rightY * worldPositionYRatio - slotHeight * worldPositionYRatio, motorButton3, 3);
		getStage().addActor(bikeSlot3);	
		
		//right slot
		region = carAtlas.findRegion("motor-4");
		motorButton4 = new ButtonLight(slotWidth * worldSizeRatio, slotHeight * worldSizeRatio, region, true);
		bikeSlot4 = new BikeShopItem(this, motorWidth * worldSizeRatio, motorHeight * worldSizeRatio, AppSettings.WORLD_WIDTH, rightY * worldPositionYRatio - slotHeight * worldPositionYRatio, motorButton4, 4);
		getStage().addActor(bikeSlot4);	
		
		//right slot
		region = carAtlas.findRegion("motor-5");
		motorButton5 = new ButtonLight(slotWidth * worldSizeRatio, slotHeight * worldSizeRatio, region, true);
		bikeSlot5 = new BikeShopItem(this, motorWidth * worldSizeRatio, motorHeight * worldSizeRatio, AppSettings.WORLD_WIDTH, rightY * worldPositionYRatio - slotHeight * worldPositionYRatio, motorButton5, 5);
		getStage().addActor(bikeSlot5);	
		
		//right slot
		region = carAtlas.findRegion("motor-6");
		motorButton6 = new ButtonLight(slotWidth * worldSizeRatio, slotHeight * worldSizeRatio, region, true);
		bikeSlot6 = new BikeShopItem(this, motorWidth * worldSizeRatio, motorHeight * worldSizeRatio, AppSettings.WORLD_WIDTH, rightY * worldPositionYRatio - slotHeight * worldPositionYRatio, motorButton6, 6);
		getStage().addActor(bikeSlot6);	
		
		//right slot
		region = carAtlas.findRegion("motor-7");
		motorButton7 = new ButtonLight(slotWidth * worldSizeRatio, slotHeight * worldSizeRatio, region, true);
		bikeSlot7 = new BikeShopItem(this, motorWidth * worldSizeRatio, motorHeight * worldSizeRatio, AppSettings.WORLD_WIDTH, rightY * worldPositionYRatio - slotHeight * worldPositionYRatio, motorButton7, 7);
		getStage().addActor(bikeSlot7);	
		
		//right slot
		region = carAtlas.findRegion("motor-8");
		motorButton8 = new ButtonLight(slotWidth * worldSizeRatio, slotHeight * worldSizeRatio, region, true);
		bikeSlot8 = new BikeShopItem(this, motorWidth * worldSizeRatio, motorHeight * worldSizeRatio, AppSettings.WORLD_WIDTH, rightY * worldPositionYRatio - slotHeight * worldPositionYRatio, motorButton8, 8);
		getStage().addActor(bikeSlot8);	
		
		//right slot
		region = carAtlas.findRegion("motor-9");
		motorButton9 = new ButtonLight(slotWidth * worldSizeRatio, slotHeight * worldSizeRatio, region, true);
		bikeSlot9 = new BikeShopItem(this, motorWidth * worldSizeRatio, motorHeight * worldSizeRatio, AppSettings.WORLD_WIDTH, rightY * worldPositionYRatio - slotHeight * worldPositionYRatio, motorButton9, 9);
		getStage().addActor(bikeSlot9);	
		
		//right slot
		region = carAtlas.findRegion("motor-10");
		motorButton10 = new ButtonLight(slotWidth * worldSizeRatio, slotHeight * worldSizeRatio, region, true);
		bikeSlot10 = new BikeShopItem(this, motorWidth * worldSizeRatio, motorHeight * worldSizeRatio, AppSettings.WORLD_WIDTH, rightY * worldPositionYRatio - slotHeight * worldPositionYRatio, motorButton10, 10);
		getStage().addActor(bikeSlot10);	
		
	}
	
	/**
	 * Moves four consecutive slots one position left over 0.3 s. actor1 leaves the shelf to off
	 * screen left, actor2 shrinks to scale 1 and moves onto the shelf, actor3 grows to 1.77 and
	 * moves to the centre, and actor4 enters the right slot. A null argument is skipped, which
	 * covers both ends of the list.
	 */
	private void shiftBikesLeft(Actor actor1, Actor actor2, Actor actor3, Actor actor4) {
		
		if(actor1 != null)
		{
			// x = -motorWidth puts the slot's right edge at 0, so at scale 1 it ends just outside
			// the left edge.
			actor1.addAction(Actions.moveTo(-motorWidth * worldPositionXRatio, shelfY * worldPositionYRatio - motorHeight * worldPositionYRatio, 0.3f));
		}
		
		if(actor2 != null)
		{
			// parallel runs the scale and the move together, so both finish at the same moment.
			actor2.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.3f), Actions.moveTo(backX * worldPositionXRatio,
					shelfY * worldPositionYRatio - motorHeight * worldPositionYRatio, 0.3f)));
		}
		
		if(actor3 != null)
		{
			actor3.addAction(Actions.parallel(Actions.scaleTo(1.77f, 1.77f, 0.3f), Actions.moveTo(selectedX * worldPositionXRatio,
					selectedY * worldPositionYRatio - selectedYOffset * worldPositionYRatio, 0.3f))); 
		}
		
		if(actor4 != null)
		{
			 actor4.addAction(Actions.moveTo(rightX * worldPositionXRatio,
					rightY * worldPositionYRatio - slotHeight * worldPositionYRatio, 0.3f)); 
		}
	}
	
	/**
	 * The mirror of shiftBikesLeft, also over 0.3 s. actor2 grows into the centre, actor3 shrinks
	 * into the right slot, actor4 goes back to the parked position off the right edge, and actor1
	 * returns from off screen left to the shelf. Null arguments are skipped.
	 */
	private void shiftBikesRight(Actor actor1, Actor actor2, Actor actor3, Actor actor4) {
		
		if(actor2 != null)
		{

			actor2.addAction(Actions.parallel(Actions.scaleTo(1.77f, 1.77f, 0.3f), Actions.moveTo(selectedX * worldPositionXRatio,
					selectedY * worldPositionYRatio - selectedYOffset * worldPositionYRatio, 0.3f))); 
		}
		
	
		if(actor3 != null)
		{

			actor3.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.3f), Actions.moveTo(rightX * worldPositionXRatio,
					rightY * worldPositionYRatio - motorHeight * worldPositionYRatio, 0.3f))); 
		}
		
		if(actor4 != null)
		{

			// WORLD_WIDTH is used unscaled here, matching the parking x given to slots 3 to 10 in
			// createMotorBikes.
			actor4.addAction(Actions.moveTo(AppSettings.WORLD_WIDTH,
					rightY * worldPositionYRatio - slotHeight * worldPositionYRatio, 0.3f)); 
		}
		
		if(actor1 != null)
		{
			
			// No scale action is needed here because this slot left the shelf at scale 1.
			actor1.addAction(Actions.moveTo(backX * worldPositionXRatio, shelfY * worldPositionYRatio - motorHeight * worldPositionYRatio, 0.3f));
		}
	}
	
	
	@Override
	public void render(float delta) {
		super.render(delta);
		
		// Polled after each stage draw, and only for the centred slot: unlock is called on every
		// frame for which that slot's confirm dialog reports unlocked.
		if(selectedBike.confirmDialog.isUnlocked())
		{
			selectedBike.unlock();
		}
		
		// Rewriting the label every frame makes coin changes show at once, whatever code spent or
		// earned them.
		coinLabel.setText(""+GameSaveData.getInstance().getCoins());
		
	}


}
