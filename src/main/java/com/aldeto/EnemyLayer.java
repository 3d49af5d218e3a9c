package com.aldeto;

public final class EnemyLayer extends GameScene1 implements TouchListener, ActionListener {
  final Body leftPool;

  private final Body rightPool;

  public EnemyLayer(final KGame g) {
    super(g);
    leftPool  = new Body(this, 256, 258, 20, 0, 0,
        this, null, this, (byte) 3, false, false);
    rightPool = new Body(this, 257, 259, 20, 0, 0,
        this, null, this, (byte) 3, false, false);
    // The two states loop into each other.
    leftPool.next  = rightPool;
    rightPool.next = leftPool;
  }

  /** Summon a new sprite at the given cell position. */
  public final Enemy2 spawn(final int cellX, final int cellY) {
    // Cells are 256 units; the sprite starts half a cell (128) above the cell's top.
    return (Enemy2) super.addSprite(new Enemy2(this, cellX << 8, (cellY << 8) - 128));
  }

  @Override
  public final void onAction(final Actor actor) {
    Enemy2 sprite = (Enemy2) actor;
    // Pushes the sprite toward the player.
    sprite.applyBounce(sprite.x > level.player.x ? -1 : 1, 16);
    sprite.direction = sprite.dx <= 0 ? -1 : 1;
    // value counts down, moving by dy for at most stepSize per action: value 10 with stepSize 4
    // moves 4, 4, then 2.
    if (sprite.value != 0) {
      if (sprite.value < level.stepSize) {
        sprite.offsetY = sprite.dy * sprite.value;
        sprite.value = 0;
      } else {
        sprite.offsetY = sprite.dy * level.stepSize;
        sprite.value -= level.stepSize;
      }
    } else {
      sprite.bounce();
    }
  }

  @Override
  public final void onTouch(final Actor actor) {
    Enemy2 sprite = (Enemy2) actor;
    if (sprite.hitLeft != 0 || sprite.hitRight != 0) {
      sprite.direction = -sprite.direction;
      sprite.dx        = -sprite.dx;
    }
    if (sprite.hitCeiling != 0) {
      // Plays the sound only while the sprite lies inside the level's bounds rectangle.
      if (sprite.right >= level.boundsLeft && sprite.left <= level.boundsRight
          && sprite.top >= level.boundsTop && sprite.bottom <= level.boundsBottom) {
        sound.play(2);
      }
      sprite.dy = -sprite.dy;
    }
    if (sprite.hitGround != 0) {
      if (sprite.right >= level.boundsLeft && sprite.left <= level.boundsRight
          && sprite.top >= level.boundsTop && sprite.bottom <= level.boundsBottom) {
        sound.play(2);
      }
      // Upward speed from -30 to -45, since nextInt(255) >> 4 gives 0 to 15. value 10 then drives
      // the offset steps in onAction.
      sprite.dy = -30 - (game.random.nextInt(255) >> 4);
      sprite.value = 10;
    }
    sprite.updateFrame(0);
  }
}
