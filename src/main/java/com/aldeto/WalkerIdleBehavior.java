/*
 * Listener on WalkerKind's four run frames that sends the actor back to the first walk frame.
 */
package com.aldeto;

/**
 * 行走型怪物 闲置行为
 */
public final class WalkerIdleBehavior implements ActionListener {

	final WalkerKind owner;

	public WalkerIdleBehavior(WalkerKind kind) {
		this.owner = kind;
	}

	@Override
	public final void onAction(Actor actor) {
		// 回到行走状态
		actor.path = this.owner.walkState1;
	}
}
