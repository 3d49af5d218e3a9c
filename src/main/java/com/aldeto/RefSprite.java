package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// reference to another sprite of the level, stored as its index when saved
public class RefSprite extends Actor {

  final PickupSystem owner;
  /**
   * -1 means no index is waiting. getTarget resolves a saved index once and then clears it.
   */
  private int savedIndex = -1;
  private UnitSprite target;

  public RefSprite( PickupSystem owner ) {
    super( owner );
    this.owner = owner;
  }
  
  // at a position, without a target
  public RefSprite( PickupSystem owner, int x, int y ) {
    super( owner, (byte) 27, x, y );
    this.owner = owner;
    setPath( owner.puff1 );
    sleepState = 3;
  }
  // pointer to live target
  public RefSprite( PickupSystem owner, UnitSprite target ) {
    super( owner, (byte) 27, target.posX, target.posY );
    this.owner = owner;
    this.target = target;
    setPath( owner.revive1 );
    sleepState = 2;
  }
  
  // target is resolved later from the saved index
  @Override
  public final void load( DataInputStream in ) throws IOException {
    super.load( in );
    savedIndex = in.readInt();
    // Drops any earlier target so the index just read is what getTarget uses.
    target = null;
  }

  // store index of target, or the unresolved index
  @Override
  public final void save( DataOutputStream out ) throws IOException {
    super.save( out );
    if ( target != null ) {
      // Saves the target's position in world.entities at save time.
      out.writeInt( owner.world.entities.indexOf( target ) );
    } else {
      out.writeInt( savedIndex );
    }
  }
    
  // lookup target if needed
  public final UnitSprite getTarget() {
    if ( savedIndex >= 0 ) {
      // The index points into world.entities, so that list must be filled before the first call.
      // Later calls reuse the cached target.
      target = (UnitSprite) owner.world.entities.get( savedIndex );
      savedIndex = -1;
    }
    return target;
  }
  
}
