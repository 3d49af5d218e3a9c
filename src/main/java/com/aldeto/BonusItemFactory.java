package com.aldeto;

import java.util.Objects;

final class BonusItemFactory extends ProviderBase {
    final GameEngine engine;

    BonusItemFactory(final GameEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * Registers a new BonusItem with bonusItems and returns addSprite's result.
     */
    @Override
    public final Actor create() {
        return engine.bonusItems.addSprite(new BonusItem(Objects.requireNonNull(engine.bonusItems)));
    }
}
