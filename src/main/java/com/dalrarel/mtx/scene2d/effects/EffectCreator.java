package com.dalrarel.mtx.scene2d.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/**
 * Ready-made actor effects. With removeAtEnd, the actor leaves the group when the effect ends.
 */
public class EffectCreator {

    /**
     * Scales to (scaleX, scaleY), then back to the original scale, each over duration.
     */
    public static void create_SC_BTO(Actor actor, float scaleX, float scaleY, float duration, Group group,
                                     boolean removeAtEnd) {
        SequenceAction sequence = Actions.sequence(Actions.scaleTo(scaleX, scaleY, duration),
                Actions.scaleTo(actor.getScaleX(), actor.getScaleY(), duration));
        actor.addAction(withRemoval(sequence, actor, group, removeAtEnd));
    }

    /**
     * Moves to (x, y) over duration, after delay.
     */
    public static void create_MT(Actor actor, float duration, float delay, float x, float y, Group group,
                                 boolean removeAtEnd) {
        SequenceAction sequence = Actions.sequence(Actions.delay(delay), Actions.moveTo(x, y, duration));
        actor.addAction(withRemoval(sequence, actor, group, removeAtEnd));
    }

    private static Action withRemoval(SequenceAction sequence, final Actor actor, final Group group,
                                      boolean removeAtEnd) {
        if (removeAtEnd) {
            sequence.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    group.removeActor(actor);
                }
            }));
        }
        return sequence;
    }
}
