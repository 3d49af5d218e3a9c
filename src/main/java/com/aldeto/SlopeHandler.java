package com.aldeto;

public class SlopeHandler implements TouchListener {
	final BounceSurface surface;

	protected SlopeHandler(BounceSurface surface) {
		this.surface = surface;
	}

	/**
	 * Hook run when a ground bounce has died down; it does nothing in this class.
	 */
	protected void onHit(Actor actor) {
	}

	@Override
	public final void onTouch(Actor actor) {
		// Only Walker instances may reach this handler, or the cast throws.
		final Walker walker = (Walker) actor;
		walker.updateFrame(1);
		if (walker.leftFlag != 0 || walker.rightFlag != 0) {
			walker.speedX = -(walker.speedX / 2);
			walker.state = 5;
		}
		if (walker.ceilFlag != 0) {
			// Ceiling flag 0x11 moves posY and groundY by -32, stops horizontal motion and puts
			// posX at tileIndex * 256 + 64, e.g. 832 for tile 3.
			if (walker.ceilFlag == 0x11) {
				if (walker.kind2 != 0) {
					walker.state = 5;
				}
				walker.groundY -= 32;
				walker.posY -= 32;
				walker.speedX = 0;
				walker.posX = (walker.tileIndex << 8) + 0x40;
			} else {
				walker.speedY = -(walker.speedY / 2);
			}
		} else if (walker.groundFlag == 0x11) {
			// Ground flag 0x11 is the mirror case, moving posY and ceilY by +32; kind2 4 keeps its
			// state.
			if (walker.kind2 != 4) {
				walker.state = 5;
			}
			walker.ceilY += 32;
			walker.posY += 32;
			walker.speedX = 0;
			walker.posX = (walker.tileIndex << 8) + 0x40;
		} else if (walker.groundFlag != 0) {
			walker.state = 5;
			// Any other ground contact goes through the shared bounce; onHit runs only once the
			// speed has died down.
			if (surface.bounceOff(walker)) {
				this.onHit(walker);
			}
		}
	}
}
