package com.aldeto;

/**
 * Throw-state action that forwards to throwProjectile; the actor must be a Player.
 */
final class PlayerShootThink implements ActionListener {
    private PlayerShootThink() {}

    PlayerShootThink(byte ignored) {
        this();
    }

    @Override
    public final void onAction(Actor entity) {
        ((Player)entity).throwProjectile();
    }
}
