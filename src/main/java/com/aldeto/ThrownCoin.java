/*
 * A WeaponScreen projectile that adds a lifetime counter to Walker's state. save and load stream
 * that counter after the superclass fields.
 */
package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A projectile of the WeaponScreen.
 */
public class ThrownCoin extends Walker
{
	final WeaponScreen weaponScreen;

	/**
	 * Remaining lifetime; the projectile is removed when it runs out.
	 */
	public int lifetime;

	/**
	 * Creates a new instance of the ThrownCoin class.
	 */
	public ThrownCoin(WeaponScreen owner)
	{
		// This constructor leaves lifetime at 0 until load sets it.
		super(owner);
		weaponScreen = owner;
	}

	/**
	 * Creates a new instance of the ThrownCoin class.
	 */
	public ThrownCoin(WeaponScreen owner, int x, int y, byte launchDir)
	{
		super(owner, x, y, launchDir, 8, owner.flightA, 8);
		weaponScreen = owner;
		// Same starting lifetime that WeaponListener.onLanded restores.
		lifetime = 50;
	}

	public final void load(DataInputStream stream) throws IOException
	{
		super.load(stream);
		// lifetime follows the superclass state, in the same order save writes it.
		lifetime = stream.readInt();
	}

	public final void save(DataOutputStream stream) throws IOException
	{
		super.save(stream);
		// Written last, matching load, which reads the superclass fields before lifetime.
		stream.writeInt(lifetime);
	}
}
