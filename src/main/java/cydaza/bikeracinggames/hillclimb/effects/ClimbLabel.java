/*
 * Label whose convenience constructor takes the climbfont bitmap font from the screen's asset
 * manager, which must already hold it, and pairs it with the given color.
 */
package cydaza.bikeracinggames.hillclimb.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalrarel.mtx.screen.AbstractScreen;

public class ClimbLabel extends Label { 
	
	public ClimbLabel(CharSequence text, LabelStyle labelstyle) {
		super(text, labelstyle);
	}
	public ClimbLabel(AbstractScreen s, CharSequence text, Color color) {
		this(text, new LabelStyle(s.getAssetManager().get("font/climbfont.fnt", BitmapFont.class), color));
	}

}
