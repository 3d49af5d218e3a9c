package com.aldeto;

public final class GameScene extends SceneBase implements TouchListener, ActionListener {
   private HitListener hook;
   Body waitState;
   Body dropState;
   private Body restState;
   private Body riseState;

   public GameScene(KGame game) {
      super(game);
      this.hook = new HitListener(this);
      this.waitState = new Body(this, 278, 278, 0, 0, 0, this, null, engine.stepOne, (byte)2, false, false);
      this.dropState = new Body(this, 279, 279, 0, 0, 0, engine.bounceSurface, null, this, (byte)2, false, false);
      this.restState = new Body(this, 278, 278, 30, 0, 0, null, null, engine.stepOne, (byte)0, false, false);
      this.riseState = new Body(this, 278, 278, 0, 0, -16, null, null, this.hook, (byte)1, false, false);
      // Links riseState as restState's next body.
      this.restState.next = this.riseState;
   }

   /**
    * Coordinates are shifted left by 8 into the actor's units, so x = 3 becomes 768.
    */
   public final GameActor spawnAt(int x, int y) {
      return (GameActor)super.addSprite(new GameActor(this, x << 8, y << 8));
   }

   @Override
   public final void onAction(Actor actor) {
      Actor player = world.focusEntity;
      if(player.left > actor.right || player.right < actor.left || player.bottom < actor.bottom) {
         return;
      }

      // Checks rows from tileTop up to, but not including, the player's tileBottom. No row is
      // checked if tileTop is already at or past it.
      int row = actor.tileTop;
      int lastRow = player.tileBottom;
      int column = actor.tileMidX;
      TileMap map = world.currentLevel;

      // any solid tile between the actor and the player blocks the drop
      for(; row < lastRow; ++row) {
         if(map.getEdgeUp(column, row) != 0) {
            return;
         }
      }

      actor.path = this.dropState;
      this.sound.playSound(12);
   }

   @Override
   public final void onTouch(Actor actor) {
      if(actor.hitFloor != 0) {
         this.sound.playSound(2);
         // Bounce: the speed is reversed at two thirds and truncated, so 96 becomes -64. When the
         // rebound is slower than 32, as when 40 becomes -26, the actor settles onto
         // restState.
         actor.fallSpeed = -(actor.fallSpeed << 1) / 3;
         if(actor.fallSpeed > -32) {
            actor.resetToPath(this.restState);
         }
      }

      actor.updateFrame(0);
   }
}
