package com.aldeto;

import java.util.Objects;

final class MapTileFactory extends ProviderBase {
    final GameEngine engine;

    MapTileFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * Registers a new MapTile with lockedBlocks and returns addSprite's result.
     */
    @Override
    public final Actor create() {
        return engine.lockedBlocks.addSprite(new MapTile(Objects.requireNonNull(engine.lockedBlocks)));
    }
}
