package com.aldeto;

import java.util.Objects;

/**
 * Builds Debris actors on the host's drop scene.
 */
final class MenuProvider extends ProviderBase {
	final GameEngine host;

	MenuProvider(GameEngine host) {
		this.host = host;
	}

	@Override
	public final Actor create() {
		// The new actor is created on host.dropScene and added to that same scene.
		return host.dropScene
				.addSprite(new Debris(Objects.requireNonNull(host.dropScene)));
	}
}
