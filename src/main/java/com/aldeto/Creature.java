package com.aldeto;

final class Creature implements TouchListener, ActionListener {
	final ChaserKind owner;

	private Creature(ChaserKind owner) {
		this.owner = owner;
	}

	/**
	 * The marker is ignored; it only selects this constructor.
	 */
	Creature(ChaserKind owner, byte marker) {
		this(owner);
	}

	@Override
	public final void onTouch(Actor actor) {
		// On ground contact the actor is put back on walkState1 before its frame advances.
		if (actor.hitFloor != 0) {
			actor.setPath(owner.walkState1);
		}
		actor.updateFrame(0);
	}

	@Override
	public final void onAction(Actor actor) {
		// Only PlayerActor instances may reach this listener, or the cast throws.
		final PlayerActor chaser = (PlayerActor) actor;
		// Only the low seven bits of the cell at (poleTileX, tileBottom) count; any value but 1 turns
		// physics back on and sends it to fallState.
		if ((owner.world.currentLevel.getTileCollision(chaser.poleTileX, chaser.tileBottom)
				& 0x7f) != 0x01) {
			chaser.usesPhysics = true;
			chaser.path = owner.fallState;
		}
	}
}
