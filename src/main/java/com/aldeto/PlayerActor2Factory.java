package com.aldeto;

import java.util.Objects;

final class PlayerActor2Factory extends ProviderBase {
    final GameEngine engine;

    PlayerActor2Factory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * PlayerActor2 is owned by bullets; the factory returns addSprite's result here.
     */
    @Override
    public final Actor create() {
        return engine.mapAvatars.addSprite(new PlayerActor2(Objects.requireNonNull(engine.mapAvatars)));
    }
}
