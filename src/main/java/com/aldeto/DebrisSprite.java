package com.aldeto;

public class DebrisSprite extends Actor {
	final DestructibleScene stage;

	public DebrisSprite(DestructibleScene stage, byte type, int initialX,
			int initialY) {
		super(stage);
		this.stage = stage;
		this.type = type;
		this.posX = initialX;
		this.posY = initialY;
	}

	/**
	 * The frame is cleared first; posX and posY stay valid for the pointer record.
	 */
	public final void destroy() {
		stage.sound.playSound(7);
		this.frame = null;
		stage.engine.reviveTimers.createUnit(this);
		stage.engine.pickups.spawnAt(this.posX, this.posY);
		PlayScreen.removeEntity(this);
	}
}
