package com.aldeto;

/**
 * Standing callbacks: a touch calls standTouch and an action calls standThink. The actor must be a
 * Player.
 */
final class PlayerStandThink implements TouchListener, ActionListener {
    private PlayerStandThink() {}

    PlayerStandThink(byte ignored) {
        this();
    }

    @Override
    public final void onTouch(Actor entity) {
        ((Player)entity).standTouch();
    }

    @Override
    public final void onAction(Actor entity) {
        ((Player)entity).standThink();
    }
}
