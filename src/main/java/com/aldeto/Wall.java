/*
 * A wall tile sprite. The positioned constructor faces it along positive X and Y and starts it on
 * WallLayer's walk path.
 */
package com.aldeto;

// single tile
public class Wall extends DebrisSprite {

  final WallLayer owner;
  
  public Wall( final WallLayer owner ) {
    super( owner, (byte) 20, 0, 0 );
    this.owner = owner;
  }
  
  public Wall( final WallLayer owner, int x, int y ) {
    super( owner, (byte) 20, x, y );
    this.owner = owner;
    dirX = 1;
    dirY = 1;
    setPath( owner.walkA );
  }

} // Wall
