/*
 * Builds a Bullet owned by the engine's shooters system, which also receives ShotTrail actors, and
 * returns addSprite's result.
 */
package com.aldeto;

import java.util.Objects;

final class BulletFactory extends ProviderBase {
    final GameEngine engine;

    BulletFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.shooters.addSprite(new Bullet(Objects.requireNonNull(engine.shooters)));
    }
}
