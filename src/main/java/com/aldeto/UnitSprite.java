package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A sprite copied from a DebrisSprite that picks a RefSprite once its counter passes the threshold.
 */
public class UnitSprite extends Actor
{
	/**
	 * The sprite this unit was copied from.
	 */
	public DebrisSprite source;

	final ZoomScreen owner;

	public int counter = 0;

	/**
	 * Sprite type identifier.
	 */
	public byte kind;

	/**
	 * Entity index read from a save; tick resolves it to refSprite. -1 means none.
	 */
	private int pendingIndex = -1;

	private RefSprite refSprite;

	/**
	 * Creates a new instance of the UnitSprite class.
	 */
	public UnitSprite(ZoomScreen owner)
	{
		super(owner);
		this.owner = owner;
	}

	/**
	 * Creates a new instance of the UnitSprite class.
	 */
	public UnitSprite(ZoomScreen owner, DebrisSprite other)
	{
		super(owner);
		this.owner = owner;
		typeId = other.typeId;
		group = other.group;
		collidable = other.collidable;
		active = other.active;
		hitFlags = other.hitFlags;
		offsetX = other.offsetX;
		layer = other.layer;
		pathIndex = other.pathIndex;
		speed = other.speed;
		health = other.health;
		timer = other.timer;
		flags = other.flags;
		velX = other.velX;
		velY = other.velY;
		path = other.path;
		frameIndex = other.frameIndex;
		hp = other.hp;
		hitX = other.hitX;
		hitY = other.hitY;
		originX = other.originX;
		hitLeft = other.hitLeft;
		hitTop = other.hitTop;
		hitRight = other.hitRight;
		hitBottom = other.hitBottom;
		clipX = other.clipX;
		clipY = other.clipY;
		clipWidth = other.clipWidth;
		clipHeight = other.clipHeight;
		anchorX = other.anchorX;
		anchorY = other.anchorY;
		drawScale = other.drawScale;
		drawRotation = other.drawRotation;
		tint = other.tint;
		alphaValue = other.alphaValue;
		zIndex = other.zIndex;
		spawnTime = other.spawnTime;
		lifeTime = other.spawnTime;
		targetX = other.targetX;
		targetY = other.targetY;
		moveX = other.moveX;
		moveY = other.moveY;
		moveZ = other.moveZ;
		// Overrides after the copy: type 27, kind keeps the source type, and offsetX is re-derived
		// (originX 600 gives 88). Collision is on, the timer cleared, and the path restarts at
		// tileA.
		typeId = 27;
		source = other;
		kind = other.typeId;
		offsetX = originX - 512;
		collidable = true;
		timer = 0;
		resetToPath(owner.tileA);
		group = 2;
	}

	public final void load(DataInputStream stream) throws IOException
	{
		super.load(stream);
		// Read order must match save: counter, index, kind, presence flag, then source.
		counter = stream.readInt();
		pendingIndex = stream.readInt();
		// refSprite is stored only as an index, so it is dropped here and rebuilt from
		// pendingIndex at the threshold.
		refSprite = null;
		kind = stream.readByte();
		if (stream.readBoolean())
		{
			try
			{
				// The source is rebuilt from the prototype at the saved index, then loaded. Any
				// failure, including a bad index or cast, becomes an IOException.
				source = (DebrisSprite)owner.input.prototypes[stream.readInt()].copy();
				source.load(stream);
			}
			catch (Throwable ex)
			{
				throw new IOException(ex.getMessage());
			}
		}
	}

	public final void save(DataOutputStream stream) throws IOException
	{
		super.save(stream);
		stream.writeInt(counter);
		if (refSprite != null)
		{
			// A live refSprite is written as its index in level entities, which load reads back
			// into pendingIndex.
			stream.writeInt(owner.level.entities.indexOf(refSprite));
		}
		else
		{
			stream.writeInt(pendingIndex);
		}
		stream.writeByte(kind);
		if (source != null)
		{
			stream.writeBoolean(true);
			stream.writeInt(owner.input.prototypeIndex(source));
			source.save(stream);
		}
		else
		{
			stream.writeBoolean(false);
		}
	}

	public final void tick()
	{
		owner.input.actions.onAction(this);
		counter += owner.level.frameDelta;
		// The threshold depends on the level; level 2 needs 350.
		if (counter >= owner.costs[owner.game.level])
		{
			if (pendingIndex >= 0)
			{
				refSprite = (RefSprite)owner.level.entities.get(pendingIndex);
				pendingIndex = -1;
			}
			if (refSprite == null)
			{
				refSprite = owner.input.spawner.createRefSprite(this);
			}
			// Setting counter far negative makes the pick run once. It would take about a billion
			// more units to reach the threshold again.
			counter = -999999999;
		}
	}
}
