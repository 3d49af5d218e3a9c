package com.aldeto;

/**
 * 行走型怪物：根据与玩家的距离在行走、奔跑与转身状态之间切换
 */
public final class WalkerKind extends DestructibleScene implements ActionListener {
	private WalkerIdleBehavior idleBehavior = new WalkerIdleBehavior(this);
	private WalkerBurstBehavior burstBehavior = new WalkerBurstBehavior(this);
	/** 行走帧1 */
	Body walkState1 = new Body(this, 300, 294, 10, 128, 0, this, null, engine.bounceHandler, (byte) 0, false, true);
	/** 行走帧2 */
	private Body walkState2 = new Body(this, 301, 295, 10, 128, 0, this, null, engine.bounceHandler, (byte) 0, false, true);
	/** 行走帧3 */
	private Body walkState3 = new Body(this, 302, 296, 10, 128, 0, this, null, engine.bounceHandler, (byte) 0, false, true);
	/** 行走帧4 */
	private Body walkState4 = new Body(this, 303, 297, 10, 128, 0, this, null, engine.bounceHandler, (byte) 0, false, true);
	/** 奔跑帧1 */
	private Body runState1;
	/** 奔跑帧2 */
	private Body runState2;
	/** 奔跑帧3 */
	private Body runState3;
	/** 奔跑帧4 */
	private Body runState4;
	/** 转身帧1 */
	private Body turnState1;
	/** 转身帧2（生成碎片） */
	private Body turnState2;
	/** 转身帧3 */
	private Body turnState3;
	/** 碎片帧1 */
	Body debrisState1;
	/** 碎片帧2 */
	private Body debrisState2;

	/**
	 * Walk frames are built as field initializers; the run, turn and debris chains are linked here.
	 * Walk and run are four-frame loops, and the turn sequence ends back on walk frame 1.
	 */
	public WalkerKind(KGame game) {
		super(game);
		// 构建行走动画循环
		walkState1.next = walkState2;
		walkState2.next = walkState3;
		walkState3.next = walkState4;
		walkState4.next = walkState1;
		
		// Run frames reuse the walk frames' numbers, except 5 in place of 10, true in place of
		// false for carryLeftover, and idleBehavior in place of this as listener.
		runState1 = new Body(this, 300, 294, 5, 128, 0, this.idleBehavior, null, engine.bounceHandler, (byte) 0, true, true);
		runState2 = new Body(this, 301, 295, 5, 128, 0, this.idleBehavior, null, engine.bounceHandler, (byte) 0, true, true);
		runState3 = new Body(this, 302, 296, 5, 128, 0, this.idleBehavior, null, engine.bounceHandler, (byte) 0, true, true);
		runState4 = new Body(this, 303, 297, 5, 128, 0, this.idleBehavior, null, engine.bounceHandler, (byte) 0, true, true);
		
		runState1.next = runState2;
		runState2.next = runState3;
		runState3.next = runState4;
		runState4.next = runState1;
		
		turnState1 = new Body(this, 304, 298, 10, 0, 0, null, null, engine.stepOne, (byte) 0, false, false);
		// The middle turn frame carries burstBehavior, which adds one WalkerDebris and sets
		// pauseTicks to 2.
		turnState2 = new Body(this, 305, 299, 1, 0, 0, this.burstBehavior, null, engine.stepOne, (byte) 0, false, false);
		turnState3 = new Body(this, 305, 299, 10, -128, 0, null, null, engine.stepOne, (byte) 0, false, false);
		
		turnState1.next = turnState2;
		turnState2.next = turnState3;
		turnState3.next = walkState1;
		
		debrisState1 = new Body(this, 306, 306, 4, 0, 0, engine.bounceSurface, null, engine.bounceSurface, (byte) 3, false, false);
		debrisState2 = new Body(this, 307, 307, 4, 0, 0, engine.bounceSurface, null, engine.bounceSurface, (byte) 3, false, false);
		
		debrisState1.next = debrisState2;
		// The two debris frames loop forever; nothing leads out of them.
		debrisState2.next = debrisState1;
	}

	public final WalkerActor spawn(int x, int y) {
		// Coordinates are fixed point with 8 fraction bits, and the spawn is one unit up. For
		// example, (3, 5) gives x 768 and y 1280 - 256 = 1024.
		return (WalkerActor) super.addSprite(new WalkerActor(this, x << 8, (y << 8) - 256));
	}

	@Override
	public final void onAction(Actor actor) {
		Actor player = this.world.focusEntity;
		
		// 768 is 3 units. Past that vertical gap the walker ignores the player and flips with
		// chance 8/255, since nextInt(255) yields 0..254.
		if ((Math.abs(actor.posY - player.posY)) > 768) {
			if (this.game.random.nextInt(255) < 8) {
				actor.dirX = -actor.dirX;
			}
		} else {
			// Bands at ±1024 and ±2048 (4 and 8 units). Within 4 units it faces away and runs.
			// From 4 to 8 it faces the player and turns. Beyond 8 it only faces the player and
			// keeps its path.
			int dx = player.posX - actor.posX;
			
			if (dx < -2048) {
				actor.dirX = -1;
			} else if (dx < -1024) {
				actor.dirX = -1;
				actor.path = this.turnState1;
			} else if (dx < 0) {
				actor.dirX = 1;
				actor.path = this.runState1;
				actor.pauseTicks = 8;
			} else if (dx < 1024) {
				actor.dirX = -1;
				actor.path = this.runState1;
				actor.pauseTicks = 8;
			} else if (dx < 2048) {
				actor.dirX = 1;
				actor.path = this.turnState1;
			} else {
				actor.dirX = 1;
				
			}
			
		}
	}
}
