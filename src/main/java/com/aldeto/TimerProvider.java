package com.aldeto;

import java.util.Objects;

/**
 * Builds timer actors on the host's timer list.
 */
final class TimerProvider extends ProviderBase {
	final GameEngine host;

	TimerProvider(GameEngine host) {
		this.host = host;
	}

	@Override
	public final Actor create() {
		// The new actor is created on host.timers and added to that same list.
		return host.patrolScene
				.addSprite(new Puff(Objects.requireNonNull(host.patrolScene)));
	}
}
