/*
 * Click handler for a dialog button that only dismisses the dialog and does not call the game's
 * positive listener.
 */
package com.aldeto;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClick extends DialogButtonListener {
   final KGame game;

   DialogCancelClick(KGame game, Dialog dialog) {
      super(dialog);
      this.game = game;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
