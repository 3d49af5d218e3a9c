package com.aldeto;

/**
 * Sleep-state action that forwards to sleepThink; the actor must be a Player.
 */
final class PlayerReleaseThink implements ActionListener {
    private PlayerReleaseThink() {}

    PlayerReleaseThink(byte ignored) {
        this();
    }

    @Override
    public final void onAction(Actor entity) {
        ((Player)entity).sleepThink();
    }
}
