package com.aldeto;

// wall sprites and their paths
public final class WallLayer extends DestructibleScene
  implements TouchListener, ActionListener {

  final Body walkA = new Body( this, 324, 320, 10, 128, 0, this, null,
    engine.bounceHandler, (byte) 0, false, true );
  private final Body walkB =
    new Body( this, 325, 321, 10, 128, 0, this, null, engine.bounceHandler,
      (byte) 0, false, true );
  private final Body jumpUp = new Body( this, 326, 322, 20, 0, 0,
    engine.bounceSurface, null, this, (byte) 3, false, false );
  private final Body jumpFall = new Body( this, 327, 323, 0, 0, 0,
    engine.bounceSurface, null, this, (byte) 2, false, false );
  private final Body jumpLand = new Body( this, 327, 323, 10, 0, 0,
    engine.bounceSurface, null, engine.stepOne, (byte) 0, false, false );

  public WallLayer( KGame game ) {
    super( game );
    // The two walk frames alternate. jumpLand returns to the walking pair.
    walkA.next = walkB;
    walkB.next = walkA;
    jumpUp.next = jumpFall;
    jumpFall.next = null;
    jumpLand.next = walkA;
  }

  // spawn wall tile
  public final Wall addWall( int x, int y ) {
    // Raised one tile, so y 5 gives 1024.
    return (Wall) super.addSprite( new Wall( this, x << 8, ( y << 8 ) - 256 ) );
  }

  // turn or jump toward the player when close
  @Override
  public final void onAction( Actor sprite ) {
    Actor player = world.focusEntity;

    // More than three tiles (768) apart vertically means no chase.
    if ( Math.abs( sprite.posY - player.posY ) > 768 ) {
      // small chance of turning around
      if ( game.random.nextInt( 255 ) < 8 ) {
        sprite.dirX = -sprite.dirX;
      }
      return;
    }
    int diff = player.posX - sprite.posX;
    // only check the side it is facing
    if ( sprite.dirX < 0 ) {
      // 1536 is six tiles. Farther than that, nothing happens.
      if ( diff < -1536 ) {
        return;
      }
      // reverse direction if player on the right
      if ( diff > 128 ) {
        sprite.dirX = 1;
        return;
      }
    } else {
      if ( diff > 1536 ) {
        return;
      }
      if ( diff < -128 ) {
        sprite.dirX = -1;
        return;
      }
    }

    // Jumps with swaySpeed at diff over 60, truncated toward zero, so diff 1200 gives 20.
    sprite.fallSpeed = -50;
    // swaySpeed towards player location
    sprite.swaySpeed = diff / 60;
    // jumpUp leads into jumpFall, whose next is null.
    sprite.path = jumpUp;
  }

  // stop on landing, change path on contact
  @Override
  public final void onTouch( Actor sprite ) {
    // check for landing
    if ( sprite.hitCeiling != 0 ) {
      sprite.fallSpeed = 0;
    }
    if ( sprite.hitFloor != 0 ) {
      // Landing restarts on jumpLand, which then returns to walkA.
      sprite.resetToPath( jumpLand );
    }
    sprite.updateFrame( 0 );
  }

} // WallLayer
