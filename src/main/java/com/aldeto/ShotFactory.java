/*
 * Builds a Shot owned by the engine's shotLauncher system and returns addSprite's result; a null
 * shotLauncher throws.
 */
package com.aldeto;

import java.util.Objects;

final class ShotFactory extends ProviderBase {
    final GameEngine engine;

    ShotFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final Actor create() {
        return engine.shotLauncher.addSprite(new Shot(Objects.requireNonNull(engine.shotLauncher)));
    }
}
