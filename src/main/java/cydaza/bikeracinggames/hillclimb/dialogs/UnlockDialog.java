/*
 * Asks the player to confirm spending coins to unlock an item, using the same layout as the quit
 * dialog but with its own board and the title at 474 scaled units. init adds the group to the
 * stage, builds the board, buttons and title in that order, attaches listeners and then hides it.
 * OK subtracts the price from the saved coins, stores the given flag, marks the dialog unlocked
 * and hides it; Cancel only hides it. Callers check isUnlocked after the dialog closes to learn
 * whether OK was pressed.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalrarel.mtx.scene2d.ui.ButtonLight;
import com.dalrarel.mtx.screen.AbstractScreen;
import com.dalrarel.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.effects.ClimbLabel;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;

public class UnlockDialog extends Group {

	AbstractScreen screen;
	private TextureAtlas atlas;

	private ClimbLabel titleLabel;
	private String titleText;

	private Image shadowImage;
	ButtonLight boardButton, okButton, cancelButton;

	private float worldPositionXRatio;
	private float worldPositionYRatio;
	private float worldSizeRatio;

	/**
	 * The number of coins OK deducts; flagName is the preference key that OK sets to true through
	 * GameSaveData.setFlag.
	 */
	private int price = 0;
	/**
	 * Set only by OK and never cleared, so once true it stays true for this instance even if the
	 * dialog is shown again.
	 */
	private boolean unlocked = false;
	private String flagName;

	public UnlockDialog(AbstractScreen screen, String titleText,
			TextureAtlas atlas, int price, String flagName) {
		this.screen = screen;
		this.atlas = atlas;
		this.titleText = titleText;
		this.price = price;
		this.flagName = flagName;

		init();
	}

	public void init() {
		worldPositionXRatio = AppSettings.getWorldPositionXRatio();
		worldPositionYRatio = AppSettings.getWorldPositionYRatio();
		worldSizeRatio = AppSettings.getWorldSizeRatio();

		this.setPosition(0, 0);

		screen.getStage().addActor(this);

		createBoard();
		createButtons();
		createTitle();

		addListeners();

		hide();
	}

	private void createTitle() {
		titleLabel = new ClimbLabel(screen, titleText, Color.BLACK);
		// Centred on the board: x is the board's left edge plus half its width minus half the text
		// width.
		titleLabel.setPosition(boardButton.getX() + boardButton.getWidth()
				/ 2f - titleLabel.getTextBounds().width / 2f, 474f
				* worldPositionYRatio - titleLabel.getTextBounds().height);

		addActor(titleLabel);
	}

	public void createBoard() {
		shadowImage = new Image(atlas.findRegion("shadow"));
		shadowImage.setSize(AppSettings.WORLD_WIDTH,
				AppSettings.WORLD_HEIGHT);
		shadowImage.setPosition(0, 0);

		boardButton = new ButtonLight(652, 395, atlas.findRegion("unlock-board"), true);

		boardButton.setSize(worldSizeRatio * 652, worldSizeRatio * 395);
		boardButton.setPosition(worldPositionXRatio * 316, worldPositionYRatio
				* 569 - boardButton.getHeight());

		addActor(shadowImage);
		addActor(boardButton);
	}

	public void createButtons() {
		okButton = new ButtonLight(239, 69, atlas.findRegion("btn-ok"), true);
		okButton.setSize(worldSizeRatio * 239, worldSizeRatio * 69);
		okButton.setPosition(worldPositionXRatio * 373,
				worldPositionYRatio * 260);
		addActor(okButton);

		cancelButton = new ButtonLight(239, 69, atlas.findRegion("btn-cancel"), true);
		cancelButton.setSize(worldSizeRatio * 239, worldSizeRatio * 69);
		cancelButton.setPosition(worldPositionXRatio * 683,
				worldPositionYRatio * 260);
		addActor(cancelButton);
	}

	public void addListeners() {
		okButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Unlike the quit dialog, these listeners only swap between pressed and normal
				// textures and play no sound.
				okButton.setTextureRegion(atlas.findRegion("btn-ok-press"), true);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				okButton.setTextureRegion(atlas.findRegion("btn-ok"), true);
				
				// Reads the stored coins, subtracts the price and writes the result back; for
				// example, 120 coins and a price of 50 leave 70. The coins are written before the
				// flag, and each setter flushes on its own.
				int currentCoin = GameSaveData.getInstance().getCoins() - price;
				GameSaveData.getInstance().setCoins(currentCoin);
				GameSaveData.getInstance().setFlag(flagName);
				
				unlocked = true;
				hide();
			}

		});

		cancelButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				cancelButton.setTextureRegion(atlas.findRegion("btn-cancel-press"), true);

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				cancelButton.setTextureRegion(atlas.findRegion("btn-cancel"), true);
				hide();
			}

		});

	}

	public void hide() {
		setVisible(false);
	}

	public void show() {
		// Resets the position to the origin and re-adds the group so it draws above actors added
		// later.
		this.setPosition(0, 0);
		screen.getStage().addActor(this);
		setVisible(true);
	}

	public boolean isUnlocked() {
		return unlocked;
	}
}
