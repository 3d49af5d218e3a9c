/*
 * Base click listener that holds the dialog a subclass acts on, while each subclass supplies
 * onClick.
 */
package com.aldeto;

import android.app.Dialog;
import android.view.View;

public abstract class DialogButtonListener implements View.OnClickListener {
   final Dialog dialog;

   public DialogButtonListener(Dialog dialog) {
      this.dialog = dialog;
   }
}
