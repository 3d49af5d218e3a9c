package com.aldeto;

final class SoundToggleAction extends AbstractListener
{
	final MenuLayout owner;

	/**
	 * Creates a new instance of the SoundToggleAction class.
	 */
	SoundToggleAction(MenuLayout owner)
	{
		super();
		this.owner = owner;
	}

	public final void onClick(MenuItem item)
	{
		// Only index 1 turns sound on. The setting is persisted immediately through
		// savePreferences.
		owner.owner.game.sound.enabled = item.index == 1;
		owner.owner.game.savePreferences();
		// The batch and text cells are rebuilt before drawVolumeBar redraws. Volume dragging stays
		// enabled only while sound is on.
		owner.owner.canvas = owner.owner.glFactory.newSpriteBatch(owner.owner.assets.overlaySheet, 17);
		owner.owner.canvasFont.cells.clear();
		owner.owner.volumeDragEnabled = owner.owner.game.sound.enabled;
		owner.owner.drawVolumeBar();
	}
}
