package com.aldeto;

/* sprite animation */
public final class TickHandler implements ActionListener {
  final Arena owner;
  protected TickHandler( Arena owner ) {
    this.owner = owner;
  }
  @Override
  public final void onAction( Actor target ) {
    // Used as the tick action of Arena.idleState, so every target is a BonusItem.
    ((BonusItem) target).nextFrame();
  }
}
