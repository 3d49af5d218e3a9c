/*
 * Actor for WalkerKind. The positioned constructor faces it along +x and +y and starts it on walk
 * frame 1.
 */
package com.aldeto;

/**
 * 行走型怪物 演员类
 */
public class WalkerActor extends DebrisSprite {

	final WalkerKind owner;

	public WalkerActor(WalkerKind kind) {
		super(kind, (byte) 14, 0, 0);
		this.owner = kind;
	}

	public WalkerActor(WalkerKind kind, int x, int y) {
		super(kind, (byte) 14, x, y);
		this.owner = kind;
		this.dirX = 1;
		this.dirY = 1;
		this.setPath(kind.walkState1);
	}
}
