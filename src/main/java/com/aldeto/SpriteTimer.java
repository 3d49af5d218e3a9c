package com.aldeto;

/**
 * Holds no state. The cast throws ClassCastException for an Actor that is not a Player.
 */
final class SpriteTimer implements ActionListener {

    private SpriteTimer() { }

    SpriteTimer(byte ignored)
    {
        this();
    }

    @Override
    public final void onAction(Actor actor)
    {
        ((Player) actor).spawnSleepSprite();
    }
}
