// Replacement for the R.U.B.E. scene loader (not served by any registry): the result of loading one RUBE JSON file.
package com.gushikustudios.rube;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

/** Bodies, joints, images and names loaded from one RUBE file into a shared World. */
public class RubeScene {
	public int velocityIterations = 8;
	public int positionIterations = 3;
	/** 0 when the file does not give it. */
	public int stepsPerSecond;

	private final World world;
	private final Array<Body> bodies;
	private final Array<Joint> joints;
	private final Array<RubeImage> images;
	private final ObjectMap<String, Array<Object>> named;

	/** Used by the loader; the collections are kept, not copied. */
	public RubeScene(World world, Array<Body> bodies, Array<Joint> joints, Array<RubeImage> images,
			ObjectMap<String, Array<Object>> named) {
		this.world = world;
		this.bodies = bodies;
		this.joints = joints;
		this.images = images;
		this.named = named;
	}

	public World getWorld() {
		return world;
	}

	/** The file's images in file order (empty after {@link #clear()}). */
	public Array<RubeImage> getImages() {
		return images;
	}

	/** The bodies or joints called name that are instances of type (none after {@link #clear()}). */
	public <T> Array<T> getNamed(Class<T> type, String name) {
		Array<T> result = new Array<T>();
		Array<Object> items = named.get(name);
		if (items != null) {
			for (int i = 0; i < items.size; i++) {
				if (type.isInstance(items.get(i))) result.add(type.cast(items.get(i)));
			}
		}
		return result;
	}

	/** Logs how many bodies, joints and images this scene holds. */
	public void printStats() {
		Gdx.app.log("RubeScene", "bodies: " + bodies.size + ", joints: " + joints.size + ", images: " + images.size);
	}

	/** Drops the body, joint and image lists and the names (the World keeps its objects). */
	public void clear() {
		bodies.clear();
		joints.clear();
		images.clear();
		named.clear();
	}
}
