package com.aldeto;

import java.util.Objects;

final class Enemy2Factory extends ProviderBase {
    final GameEngine engine;

    Enemy2Factory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * Registers a new Enemy2 with enemyLayer and returns addSprite's result.
     */
    @Override
    public final Actor create() {
        return engine.enemyLayer.addSprite(new Enemy2(Objects.requireNonNull(engine.enemyLayer)));
    }
}
