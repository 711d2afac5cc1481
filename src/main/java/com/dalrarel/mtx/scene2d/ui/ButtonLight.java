package com.dalrarel.mtx.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dalrarel.mtx.scene2d.AbstractActor;

/**
 * A light button that draws one texture region; it takes touches like any actor.
 */
public class ButtonLight extends AbstractActor {

    /**
     * @param centerOrigin scale pulses and rotation act about the button's centre
     */
    public ButtonLight(float width, float height, TextureRegion textureRegion, boolean centerOrigin) {
        super(width, height, centerOrigin);
        setTextureRegion(textureRegion, true);
    }
}
