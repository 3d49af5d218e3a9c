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
	 * Type of the source sprite (this sprite's own type is 27).
	 */
	public byte sourceType;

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
		type = other.type;
		sleepState = other.sleepState;
		usesPhysics = other.usesPhysics;
		dirty = other.dirty;
		posX = other.posX;
		posY = other.posY;
		dirX = other.dirX;
		dirY = other.dirY;
		swaySpeed = other.swaySpeed;
		fallSpeed = other.fallSpeed;
		pathProgress = other.pathProgress;
		pathOffset = other.pathOffset;
		velX = other.velX;
		velY = other.velY;
		path = other.path;
		frameIndex = other.frameIndex;
		left = other.left;
		top = other.top;
		right = other.right;
		bottom = other.bottom;
		midX = other.midX;
		tileLeft = other.tileLeft;
		tileTop = other.tileTop;
		tileRight = other.tileRight;
		tileBottom = other.tileBottom;
		tileMidX = other.tileMidX;
		hitFloor = other.hitFloor;
		hitLeft = other.hitLeft;
		hitCeiling = other.hitCeiling;
		hitRight = other.hitRight;
		prevTileTop = other.prevTileTop;
		prevTileBottom = other.prevTileBottom;
		prevRight = other.prevRight;
		prevTop = other.prevTop;
		prevLeft = other.prevLeft;
		prevBottom = other.prevBottom;
		prevMidX = other.prevMidX;
		dLeft = other.dLeft;
		dRight = other.dRight;
		dTop = other.dTop;
		dBottom = other.dBottom;
		dMidX = other.dMidX;
		// Overrides after the copy: type 27, sourceType keeps the source type, and posY is re-derived
		// (bottom 600 gives 88). Collision is on, the timer cleared, and the path restarts at
		// waitState1.
		type = 27;
		source = other;
		sourceType = other.type;
		posY = bottom - 512;
		usesPhysics = true;
		pathProgress = 0;
		resetToPath(owner.waitState1);
		sleepState = 2;
	}

	public final void load(DataInputStream stream) throws IOException
	{
		super.load(stream);
		// Read order must match save: counter, index, sourceType, presence flag, then source.
		counter = stream.readInt();
		pendingIndex = stream.readInt();
		// refSprite is stored only as an index, so it is dropped here and rebuilt from
		// pendingIndex at the threshold.
		refSprite = null;
		sourceType = stream.readByte();
		if (stream.readBoolean())
		{
			try
			{
				// The source is rebuilt from the prototype at the saved index, then loaded. Any
				// failure, including a bad index or cast, becomes an IOException.
				source = (DebrisSprite)owner.engine.providers[stream.readInt()].create();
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
			// A live refSprite is written as its index in world.entities, which load reads back
			// into pendingIndex.
			stream.writeInt(owner.world.entities.indexOf(refSprite));
		}
		else
		{
			stream.writeInt(pendingIndex);
		}
		stream.writeByte(sourceType);
		if (source != null)
		{
			stream.writeBoolean(true);
			stream.writeInt(owner.engine.indexOf(source));
			source.save(stream);
		}
		else
		{
			stream.writeBoolean(false);
		}
	}

	public final void tick()
	{
		owner.engine.scaleVelocity.onAction(this);
		counter += owner.world.frameDelta;
		// The threshold depends on the difficulty; difficulty 2 needs 350.
		if (counter >= owner.reviveDelays[owner.game.difficulty])
		{
			if (pendingIndex >= 0)
			{
				refSprite = (RefSprite)owner.world.entities.get(pendingIndex);
				pendingIndex = -1;
			}
			if (refSprite == null)
			{
				refSprite = owner.engine.pickups.spawnFrom(this);
			}
			// Setting counter far negative makes the pick run once. It would take about a billion
			// more units to reach the threshold again.
			counter = -999999999;
		}
	}
}
