package com.aldeto;

import java.util.Objects;

/**
 * Builds level actors on the host's level list.
 */
final class LevelProvider extends ProviderBase {
	final GameEngine host;

	LevelProvider(GameEngine host) {
		this.host = host;
	}

	@Override
	public final Actor create() {
		// The new actor is created on host.levels and added to that same list.
		return host.patrolScene
				.addSprite(new Egg(Objects.requireNonNull(host.patrolScene)));
	}
}
