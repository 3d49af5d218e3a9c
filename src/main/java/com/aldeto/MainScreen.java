package com.aldeto;

/**
 * Adds nothing to OverlayScene beyond a public constructor.
 */
public final class MainScreen extends OverlayScene
{
	/**
	 * Creates a new instance of the MainScreen class.
	 */
	public MainScreen(KGame game)
	{
		super(game);
	}
}
