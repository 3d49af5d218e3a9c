/*
 * Builds an Enemy owned by the engine's enemies system and returns addSprite's result; create
 * throws if enemies is null.
 */
package com.aldeto;

import java.util.Objects;

final class EnemyFactory extends ProviderBase {
    final GameEngine engine;

    EnemyFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.enemies.addSprite(new Enemy(Objects.requireNonNull(engine.enemies)));
    }
}
