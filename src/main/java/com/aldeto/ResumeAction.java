package com.aldeto;

/** Hands control to the high-score table the splash screen holds in its menu field. */
final class ResumeAction extends CallbackBase {
  final SlideShowScreen screen;

  /**
   * Switches the game to the splash screen's high-score table and finishes the splash.
   */
  ResumeAction(final SlideShowScreen splash) {
    super();
    this.screen = splash;
  }

  @Override
  public final void run() {
    screen.game.status = GameStatus.Resume;
    screen.game.scene = screen.menu;
    screen.releaseTextures();
  }
}
