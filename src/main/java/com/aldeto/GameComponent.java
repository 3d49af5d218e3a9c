package com.aldeto;

/**
 * Passes the game to OverlayScene and adds nothing else.
 */
public final class GameComponent extends OverlayScene {

	public GameComponent(KGame game) {
		super(game);
	}

}
