/*
 * Advances the touched actor's frame with argument 2, nothing else.
 */
package com.aldeto;

public final class StepTwoAction implements TouchListener {
	final GameEngine host;

	public StepTwoAction(GameEngine host) {
		this.host = host;
	}

	@Override
	public final void onTouch(Actor actor) {
		actor.updateFrame(2);
	}
}
