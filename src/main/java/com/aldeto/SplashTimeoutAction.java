/*
 * Callback given to startFadeOut by SplashScreen: it marks the game resumed, switches to a
 * SlideShowScreen and releases the splash textures.
 */
package com.aldeto;

final class SplashTimeoutAction extends CallbackBase
{
	final SplashScreen owner;

	SplashTimeoutAction(SplashScreen owner)
	{
		super();
		this.owner = owner;
	}

	@Override public void run()
	{
		owner.game.status = GameStatus.Resume;
		owner.game.scene = new SlideShowScreen(owner.game, 0, null);
		owner.releaseTextures();
	}
}
