/*
 * A chaser creature kind. This kind is passed as listener into its three walk frames, and onAction
 * then either keeps the creature walking, now and then turning it toward the player, or snaps it
 * onto its tile column and starts a climb loop toward the player's height. All frame loops are
 * built once per kind in the constructor, and spawn adds new actors through addSprite.
 */
package com.aldeto;

public final class ChaserKind extends DestructibleScene implements ActionListener {

	private final CollisionHandler climbUpBehavior = new CollisionHandler(this, (byte) 0);
	private final Creature climbDownBehavior = new Creature(this, (byte) 0);
	Body walkState1 = new Body(this, 331, 328, 10, 128, 0, this, null, engine.bounceHandler, (byte) 0, false, true);
	private Body walkState2 = new Body(this, 332, 329, 10, 128, 0, this, null, engine.bounceHandler, (byte) 0, false, true);
	private Body walkState3 = new Body(this, 333, 330, 10, 128, 0, this, null, engine.bounceHandler, (byte) 0, false, true);
	private Body climbUpState1;
	private Body climbUpState2;
	private Body climbDownState1;
	private Body climbDownState2;
	private Body climbDownState3;
	private Body climbDownState4;
	Body fallState;

	/**
	 * Walk is a three-frame loop, climbing up alternates two frames, and climbing down is a
	 * four-frame loop. fallState has no next.
	 */
	public ChaserKind(KGame game) {
		super(game);
		this.walkState1.next = this.walkState2;
		this.walkState2.next = this.walkState3;
		this.walkState3.next = this.walkState1;
		// Climb-up frames carry -16 where climb-down frames carry 16; onAction picks climbing down
		// when the player's y is greater, climbing up otherwise.
		this.climbUpState1 = new Body(this, 334, 334, 6, 0, -16, this.climbUpBehavior, null, this.climbUpBehavior, (byte) 1,
				false, false);
		this.climbUpState2 = new Body(this, 335, 335, 6, 0, -16, this.climbUpBehavior, null, this.climbUpBehavior, (byte) 1,
				false, false);
		this.climbUpState1.next = this.climbUpState2;
		this.climbUpState2.next = this.climbUpState1;
		this.climbDownState1 = new Body(this, 336, 336, 6, 0, 16, this.climbDownBehavior, null, this.climbDownBehavior, (byte) 1,
				false, false);
		this.climbDownState2 = new Body(this, 337, 337, 6, 0, 16, this.climbDownBehavior, null, this.climbDownBehavior, (byte) 1,
				false, false);
		this.climbDownState3 = new Body(this, 338, 338, 6, 0, 16, this.climbDownBehavior, null, this.climbDownBehavior, (byte) 1,
				false, false);
		this.climbDownState4 = new Body(this, 339, 339, 6, 0, 16, this.climbDownBehavior, null, this.climbDownBehavior, (byte) 1,
				false, false);
		this.climbDownState1.next = this.climbDownState2;
		this.climbDownState2.next = this.climbDownState3;
		this.climbDownState3.next = this.climbDownState4;
		this.climbDownState4.next = this.climbDownState1;
		this.fallState = new Body(this, 331, 328, 0, 0, 0, engine.bounceSurface, null, this.climbDownBehavior,
				(byte) 2, false, false);
	}

	/**
	 * @param x x坐标
	 * @param y y坐标
	 * @return the sprite, initialized
	 */
	public final PlayerActor spawn(int x, int y) {
		// Positions are scaled by 256 and y is lifted by 256, so x 3 and y 5 become 768 and 1024.
		return (PlayerActor) super.addSprite(new PlayerActor(this, (x << 8), (y << 8) - 256));
	}

	@Override
	public final void onAction(Actor actor) {
		PlayerActor chaser = (PlayerActor) actor;
		Actor player = this.world.focusEntity;
		
		// Climbing is chosen only when the two horizontal spans do not overlap and the low seven
		// bits of the tile are 1. That tile is at the chaser's middle column, in the row picked by
		// comparing the y values. In every other case the chaser stays on its walk path.
		if ((chaser.left <= player.right && chaser.right >= player.left)
				|| ((this.world.currentLevel.getTileCollision(chaser.tileMidX, chaser.posY < player.posY ? chaser.tileTop : chaser.tileBottom) & 0x7f) != 1)) {
			// nextInt(255) yields 0 to 254, so 33 of 255 calls turn the chaser toward the player.
			// Equal x values turn it to -1.
			if (this.game.random.nextInt(255) <= 32) {
				chaser.dirX = (chaser.posX < player.posX ? 1 : -1);
			}
		} else {
			// 对齐到所在列，沿竖直方向移动
			chaser.velX = (chaser.tileMidX << 8) - chaser.posX;
			chaser.velY = 0;
			chaser.poleTileX = chaser.tileMidX;
			chaser.usesPhysics = false;
			chaser.path = (chaser.posY < player.posY ? this.climbDownState1 : this.climbUpState1);
		}
	}
}
