package com.aldeto;

/**
 * Actor of kind 27. The short constructor places it at 0,0 and sets no state.
 */
public class OverheadSprite extends Actor
{
    final Game level;

    public OverheadSprite(Game level)
    {
        super(level, (byte)27, 0, 0);
        this.level = level;
    }

    public OverheadSprite(Game level, int x, int y)
    {
        super(level, (byte)27, x, y);
        this.level = level;
        directionX = 1;
        directionY = -1;
        setState(level.overheadState);
    }
}
