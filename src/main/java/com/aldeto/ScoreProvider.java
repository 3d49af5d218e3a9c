package com.aldeto;

import java.util.Objects;

/**
 * Builds Bouncer actors on the host's bounceScene.
 */
final class ScoreProvider extends ProviderBase {
	final GameEngine host;

	ScoreProvider(GameEngine host) {
		this.host = host;
	}

	@Override
	public final Actor create() {
		// The new actor is created on host.bounceScene and added to that same list.
		return host.bounceScene
				.addSprite(new Bouncer(Objects.requireNonNull(host.bounceScene)));
	}
}
