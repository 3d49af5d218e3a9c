package com.aldeto;

import java.util.Objects;

/**
 * Builds Player sprites on the host's players scene.
 */
final class ShipProvider extends ProviderBase {
	final GameEngine host;

	ShipProvider(GameEngine host) {
		this.host = host;
	}

	@Override
	public final Actor create() {
		// The new sprite is created on host.players and added to that same list.
		return host.players
				.addSprite(new Player(Objects.requireNonNull(host.players)));
	}
}
