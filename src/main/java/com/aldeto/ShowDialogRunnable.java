/*
 * Runnable that asks the game to show its dialog, passing -1.
 */
package com.aldeto;

final class ShowDialogRunnable implements Runnable {
   final KGame game;

   ShowDialogRunnable(KGame game) {
      this.game = game;
   }

   @Override
   public final void run() {
      this.game.showDialog(-1);
   }
}
