/*
 * Click handler that arms the dialog to capture key slot 0. The next key press, handled by
 * RebindKeyListener, becomes that slot's key code.
 */
package com.aldeto;

import android.app.Dialog;
import android.view.View;

final class RebindFirstKeyClick extends DialogButtonListener {
   final KGame game;

   RebindFirstKeyClick(KGame game, Dialog dialog) {
      super(dialog);
      this.game = game;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.setOnKeyListener(new RebindKeyListener(this.game, 0, this.dialog));
   }
}
