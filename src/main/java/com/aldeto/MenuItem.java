package com.aldeto;

/**
 * Menu button built from a ButtonSpec. The group ties toggle buttons together, active tracks the
 * pressed state, and children are sub-buttons that deactivate removes.
 */
final class MenuItem
{
	final MainMenuScreen owner;

	/**
	 * The button's x position.
	 */
	int x;

	/**
	 * The button's y position.
	 */
	int y;

	/**
	 * The image used to display the button.
	 */
	PaddedTextureRegion frame;

	/**
	 * The overlay drawn over the button while it is disabled.
	 */
	PaddedTextureRegion disabledFrame;

	/**
	 * The default frame ID.
	 */
	int frameNormal;

	/**
	 * The depressed frame ID.
	 */
	int framePressed;

	/**
	 * The group this button belongs to.
	 */
	int group;

	/**
	 * The index of this button, read by the action handlers.
	 */
	int index;

	/**
	 * The text label rendered on the button.
	 */
	String label;

	/**
	 * The handler for the button.
	 */
	Listener onPress;

	/**
	 * The unselect handler for the button.
	 */
	Listener onRelease;

	/**
	 * True if the button is radio-style: activating it deactivates the others of its group.
	 */
	boolean toggle;

	/**
	 * True if pressing the button takes focus, and onPress fires on release if still under the
	 * cursor.
	 */
	boolean selectable;

	/**
	 * True if the button is currently in the pressed state.
	 */
	boolean active;

	/**
	 * True if the button can be interacted with.
	 */
	boolean enabled;

	/**
	 * Instantiates this button with a reference to the parent menu and the button's specification.
	 */
	public MenuItem(MainMenuScreen owner, ButtonSpec spec, int buttonId)
	{
		super();
		this.owner = owner;
		// These defaults are overwritten below by the spec values; enabled comes from
		// spec.enabled.
		enabled = true;
		toggle = false;
		active = false;
		selectable = false;
		index = buttonId;
		frameNormal = spec.frameNormal;
		framePressed = spec.framePressed;
		onPress = spec.onClick;
		onRelease = spec.onRelease;
		label = spec.label;
		x = spec.x;
		y = spec.y;
		toggle = spec.toggle;
		selectable = spec.selectable;
		enabled = spec.enabled;
		frame = owner.assets.frames[frameNormal];
		// Frames 16 px tall or less get one disabled overlay, and taller frames another.
		if (frame.height <= 16)
		{
			disabledFrame = owner.assets.frames[66];
		}
		else
		{
			disabledFrame = owner.assets.frames[65];
		}
		group = spec.group;
	}

	/**
	 * Shows the normal state of this button.
	 */
	final void showNormal()
	{
		frame = owner.assets.frames[frameNormal];
	}

	/**
	 * Shows the pushed state of this button.
	 */
	final void showPressed()
	{
		frame = owner.assets.frames[framePressed];
	}

	/**
	 * Deactivates this button, restoring its normal state and inactive status and removing its children.
	 */
	final void deactivate()
	{
		// Returning early for an inactive button makes deactivate idempotent, so onRelease fires
		// once per activation.
		if (!active)
		{
			return;
		}
		frame = owner.assets.frames[frameNormal];
		if (children != null)
		{
			// Children are deactivated recursively before being removed from the owner's button
			// list.
			for (MenuItem btn: children)
			{
				btn.deactivate();
				owner.buttons.remove(btn);
			}
		}
		// Only groups 0-2 clear the screen's shared text, canvas and touch state.
		if (group <= 2)
		{
			if (owner.textHandle >= 0)
			{
				TextBatch next = (TextBatch) owner.mainFont.cells.get(owner.textHandle);
				for (TextBatch cell = next; cell != null; cell = next)
				{
					// linked is read before the removal so the walk can continue down the chain.
					next = cell.linked;
					owner.mainFont.cells.remove(cell);
				}
				owner.textHandle = -1;
			}
			owner.text = null;
			owner.canvas = null;
			owner.volumeDragEnabled = false;
		}
		// active is cleared before onRelease runs, so a handler that re-enters deactivate returns
		// at once.
		active = false;
		if (onRelease != null)
		{
			onRelease.onClick(this);
		}
	}

	/**
	 * Activates this button, pushing it down and showing its children if applicable.
	 */
	final void activate()
	{
		// Pressing an active plain button, neither toggle nor selectable, deactivates it and runs
		// onPress again.
		if (!toggle && !selectable && active)
		{
			// onRelease is detached during that deactivate so a re-press does not fire it, then it
			// is restored.
			Listener release = onRelease;
			onRelease = null;
			deactivate();
			onRelease = release;
			if (onPress != null)
			{
				onPress.onClick(this);
			}
		}
		else if (!active)
		{
			if (!enabled)
			{
				MainMenuScreen.showError(owner, owner.strings[36]);
			}
			else
			{
				if (!selectable && toggle)
				{
					// Deactivate the other buttons of the same group.
					MenuItem btn = this;
					// Walks backward, then forward, through owner.buttons, deactivating every
					// other button with the same group, like a radio group.
					for (;;)
					{
						int index = owner.buttons.indexOf(btn) - 1;
						int gid = btn.group;
						MenuItem other = null;
						while (index >= 0)
						{
							other = (MenuItem) owner.buttons.get(index);
							if (other.group == gid)
							{
								break;
							}
							other = null;
							index--;
						}
						if (other == null)
						{
							break;
						}
						other.deactivate();
						btn = other;
					}
					btn = this;
					for (;;)
					{
						int index = owner.buttons.indexOf(btn);
						int gid = btn.group;
						int end = owner.buttons.size();
						MenuItem other = null;
						while (++index < end)
						{
							other = (MenuItem) owner.buttons.get(index);
							if (other.group == gid)
							{
								break;
							}
							other = null;
						}
						if (other == null)
						{
							break;
						}
						other.deactivate();
						btn = other;
					}
				}
				frame = owner.assets.frames[framePressed];
				if (onPress != null)
				{
					// A button without onPress shows as pressed but never becomes active.
					active = true;
					if (!selectable)
					{
						onPress.onClick(this);
					}
					else
					{
						// Selectable buttons take focus instead of running onPress.
						owner.setFocus(this);
					}
				}
			}
		}
	}

	/**
	 * The list of sub-buttons.
	 */
	MenuItem[] children;
}
