package com.aldeto;

/**
 * Adds nothing to GameScene2 beyond a public constructor.
 */
public final class MainScreen extends GameScene2
{
	/**
	 * Creates a new instance of the MainScreen class.
	 */
	public MainScreen(KGame game)
	{
		super(game);
	}
}
