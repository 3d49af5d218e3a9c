/*
 * Heads-up panel sprite placed on Hud's body, whose callbacks call refresh and place. refresh
 * chooses the panel frame and re-lays out the score, lives and coin or shot counters only when a
 * value differs from the last one drawn. It then marks the sprite dirty and tracks one press at a
 * time on the panel or the centred pause square. place keeps the panel pinned four pixels inside
 * the scrolled view.
 */
package com.aldeto;

import android.graphics.Color;
import android.graphics.Rect;

/* indicator */
public class HudPanel extends Actor {

  final Hud owner;
  public final Rect pauseRect = new Rect();
  public final Rect panelRect = new Rect();
  public final Rect scoreRect = new Rect();
  public final Rect goldRect = new Rect();
  public final Rect lifeRect = new Rect();
  public int state = 0;
  private final int offsetX;
  private final int offsetY;
  /**
   * Set at creation: true shows frame 372 and the shot count, false shows frame 209 and the coin
   * count.
   */
  private final boolean bossLevel;
  // cached text handles and last drawn values
  private int scoreText;
  private int goldText;
  private int lifeText;
  private int lastScore;
  private int lastGold;
  private int lastLife;

  public HudPanel( final Hud owner, boolean mode ) {
    super( owner, (byte) 30 );
    this.owner = owner;
    offsetX = 4;
    offsetY = 4;
    bossLevel = mode;
    // -1 handles mean no text yet. Score, lives and gold are stored as -1 so the first
    // refresh draws them.
    scoreText = -1;
    goldText = -1;
    lifeText = -1;
    lastScore = -1;
    lastGold = -1;
    lastLife = -1;

    // centered on screen
    ResourceUtil.setRect( pauseRect, (owner.world.viewWidth  - 64) / 2,
      ( owner.world.viewHeight - 64 ) / 2, 64, 64 );
    // score text area
    ResourceUtil.setRect( scoreRect, 12, 8, 56, 8 );
    // lives text area
    ResourceUtil.setRect( lifeRect, 20, 24, 8, 8 );
    // coins or shots text area
    ResourceUtil.setRect( goldRect, 52, 24, 16, 8 );

    // The hit area takes the size of frame 209 on both kinds of panel.
    PaddedTextureRegion tile = owner.spriteSet.frames[ 209 ];
    ResourceUtil.setRect( panelRect, 4, 4,
      tile.width, tile.height );

    sleepState = 2;
    usesPhysics = false;
    setPath( owner.body );
  }

  public final void refresh() {
    if ( bossLevel ) {
      frameIndex = 372;
    } else {
      frameIndex = 209;
    }

    int val = owner.game.score;
    // lastScore keeps the unclamped score, so a score of 1234567 is drawn once as 999999 and is
    // not drawn again until it changes.
    if ( val != lastScore ) {
      if ( val > 999999 )
        val = 999999;
      String str = Integer.toString( val );
      // The returned handle replaces the old one and is passed back on the next layout; the first
      // pass sends -1.
      scoreText =
        owner.world.digitFont.layoutUnlimited( scoreText, str, scoreRect, 2, Color.WHITE );
      lastScore = owner.game.score;
    }

    val = owner.game.lives;
    if ( val != lastLife ) {
      if ( val > 9 )
        val = 9;
      String str = Integer.toString( val );
      lifeText =
        owner.world.digitFont.layoutUnlimited( lifeText, str, lifeRect, 0, Color.WHITE );
      lastLife = owner.game.lives;
    }

    if ( bossLevel ) {
      val = owner.game.shots;
    } else {
      val = owner.game.coins;
    }
    if ( val != lastGold ) {
      int shown = val;
      if ( shown > 99 )
        shown = 99;
      String str = Integer.toString( shown );
      goldText =
        owner.world.digitFont.layoutUnlimited( goldText, str, goldRect, 2, Color.WHITE );
      lastGold = val;
    }

    dirty = true;

    int activeIndex = -1;
    // When both pointers are down, the later index wins, so pointer 1 is used.
    for ( int i = 0; i < 2; i++ ) {
      if ( owner.inputState.pointerDown[ i ] )
        activeIndex = i;
    }

    // State 0 is idle, 1 means the panel was hit, 2 the pause square. Only state 0 checks hits, so
    // a held press acts once until all pointers lift.
    if ( activeIndex < 0 ) {
      state = 0;
    } else if ( state == 0 ) {
      {
        int x = owner.inputState.pointerX[ activeIndex ];
        int y = owner.inputState.pointerY[ activeIndex ];
        // Bounds are half-open, and the panel is tested before the pause square, so a point inside
        // both counts as the panel.
        if ( ( x >= panelRect.left && x < panelRect.right ) &&
          ( y >= panelRect.top && y < panelRect.bottom ) ) {
          state = 1;
        } else {
          if ( ( x >= pauseRect.left && x < pauseRect.right ) &&
            ( y >= pauseRect.top && y < pauseRect.bottom ) ) {
            // A hit on the pause square sets world.sceneState to 6.
            owner.world.sceneState = 6;
            state = 2;
          }
        }
      }
    }
  }

  public final void place() {
    posX = owner.world.pixelScrollX;
    posY = owner.world.pixelScrollY;
    setFrameAt( posX + offsetX, posY + offsetY );
  }

} // HudPanel
