package com.aldeto;

final class CollisionHandler implements TouchListener, ActionListener {
   final ChaserKind owner;

   private CollisionHandler(ChaserKind owner) {
      this.owner = owner;
   }

   CollisionHandler(ChaserKind owner, byte unused) {
      this(owner);
   }

   @Override
   public final void onAction(Actor actor) {
      PlayerActor chaser = (PlayerActor)actor;
      // chaser.poleTileX is used as the column here.
      int column = chaser.poleTileX;
      int row = chaser.tileBottom;
      TileMap map = this.owner.world.currentLevel;
      // The top bit is masked off. Any collision value other than 1 under the chaser makes it fall.
      int tile = map.getTileCollision(column, row) & 127;
      if(tile != 1) {
         chaser.usesPhysics = true;
         chaser.path = this.owner.fallState;
      }
   }

   @Override
   public final void onTouch(Actor actor) {
      // A ceiling hit always sends the actor to the fall state.
      if(actor.hitCeiling != 0) {
         actor.resetToPath(this.owner.fallState);
      }

      actor.updateFrame(0);
   }
}
