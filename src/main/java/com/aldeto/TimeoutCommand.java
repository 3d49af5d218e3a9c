/*
 * Callback that returns from the high score screen to its splash scene with status Resume. It
 * clears the selection, refills the rows and releases the textures.
 */
package com.aldeto;

final class TimeoutCommand extends CallbackBase {
   final HighScoreScreen owner;

   TimeoutCommand(HighScoreScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.game.status = GameStatus.Resume;
      this.owner.game.scene = this.owner.splash;
      this.owner.selected = -1;
      this.owner.fillRows();
      this.owner.releaseTextures();
   }
}
