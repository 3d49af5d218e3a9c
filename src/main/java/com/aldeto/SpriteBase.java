package com.aldeto;

/**
 * Sprite of type 10 owned by the given BlockSystem.
 */
public class SpriteBase extends DebrisSprite {
  final BlockSystem owner;

  public SpriteBase(final BlockSystem level) {
    super(level, (byte) 10, 0, 0);
    owner = level;
  }

  /**
   * A placed sprite faces direction 1 and starts on level.walkA.
   */
  public SpriteBase(final BlockSystem level, final int x, final int y) {
    super(level, (byte) 10, x, y);
    owner = level;
    dirX = 1;
    setPath(level.walkA);
  }
}
