/*
 * Dialog button listener that calls finish on the game whichever button is pressed. The byte
 * constructor parameter is ignored and only delegates.
 */
package com.aldeto;

import android.content.DialogInterface;

final class FinishOnClick implements DialogInterface.OnClickListener {
   final KGame game;

   private FinishOnClick(KGame game) {
      this.game = game;
   }

   FinishOnClick(KGame game, byte unused) {
      this(game);
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.game.finish();
   }
}
