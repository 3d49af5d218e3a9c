package com.aldeto;

/**
 * Bounce surface whose bounces are ThrownCoin instances that cost coins.
 */
public final class WeaponScreen extends BounceSurface
{
	/**
	 * Callbacks of the projectiles.
	 */
	private final WeaponListener handler;

	Body flightA;

	private Body flightB;

	Body blinkA;

	private Body blinkB;

	/**
	 * Creates a new instance of the WeaponScreen class.
	 */
	public WeaponScreen(KGame game)
	{
		super(game);
		handler = new WeaponListener(this);
		// flightA and flightB alternate as partners. blinkA pairs with blinkB, whose frame is -1.
		flightA = new Body(this, 158, 158, 10, 0, 0, engine.bounceSurface, handler, handler, (byte)3, false, false);
		flightB = new Body(this, 159, 159, 10, 0, 0, engine.bounceSurface, handler, handler, (byte)3, false, false);
		flightA.next = flightB;
		flightB.next = flightA;
		blinkA = new Body(this, 158, 158, 5, 0, 0, handler, null, engine.stepTwo, (byte)0, false, false);
		blinkB = new Body(this, -1, -1, 5, 0, 0, handler, null, engine.stepTwo, (byte)0, false, false);
		blinkA.next = blinkB;
		blinkB.next = blinkA;
	}

	@Override
	public final Walker createBounce(int x, int y, byte launchDir)
	{
		Walker sprite;
		// Each projectile costs one coin. With none, sound 19 plays and null is returned, so
		// callers must handle null.
		if (game.coins == 0)
		{
			sound.playSound(19);
			sprite = null;
		}
		else
		{
			sound.playSound(23);
			game.coins--;
			sprite = (Walker)super.addSprite(new ThrownCoin(this, x, y, launchDir));
		}
		return sprite;
	}
}
