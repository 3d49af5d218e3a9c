package com.aldeto;

public final class ScaleVelocityUpdater implements ActionListener {
	final GameEngine host;

	public ScaleVelocityUpdater(GameEngine host) {
		this.host = host;
	}

	@Override
	public final void onAction(Actor actor) {
		// Velocity is speed per tic times elapsed tics, e.g. swaySpeed 16 over 3 tics gives velX 48.
		actor.velX = host.game.world.frameDelta * actor.swaySpeed;
		actor.velY = host.game.world.frameDelta * actor.fallSpeed;
	}
}
