package com.aldeto;

// stats layer
public final class StatsLayer extends MenuBase {

  ///// Constructors

  public StatsLayer( final KGame game ) {
    super( game );
  }
  
  ///// Stats

  // spawn stats
  public final StatsPanel
  addStats() {
    StatsPanel panel = new StatsPanel( this );
    // Inserted at the front of level.children, shifting every other child's index by one.
    level.children.add( 0, panel );
    return panel;
  }

} // StatsLayer
