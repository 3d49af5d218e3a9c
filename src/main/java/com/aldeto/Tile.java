package com.aldeto;

import android.graphics.Bitmap;

/**
 * A 16x16 tile region that may link to a following tile.
 */
public final class Tile extends TextureRegion {
	
	byte edgeUp;
	
	byte edgeDown;
	
	byte edgeLeft;
	
	byte edgeRight;
	
	/**
	 * next tile of the link, or null
	 */
	public Tile linkNext;

	/**
	 * length value of the link
	 */
	public short linkLength;

	/**
	 * The region is always 16x16, whatever pitch the grid was sliced with.
	 */
	public Tile(Bitmap bitmap, int x, int y) {
		super(bitmap, x, y, 16, 16);
    }
}
