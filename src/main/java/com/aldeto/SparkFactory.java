/*
 * Builds a Spark for the engine's sparks system, registering it through spawnFrom rather than
 * addSprite, and returns that result.
 */
package com.aldeto;

import java.util.Objects;

final class SparkFactory extends ProviderBase {
    final GameEngine engine;

    SparkFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.sparks.spawnFrom(new Spark(Objects.requireNonNull(engine.sparks)));
    }
}
