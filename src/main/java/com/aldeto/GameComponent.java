package com.aldeto;

/**
 * Passes the game to GameScene2 and adds nothing else.
 */
public final class GameComponent extends GameScene2 {

	public GameComponent(KGame game) {
		super(game);
	}

}
