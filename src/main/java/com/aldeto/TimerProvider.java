package com.aldeto;

import java.util.Objects;

/**
 * Builds Puff actors on the host's patrolScene.
 */
final class TimerProvider extends ProviderBase {
	final GameEngine host;

	TimerProvider(GameEngine host) {
		this.host = host;
	}

	@Override
	public final Actor create() {
		// The new actor is created on host.patrolScene and added to that same list.
		return host.patrolScene
				.addSprite(new Puff(Objects.requireNonNull(host.patrolScene)));
	}
}
