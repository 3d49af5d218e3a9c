/*
 * Captures one key press into a slot of the game's keyCodes. Construction shows prompt string 55
 * in the dialog's text view. The first ACTION_DOWN stores the key code, detaches this listener so
 * later keys are not captured, and shows the game's binding text.
 */
package com.aldeto;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

public final class RebindKeyListener implements DialogInterface.OnKeyListener {
   final KGame game;
   final int slot;
   final Dialog dialog;

   public RebindKeyListener(KGame game, int slot, Dialog dialog) {
      this.game = game;
      this.slot = slot;
      this.dialog = dialog;
      this.setMessage(game.strings.strings[55]);
   }

   private void setMessage(String message) {
      ((TextView)this.dialog.findViewById(R.id.text)).setText(message);
   }

   @Override
   public final boolean onKey(DialogInterface source, int keyCode, KeyEvent event) {
      int action = event.getAction();
      boolean handled;
      // Key-up and other actions return false, so the dialog's normal key handling still runs for
      // them.
      if(action == KeyEvent.ACTION_DOWN) {
         this.game.keyCodes[this.slot] = keyCode;
         this.dialog.setOnKeyListener(null);
         this.setMessage(this.game.keyBindingText());
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
