/*
 * Builds a ShotTrail owned by the engine's shooters system, shared with Bullet actors, and returns
 * addSprite's result.
 */
package com.aldeto;

import java.util.Objects;

final class ShotTrailFactory extends ProviderBase {
    final GameEngine engine;

    ShotTrailFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.shooters.addSprite(new ShotTrail(Objects.requireNonNull(engine.shooters)));
    }
}
