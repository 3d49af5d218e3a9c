package com.aldeto;

final class SlotLoadAction extends AbstractListener
{
	final SaveSlotMenu owner;

	/**
	 * Creates a new instance of the SlotLoadAction class.
	 */
	SlotLoadAction(SaveSlotMenu owner)
	{
		super();
		this.owner = owner;
	}

	public final void onClick(MenuItem item)
	{
		// Save buttons carry indexes 7-13, so this gives slot 0-6. The slot's current name, null
		// when empty, becomes the initial text.
		owner.owner.owner.slotIndex = item.index - 7;
		owner.owner.owner.game.scene = new TextInputScreen(owner.owner.owner.game, owner.owner.owner.strings[71], owner.owner.owner.pendingSave.readName(owner.owner.owner.slotIndex), owner.owner.owner.confirmAction, owner.owner.owner.cancelAction);
	}
}
