/*
 * Builds the engine's world-map player: create fails fast when engine.mapAvatars is null,
 * otherwise hands it a new WorldMapPlayer through addSprite.
 */
package com.aldeto;

import java.util.Objects;

final class WorldMapPlayerFactory extends ProviderBase {
    final GameEngine engine;

    WorldMapPlayerFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * WorldMapPlayer is owned by mapAvatars; the factory returns addSprite's result here.
     */
    @Override
    public final Actor create() {
        return engine.mapAvatars.addSprite(new WorldMapPlayer(Objects.requireNonNull(engine.mapAvatars)));
    }
}
