package com.aldeto;

import android.app.Dialog;
import android.view.View;

final class RebindSecondKeyClick extends DialogButtonListener {
   final KGame game;

   RebindSecondKeyClick(KGame game, Dialog dialog) {
      super(dialog);
      this.game = game;
   }

   @Override
   public final void onClick(View view) {
      // Slot 1: the next key-down on the dialog is stored as the second binding.
      int slot = 1;
      Dialog target = this.dialog;
      KGame owner = this.game;
      RebindKeyListener listener = new RebindKeyListener(owner, slot, target);
      this.dialog.setOnKeyListener(listener);
   }
}
