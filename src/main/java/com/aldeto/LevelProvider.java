package com.aldeto;

import java.util.Objects;

/**
 * Builds Egg actors on the host's patrolScene.
 */
final class LevelProvider extends ProviderBase {
	final GameEngine host;

	LevelProvider(GameEngine host) {
		this.host = host;
	}

	@Override
	public final Actor create() {
		// The new actor is created on host.patrolScene and added to that same list.
		return host.patrolScene
				.addSprite(new Egg(Objects.requireNonNull(host.patrolScene)));
	}
}
