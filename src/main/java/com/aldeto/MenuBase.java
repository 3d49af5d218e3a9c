package com.aldeto;

/**
 * Adds nothing to SceneBase; PanelActor needs this type.
 */
public class MenuBase extends SceneBase {
	public MenuBase(KGame game) {
		super(game);
	}
}
