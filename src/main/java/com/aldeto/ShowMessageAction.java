package com.aldeto;

final class ShowMessageAction extends AbstractListener
{
	final MenuLayout owner;

	/**
	 * Creates a new instance of the ShowMessageAction class.
	 */
	ShowMessageAction(MenuLayout owner)
	{
		super();
		this.owner = owner;
	}

	public final void onClick(MenuItem item)
	{
		// Shows the same fixed string whichever item was clicked.
		owner.owner.setText(owner.owner.strings[43]);
	}
}
