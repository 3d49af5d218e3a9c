/*
 * A collectible placed by Arena. The spawning constructor takes its animation range from
 * Arena.FRAME_IDS and puts it on Arena.idleState, whose tick action calls nextFrame through
 * TickHandler. apply grants the reward for its kind and moves it to collectedState. load and save
 * add kind, frameStart and frameEnd to the Actor record, in the same order.
 */
package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// special item
public class BonusItem extends Actor {

  final Arena owner;
  protected int itemKind; // index into Arena.FRAME_IDS
  // animation frames
  protected int frameStart;
  /**
   * Exclusive end of the animation range: nextFrame wraps to frameStart when the index reaches it.
   */
  protected int frameEnd;

  public BonusItem( final Arena owner ) {
    super( owner );
    this.owner = owner;
  }
  
  public BonusItem( final Arena owner, int itemKind ) {
    super( owner );
    this.owner = owner;
    this.itemKind = itemKind;
  }
  
  // spawn new item
  public BonusItem( final Arena owner, int spawnX,
    int spawnY, int itemKind ) {
    super( owner, (byte) 5 );
    this.owner = owner;
    this.itemKind = itemKind;
    
    // itemKind must be 0 to 11, the length of FRAME_IDS.
    frameStart = Arena.FRAME_IDS[ itemKind ];
    frameIndex = frameStart;
    
    // kind 7 animates over four frames, the rest over two
    if ( itemKind != 7 )
      frameEnd = frameStart + 2;
    else
      frameEnd = frameStart + 4;

    // shifted up by half a tile
    if ( itemKind == 9 )
      spawnY -= 128;
    
    if ( itemKind == 10 )
      owner.world.levelHasShotItem = true;
      
    posX = spawnX;
    posY = spawnY;
    usesPhysics = false;
    dirY = -1;
    
    setPath( owner.idleState );
  }

  @Override
  public void load( DataInputStream in ) throws IOException {
    // Reads the three ints that follow Actor's own data, in the order save writes them.
    super.load( in );
    itemKind = in.readInt();
    frameStart = in.readInt();
    frameEnd = in.readInt();
  }

  @Override
  public void save( DataOutputStream out ) throws IOException {
    super.save( out );
    out.writeInt( itemKind );
    out.writeInt( frameStart );
    out.writeInt( frameEnd );
  }

  // effect on score
  public final void apply() {
    type = 27;
    switch ( itemKind ) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        owner.sound.playSound( 10 );
        // Kinds 0 to 5 pick frames 195 to 200 and their itemScores entry, so kind 2 shows frame
        // 197 and adds 500.
        frameIndex = itemKind + 64 + 131;
        owner.game.addScore( owner.itemScores[ itemKind ] );
        break;
      case 6:
        owner.sound.playSound( 6 );
        frameIndex = 201;
        owner.game.lives++;
        break;
      case 7:
        owner.sound.playSound( 6 );
        frameIndex = 202;
        owner.game.lives += 3;
        owner.game.coins += 8;
        owner.game.addScore( 10000 );
        break;
      case 8:
        owner.sound.playSound( 11 );
        frameIndex = 203;
        owner.game.coins++;
        break;
      case 9:
        owner.sound.playSound( 11 );
        frameIndex = 204;
        owner.game.coins += 5;
        break;
      case 10:
        owner.sound.playSound( 8 );
        frameIndex = 205;
        owner.game.shots++;
        owner.world.shotsGainedInLevel++;
        break;
      case 11:
        owner.sound.playSound( 9 );
        frameIndex = 206;
        owner.world.keyCount++;
        break;
      // Other kinds gain nothing, but they still move to collectedState below.
      default:
        break;
    }
    // hand off to collectedState
    resetToPath( owner.collectedState );
  }
  // display animation
  public final void nextFrame() {
    // Kind 0 has frameStart 168 and frameEnd 170, so it shows 169, then wraps back to 168.
    if ( ++frameIndex == frameEnd ) {
      frameIndex = frameStart;
    }
  }
  
} // BonusItem
