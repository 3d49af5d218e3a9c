/*
 * Builds a RefSprite owned by the engine's pickups system and returns addSprite's result; a null
 * pickups throws.
 */
package com.aldeto;

import java.util.Objects;

final class RefSpriteFactory extends ProviderBase {
    final GameEngine engine;

    RefSpriteFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.pickups.addSprite(new RefSprite(Objects.requireNonNull(engine.pickups)));
    }
}
