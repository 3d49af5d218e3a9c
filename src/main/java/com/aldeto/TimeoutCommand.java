package com.aldeto;

final class TimeoutCommand extends CallbackBase {
   final MainScreen2 owner;

   TimeoutCommand(MainScreen2 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.game.status = GameStatus.Resume;
      this.owner.game.scene = this.owner.menu;
      this.owner.selected = -1;
      this.owner.fillRows();
      this.owner.releaseTextures();
   }
}
