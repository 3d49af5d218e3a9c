/*
 * Builds a Wall owned by the engine's walls layer and returns addSprite's result; a null walls
 * throws.
 */
package com.aldeto;

import java.util.Objects;

final class WallFactory extends ProviderBase {
    final GameEngine engine;

    WallFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.walls.addSprite(new Wall(Objects.requireNonNull(engine.walls)));
    }
}
