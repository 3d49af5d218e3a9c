package com.aldeto;

public class DebrisSprite extends Actor {
	final GameScene1 stage;

	public DebrisSprite(GameScene1 stage, byte animFlag, int initialX,
			int initialY) {
		super(stage);
		this.stage = stage;
		this.type = animFlag;
		this.posX = initialX;
		this.posY = initialY;
	}

	/**
	 * The frame and listener are cleared first; posX and posY stay valid for the pointer record.
	 */
	public final void destroy() {
		stage.viewport.playSound(7);
		this.frame = null;
		stage.input.zoomScreen.createUnit(this);
		stage.input.pickups.spawnAt(this.posX, this.posY);
		GameScene3.resetEntity(this);
	}
}
