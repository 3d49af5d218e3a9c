package com.aldeto;

/**
 * Holds no state. The cast throws ClassCastException for an Actor that is not a Player.
 */
final class SpriteMover implements ActionListener {

    private SpriteMover() { }

    SpriteMover(byte ignored)
    {
        this();
    }

    @Override
    public final void onAction(Actor actor)
    {
        ((Player) actor).enablePhysics();
    }
}
