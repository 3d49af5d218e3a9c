package com.aldeto;

public final class MapScreen extends SceneBase implements CollisionListener
{
	final Body lockedState = new Body(this, 207, 207, 0, 0, 0, null, this, engine.stepOne, (byte)2, false, false);

	final Body openingState = new Body(this, 207, 207, 24, 0, 32, null, this, engine.stepOne, (byte)1, false, false);

	/**
	 * Creates a new instance of the MapScreen class.
	 */
	public MapScreen(KGame game)
	{
		super(game);
		// lockedState leads to openingState through next.
		lockedState.next = openingState;
	}

	/**
	 * Creates and adds a tile sprite to the global scene at the specified tile position.
	 *
	 * @param col column
	 * @param row row
	 * @return the new sprite
	 */
	public final MapTile createTile(int col, int row)
	{
		// Shifting by 8 bits turns tiles into coordinates, one tile up. For example, column 3, row
		// 2 gives (768, 256).
		return (MapTile)super.addSprite(new MapTile(this, col << 8, (row << 8) - 256));
	}

	public final void onCollide(Actor block, Actor other)
	{
		// The collision is handed to other, with block as the argument.
		other.collideWith(block);
	}
}
