/*
 * Drives barrier sprites along two chains of bodies: a four-body walk loop, and an attack sequence
 * that ends back on walkA. The layer itself is handed to the walk bodies and to attackStart as a
 * callback, so onAction and onTouch receive barrier sprites. onAction uses the player's position
 * to decide whether a barrier turns around or starts the attack.
 */
package com.aldeto;

// barrier sprites and their paths
public final class BarrierLayer extends DestructibleScene
  implements TouchListener, ActionListener {

  final Body walkA = new Body( this, 286, 280, 10, 128, 0, this,
    null, engine.bounceHandler, (byte) 0, false, true );
  private final Body walkB = new Body( this, 287, 281, 10, 128, 0, this,
    null, engine.bounceHandler, (byte) 0, false, true );
  private final Body walkC = new Body( this, 288, 282, 10, 128, 0, this,
    null, engine.bounceHandler, (byte) 0, false, true );
  private final Body walkD = new Body( this, 289, 283, 10, 128, 0, this,
    null, engine.bounceHandler, (byte) 0, false, true );
  private final Body attackStart = new Body( this, 290, 284, 12, 0, 0, null, null,
    this, (byte) 0, false, false );
  final Body attack = new Body( this, 291, 285, 20, 0, 0, null, null,
    engine.stepOne, (byte) 0, false, false );
  private final Body attackEnd = new Body( this, 290, 290, 8, 0, 0, null, null,
    engine.stepOne, (byte) 0, false, false );

  public BarrierLayer( final KGame game ) {
    super( game );
    // The four walk bodies form a closed loop.
    walkA.next = walkB;
    walkB.next = walkC;
    walkC.next = walkD;
    walkD.next = walkA;
    // the attack, then back to walking
    attackStart.next = attack;
    attack.next = attackEnd;
    attackEnd.next = walkA;
  }

  // spawn barrier tile
  public final Barrier addBarrier( int x, int y ) {
    // Tile coordinates become units of 256 per tile, and y is raised one tile and then lowered by
    // 15, so tile (3, 5) spawns at 768, 1039.
    return (Barrier) super.addSprite(
      new Barrier( this, x << 8, ( y << 8 ) - 256 + 0x0f ) );
  }

  // start when the player overlaps horizontally and is near in the facing direction
  @Override
  public final void onAction( Actor sprite ) {
    Actor player = world.focusEntity;
    
    if ( sprite.left > player.right )
      return;
    if ( sprite.right < player.left )
      return;
    // When facing negative, the gap runs from the player's bottom to the barrier's top. More than
    // 256 is out of range, and below -128 the barrier turns instead of attacking. Example: top
    // 1000 and bottom 1200 give -200, so dirX becomes 1.
    if ( sprite.dirX < 0 ) {
      int diff = sprite.top - player.bottom;
      if ( diff > 256 )
        return;
      if ( diff < -128 ) {
        sprite.dirX = 1;
        return;
      }
    } else {
      int diff = player.top - sprite.bottom;
      if ( diff > 256 )
        return;
      if ( diff < -128 ) {
        sprite.dirX = -1;
        return;
      }
    }

    sound.playSound( 22 );
    sprite.path = attackStart;
  }

  // undo the step unless colliding
  @Override
  public final void onTouch( Actor sprite ) {
    if ( sprite.hitFloor == 0 ) {
      sprite.posX -= sprite.velX;
      sprite.posY -= sprite.velY;
    }
    sprite.updateFrame( 0 );
  }

} // BarrierLayer
