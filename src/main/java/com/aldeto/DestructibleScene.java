/*
 * Plain SceneBase subclass whose constructor only passes game to the superclass.
 */
package com.aldeto;

public class DestructibleScene extends SceneBase {
	/**
	 * Adds nothing to SceneBase; DebrisSprite needs this exact type.
	 */
	public DestructibleScene(final KGame game) {
		super(game);
	}
}
