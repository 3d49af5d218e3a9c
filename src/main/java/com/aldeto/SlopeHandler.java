package com.aldeto;

public class SlopeHandler implements TouchListener {
	final BounceSurface surface;

	protected SlopeHandler(BounceSurface surface) {
		this.surface = surface;
	}

	/**
	 * Hook run when a ground bounce has died down; it does nothing in this class.
	 */
	protected void onLanded(Actor actor) {
	}

	@Override
	public final void onTouch(Actor actor) {
		// Only Walker instances may reach this handler, or the cast throws.
		final Walker walker = (Walker) actor;
		walker.updateFrame(1);
		if (walker.hitLeft != 0 || walker.hitRight != 0) {
			walker.swaySpeed = -(walker.swaySpeed / 2);
			walker.type = 5;
		}
		if (walker.hitCeiling != 0) {
			// Ceiling flag 0x11 moves posY and top by -32, stops horizontal motion and puts
			// posX at tileMidX * 256 + 64, e.g. 832 for tile 3.
			if (walker.hitCeiling == 0x11) {
				if (walker.launchDir != 0) {
					walker.type = 5;
				}
				walker.top -= 32;
				walker.posY -= 32;
				walker.swaySpeed = 0;
				walker.posX = (walker.tileMidX << 8) + 0x40;
			} else {
				walker.fallSpeed = -(walker.fallSpeed / 2);
			}
		} else if (walker.hitFloor == 0x11) {
			// Ground flag 0x11 is the mirror case, moving posY and bottom by +32; launchDir 4 keeps
			// its state.
			if (walker.launchDir != 4) {
				walker.type = 5;
			}
			walker.bottom += 32;
			walker.posY += 32;
			walker.swaySpeed = 0;
			walker.posX = (walker.tileMidX << 8) + 0x40;
		} else if (walker.hitFloor != 0) {
			walker.type = 5;
			// Any other ground contact goes through the shared bounce; onLanded runs only once the
			// speed has died down.
			if (surface.bounceOff(walker)) {
				this.onLanded(walker);
			}
		}
	}
}
