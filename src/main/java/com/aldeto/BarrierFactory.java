/*
 * Builds a Barrier owned by the engine's barriers layer and returns whatever that layer's
 * addSprite hands back.
 */
package com.aldeto;

import java.util.Objects;

final class BarrierFactory extends ProviderBase {
    final GameEngine engine;

    BarrierFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.barriers.addSprite(new Barrier(Objects.requireNonNull(engine.barriers)));
    }
}
