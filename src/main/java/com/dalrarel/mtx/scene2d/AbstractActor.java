package com.dalrarel.mtx.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dalrarel.mtx.utils.UtilsOrigin;

/**
 * An actor that draws one texture region with its position, size, origin, scale, rotation and
 * colour.
 */
public class AbstractActor extends Actor {

    private TextureRegion textureRegion;
    private boolean isTextureRegionActive;

    public AbstractActor() {
    }

    /**
     * With centerOrigin, scaling and rotation act about the actor's centre.
     */
    public AbstractActor(float width, float height, boolean centerOrigin) {
        setSize(width, height);
        if (centerOrigin) {
            UtilsOrigin.setActorOrigin(this, UtilsOrigin.Origin.CENTER);
        }
    }

    /**
     * The region is drawn only while isActive is true.
     */
    public void setTextureRegion(TextureRegion textureRegion, boolean isActive) {
        this.textureRegion = textureRegion;
        this.isTextureRegionActive = isActive;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (isTextureRegionActive && textureRegion != null) {
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation());
        }
    }

    /**
     * Moves the actor at a constant speed: dx and dy are units per second.
     */
    public void translateWithoutAcc(float dx, float dy, float delta) {
        moveBy(dx * delta, dy * delta);
    }
}
