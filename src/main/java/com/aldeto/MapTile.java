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
		sleepState = 2;
		usesPhysics = false;
		setPath(owner.lockedState);
	}

	/**
	 * Switches to the opening path while keys are left and returns whether the tile is on it.
	 */
	public final boolean tryUnlock()
	{
		// While keys remain, the first call off the opening path plays sound 20, spends a key and
		// switches path. With no keys, returns true only on the opening path.
		if (owner.world.keyCount > 0)
		{
			if (path != owner.openingState)
			{
				owner.sound.playSound(20);
				owner.world.keyCount--;
				resetToPath(owner.openingState);
			}
		}
		else if (path != owner.openingState)
		{
			return false;
		}
		return true;
	}
}
