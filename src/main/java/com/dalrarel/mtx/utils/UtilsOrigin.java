package com.dalrarel.mtx.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Sets an actor's origin, about which it scales and rotates.
 */
public class UtilsOrigin {

    public enum Origin {
        CENTER
    }

    public static void setActorOrigin(Actor actor, Origin origin) {
        if (origin == Origin.CENTER) {
            actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        }
    }
}
