package com.aldeto;

/**
 * Callbacks for the projectiles of a WeaponScreen.
 */
final class WeaponListener extends SlopeHandler implements CollisionListener, ActionListener
{
	final WeaponScreen owner;

	/**
	 * Creates a new instance of the WeaponListener class.
	 *
	 * @param owner the {@link WeaponScreen} that created this instance.
	 */
	WeaponListener(WeaponScreen owner)
	{
		super(owner);
		this.owner = owner;
	}

	@Override
	protected final void onLanded(Actor sprite)
	{
		// Landing moves the projectile onto the blinkA path, switches physics off and restores the
		// lifetime to 50.
		ThrownCoin coin = (ThrownCoin)sprite;
		coin.resetToPath(owner.blinkA);
		coin.usesPhysics = false;
		coin.lifetime = 50;
	}

	public final void onCollide(Actor coin, Actor other)
	{
		// Only these types of other are destroyed, and coin is removed with them. Other types are
		// ignored.
		switch (other.type)
		{
			case 14:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 12:
			case 20:
			case 21:
			case 22:
			case 23:
				((DebrisSprite)other).destroy();
				PlayScreen.removeEntity(coin);
				break;
		}
	}

	public final void onAction(Actor sprite)
	{
		ThrownCoin coin = (ThrownCoin)sprite;
		// Lifetime drops by frameDelta on each action. For example, 50 with a delta of 10 ends
		// after 5 calls.
		coin.lifetime -= owner.world.frameDelta;
		coin.frameIndex = -1;
		if (coin.lifetime <= 0)
		{
			PlayScreen.removeEntity(coin);
		}
	}
}
