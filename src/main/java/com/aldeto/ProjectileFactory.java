package com.aldeto;

import java.util.Objects;

final class ProjectileFactory extends ProviderBase {
    final GameEngine engine;

    ProjectileFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * Registers a new OverheadSprite with players; requireNonNull fails if unset.
     */
    @Override
    public final Actor create() {
        return engine.players.addSprite(new OverheadSprite(Objects.requireNonNull(engine.players)));
    }
}
