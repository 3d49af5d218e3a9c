package com.aldeto;

/**
 * 行走型怪物 突发行为
 */
public final class WalkerBurstBehavior implements ActionListener {

	final WalkerKind owner;

	public WalkerBurstBehavior(WalkerKind kind) {
		this.owner = kind;
	}

	/**
	 * Each call adds one debris to the level list, then sets pauseTicks to 2.
	 */
	@Override
	public final void onAction(Actor actor) {
		this.owner.world.entities.add(new WalkerDebris(this.owner, actor));
		actor.pauseTicks = 2;
	}
}
