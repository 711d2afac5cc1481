// Replacement for the R.U.B.E. scene loader (not served by any registry): reads the JSON that the RUBE Box2D editor saves.
package com.gushikustudios.rube.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

/** Loads RUBE JSON scenes into one shared World (created by the first file). */
public class RubeSceneLoader {
	private final JsonReader reader = new JsonReader();
	private World world;

	public RubeSceneLoader() {
	}

	/** Builds the file's bodies, fixtures, joints and images in the loader's World. */
	public RubeScene addScene(FileHandle file) {
		JsonValue root = reader.parse(file);
		if (world == null) world = new World(vec(root.get("gravity")), root.getBoolean("allowSleep", true));
		Array<Body> bodies = new Array<Body>();
		Array<Joint> joints = new Array<Joint>();
		Array<RubeImage> images = new Array<RubeImage>();
		ObjectMap<String, Array<Object>> named = new ObjectMap<String, Array<Object>>();

		for (JsonValue b = child(root, "body"); b != null; b = b.next) {
			Body body = world.createBody(bodyDef(b));
			for (JsonValue f = child(b, "fixture"); f != null; f = f.next) addFixture(body, f);
			bodies.add(body);
			name(named, b, body);
		}
		for (JsonValue j = child(root, "joint"); j != null; j = j.next) {
			JointDef def = jointDef(j);
			if (def == null) continue;
			def.bodyA = bodies.get(j.getInt("bodyA"));
			def.bodyB = bodies.get(j.getInt("bodyB"));
			def.collideConnected = j.getBoolean("collideConnected", false);
			Joint joint = world.createJoint(def);
			joints.add(joint);
			name(named, j, joint);
		}
		for (JsonValue i = child(root, "image"); i != null; i = i.next) {
			RubeImage img = new RubeImage();
			img.file = i.getString("file", "");
			int bi = i.getInt("body", -1);
			img.body = bi >= 0 && bi < bodies.size ? bodies.get(bi) : null;
			img.center.set(vec(i.get("center")));
			img.angleInRads = i.getFloat("angle", 0);
			img.height = i.getFloat("scale", 1);
			img.width = img.height * i.getFloat("aspectScale", 1);
			img.flip = i.getBoolean("flip", false);
			JsonValue tint = i.get("colorTint");
			if (tint != null && tint.size >= 4) {
				img.color.set(tint.getFloat(0) / 255f, tint.getFloat(1) / 255f, tint.getFloat(2) / 255f, tint.getFloat(3) / 255f);
			}
			img.color.a *= i.getFloat("opacity", 1);
			images.add(img);
		}

		RubeScene scene = new RubeScene(world, bodies, joints, images, named);
		scene.velocityIterations = root.getInt("velocityIterations", 8);
		scene.positionIterations = root.getInt("positionIterations", 3);
		scene.stepsPerSecond = root.getInt("stepsPerSecond", 0);
		return scene;
	}

	private static BodyDef bodyDef(JsonValue b) {
		BodyDef bd = new BodyDef();
		int type = b.getInt("type", 0);
		bd.type = type == 2 ? BodyDef.BodyType.DynamicBody
				: type == 1 ? BodyDef.BodyType.KinematicBody : BodyDef.BodyType.StaticBody;
		bd.position.set(vec(b.get("position")));
		bd.angle = b.getFloat("angle", 0);
		bd.linearVelocity.set(vec(b.get("linearVelocity")));
		bd.angularVelocity = b.getFloat("angularVelocity", 0);
		bd.linearDamping = b.getFloat("linearDamping", 0);
		bd.angularDamping = b.getFloat("angularDamping", 0);
		bd.bullet = b.getBoolean("bullet", false);
		bd.fixedRotation = b.getBoolean("fixedRotation", false);
		bd.awake = b.getBoolean("awake", true);
		return bd;
	}

	private static void addFixture(Body body, JsonValue f) {
		Shape shape;
		if (f.has("circle")) {
			CircleShape c = new CircleShape();
			c.setPosition(vec(f.get("circle").get("center")));
			c.setRadius(f.get("circle").getFloat("radius", 1));
			shape = c;
		} else if (f.has("polygon")) {
			PolygonShape p = new PolygonShape();
			p.set(points(f.get("polygon")));
			shape = p;
		} else if (f.has("chain")) {
			ChainShape ch = new ChainShape();
			ch.createChain(points(f.get("chain")));
			shape = ch;
		} else {
			return;
		}
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.density = f.getFloat("density", 0);
		fd.friction = f.getFloat("friction", 0.2f);
		fd.restitution = f.getFloat("restitution", 0);
		fd.isSensor = f.getBoolean("sensor", false);
		fd.filter.categoryBits = (short) f.getInt("filter-categoryBits", 1);
		fd.filter.maskBits = (short) f.getInt("filter-maskBits", 65535);
		fd.filter.groupIndex = (short) f.getInt("filter-groupIndex", 0);
		body.createFixture(fd);
		shape.dispose();
	}

	private static JointDef jointDef(JsonValue j) {
		String type = j.getString("type", "");
		if (type.equals("revolute")) {
			RevoluteJointDef r = new RevoluteJointDef();
			r.localAnchorA.set(vec(j.get("anchorA")));
			r.localAnchorB.set(vec(j.get("anchorB")));
			r.referenceAngle = j.getFloat("refAngle", 0);
			r.enableLimit = j.getBoolean("enableLimit", false);
			r.lowerAngle = j.getFloat("lowerLimit", 0);
			r.upperAngle = j.getFloat("upperLimit", 0);
			r.enableMotor = j.getBoolean("enableMotor", false);
			r.motorSpeed = j.getFloat("motorSpeed", 0);
			r.maxMotorTorque = j.getFloat("maxMotorTorque", 0);
			return r;
		}
		if (type.equals("distance")) {
			DistanceJointDef d = new DistanceJointDef();
			d.localAnchorA.set(vec(j.get("anchorA")));
			d.localAnchorB.set(vec(j.get("anchorB")));
			d.length = j.getFloat("length", 1);
			d.frequencyHz = j.getFloat("frequency", 0);
			d.dampingRatio = j.getFloat("dampingRatio", 0);
			return d;
		}
		// Any other joint type gives null, and addScene then skips the joint in this stub, unlike
		// the RUBE loader, which also builds prismatic, wheel, weld, rope and other joints.
		return null;
	}

	/** A RUBE vector: {"x":..,"y":..}, or the number 0; missing means zero. */
	private static Vector2 vec(JsonValue v) {
		if (v == null || !v.isObject()) return new Vector2();
		return new Vector2(v.getFloat("x", 0), v.getFloat("y", 0));
	}

	/** Interleaves a shape's "vertices": {"x":[..],"y":[..]} into x0,y0,x1,y1,... */
	private static float[] points(JsonValue shape) {
		float[] xs = shape.get("vertices").get("x").asFloatArray();
		float[] ys = shape.get("vertices").get("y").asFloatArray();
		float[] out = new float[xs.length * 2];
		for (int k = 0; k < xs.length; k++) {
			out[2 * k] = xs[k];
			out[2 * k + 1] = ys[k];
		}
		return out;
	}

	private static JsonValue child(JsonValue v, String name) {
		JsonValue array = v.get(name);
		return array == null ? null : array.child;
	}

	private static void name(ObjectMap<String, Array<Object>> named, JsonValue v, Object item) {
		String n = v.getString("name", null);
		if (n == null) return;
		Array<Object> list = named.get(n);
		if (list == null) named.put(n, list = new Array<Object>());
		list.add(item);
	}
}
