package com.aldeto;

public class MapTile extends Actor
{
	final MapScreen owner;

	/**
	 * Creates a new instance of the MapTile class.
	 */
	public MapTile(MapScreen owner)
	{
		super(owner, (byte)4, 0, 0);
		this.owner = owner;
	}

	public MapTile(MapScreen owner, int left, int top)
	{
		super(owner, (byte)4, left, top);
		this.owner = owner;
		dirX = 1;
		dirY = -1;
		group = 2;
		usesPhysics = false;
		setPath(owner.north);
	}

	/**
	 * Switches to the south path while moves are left and returns whether the tile is on it.
	 */
	public final boolean isAtTarget()
	{
		// While moves remain, the first call off the south path plays sound 20, spends a move and
		// switches path. With no moves, returns true only on south.
		if (owner.level.gems > 0)
		{
			if (path != owner.south)
			{
				owner.viewport.playSound(20);
				owner.level.gems--;
				resetToPath(owner.south);
			}
		}
		else if (path != owner.south)
		{
			return false;
		}
		return true;
	}
}
