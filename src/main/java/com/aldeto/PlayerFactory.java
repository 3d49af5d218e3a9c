/*
 * Builds a PlayerActor owned by the engine's chasers system and returns addSprite's result.
 */
package com.aldeto;

import java.util.Objects;

final class PlayerFactory extends ProviderBase {
    final GameEngine engine;

    PlayerFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.chasers.addSprite(new PlayerActor(Objects.requireNonNull(engine.chasers)));
    }
}
