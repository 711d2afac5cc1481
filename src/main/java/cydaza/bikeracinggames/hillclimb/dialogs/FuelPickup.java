/*
 * Wraps a falling Box2D box in a scene2d actor that draws the "oil" region from the coins atlas.
 * The constructor places the actor and then builds a dynamic body centred on it, with user data
 * "fuel". Each act() copies the body's centre back into the actor's lower-left position. Once the
 * body's user data reads "abc", the pickup destroys its body and leaves the stage.
 */
package cydaza.bikeracinggames.hillclimb.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.dalrarel.mtx.scene2d.AbstractActor;

import cydaza.bikeracinggames.hillclimb.screens.GameScreen;

public class FuelPickup extends AbstractActor{

    private GameScreen screen;
    private World world;
    private Body body;


    private TextureAtlas atlas;

    public FuelPickup(GameScreen screen, float x, float y, float width, float height) {
        this.screen = screen;
        this.world = this.screen.getWorld();

        this.setPosition(x, y);

        // The coins atlas must already be loaded in the screen's asset manager, or this get fails.
        atlas = this.screen.getAssetManager().get("common/coins.txt", TextureAtlas.class);
        this.setTextureRegion(atlas.findRegion("oil"), true);
        this.setWidth(width);
        this.setHeight(height);
        // Must run after setWidth and setHeight, because the box half-extents and the body centre
        // come from them. For example, x=100 and width=40 put the body centre at x=120.
        createBody();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // String.valueOf turns a null user data into "null", so this comparison cannot throw.
        // Returning right after destroy() keeps the destroyed body from being read below.
        if (String.valueOf(body.getUserData()).compareTo("abc") == 0) {
            destroy();
            return;
        }

        // Box2D positions are centres and scene2d positions are lower-left corners, so half the
        // size is subtracted on each axis.
        this.setPosition(
                body.getPosition().x - getWidth() / 2,
                body.getPosition().y - getHeight() / 2);
    }

    private void createBody() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.angle = 0;
        bodyDef.position.x = this.getX() + this.getWidth() / 2;
        bodyDef.position.y = this.getY() + this.getHeight() / 2;

        PolygonShape dynamicBox = new PolygonShape();
        dynamicBox.setAsBox(this.getWidth()  / 2, this.getHeight() / 2);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 0.1f;
        fixtureDef.friction = 0.1f;
        fixtureDef.restitution = 0.2f; // Make it bounce a little bit
        fixtureDef.shape = dynamicBox;
        fixtureDef.filter.groupIndex = 1;


        body = world.createBody(bodyDef);
        // Starts the pickup falling straight down at 20 units per second.
        body.setLinearVelocity(0, -20);
        body.setUserData("fuel");
        body.createFixture(fixtureDef);

        dynamicBox.dispose();
    }

    public void destroy() {
        if (body != null)
            world.destroyBody(body);
        this.remove();
    }
}
