package com.aldeto;

import java.util.Objects;

final class GameActorFactory extends ProviderBase {
    final GameEngine engine;

    GameActorFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * Registers a new GameActor with crushers and returns addSprite's result here.
     */
    @Override
    public final Actor create() {
        return engine.crushers.addSprite(new GameActor(Objects.requireNonNull(engine.crushers)));
    }
}
