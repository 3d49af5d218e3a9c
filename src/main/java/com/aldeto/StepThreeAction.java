/*
 * Advances the touched actor's frame with argument 3 and does nothing else.
 */
package com.aldeto;

public final class StepThreeAction implements TouchListener {
	final GameEngine host;

	public StepThreeAction(GameEngine host) {
		this.host = host;
	}

	@Override
	public final void onTouch(Actor actor) {
		actor.updateFrame(3);
	}
}
