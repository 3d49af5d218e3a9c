package com.aldeto;

import java.util.Objects;

final class Projectile2Factory extends ProviderBase {
    final GameEngine engine;

    Projectile2Factory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * Registers a new Projectile2 with weaponScreen and returns addSprite's result here.
     */
    @Override
    public final Actor create() {
        return engine.weaponScreen.addSprite(new Projectile2(Objects.requireNonNull(engine.weaponScreen)));
    }
}
