package com.aldeto;

public class BounceSurface extends Arena implements TouchListener, ActionListener {
	/**
	 * Rows are ground flags 1 to 7 and columns the eight incoming directions; each entry picks a
	 * case from 0 to 15 in bounceOff. Row 0 is never read.
	 */
	protected final int[][] bounceTable = { new int[8],
			{ 7, 6, 5, 4, 3, 2, 1, 0 }, { 5, 4, 3, 2, 1, 0, 15, 14 },
			{ 5, 4, 3, 2, 1, 0, 15, 14 }, { 3, 2, 1, 0, 15, 14, 13, 12 },
			{ 9, 8, 7, 6, 5, 4, 3, 2 }, { 9, 8, 7, 6, 5, 4, 3, 2 },
			{ 11, 10, 9, 8, 7, 6, 5, 4 } };

	public BounceSurface(KGame game) {
		super(game);
	}

	/** Runs the actor's per-tick update and sets its horizontal move. */
	@Override
	public final void onAction(Actor actor) {
		actor.applyGravity();
		// Reads frameDelta from the level, so swaySpeed is scaled by the elapsed tics.
		actor.velX = world.frameDelta * actor.swaySpeed;
	}

	public Walker createBounce(int x, int y, byte launchDir) {
		return null;
	}

	/**
	 * Halves the speed off walls and ceilings and resets the actor once its
	 * bounce on the ground has died down.
	 */
	@Override
	public final void onTouch(Actor actor) {
		actor.updateFrame(0);
		if (actor.hitLeft != 0 || actor.hitRight != 0) {
			// Negates and halves; integer division rounds toward zero, so speed 1 becomes 0 and 50
			// becomes -25.
			actor.swaySpeed = -(actor.swaySpeed / 2);
		}
		if (actor.hitCeiling != 0) {
			actor.fallSpeed = -(actor.fallSpeed / 2);
		}
		if (bounceOff(actor)) {
			PlayScreen.removeEntity(actor);
		}
	}

	/**
	 * Reflects the actor's speed off the ground it touches, using the slope
	 * in the bounce table.
	 * 
	 * @return true when the remaining speed has become small
	 */
	protected final boolean bounceOff(Actor actor) {
		boolean result = false;
		int groundFlag = actor.hitFloor;
		// Flags outside 0 to 7 count as no ground, which keeps the table index in range.
		if (groundFlag > 7 || groundFlag < 0) {
			groundFlag = 0;
		}
		if (groundFlag != 0) {
			int absX, absY;
			int dir = 0;
			int scaled;
			// Upward speed is dropped, so only a downward or sideways hit is reflected.
			if (actor.fallSpeed < 0) {
				actor.fallSpeed = 0;
			}
			absX = Math.abs(actor.swaySpeed);
			absY = actor.fallSpeed;
			// Speeds are sorted into four direction bands by whether one axis is more than twice
			// the other; 286, 362 and 256 scale the magnitude for each band.
			if (absX > absY) {
				if (absX > absY << 1) {
					scaled = absX * 286;
					dir = 0;
				} else {
					dir = 1;
					scaled = absX * 362;
				}
			} else if (absY > absX << 1) {
				dir = 3;
				scaled = absY * 256;
			} else {
				dir = 2;
				scaled = absY * 286;
			}
			// A positive swaySpeed mirrors the band, e.g. band 1 becomes column 6.
			int bounceDir = actor.swaySpeed > 0 ? 7 - dir : dir;
			int bounceCase = this.bounceTable[groundFlag][bounceDir];
			// Example: swaySpeed 100, fallSpeed 10 gives band 0, scaled 28600, mag 14300, and case
			// 0 sets swaySpeed 50 and fallSpeed -25.
			int mag = scaled / 2;
			switch (bounceCase) {
			case 0:
				actor.swaySpeed = mag / 286;
				actor.fallSpeed = -actor.swaySpeed / 2;
				break;
			case 1:
				actor.swaySpeed = mag / 362;
				actor.fallSpeed = -actor.swaySpeed;
				break;
			case 2:
				actor.fallSpeed = -(mag / 286);
				actor.swaySpeed = -actor.fallSpeed / 2;
				break;
			case 3:
			case 4:
				actor.swaySpeed = 0;
				actor.fallSpeed = -(mag / 256);
				break;
			case 5:
				actor.fallSpeed = -(mag / 286);
				actor.swaySpeed = actor.fallSpeed / 2;
				break;
			case 6:
				actor.swaySpeed = actor.fallSpeed = -(mag / 362);
				break;
			case 7:
				actor.swaySpeed = -(mag / 286);
				actor.fallSpeed = actor.swaySpeed / 2;
				break;
			case 8:
				actor.swaySpeed = -(mag / 286);
				actor.fallSpeed = -actor.swaySpeed / 2;
				break;
			case 9:
				actor.swaySpeed = -(mag / 362);
				actor.fallSpeed = -actor.swaySpeed;
				break;
			case 10:
				actor.fallSpeed = mag / 286;
				actor.swaySpeed = -actor.fallSpeed / 2;
				break;
			case 11:
			case 12:
				actor.swaySpeed = 0;
				actor.fallSpeed = mag / 256;
				break;
			case 13:
				actor.fallSpeed = mag / 286;
				actor.swaySpeed = actor.fallSpeed / 2;
				break;
			case 14:
				actor.swaySpeed = mag / 362;
				actor.fallSpeed = mag / 362;
				break;
			case 15:
				actor.swaySpeed = mag / 286;
				actor.fallSpeed = actor.swaySpeed / 2;
				break;
			}
			// mag below 0x1000 ends the bounce, e.g. a straight drop at fallSpeed below 32.
			if (mag < 0x1000) {
				result = true;
			}
		}
		return result;
	}
}
