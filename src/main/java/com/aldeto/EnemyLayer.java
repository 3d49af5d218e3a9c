package com.aldeto;

public final class EnemyLayer extends DestructibleScene implements TouchListener, ActionListener {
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
    sprite.accelerate(sprite.posX > world.focusEntity.posX ? -1 : 1, 16);
    sprite.dirX = sprite.swaySpeed <= 0 ? -1 : 1;
    // value counts down, moving by fallSpeed for at most frameDelta per action: value 10 with
    // frameDelta 4 moves 4, 4, then 2.
    if (sprite.value != 0) {
      if (sprite.value < world.frameDelta) {
        sprite.velY = sprite.fallSpeed * sprite.value;
        sprite.value = 0;
      } else {
        sprite.velY = sprite.fallSpeed * world.frameDelta;
        sprite.value -= world.frameDelta;
      }
    } else {
      sprite.applyGravity();
    }
  }

  @Override
  public final void onTouch(final Actor actor) {
    Enemy2 sprite = (Enemy2) actor;
    if (sprite.hitLeft != 0 || sprite.hitRight != 0) {
      sprite.dirX = -sprite.dirX;
      sprite.swaySpeed = -sprite.swaySpeed;
    }
    if (sprite.hitCeiling != 0) {
      // Plays the sound only while the sprite lies inside the camera rectangle (1/256 units).
      if (sprite.right >= world.scrollX && sprite.left <= world.scrollX + ((world.tileRight - world.tileOffsetX) << 8)
          && sprite.top >= world.scrollY && sprite.bottom <= world.scrollY + ((world.tileBottom - world.tileOffsetY) << 8)) {
        sound.playSound(2);
      }
      sprite.fallSpeed = -sprite.fallSpeed;
    }
    if (sprite.hitFloor != 0) {
      if (sprite.right >= world.scrollX && sprite.left <= world.scrollX + ((world.tileRight - world.tileOffsetX) << 8)
          && sprite.top >= world.scrollY && sprite.bottom <= world.scrollY + ((world.tileBottom - world.tileOffsetY) << 8)) {
        sound.playSound(2);
      }
      // Upward speed from -30 to -45, since nextInt(255) >> 4 gives 0 to 15. value 10 then drives
      // the offset steps in onAction.
      sprite.fallSpeed = -30 - (game.random.nextInt(255) >> 4);
      sprite.value = 10;
    }
    sprite.updateFrame(0);
  }
}
