/*
 * Builds ThrownCoins with the one-argument constructor, whose lifetime stays 0 until load sets it,
 * and registers them with the engine's current weaponScreen.
 */
package com.aldeto;

import java.util.Objects;

final class ThrownCoinFactory extends ProviderBase {
    final GameEngine engine;

    ThrownCoinFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * Registers a new ThrownCoin with weaponScreen and returns addSprite's result here.
     */
    @Override
    public final Actor create() {
        // requireNonNull throws before any coin is built when weaponScreen is null.
        return engine.weaponScreen.addSprite(new ThrownCoin(Objects.requireNonNull(engine.weaponScreen)));
    }
}
