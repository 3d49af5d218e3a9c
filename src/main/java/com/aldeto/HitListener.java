package com.aldeto;

/**
 * For GameScene's crusher: on a ceiling hit the actor restarts on the wait path. For
 * PatrolScene's boss: a ceiling hit clears vertical speed, landing returns it to the walk ring,
 * and its action sets the ending state. The frame is updated either way.
 */
public final class HitListener implements TouchListener, ActionListener {
   final GameScene owner;
   final PatrolScene scene;

   public HitListener(GameScene owner) {
      this.owner = owner;
      this.scene = null;
   }

   private HitListener(PatrolScene scene) {
      this.owner = null;
      this.scene = scene;
   }

   HitListener(PatrolScene scene, byte unused) {
      this(scene);
   }

   @Override
   public final void onAction(Actor actor) {
      // Sets the scene state to 8 (the ending) and plays sound 1.
      scene.world.sceneState = 8;
      scene.sound.playSound(1);
   }

   @Override
   public final void onTouch(Actor actor) {
      if (scene != null) {
         // A ceiling hit clears vertical speed.
         if (actor.hitCeiling != 0) {
            actor.fallSpeed = 0;
         }

         // Landing returns the actor to the walk ring.
         if (actor.hitFloor != 0) {
            actor.resetToPath(scene.walkA);
         }
      } else if(actor.hitCeiling != 0) {
         actor.resetToPath(this.owner.waitState);
      }

      actor.updateFrame(0);
   }
}
