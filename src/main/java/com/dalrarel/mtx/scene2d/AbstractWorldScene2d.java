package com.dalrarel.mtx.scene2d;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that covers the given bounds.
 */
public class AbstractWorldScene2d extends Group {

    public AbstractWorldScene2d(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
    }
}
