package com.aldeto;

public class GameScene1 extends SceneBase {
	/**
	 * Adds nothing to SceneBase; DebrisSprite needs this exact type.
	 */
	public GameScene1(final KGame game) {
		super(game);
	}
}
