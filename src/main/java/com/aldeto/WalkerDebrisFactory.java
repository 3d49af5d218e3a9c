/*
 * Builds a WalkerDebris owned by the engine's walkers system, shared with WalkerActor, and returns
 * addSprite's result.
 */
package com.aldeto;

import java.util.Objects;

final class WalkerDebrisFactory extends ProviderBase {
    final GameEngine engine;

    WalkerDebrisFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.walkers.addSprite(new WalkerDebris(Objects.requireNonNull(engine.walkers)));
    }
}
