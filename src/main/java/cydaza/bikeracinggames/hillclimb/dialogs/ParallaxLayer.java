/*
 * Background layer that scrolls horizontally against the chassis's motion while the game is
 * running, and draws only while its bounds overlap the stage camera's view.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dalrarel.mtx.scene2d.AbstractActor;
import com.dalrarel.mtx.utils.UtilsAssets;

import cydaza.bikeracinggames.hillclimb.screens.GameScreen;

public class ParallaxLayer extends AbstractActor {

	private GameScreen gs;
	private Body chassis;
	
	private Texture primLayerTexture;
	Rectangle bounds = new Rectangle();
	Rectangle cameraView = new Rectangle();
	boolean visible = false;
	/*
	 *  Parallax scrolling background layer
	 *  @layer argument loads bg image number $layer
	 */
	public ParallaxLayer(GameScreen gs, int layer) {
		this.gs = gs;
		this.chassis = gs.getChassis();
		// The layer number picks the file, so layer 2 loads backgrounds/bgback-1/back-2.png, and
		// the actor takes the texture's pixel size.
		primLayerTexture = UtilsAssets.loadTexture("backgrounds/bgback-1/back-" + layer + ".png", UtilsAssets.Filter.Linear_Linear);
		this.setTextureRegion(new TextureRegion(primLayerTexture), true);
		this.setWidth(primLayerTexture.getWidth());
		this.setHeight(primLayerTexture.getHeight());
		this.setPosition(0, 0);
	}
	private boolean isOffScreen(){
		float x = this.getX();
		float y = this.getY();
		Actor a = this.getParent();
		// Adds each ancestor's offset to turn local coordinates into stage coordinates for the
		// overlap test.
		while(a != null){
			x = x + a.getX();
			y = y + a.getY();
			a = a.getParent();
		}
		bounds.set(x, y, this.getWidth(), this.getHeight());
		// The view rectangle is centered on the camera position; overlaps uses strict comparisons,
		// so a layer that only touches the view edge counts as off screen.
		cameraView.set(gs.getStage().getCamera().position.x-gs.getStage().getCamera().viewportWidth/2, gs.getStage().getCamera().position.y-gs.getStage().getCamera().viewportHeight/2, gs.getStage().getCamera().viewportWidth, gs.getStage().getCamera().viewportHeight);
		visible = (cameraView.overlaps(bounds));
		return !visible;
	}
	public void draw(Batch batch, float parentAlpha){
		if(!isOffScreen()){
			super.draw(batch, parentAlpha);
		}
	}
	public void act(float delta) {
		super.act(delta);

		if (gs.getState() == GameScreen.GameState.RUNNING) {
			// Moves opposite the chassis's x velocity, scaled by 10, so the background drifts left
			// as the bike moves right.
			translateWithoutAcc(-chassis.getLinearVelocity().x * 10f, 0, delta);
		}
	}

	public Texture getTexture() {
		return primLayerTexture;
	}

}
