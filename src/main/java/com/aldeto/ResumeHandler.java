/*
 * Click listener for the resume button; it calls setState(1) on the owning menu screen.
 */
package com.aldeto;

final class ResumeHandler extends AbstractListener {
   final SlotMenu parent;

   ResumeHandler(SlotMenu parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(MenuItem item) {
      this.parent.menu.owner.setState(1);
   }
}
