package com.aldeto;

final class TitleDismissAction extends AbstractListener
{
	final ShowTitleAction owner;

	/**
	 * Creates a new instance of the TitleDismissAction class.
	 */
	TitleDismissAction(ShowTitleAction owner)
	{
		super();
		this.owner = owner;
	}

	public final void onClick(MenuItem item)
	{
		// Walks three owners up to the screen and sets its state to -1.
		owner.owner.owner.setState(-1);
	}
}
