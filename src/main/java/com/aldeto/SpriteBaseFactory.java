/*
 * Builds a SpriteBase owned by the engine's blocks system and returns addSprite's result; a null
 * blocks throws.
 */
package com.aldeto;

import java.util.Objects;

final class SpriteBaseFactory extends ProviderBase {
    final GameEngine engine;

    SpriteBaseFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.blocks.addSprite(new SpriteBase(Objects.requireNonNull(engine.blocks)));
    }
}
