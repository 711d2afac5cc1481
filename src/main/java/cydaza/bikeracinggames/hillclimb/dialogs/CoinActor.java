/*
 * Spawns a collectible coin as a scene actor backed by a falling Box2D body, with its size and
 * value set by coin type. On each frame it either copies the body's position onto the actor or,
 * once the body's user data reads "ate", destroys the body, removes the actor and adds the coin's
 * value to the screen.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.dalrarel.mtx.scene2d.AbstractActor;

import cydaza.bikeracinggames.hillclimb.screens.GameScreen;

public class CoinActor extends AbstractActor {

	private int coinValue;
	
	private Body body;
	private World world;
	private GameScreen screen;
	
	TextureAtlas atlas;
	TextureRegion region;
	
	public CoinActor(GameScreen screen, float x, float y, float width,
			float height, int coinType) {
		
		this.screen = screen;
		this.world = screen.getWorld();
		this.setPosition(x, y);
		
		this.atlas = screen.getAssetManager().get("common/coins.txt", TextureAtlas.class);
		
		// Types 1 to 4 give values 5, 10, 15 and 20 and scale the given size by 1, 1.2, 1.5 and
		// 1.7; for example, type 3 with width 40 gives a 60-wide coin worth 15. Any other type
		// leaves the value at 0, the region null and no size set.
		switch (coinType) {
		case 1:
			coinValue = 5;
			region = atlas.findRegion("coin-5");
			setWidth(width);
			setHeight(height);
			break;

		case 2:
			coinValue = 10;
			region = atlas.findRegion("coin-10");
			setWidth(width * 1.2f);
			setHeight(height * 1.2f);
			break;

		case 3:
			coinValue = 15;
			region = atlas.findRegion("coin-15");
			setWidth(width * 1.5f);
			setHeight(height * 1.5f);
			break;

		case 4:
			coinValue = 20;
			region = atlas.findRegion("coin-20");
			setWidth(width * 1.7f);
			setHeight(height * 1.7f);
			break;
			
		default:
			break;
		}
		
		setTextureRegion(region, true);
		createBody();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// String.valueOf turns a null user data into "null", so this check never throws. Returning
		// right after collect avoids reading the body that was just destroyed.
		if (String.valueOf(body.getUserData()).compareTo("ate") == 0){
			collect();
			
			screen.addCoins(coinValue);
			return;
		}
		
		setPosition(body.getPosition().x - getWidth() / 2f,
				body.getPosition().y - getHeight() / 2f);
	}
	
	private void createBody() {
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.angle = 0;
		// Box2D places a body by its centre, so the actor's lower-left corner is shifted by half
		// the size, and setAsBox below likewise takes half extents.
		bd.position.x = getX() + getWidth() / 2f;
		bd.position.y = getY() + getHeight() / 2f;

		PolygonShape coinShape = new PolygonShape();
		coinShape.setAsBox(getWidth() / 2f, getHeight() / 2f);

		FixtureDef fd = new FixtureDef();
		fd.density = 0.1f;
		fd.friction = 0.1f;
		fd.restitution = 0.2f;
		fd.shape = coinShape;
		// In Box2D, fixtures that share a positive group index always collide with each other.
		fd.filter.groupIndex = 1;

		body = world.createBody(bd);
		body.setLinearVelocity(0, -20f);
		// The tag is, for example, "coin-10", and act treats the coin as collected only once this
		// value is replaced with "ate".
		body.setUserData("coin-" + coinValue);
		body.createFixture(fd);
		// The shape can be disposed once createFixture has run, because Box2D copies it into the
		// fixture.
		coinShape.dispose();
	}
	
	public void collect() {
		if (body != null) {
			world.destroyBody(body);
		}
		remove();
	}
}
