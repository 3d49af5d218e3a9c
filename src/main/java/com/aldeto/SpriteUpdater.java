package com.aldeto;

/**
 * Holds no state. Both callbacks throw ClassCastException for any Actor that is not a
 * Player.
 */
final class SpriteUpdater implements TouchListener, ActionListener {

    private SpriteUpdater() { }

    SpriteUpdater(byte ignored)
    {
        this();
    }

    @Override
    public final void onAction(Actor actor)
    {
        ((Player) actor).airThink();
    }

    @Override
    public final void onTouch(Actor actor)
    {
        ((Player) actor).airTouch();
    }
}
