/*
 * Adds one selectable button, centred in textArea, as a child of the clicked item, then calls
 * clickFocusedButton; the button's own click runs TitleDismissAction.
 */
package com.aldeto;

final class ShowTitleAction extends AbstractListener
{
	final MenuLayout owner;

	/**
	 * Creates a new instance of the ShowTitleAction class.
	 */
	ShowTitleAction(MenuLayout owner)
	{
		super();
		this.owner = owner;
	}

	public final void onClick(MenuItem item)
	{
		ButtonSpec[] specs = new ButtonSpec[1];
		PaddedTextureRegion frame = owner.owner.assets.frames[63];
		// Centring takes half the leftover space; a width of 200 and a frame of 60 give an offset
		// of 70.
		int x = owner.owner.textArea.left + (owner.owner.textArea.width() - frame.width) / 2;
		int y = owner.owner.textArea.top + (owner.owner.textArea.height() - frame.height) / 2;
		specs[0] = new ButtonSpec(63, 64, x, y, owner.owner.strings[72], true, false, new TitleDismissAction(this), 3);
		owner.owner.addButtons(specs, item);
		owner.owner.clickFocusedButton();
	}
}
