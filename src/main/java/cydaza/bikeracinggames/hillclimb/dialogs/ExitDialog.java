/*
 * Builds a modal quit confirmation as a scene2d group: a full-screen shadow, a board, a centred
 * title, and OK and Cancel buttons, all scaled by the app's world ratios. The constructor runs
 * init, which adds the group to the screen's stage, builds its children and then hides it; show
 * re-adds the group and reveals it. OK plays a sound and exits the application, while Cancel only
 * hides the dialog.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalrarel.mtx.scene2d.ui.ButtonLight;
import com.dalrarel.mtx.screen.AbstractScreen;
import com.dalrarel.mtx.settings.AppSettings;

import cydaza.bikeracinggames.hillclimb.assets.GameAssets;
import cydaza.bikeracinggames.hillclimb.effects.ClimbLabel;

public class ExitDialog extends Group {
	
	AbstractScreen screen;
	private TextureAtlas atlas;
	
	private ClimbLabel titleLabel;
	private String titleText;

	private Image shadowImage;
	ButtonLight boardButton, okButton, cancelButton;

	/**
	 * Scale factors from AppSettings, read once in init; every position and size below is a design
	 * value multiplied by one of them.
	 */
	private float worldPositionXRatio;
	private float worldPositionYRatio;
	private float worldSizeRatio;

	public ExitDialog(AbstractScreen screen, String titleText, TextureAtlas atlas) {
		this.screen = screen;
		this.atlas = atlas;
		this.titleText = titleText;

		init();
	}
	
	public void init() {
		worldPositionXRatio = AppSettings.getWorldPositionXRatio();
		worldPositionYRatio = AppSettings.getWorldPositionYRatio();
		worldSizeRatio = AppSettings.getWorldSizeRatio();

		this.setPosition(0, 0);

		screen.getStage().addActor(this);

		// The title is created last because its x position is centred on the board's position and
		// width.
		createBoard();
		createButtons();
		createTitle();

		addListeners();

		// Hidden at once, so the dialog stays built but invisible until show is called.
		hide();
	}
	
	private void createTitle() {
		titleLabel = new ClimbLabel(screen, titleText, Color.BLACK);
		// Centred on the board with its top at 430 scaled units; with ratios of 1 and a 200-wide
		// text, x is 316 + 326 - 100 = 542.
		titleLabel.setPosition(boardButton.getX() + boardButton.getWidth()
				/ 2f - titleLabel.getTextBounds().width / 2f, 430f
				* worldPositionYRatio - titleLabel.getTextBounds().height);

		addActor(titleLabel);
	}

	public void createBoard() {
		shadowImage = new Image(atlas.findRegion("shadow"));
		shadowImage.setSize(AppSettings.WORLD_WIDTH,
				AppSettings.WORLD_HEIGHT);
		shadowImage.setPosition(0, 0);

		boardButton = new ButtonLight(652, 395, atlas.findRegion("exit-board"), true);

		boardButton.setSize(worldSizeRatio * 652, worldSizeRatio * 395);
		// The board's top edge sits at 569 scaled units; with all ratios at 1 it spans x 316 to
		// 968 and y 174 to 569.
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
				
				// The pressed texture is shown on touch down and the normal one is restored in
				// clicked, and the button sound plays at both points.
				okButton.setTextureRegion(atlas.findRegion("btn-ok-press"), true);
				GameAssets.getInstance().playButtonSound();
				
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				okButton.setTextureRegion(atlas.findRegion("btn-ok"), true);
				GameAssets.getInstance().playButtonSound();
				
				// Exit game
				Gdx.app.exit();
			}

		});

		cancelButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Cancel plays the button sound only on touch down.
				cancelButton.setTextureRegion(atlas.findRegion("btn-cancel-press"), true);
				GameAssets.getInstance().playButtonSound();
				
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
		this.setPosition(0, 0);
		// Re-adding moves the group to the end of the stage's children, so it draws above any
		// actors added since init.
		screen.getStage().addActor(this);
		setVisible(true);
	}
	
}
