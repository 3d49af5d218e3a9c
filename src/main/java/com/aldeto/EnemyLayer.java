package com.aldeto;

public final class EnemyLayer extends DestructibleScene implements TouchListener, ActionListener {
  final Body moveA;

  private final Body moveB;

  public EnemyLayer(final KGame game) {
    super(game);
    moveA  = new Body(this, 256, 258, 20, 0, 0,
        this, null, this, (byte) 3, false, false);
    moveB = new Body(this, 257, 259, 20, 0, 0,
        this, null, this, (byte) 3, false, false);
    // The two states loop into each other.
    moveA.next  = moveB;
    moveB.next = moveA;
  }

  /** Summon a new sprite at the given cell position. */
  public final BouncingBall spawn(final int cellX, final int cellY) {
    // Cells are 256 units; the sprite starts half a cell (128) above the cell's top.
    return (BouncingBall) super.addSprite(new BouncingBall(this, cellX << 8, (cellY << 8) - 128));
  }

  @Override
  public final void onAction(final Actor actor) {
    BouncingBall sprite = (BouncingBall) actor;
    // Pushes the sprite toward the player.
    sprite.accelerate(sprite.posX > world.focusEntity.posX ? -1 : 1, 16);
    sprite.dirX = sprite.swaySpeed <= 0 ? -1 : 1;
    // riseTicks counts down, moving by fallSpeed for at most frameDelta per action: riseTicks 10
    // with frameDelta 4 moves 4, 4, then 2.
    if (sprite.riseTicks != 0) {
      if (sprite.riseTicks < world.frameDelta) {
        sprite.velY = sprite.fallSpeed * sprite.riseTicks;
        sprite.riseTicks = 0;
      } else {
        sprite.velY = sprite.fallSpeed * world.frameDelta;
        sprite.riseTicks -= world.frameDelta;
      }
    } else {
      sprite.applyGravity();
    }
  }

  @Override
  public final void onTouch(final Actor actor) {
    BouncingBall sprite = (BouncingBall) actor;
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
      // Upward speed from -30 to -45, since nextInt(255) >> 4 gives 0 to 15. riseTicks 10 then
      // drives the offset steps in onAction.
      sprite.fallSpeed = -30 - (game.random.nextInt(255) >> 4);
      sprite.riseTicks = 10;
    }
    sprite.updateFrame(0);
  }
}
