package com.aldeto;

/* heads-up display */
public final class Hud extends SceneBase implements TouchListener, ActionListener {

  final Body body = new Body( this, -1, -1, 0, 0, 0, this, null, this,
    (byte) 2, false, false );

  public Hud( final KGame game ) {
    super( game );
  }

  public final HudPanel addPanel( boolean mode ) {
    HudPanel panel = (HudPanel)
      super.addSprite( new HudPanel( this, mode ) );
    // Refreshes at once so the texts are drawn before the first tick.
    panel.refresh();
    return panel;
  }

  @Override
  public final void onAction( Actor target ) {
    // body uses this Hud as both action and touch handler, so targets are HudPanels.
    HudPanel sprite = (HudPanel) target;
    sprite.refresh();
  }

  @Override
  public final void onTouch( Actor target ) {
    HudPanel sprite = (HudPanel) target;
    // Keeps the panel pinned to the camera.
    sprite.place();
  }

} // Hud
