/*
 * Click listener for the three start choices. It resets the game with item.index + 1 (1 to 3),
 * sets world sceneState 2 and pendingLevel 0, then calls setState(1).
 */
package com.aldeto;

final class SlotSelectHandler extends AbstractListener {
   final SlotMenu parent;

   SlotSelectHandler(SlotMenu parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(MenuItem item) {
      this.parent.menu.owner.game.resetGame(item.index + 1);
      this.parent.menu.owner.game.world.sceneState = 2;
      this.parent.menu.owner.game.world.pendingLevel = 0;
      this.parent.menu.owner.setState(1);
   }
}
