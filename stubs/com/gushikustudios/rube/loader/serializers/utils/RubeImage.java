// Replacement for the R.U.B.E. scene loader (not served by any registry): one image entry of a RUBE JSON scene.
package com.gushikustudios.rube.loader.serializers.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/** An image placed in a RUBE scene, optionally attached to a body. */
public class RubeImage {
	/** Image file name as written in the scene. */
	public String file;
	/** Body the image is attached to, or null. */
	public Body body;
	/** Centre, body-local when attached to a body, else world coordinates. */
	public Vector2 center = new Vector2();
	public float angleInRads;
	/** Width is scale times aspectScale, height is scale. */
	public float width, height;
	public boolean flip;
	/** Tint including opacity; white by default. */
	public Color color = new Color(Color.WHITE);
}
