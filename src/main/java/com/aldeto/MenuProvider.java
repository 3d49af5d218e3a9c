package com.aldeto;

import java.util.Objects;

/**
 * Builds menu actors on the host's menu list.
 */
final class MenuProvider extends ProviderBase {
	final GameEngine host;

	MenuProvider(GameEngine host) {
		this.host = host;
	}

	@Override
	public final Actor create() {
		// The new actor is created on host.menus and added to that same list.
		return host.dropScene
				.addSprite(new Debris(Objects.requireNonNull(host.dropScene)));
	}
}
