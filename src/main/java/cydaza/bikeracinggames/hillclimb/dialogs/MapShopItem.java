/*
 * Builds one map tile: the supplied button fills the Group, the lock overlay stays on top until
 * unlock(), and maps above index 1 show a price strip over a shadow. unlocked is read from the
 * save data once, at construction. Every click ends in select(). When the map is unlocked,
 * select() stores the map index and fades to BikeSelectScreen. Otherwise it weighs the saved coins
 * against priceFor to pick the buy dialog or the not-enough dialog.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalrarel.mtx.scene2d.ui.ButtonLight;
import com.dalrarel.mtx.screen.AbstractScreen;

import cydaza.bikeracinggames.hillclimb.assets.GameAssets;
import cydaza.bikeracinggames.hillclimb.settings.GameSaveData;
import cydaza.bikeracinggames.hillclimb.screens.BikeSelectScreen;
import cydaza.bikeracinggames.hillclimb.effects.ClimbLabel;

/**
 * Shop tile for one map. While the "Map"+index key is not unlocked in GameSaveData, a lock overlay
 * covers the given button and clicks open the confirm or not-enough dialog.
 */
public class MapShopItem extends Group {

	private boolean unlocked = false;
	private final String itemKey = "Map";
	private float itemWidth, itemHeight, itemX, itemY;
	ButtonLight itemButton, lockButton;
	AbstractScreen screen;
	public UnlockDialog confirmDialog;
	private int mapIndex;
	private TextureAtlas shopAtlas;
	private UnlockDialog2 notEnoughDialog;
	private Image costShadow;
	private ClimbLabel costLabel;

	public MapShopItem(AbstractScreen s, float width, float height, float x,
			float y, ButtonLight btn, int index) {
		itemWidth = width;
		itemHeight = height;
		itemX = x;
		itemY = y;

		screen = s;
		itemButton = btn;
		unlocked = GameSaveData.getInstance().isFlag(
				itemKey + index);
		mapIndex = index;
		// Must be loaded before the tile is built, since AssetManager.get throws for an asset that
		// is not yet loaded.
		shopAtlas = screen.getAssetManager().get(
				"common/shopmap.txt", TextureAtlas.class);
		buildUi();
	}

	private void buildUi() {
		setPosition(itemX, itemY);

		notEnoughDialog = new UnlockDialog2(screen, "You don't enought monney.", shopAtlas);

		// Receives the price and the save key, e.g. 3500 and "Map3" for index 3.
		confirmDialog = new UnlockDialog(screen, "Do you want to unlock this map?",
				shopAtlas, this.priceFor(mapIndex), itemKey + mapIndex);

		lockButton = new ButtonLight(307, 136, shopAtlas.findRegion("lock"),
				true);
		itemButton.setSize(itemWidth, itemHeight);
		itemButton.setPosition(0, 0);
		itemButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				select();
			}
		});
		addActor(itemButton);
		// Added after the item button, the overlay draws and is hit first; both buttons call
		// select(), so the outcome does not depend on which one takes the tap.
		if (!unlocked) {
			lockButton.setSize(itemWidth, itemHeight);
			lockButton.setPosition(0, 0);
			lockButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					select();
				}
			});
			addActor(lockButton);
		}
		
		if (mapIndex > 1) {
			
			 costLabel = new ClimbLabel(screen,
					 "COST: $" + priceFor(mapIndex), Color.WHITE);
			 // Horizontal centring, e.g. tile width 240 and text width 100 give x = 120 − 50 = 70.
			 costLabel.setPosition(itemWidth / 2 - costLabel.getTextBounds().width/2f, 0);
			costShadow = new Image(shopAtlas.findRegion("shadow-2"));
			// The shadow covers the bottom 1/2.5 of the tile, e.g. 80 of 200, and the label is
			// added after it so it draws on top.
			costShadow.setSize(itemWidth, itemHeight/2.5f);
			costShadow.setPosition(0, 0);
			addActor(costShadow);
			addActor(costLabel);
			
		}
		
	}

	/**
	 * Makes the tile selectable at once; GameSaveData is not touched here.
	 */
	public void unlock() {
		removeActor(lockButton);
		unlocked = true;
	}

	/**
	 * Index 5 costs 12500, while 0, 1 and anything above 6 cost 0.
	 */
	private int priceFor(int index) {
		int price = 0;
		switch (index) {
		case 2:
			price = 2500;
			break;
		case 3:
			price = 3500;
			break;
		case 4:
			price = 7500;
			break;
		case 5:
			price = 12500;
			break;
		case 6:
			price = 15000;
			break;
		default:
			break;
		}
		return price;
	}

	public void select() {
		if (unlocked) {
			GameSaveData.getInstance().setMapIndex(mapIndex);
			BikeSelectScreen nextScreen = new BikeSelectScreen(
					screen.getGame(), "Game Screen");
			AlphaAction outAction = Actions.fadeOut(0.5f);
			AlphaAction inAction = Actions.fadeIn(0.5f);
			screen.getGame().setScreenWithTransition(screen, outAction,
					nextScreen, inAction, true);
			GameAssets.getInstance().playButtonSound();
		} else {
			// The check uses >=, so exactly 15000 coins buy map 6.
			if (GameSaveData.getInstance().getCoins() >= priceFor(mapIndex))
				confirmDialog.show();
			else {
				notEnoughDialog.show();
			}
		}
	}
}
