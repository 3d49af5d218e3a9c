/*
 * Callback that leaves the high score screen for a new main menu, sets the game status to Resume,
 * then releases the screen's textures.
 */
package com.aldeto;

final class ResumeCommand extends CallbackBase {
   final HighScoreScreen owner;

   ResumeCommand(HighScoreScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.game.status = GameStatus.Resume;
      this.owner.game.scene = new MainMenuScreen(this.owner.game);
      this.owner.releaseTextures();
   }
}
