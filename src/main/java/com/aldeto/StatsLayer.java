package com.aldeto;

public final class StatsLayer extends MenuBase {

  // held path of the stats panel: mode 2 never advances, and no listener
  final Body body = new Body( this, -1, -1, 0, 0, 0, null, null, null,
    (byte) 2, false, false );

  public StatsLayer( final KGame game ) {
    super( game );
  }

  public final StatsPanel
  addStats() {
    StatsPanel panel = new StatsPanel( this );
    // Inserted at the front of world.entities, shifting every other child's index by one.
    world.entities.add( 0, panel );
    return panel;
  }

} // StatsLayer
