/*
 * Bonus item on a BounceSurface that starts moving with speeds chosen by launchDir. Its tile is
 * its position shifted right by 8 bits. Saving and loading append variant and launchDir after the
 * superclass fields.
 */
package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Walker extends BonusItem {
	final BounceSurface surface;
	public byte launchDir;
	public int variant;

	public Walker(BounceSurface surface) {
		super(surface, 0);
		this.surface = surface;
	}

	public Walker(BounceSurface surface, int posX, int posY, byte launchDir,
			int variant, Body body, int itemKind) {
		super(surface, itemKind);
		this.surface = surface;
		this.type = 3;
		this.posX = posX;
		this.posY = posY;
		this.launchDir = launchDir;
		this.variant = variant;
		// Positions are 256 units per tile, e.g. posX 832 is tile 3.
		this.tileLeft = tileRight = posX >> 8;
		this.tileTop = tileBottom = posY >> 8;
		dirY = -1;
		// Set direction velocity
		switch (launchDir) {
		// 0 and 4 move only vertically at -64 and 64, and 2 and 6 move sideways at 64 and -64 with
		// fallSpeed -20; other values leave both speeds untouched.
		case 0:
			this.swaySpeed = 0;
			this.fallSpeed = -64;
			break;
		case 2:
			this.swaySpeed = 64;
			this.fallSpeed = -20;
			break;
		case 4:
			this.swaySpeed = 0;
			this.fallSpeed = 64;
			break;
		case 6:
			this.swaySpeed = -64;
			this.fallSpeed = -20;
			break;
		}
		this.sleepState = 3;
		this.setPath(body);
	}

	@Override
	public void load(DataInputStream input) throws IOException {
		// The read order must match save: superclass fields, then variant as an int, then launchDir
		// as a byte.
		super.load(input);
		this.variant = input.readInt();
		this.launchDir = input.readByte();
	}

	@Override
	public void save(DataOutputStream output) throws IOException {
		super.save(output);
		output.writeInt(this.variant);
		output.writeByte(this.launchDir);
	}
}
