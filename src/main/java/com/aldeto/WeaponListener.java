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
		ThrownCoin bounce = (ThrownCoin)sprite;
		bounce.resetToPath(owner.blinkA);
		bounce.usesPhysics = false;
		bounce.lifetime = 50;
	}

	public final void onCollide(Actor obj1, Actor obj2)
	{
		// Only these obj2 types are destroyed, and obj1 is removed with them. Other types are
		// ignored.
		switch (obj2.type)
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
				((DebrisSprite)obj2).destroy();
				PlayScreen.removeEntity(obj1);
				break;
		}
	}

	public final void onAction(Actor sprite)
	{
		ThrownCoin bounce = (ThrownCoin)sprite;
		// Lifetime drops by frameDelta on each action. For example, 50 with a delta of 10 ends
		// after 5 calls.
		bounce.lifetime -= owner.world.frameDelta;
		bounce.frameIndex = -1;
		if (bounce.lifetime <= 0)
		{
			PlayScreen.removeEntity(bounce);
		}
	}
}
