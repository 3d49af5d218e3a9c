package com.aldeto;

/**
 * A tile that starts a link to following tiles.
 */
public final class TileLink {
	/**
	 * starting tile
	 */
	public Tile tile;

	/**
	 * index of the starting tile
	 */
	public short index;
	
	/**
	 * link length of the starting tile
	 */
	public short length;
}
