/*
 * Builds a WalkerActor owned by the engine's walkers system, which WalkerDebris also joins, and
 * returns addSprite's result.
 */
package com.aldeto;

import java.util.Objects;

final class WalkerActorFactory extends ProviderBase {
    final GameEngine engine;

    WalkerActorFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.walkers.addSprite(new WalkerActor(Objects.requireNonNull(engine.walkers)));
    }
}
