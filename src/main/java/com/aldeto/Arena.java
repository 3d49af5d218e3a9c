package com.aldeto;

// bonus item sprites and their paths
public class Arena extends SceneBase {

  /**
   * Indexed by item kind 0 to 11. Each entry is the first animation frame. Kind 7 uses four
   * frames, the others two.
   */
  static final int[] FRAME_IDS =
    { 168, 170, 172, 174, 176, 178, 180, 182, 158, 186, 188, 193 };

  /**
   * Score for kinds 0 to 5, at the same index.
   */
  final int[] itemScores = { 100, 200, 500, 1000, 2000, 5000 };

  private TickHandler listener = new TickHandler( this );
  protected final Body idleState = new Body( this, -1, -1, 20, 0, 0, listener, null,
    engine.stepTwo, (byte) 0, false, false );
  final Body collectedState;

  public Arena( KGame game ) {
    super( game );
    // The idle path points to itself, so items stay on it and keep animating.
    idleState.next = idleState;
    collectedState = new Body( this, -1, -1, 40, 0, 8, null, null,
      engine.stepTwo, (byte) 1, false, false );
  }

  public final BonusItem addBonus( int column, int row, int kind ) {
    // One tile is 256 units, so column 3 becomes 768.
    return (BonusItem) super.addSprite(
      new BonusItem( this, column << 8, row << 8, kind ) );
  }

} // Arena
