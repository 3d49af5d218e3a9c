package com.aldeto;

/**
 * 行走型怪物 碎片
 */
public class WalkerDebris extends Actor {

	final WalkerKind owner;

	public WalkerDebris(WalkerKind kind) {
		super(kind);
		this.owner = kind;
	}

	public WalkerDebris(WalkerKind kind, Actor actor) {
		// The debris appears 384 (1.5 units) ahead when facing right, and 128 lower.
		super(kind, (byte) 25, (actor.dirX > 0 ? 384 : 0) + actor.posX, actor.posY + 128);
		this.owner = kind;
		this.dirX = actor.dirX;
		this.dirY = 1;
		// dir*40 minus 0..15. For example, dir 1 with random 200 gives 200>>4 = 12, so swaySpeed is 28.
		this.swaySpeed = this.dirX * 10 * 4 - (kind.game.random.nextInt(255) >> 4);
		this.fallSpeed = -20;
		this.sleepState = 3;
		this.setPath(kind.debrisState1);
	}
}
