/*
 * Game-over overlay scene, laid out on a 1280×720 reference grid scaled to the panel size, showing
 * the coin total and the run's distance. The constructor calls screen.onGameOver() before building
 * any actor. On click, the back image and the tap image both remove the panel and then send the
 * screen to the shop or to a restart. On touch down, the share button reads part of the frame
 * buffer, writes it as a PNG on external storage and then asks the game to share it.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalrarel.mtx.scene2d.AbstractWorldScene2d;
import com.dalrarel.mtx.scene2d.ui.ButtonLight;
import com.dalrarel.mtx.settings.AppSettings;

import java.nio.ByteBuffer;

import cydaza.bikeracinggames.hillclimb.HillClimbGame;
import cydaza.bikeracinggames.hillclimb.assets.GameAssets;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;
import cydaza.bikeracinggames.hillclimb.screens.GameScreen;
import cydaza.bikeracinggames.hillclimb.effects.EffectUtils;

public class GameOverPanel extends AbstractWorldScene2d {

	private Image titleImage, shadowImage, backButton, coinIcon;
	private ButtonLight shareButton;
	private Image tapImage;
	private Label coinLabel, distanceLabel;
	private float panelWidth, panelHeight;
	private GameScreen screen;
	private TextureAtlas gameOverAtlas, coinsAtlas;

	public GameOverPanel(GameScreen s, float positionX, float positionY,
			float width, float height) {

		super(positionX, positionY, width, height);
		panelWidth = width;
		panelHeight = height;
		screen = s;
		gameOverAtlas = screen.getAssetManager().get(
				"common/gameover.txt", TextureAtlas.class);
		coinsAtlas = screen.getAssetManager().get(
				"common/coins.txt", TextureAtlas.class);
		screen.onGameOver();
		buildLayout();

	}

	private void buildLayout() {

		shadowImage = new Image(gameOverAtlas.findRegion("shadow"));
		shadowImage.setSize(panelWidth, panelHeight);
		shadowImage.setPosition(0, 0);
		addActor(shadowImage);

		titleImage = new Image(gameOverAtlas.findRegion("gameover"));
		// Every size and position is a reference pixel count times panelWidth/1280 or
		// panelHeight/720, so on a 640×360 panel the title is 386.5 by 132.
		titleImage.setSize(773f * panelWidth
				/ 1280f,
				264f * panelHeight
						/ 720f);
		titleImage.setPosition(507f * panelWidth
				/ 1280f,
				456f * panelHeight
						/ 720f);
		addActor(titleImage);

		backButton = new Image(gameOverAtlas.findRegion("back-to-shop"));
		backButton.setSize(367f * panelWidth
				/ 1280f,
				104f * panelHeight
						/ 720f);
		backButton.setPosition(678f * panelWidth
				/ 1280f,
				414f * panelHeight / 720f);
		// Pulses forever between scale 1 and 1.05, 0.2 s each way; the tap image runs the same
		// loop starting at 1.05.
		backButton.addAction(Actions.forever(Actions.sequence(Actions
				.scaleTo(1, 1, 0.2f), Actions
				.scaleTo(1.05f, 1.05f, 0.2f))));
		backButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				EffectUtils.pulse(backButton);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Detaches the panel before calling the screen, and the tap image keeps the same
				// order.
				remove();
				screen.exitToShop();

			}
		});
		addActor(backButton);

		shareButton = new ButtonLight(207f, 196f,
				gameOverAtlas.findRegion("share"), false);
		shareButton.setSize(574f * panelWidth
				/ 1280f, 211f
				* panelHeight / 720f);
		shareButton.setPosition(60f * panelWidth
				/ 1280f, 20f
				* panelHeight / 720f);
		shareButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				EffectUtils.pulse(shareButton);
				if (HillClimbGame.getInstance() != null) {
					String dir = HillClimbGame.getInstance().getScreenshotFolder();
					// The file name under the screenshot folder is fixed, so each share overwrites
					// the previous image.
					FileHandle fileHandle = new FileHandle(
							Gdx.files.getExternalStoragePath() + "/" + dir + "/"
									+ "hill-motor-racing.png");
					// Region in window pixels from the bottom-left: x = 40 × position ratio, width
					// 583 and height 572 × size ratio; with both ratios at 1.5 that gives 60, 874
					// and 858.
					saveScreenshot(fileHandle,
							(int) (40f * AppSettings
									.getWorldPositionXRatio()), 0,
							(int) (583f * AppSettings
									.getWorldSizeRatio()),
							(int) (572f * AppSettings
									.getWorldSizeRatio()));
					// Reached only after writePNG returns; if writing throws, the exception leaves
					// touchDown before sharing.
					HillClimbGame.getInstance().shareScreenshot();
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}
		});
		addActor(shareButton);

		tapImage = new Image(gameOverAtlas.findRegion("tap"));
		tapImage.setSize(367f * panelWidth
				/ 1280f,
				104f * panelHeight
						/ 720f);
		tapImage.setPosition(868f * panelWidth
				/ 1280f,
				284f * panelHeight / 720f);
		tapImage.addAction(Actions.forever(Actions.sequence(Actions
				.scaleTo(1.05f, 1.05f, 0.2f),
				Actions.scaleTo(1f, 1f,
						0.2f))));
		tapImage.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				EffectUtils.pulse(tapImage);
				GameAssets.getInstance().playButtonSound();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				remove();
				screen.restartGame();
			}

		});
		addActor(tapImage);

		coinIcon = new Image(coinsAtlas.findRegion("coin"));
		coinIcon.setSize(45f * panelWidth / 1280f,
				45f * panelHeight / 720f);
		coinIcon.setPosition(370f * panelWidth / 1280f,
				390f * panelHeight / 720f);
		addActor(coinIcon);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = screen.getAssetManager().get(
				"font/climbfont2.fnt", BitmapFont.class);
		// setScale changes the BitmapFont instance held by the AssetManager, so the 2.5 × size
		// ratio scale applies to every label that uses that font asset.
		labelStyle.font.setScale(2.5f * AppSettings.getWorldSizeRatio());

		// Shows the coin total at the moment the panel is built; the label is not refreshed later.
		coinLabel = new Label("" + GameSaveData.getInstance().getCoins(),
				labelStyle);
		coinLabel.setStyle(labelStyle);
		// Starts a fifth of the icon width past the icon's right edge, 2 units lower than the
		// icon.
		coinLabel.setPosition(coinIcon.getX() + coinIcon.getWidth() * 1.2f,
				coinIcon.getY() - 2f);
		addActor(coinLabel);

		distanceLabel = new Label(screen.getDistance() + " m", labelStyle);
		distanceLabel.setStyle(labelStyle);
		distanceLabel.setPosition(coinLabel.getX(), coinLabel.getY()
				- distanceLabel.getHeight() * 1.2f);
		addActor(distanceLabel);

	}

	private void saveScreenshot(FileHandle fileHandle, int x, int y, int width,
			int height) {
		Pixmap pixmap = captureScreen(x, y, width, height, true);
		try {
			PixmapIO.writePNG(fileHandle, pixmap);
		} finally {
			// Pixmap holds native memory, so it is released even when writing fails.
			pixmap.dispose();
		}

	}

	/**
	 * Reads a window rectangle from the bound framebuffer into a new RGBA8888 Pixmap that the
	 * caller must dispose; yDown puts the top row first in memory, as the PNG writer expects.
	 */
	private static Pixmap captureScreen(int x, int y, int width, int height, boolean yDown) {

        // Alignment 1 makes rows come back packed at width × 4 bytes each, matching the Pixmap
        // buffer and the row offsets below.
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

        final Pixmap pixmap =
            new Pixmap(width, height, Pixmap.Format.RGBA8888);
        ByteBuffer pixels = pixmap.getPixels();

        Gdx.gl.glReadPixels(x, y, width, height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);

        final byte[] lines =
            new byte[width * height * 4];

        if(yDown){
            // OpenGL returns the rows bottom to top, so reverse their order
            final int numBytes = width * 4;

            for(int i = 0; i<height; i++){
                // Copy row i takes source row height − i − 1, so with height 3, source rows 2, 1,
                // 0 become rows 0, 1, 2.
                pixels.position((height - i - 1) * numBytes);
                pixels.get(lines, i * numBytes, numBytes);
            }

            // clear() resets position to 0 and the limit to capacity, so put rewrites the buffer
            // from its start.
            pixels.clear();
            pixels.put(lines);
            return pixmap;
        }

        pixels.clear();
        pixels.get(lines);

        return pixmap;
    }

}
