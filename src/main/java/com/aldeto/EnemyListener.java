/*
 * Listener given only to EnemySystem's throwA frame; each action hands the acting enemy to
 * engine.sparks.spawnFrom.
 */
package com.aldeto;

final class EnemyListener implements ActionListener {
	final EnemySystem owner;

	private EnemyListener(EnemySystem owner) { 
		this.owner = owner;
	}

	EnemyListener(EnemySystem owner, byte unused) {
		this(owner);
	}

	@Override
	public final void onAction(Actor actor) {

		owner.engine.sparks.spawnFrom(actor);
	}
}
