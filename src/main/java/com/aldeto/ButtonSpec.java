package com.aldeto;

/**
 * Immutable description from which MenuItem copies its settings.
 */
final class ButtonSpec
{
	/**
	 * True if the button can be interacted with.
	 */
	final boolean enabled;

	/**
	 * True if the button can be selected.
	 */
	final boolean selectable;

	/**
	 * True if the button should provide fixed-index radio button grouping.
	 */
	final boolean toggle;

	/**
	 * The button's x position.
	 */
	final int x;

	/**
	 * The button's y position.
	 */
	final int y;

	/**
	 * The default frame ID.
	 */
	final int frameNormal;

	/**
	 * The depressed frame ID.
	 */
	final int framePressed;

	/**
	 * The handler for the button.
	 */
	final Listener onClick;

	/**
	 * The release handler for the button.
	 */
	final Listener onRelease;

	/**
	 * The text label displayed on the button, if any.
	 */
	final String label;

	/**
	 * The group to which this button belongs.
	 */
	final int group;

	/**
	 * Creates a new button specification with the specified attributes.
	 */
	public ButtonSpec(int frameDefault, int framePressed, int x, int y, String label, boolean selectable, boolean toggle, Listener handler, int layer)
	{
		// Note the argument order: selectable comes before toggle.
		super();
		frameNormal = frameDefault;
		this.framePressed = framePressed;
		this.x = x;
		this.y = y;
		this.label = label;
		this.selectable = selectable;
		this.toggle = toggle;
		// Every spec starts enabled and without a release handler. MenuItem copies enabled, so
		// callers disable items afterwards, as SaveSlotMenu does.
		enabled = true;
		onClick = handler;
		onRelease = null;
		this.group = layer;
	}
}
