/*
 * Draws a texture as a scene2d actor that follows a Box2D body: each frame the sprite is moved and
 * rotated to match the body's current position and angle, plus a fixed offset. With no body, the
 * sprite is placed once at the offset and never moves. initSprite sets the size, flip, tint and
 * center origin that both placement paths rely on.
 */
package cydaza.bikeracinggames.hillclimb.bodysprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dalrarel.mtx.screen.AbstractScreen;

import cydaza.bikeracinggames.hillclimb.screens.GameScreen;

public class BodySprite extends Actor {
	/**
	 * Scratch vector shared by every instance; it holds a meaningful value only within a single
	 * call.
	 */
	private static final Vector2 tempVector = new Vector2();
	private Body body;
	Texture texture;
	private float angleOffset;
	private final Vector2 bodyOffset = new Vector2();
	private final Vector2 origin = new Vector2();
	private Sprite sprite;
	private GameScreen gameScreen;

	public BodySprite(AbstractScreen screen, Texture texture, boolean facingRight, Body body, Color color, Vector2 size,
			Vector2 bodyOffset, float angleOffset) {
		
		this.gameScreen = (GameScreen) screen;
		this.texture  = texture;

		sprite = new Sprite(this.texture);
		initSprite(facingRight, body, color, size, bodyOffset, angleOffset);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		if (body != null) {
			final float angle = body.getAngle() * MathUtils.radiansToDegrees;
			// Centers the sprite on the body position plus the offset rotated by the body angle.
			// For example, offset (1,0), angle 90, body (5,5) and size 2x2 give (0,1)+(5,5)-(1,1)
			// = (4,5), whose center is (5,6).
			tempVector.set(bodyOffset).rotate(angle).add(body.getPosition()).sub(origin);
			sprite.setPosition(tempVector.x, tempVector.y);
			sprite.setRotation(angle + angleOffset);

		sprite.draw(batch);
		}else{
			sprite.draw(batch);
		}
	}

	private void initSprite(boolean facingRight, Body body, Color color, Vector2 size, Vector2 bodyOffset, float angleOffset) {
		this.body = body;
		sprite.flip(facingRight, false);
		sprite.setColor(color);
		this.angleOffset = angleOffset;
		sprite.setSize(size.x, size.y);
		sprite.setOrigin(size.x / 2, size.y / 2);
		origin.set(size.x / 2, size.y / 2);
		this.bodyOffset.set(bodyOffset);
		if(body != null){
			tempVector.set(body.getPosition());
			sprite.setPosition(tempVector.x - size.x/2, tempVector.y - size.y/2);

			final float angle = this.body.getAngle() * MathUtils.radiansToDegrees;
			tempVector.set(this.bodyOffset).rotate(angle).add(this.body.getPosition()).sub(origin);
			sprite.setRotation(angle + this.angleOffset);
		}else{
			// Without a body the offset is used as an absolute center point.
			float x = bodyOffset.x - size.x/2;
			float y = bodyOffset.y - size.y/2;
			tempVector.set(x, y);
			sprite.setRotation(angleOffset);
		}
		sprite.setPosition(tempVector.x, tempVector.y);
		setPosition(sprite.getX(), sprite.getY());
	}

	public Texture getTexture() {
	
		return texture;
	}

	/**
	 * Reports the sprite's x, which draw keeps updating, rather than the actor's own x, which is
	 * set only in initSprite.
	 */
	@Override
	public float getX() {
		return this.sprite.getX();
	}
}
