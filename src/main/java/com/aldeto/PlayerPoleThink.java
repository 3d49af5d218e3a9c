package com.aldeto;

/**
 * Pole-state action that forwards to poleThink; the actor must be a Player.
 */
final class PlayerPoleThink implements ActionListener {
    private PlayerPoleThink() {}

    PlayerPoleThink(byte ignored) {
        this();
    }

    @Override
    public final void onAction(Actor entity) {
        ((Player)entity).poleThink();
    }
}
