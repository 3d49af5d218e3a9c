package com.aldeto;

/**
 * Holds no state. The cast throws ClassCastException for an Actor that is not a Player.
 */
final class SpriteTicker implements ActionListener {

    private SpriteTicker() { }

    SpriteTicker(byte ignored)
    {
        this();
    }

    @Override
    public final void onAction(Actor actor)
    {
        ((Player) actor).poleClimbThink();
    }
}
