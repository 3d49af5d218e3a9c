package com.aldeto;

public final class ChaserKind extends DestructibleScene implements ActionListener {

	private final CollisionHandler chaseBehavior = new CollisionHandler(this, (byte) 0);
	private final Creature attackBehavior = new Creature(this, (byte) 0);
	Body idleState1 = new Body(this, 331, 328, 10, 128, 0, this, null, engine.bounceHandler, (byte) 0, false, true);
	private Body idleState2 = new Body(this, 332, 329, 10, 128, 0, this, null, engine.bounceHandler, (byte) 0, false, true);
	private Body idleState3 = new Body(this, 333, 330, 10, 128, 0, this, null, engine.bounceHandler, (byte) 0, false, true);
	private Body chaseLeftState;
	private Body chaseRightState;
	private Body attackState1;
	private Body attackState2;
	private Body attackState3;
	private Body attackState4;
	Body deathState;

	/**
	 * Idle is a three-frame loop, chase alternates two frames, and attack is a four-frame loop.
	 * deathState has no next.
	 */
	public ChaserKind(KGame game) {
		super(game);
		this.idleState1.next = this.idleState2;
		this.idleState2.next = this.idleState3;
		this.idleState3.next = this.idleState1;
		// Chase frames carry -16 where attack frames carry 16; at 462 attack is picked when the
		// player's y is greater, chase otherwise.
		this.chaseLeftState = new Body(this, 334, 334, 6, 0, -16, this.chaseBehavior, null, this.chaseBehavior, (byte) 1,
				false, false);
		this.chaseRightState = new Body(this, 335, 335, 6, 0, -16, this.chaseBehavior, null, this.chaseBehavior, (byte) 1,
				false, false);
		this.chaseLeftState.next = this.chaseRightState;
		this.chaseRightState.next = this.chaseLeftState;
		this.attackState1 = new Body(this, 336, 336, 6, 0, 16, this.attackBehavior, null, this.attackBehavior, (byte) 1,
				false, false);
		this.attackState2 = new Body(this, 337, 337, 6, 0, 16, this.attackBehavior, null, this.attackBehavior, (byte) 1,
				false, false);
		this.attackState3 = new Body(this, 338, 338, 6, 0, 16, this.attackBehavior, null, this.attackBehavior, (byte) 1,
				false, false);
		this.attackState4 = new Body(this, 339, 339, 6, 0, 16, this.attackBehavior, null, this.attackBehavior, (byte) 1,
				false, false);
		this.attackState1.next = this.attackState2;
		this.attackState2.next = this.attackState3;
		this.attackState3.next = this.attackState4;
		this.attackState4.next = this.attackState1;
		this.deathState = new Body(this, 331, 328, 0, 0, 0, engine.bounceSurface, null, this.attackBehavior,
				(byte) 2, false, false);
	}

	/**
	 * @param x x坐标
	 * @param y y坐标
	 * @return the sprite, initialized
	 */
	public final PlayerActor spawn(int x, int y) {
		// Same fixed-point spawn as the walker: 8 fraction bits, one unit up.
		return (PlayerActor) super.addSprite(new PlayerActor(this, (x << 8), (y << 8) - 256));
	}

	@Override
	public final void onAction(Actor actor) {
		PlayerActor chaser = (PlayerActor) actor;
		Actor player = this.world.focusEntity;
		
		// The chaser stays on its row if its bounds overlap the player's horizontally, or if the
		// tile above or below (low 7 bits) is not 1. It then turns toward the player with chance
		// 33/255 (values 0..32).
		if ((chaser.left <= player.right && chaser.right >= player.left)
				|| ((this.world.currentLevel.getTileCollision(chaser.tileMidX, chaser.posY < player.posY ? chaser.tileTop : chaser.tileBottom) & 0x7f) != 1)) {
			if (this.game.random.nextInt(255) <= 32) {
				chaser.dirX = (chaser.posX < player.posX ? 1 : -1);
			}
		} else {
			// 对齐到所在列，沿竖直方向移动
			chaser.velX = (chaser.tileMidX << 8) - chaser.posX;
			chaser.velY = 0;
			chaser.poleTileX = chaser.tileMidX;
			chaser.usesPhysics = false;
			chaser.path = (chaser.posY < player.posY ? this.attackState1 : this.chaseLeftState);
		}
	}
}
