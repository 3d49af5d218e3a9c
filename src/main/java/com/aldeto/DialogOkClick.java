/*
 * Click handler for a confirm button. It calls the game's positiveListener, if one is set, with a
 * null dialog and which 0, then dismisses the dialog.
 */
package com.aldeto;

import android.app.Dialog;
import android.view.View;

final class DialogOkClick extends DialogButtonListener {
   final KGame game;

   DialogOkClick(KGame game, Dialog dialog) {
      super(dialog);
      this.game = game;
   }

   @Override
   public final void onClick(View view) {
      if(this.game.positiveListener != null) {
         this.game.positiveListener.onClick(null, 0);
      }

      this.dialog.dismiss();
   }
}
