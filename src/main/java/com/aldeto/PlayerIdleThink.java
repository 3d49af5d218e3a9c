package com.aldeto;

/**
 * Idle-state action that forwards to advanceStage; the actor must be a Player.
 */
final class PlayerIdleThink implements ActionListener {
    private PlayerIdleThink() {}

    PlayerIdleThink(byte ignored) {
        this();
    }

    @Override
    public final void onAction(Actor entity) {
        ((Player)entity).advanceStage();
    }
}
