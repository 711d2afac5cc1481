package cydaza.bikeracinggames.hillclimb.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dalrarel.mtx.scene2d.effects.EffectCreator;

/**
 * Helper class for effects
 */
public class EffectUtils {
	/**
	 * Pulses the actor by briefly scaling it up
	 */
	public static void pulse(Actor a){
		// Clears earlier actions so repeated pulses do not stack.
		a.clearActions();
		EffectCreator.create_SC_BTO(a, 1.2f, 1.2f, 0.1f, null, false);
	}
	/**
	 * Slides two objects into the screen in a parallel fashion
	 */
	public static void slideIn(Stage s, Actor o1, Actor o2, float duration){
		// o1 starts past the right edge and o2 past the left edge. Each uses half its own height
		// as y.
		o1.setPosition(s.getWidth()+o1.getWidth(),o1.getHeight()/2);
		o2.setPosition(0-o2.getWidth(),o2.getHeight()/2);
		float y = o1.getY();
		// o1 ends flush with the right edge and o2 ends just left of it. For example, stage 800,
		// o1 210 and o2 50 give x values of 590 and 540.
		float xTo = (s.getWidth())-o1.getWidth();
		EffectCreator.create_MT(o1, duration, 0, xTo, y, null, false); 
		EffectCreator.create_MT(o2, duration, 0, xTo-o2.getWidth(), y, null, false); 
	}
}
