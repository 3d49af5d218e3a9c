package com.aldeto;

final class SlotSelectAction extends AbstractListener
{
	final SaveSlotMenu owner;

	/**
	 * Creates a new instance of the SlotSelectAction class.
	 */
	SlotSelectAction(SaveSlotMenu owner)
	{
		super();
		this.owner = owner;
	}

	public final void onClick(MenuItem item)
	{
		// item.index is used directly as the slot number. On failure a message is shown and the
		// menu state is left unchanged.
		if (owner.owner.owner.pendingSave.load(item.index))
		{
			PlayScreen world = owner.owner.owner.game.world;
			world.pendingFile = owner.owner.owner.pendingSave;
			world.sceneState = -2;
			owner.owner.owner.setState(1);
		}
		else
		{
			MainMenuScreen.showError(owner.owner.owner, owner.owner.owner.strings[70]);
		}
	}
}
