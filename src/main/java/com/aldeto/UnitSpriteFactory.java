package com.aldeto;

import java.util.Objects;

final class UnitSpriteFactory extends ProviderBase {
    final GameEngine engine;

    UnitSpriteFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * Registers a new UnitSprite with reviveTimers and returns addSprite's result here.
     */
    @Override
    public final Actor create() {
        return engine.reviveTimers.addSprite(new UnitSprite(Objects.requireNonNull(engine.reviveTimers)));
    }
}
