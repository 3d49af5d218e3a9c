package com.aldeto;

// single tile
public class Barrier extends DebrisSprite
{

  final BarrierLayer owner;
  
  public Barrier( final BarrierLayer owner ) {
    super( owner, (byte) 12, 0, 0 );
    this.owner = owner;
  }
  public Barrier( final BarrierLayer owner, int x, int y ) {
    super( owner, (byte) 12, x, y );
    this.owner = owner;
    dirX = 1;
    dirY = 1;
    // Spawns on the walk loop, marked as on the floor.
    setPath( owner.walkA );
    hitFloor = 1;
  }
  
  // solid while on the attack path
  @Override
  public final boolean isSolid() {
    // Solid only on the attack path, not on the walk loop, attackStart or attackEnd.
    return path == owner.attack;
  }
  
} // Barrier
