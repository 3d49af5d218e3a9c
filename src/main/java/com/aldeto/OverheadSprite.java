/*
 * Type 27 actor that Player spawns above itself when asleep; placed instances face right and up on
 * level.sleepSpriteState.
 */
package com.aldeto;

public class OverheadSprite extends Actor
{
    final GameLevel level;

    public OverheadSprite(GameLevel level)
    {
        super(level, (byte)27, 0, 0);
        this.level = level;
    }

    public OverheadSprite(GameLevel level, int x, int y)
    {
        super(level, (byte)27, x, y);
        this.level = level;
        dirX = 1;
        dirY = -1;
        setPath(level.sleepSpriteState);
    }
}
