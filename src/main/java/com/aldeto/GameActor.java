package com.aldeto;

public class GameActor extends Actor {
   final GameScene owner;

   public GameActor(GameScene scene) {
      super(scene, (byte)11);
      this.owner = scene;
   }

   /**
    * Spawned actors start on the wait path.
    */
   public GameActor(GameScene scene, int x, int y) {
      super(scene, (byte)11, x, y);
      this.owner = scene;
      this.dirX = 1;
      this.dirY = 1;
      this.setPath(scene.waitState);
   }

   /**
    * The actor is solid only while it follows the drop path.
    */
   @Override
   public final boolean isSolid() {
      return this.path == this.owner.dropState;
   }
}
