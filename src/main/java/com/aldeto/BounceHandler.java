/*
 * Reverses an actor's horizontal direction when it hits a wall it is moving into or has no ground
 * below it. It steps the actor back, gives it a random pause and re-applies its path. Its frame
 * advances in every case.
 */
package com.aldeto;

public final class BounceHandler implements TouchListener {
	final GameEngine host;

	public BounceHandler(GameEngine host) {
		this.host = host;
	}

	/**
	 * Turns the actor around when it hits a wall or loses the ground.
	 */
	@Override
	public final void onTouch(Actor actor) {
		if (actor.dirX > 0 && actor.hitRight != 0) {
			actor.posX -= actor.velX;
			actor.dirX = -1;
			// nextInt(255) returns 0 to 254, so the shift by 5 gives a pause of 0 to 7.
			actor.pauseTicks = host.game.random.nextInt(255) >> 5;
			actor.setPath(actor.path);
		} else if (actor.dirX < 0 && actor.hitLeft != 0) {
			actor.posX -= actor.velX;
			actor.dirX = 1;
			actor.pauseTicks = host.game.random.nextInt(255) >> 5;
			actor.setPath(actor.path);
		} else if (actor.hitFloor == 0) {
			// Undoes the last horizontal move twice over.
			actor.posX -= actor.velX << 1;
			actor.posY -= actor.velY;
			actor.dirX = -actor.dirX;
			actor.pauseTicks = host.game.random.nextInt(255) >> 5;
			actor.setPath(actor.path);
		}
		actor.updateFrame(0);
	}
}
