package com.aldeto;

import java.util.Objects;

/**
 * Builds score actors on the host's score list.
 */
final class ScoreProvider extends ProviderBase {
	final GameEngine host;

	ScoreProvider(GameEngine host) {
		this.host = host;
	}

	@Override
	public final Actor create() {
		// The new actor is created on host.scores and added to that same list.
		return host.bounceScene
				.addSprite(new Bouncer(Objects.requireNonNull(host.bounceScene)));
	}
}
