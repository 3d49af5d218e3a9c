package com.aldeto;

public class DebrisSprite extends Actor {
	final GameScene1 stage;

	public DebrisSprite(GameScene1 stage, byte animFlag, int initialX,
			int initialY) {
		super(stage);
		this.stage = stage;
		this.state = animFlag;
		this.posX = initialX;
		this.posY = initialY;
	}

	/**
	 * The frame and listener are cleared first; posX and posY stay valid for the pointer record.
	 */
	public final void destroy() {
		stage.viewport.setState(7);
		this.frame = null;
		stage.input.listener.remove(this);
		stage.input.pointers.add(this.posX, this.posY);
		GameScene3.resetEntity(this);
	}
}
