package com.aldeto;

/** Opens a new main menu screen. */
final class OpenMenuAction extends CallbackBase {
  final SplashScreen2 screen;

  /**
   * Switches the game to a new MainMenuScreen and finishes the splash.
   */
  OpenMenuAction(final SplashScreen2 splash) {
    super();
    this.screen = splash;
  }

  @Override
  public final void run() {
    screen.game.status = GameState2.Resume;
    screen.game.scene = new MainMenuScreen(screen.game);
    screen.releaseTextures();
  }
}
