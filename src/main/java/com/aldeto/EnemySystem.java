package com.aldeto;

public final class EnemySystem extends DestructibleScene implements ActionListener {
	
	final Body walkA;
	private final Body walkB;
	private final Body walkC;
	private final Body walkD;
	private final EnemyListener listener;
	private final Body throwA;
	private final Body throwB;

	public EnemySystem(KGame game) {
        super(game);

        this.listener = new EnemyListener(this, (byte)0);
        // All four walk frames are given this system, so onAction can run on each of them.
        this.walkA = new Body(this, 345, 340, 10, 128, 0, this, null, engine.bounceHandler, (byte)0, false, true);
        this.walkB = new Body(this, 346, 341, 10, 128, 0, this, null, engine.bounceHandler, (byte)0, false, true);
        this.walkC = new Body(this, 347, 342, 10, 128, 0, this, null, engine.bounceHandler, (byte)0, false, true);
        this.walkD = new Body(this, 348, 343, 10, 128, 0, this, null, engine.bounceHandler, (byte)0, false, true);

        this.walkA.next = this.walkB;
        this.walkB.next = this.walkC;
        this.walkC.next = this.walkD;
        this.walkD.next = this.walkA;

        // throwA then throwB rejoin the walk loop at walkA. Only throwA is given the listener.
        this.throwA = new Body(this, 349, 344, 30, 0, 0, this.listener, null, engine.stepOne, (byte)0, false, true);
        this.throwB = new Body(this, 349, 344, 30, 0, 0, null, null, engine.stepOne, (byte)0, false, true);
        this.throwA.next = this.throwB;
        this.throwB.next = this.walkA;
    }

    public final Enemy spawnAt(int col, int row) {

        // 256 units is one tile, so the enemy starts one tile less in y than asked.
        return (Enemy)super.addSprite(new Enemy(this, col << 8, (row << 8) - 256));
    }

    /*
     * Occasionally switches an enemy facing a nearby target to its throw frames.
     */
    @Override
    public final void onAction(Actor unit) {

        Enemy enemy = (Enemy)unit;

        // focusEntity must be set before this runs. The 768 below is 3 tiles in 1/256 units.
        Actor target = world.focusEntity;

        // only close targets
        if (Math.abs(enemy.posY - target.posY) <= 768) {

            // only targets on the side the enemy faces
            if (target.posX >= enemy.posX || enemy.dirX <= 0) {

                // Together with the check above, this skips a target behind the enemy. Equal x or
                // a dirX of 0 always passes.
                if (target.posX <= enemy.posX || enemy.dirX >= 0) {

                    // small random chance
                    if (game.random.nextInt(255) < 8) {

                        // enemies can only do this so many times
                        if (enemy.sparksLeft > 0) {

                            // The chance is 8 in 255 per call. With sparksLeft starting at 4, an
                            // enemy switches to throwing at most 4 times.
                            enemy.sparksLeft--;
                            enemy.path = this.throwA;
                            enemy.pathProgress = 0;
                        }
                    }
                }
            }
        }
    }
}
