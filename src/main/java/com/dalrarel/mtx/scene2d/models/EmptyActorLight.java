package com.dalrarel.mtx.scene2d.models;

import com.dalrarel.mtx.scene2d.AbstractActor;

/**
 * A plain actor of the given size; its texture region is set later.
 */
public class EmptyActorLight extends AbstractActor {

    /**
     * @param centerOrigin scale and rotation act about the actor's centre
     */
    public EmptyActorLight(float width, float height, boolean centerOrigin) {
        super(width, height, centerOrigin);
    }
}
