/*
 * Advances the touched actor's frame with argument 1, nothing else.
 */
package com.aldeto;

public final class StepOneAction implements TouchListener {
	final GameEngine host;

	public StepOneAction(GameEngine host) {
		this.host = host;
	}

	@Override
	public final void onTouch(Actor actor) {
		actor.updateFrame(1);
	}
}
