package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A projectile of the WeaponScreen.
 */
public class Projectile2 extends Walker
{
	final WeaponScreen owner2;

	/**
	 * Remaining lifetime; the projectile is removed when it runs out.
	 */
	public int damage;

	/**
	 * Creates a new instance of the Projectile2 class.
	 */
	public Projectile2(WeaponScreen owner)
	{
		// This constructor leaves damage at 0 until load sets it.
		super(owner);
		owner2 = owner;
	}

	/**
	 * Creates a new instance of the Projectile2 class.
	 */
	public Projectile2(WeaponScreen owner, int col, int row, byte typeId)
	{
		super(owner, col, row, typeId, 8, owner.tileA, 8);
		owner2 = owner;
		// Same starting lifetime that WeaponListener.onHit restores.
		damage = 50;
	}

	public final void load(DataInputStream stream) throws IOException
	{
		super.load(stream);
		// damage follows the superclass state, in the same order save writes it.
		damage = stream.readInt();
	}

	public final void save(DataOutputStream stream) throws IOException
	{
		super.save(stream);
		stream.writeInt(damage);
	}
}
