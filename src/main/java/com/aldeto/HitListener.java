package com.aldeto;

/**
 * On a side hit the actor restarts on the entrance path. The frame is updated either way.
 */
public final class HitListener implements TouchListener {
   final GameScene owner;

   public HitListener(GameScene owner) {
      this.owner = owner;
   }

   @Override
   public final void onTouch(Actor actor) {
      if(actor.sideHit != 0) {
         actor.resetToPath(this.owner.entrance);
      }

      actor.updateFrame(0);
   }
}
