package com.aldeto;

import java.util.Objects;

final class SpawnedSpriteFactory extends ProviderBase {
    final GameEngine engine;

    SpawnedSpriteFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * Registers a new Hopper with hopperScene and returns addSprite's result here.
     */
    @Override
    public final Actor create() {
        return engine.hopperScene.addSprite(new Hopper(Objects.requireNonNull(engine.hopperScene)));
    }
}
