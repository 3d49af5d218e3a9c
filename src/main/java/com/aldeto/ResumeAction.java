package com.aldeto;

/** Hands control to the high-score table that the slide show holds. */
final class ResumeAction extends CallbackBase {
  final SlideShowScreen screen;

  /**
   * Switches the game to the slide show's high-score table and finishes the slide show.
   */
  ResumeAction(final SlideShowScreen splash) {
    super();
    this.screen = splash;
  }

  @Override
  public final void run() {
    screen.game.status = GameStatus.Resume;
    screen.game.scene = screen.highScoreScreen;
    screen.releaseTextures();
  }
}
