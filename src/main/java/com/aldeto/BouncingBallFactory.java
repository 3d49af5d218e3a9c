/*
 * Provider that builds a BouncingBall on the engine's enemy layer and registers it there.
 * requireNonNull makes a missing layer fail at once with NullPointerException.
 */
package com.aldeto;

import java.util.Objects;

final class BouncingBallFactory extends ProviderBase {
    final GameEngine engine;

    BouncingBallFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * Registers a new BouncingBall with enemyLayer and returns addSprite's result.
     */
    @Override
    public final Actor create() {
        return engine.enemyLayer.addSprite(new BouncingBall(Objects.requireNonNull(engine.enemyLayer)));
    }
}
