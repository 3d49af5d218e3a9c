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
		// Each turn first steps back by this tick's move, so the actor is not left inside the
		// wall.
		if (actor.direction > 0 && actor.rightFlag != 0) {
			actor.posX -= actor.velX;
			actor.direction = -1;
			// nextInt(255) gives 0 to 254, and >> 5 turns that into a timer from 0 to 7.
			actor.timer = host.game.random.nextInt(255) >> 5;
			actor.setPath(actor.path);
		} else if (actor.direction < 0 && actor.leftFlag != 0) {
			actor.posX -= actor.velX;
			actor.direction = 1;
			actor.timer = host.game.random.nextInt(255) >> 5;
			actor.setPath(actor.path);
		} else if (actor.groundFlag == 0) {
			// With no ground below, the horizontal step is undone twice and the vertical step once
			// before reversing.
			actor.posX -= actor.velX << 1;
			actor.posY -= actor.velY;
			actor.direction = -actor.direction;
			actor.timer = host.game.random.nextInt(255) >> 5;
			actor.setPath(actor.path);
		}
		actor.updateFrame(0);
	}
}
