package com.aldeto;

/**
 * Walking callbacks: a touch calls walkTouch and an action calls walkThink. The actor must be a
 * Player.
 */
final class PlayerWalkThink implements TouchListener, ActionListener {
    private PlayerWalkThink() {}

    PlayerWalkThink(byte ignored) {
        this();
    }

    @Override
    public final void onTouch(Actor entity) {
        ((Player)entity).walkTouch();
    }

    @Override
    public final void onAction(Actor entity) {
        ((Player)entity).walkThink();
    }
}
