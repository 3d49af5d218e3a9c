/*
 * Callback that sets the game to resume on a fresh main menu and frees the slide show's textures.
 */
package com.aldeto;

/** Opens a new main menu screen. */
final class OpenMenuAction extends CallbackBase {
  final SlideShowScreen screen;

  OpenMenuAction(final SlideShowScreen splash) {
    super();
    this.screen = splash;
  }

  @Override
  public final void run() {
    screen.game.status = GameStatus.Resume;
    screen.game.scene = new MainMenuScreen(screen.game);
    screen.releaseTextures();
  }
}
