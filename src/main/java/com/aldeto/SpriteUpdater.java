package com.aldeto;

/**
 * Holds no state. Both callbacks throw ClassCastException for any Actor that is not a
 * PlayerSprite.
 */
final class SpriteUpdater implements TouchListener, ActionListener {

    private SpriteUpdater() { }

    SpriteUpdater(byte ignored)
    {
        this();
    }

    @Override
    public final void onAction(Actor variant)
    {
        ((PlayerSprite) variant).updatePhysics();
    }

    @Override
    public final void onTouch(Actor variant)
    {
        ((PlayerSprite) variant).checkHazards();
    }
}
