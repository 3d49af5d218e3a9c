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
		// The scene is replaced first, then this splash releases its textures.
		owner.game.status = GameState2.Resume;
		owner.game.scene = new SplashScreen2(owner.game, 0, null);
		owner.releaseTextures();
	}
}
