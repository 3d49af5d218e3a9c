package com.aldeto;

/** Hands control to the splash screen's menu. */
final class ResumeAction extends CallbackBase {
  final SplashScreen2 screen;

  /**
   * Switches the game to the splash screen's menu and finishes the splash.
   */
  ResumeAction(final SplashScreen2 splash) {
    super();
    this.screen = splash;
  }

  @Override
  public final void run() {
    screen.game.status = GameState2.Resume;
    screen.game.scene = screen.menu;
    screen.releaseTextures();
  }
}
