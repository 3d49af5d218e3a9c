package com.aldeto;

// single tile
public class Barrier extends DebrisSprite
{

  ///// Fields

  final BarrierLayer owner;
  
  ///// Constructors

  public Barrier( final BarrierLayer owner ) {
    super( owner, (byte) 12, 0, 0 );
    this.owner = owner;
  }
  public Barrier( final BarrierLayer owner, int x, int y ) {
    super( owner, (byte) 12, x, y );
    this.owner = owner;
    dirX = 1;
    dirY = 1;
    // Spawns on the ring loop, marked as colliding.
    setPath( owner.walkA );
    hitFloor = 1;
  }
  
  ///// Actor

  // solid while on the exit path
  @Override
  public final boolean isSolid() {
    // Solid only on the exit path, not on the ring, pathStart or pathEnd.
    return path == owner.attack;
  }
  
} // Barrier
