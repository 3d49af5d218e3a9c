package com.aldeto;

public final class SparkSystem extends DestructibleScene implements TouchListener {
	
	final Body airBody;
	final Body walkA;
	private final Body walkB;
	private final Body walkC;
	private final Body walkD;

	public SparkSystem(KGame game) {
        super(game);

        // airBody is the only frame given this system, which is how onTouch is reached.
        this.airBody = new Body(this, 354, 350, 0, 0, 0, engine.bounceSurface, null, this, (byte)2, false, false);
        this.walkA = new Body(this, 354, 350, 10, 128, 0, null, null, engine.bounceHandler, (byte)0, false, true);
        this.walkB = new Body(this, 355, 351, 10, 128, 0, null, null, engine.bounceHandler, (byte)0, false, true);
        this.walkC = new Body(this, 356, 352, 10, 128, 0, null, null, engine.bounceHandler, (byte)0, false, true);
        this.walkD = new Body(this, 357, 353, 10, 128, 0, null, null, engine.bounceHandler, (byte)0, false, true);

        // The four walking frames loop from A to D and back to A.
        this.walkA.next = this.walkB;
        this.walkB.next = this.walkC;
        this.walkC.next = this.walkD;
        this.walkD.next = this.walkA;
    }

    public final Spark spawnAt(int col, int row) {

        return (Spark)super.addSprite(new Spark(this, col << 8, row << 8));
    }

    public final Spark spawnFrom(Actor unit) {

        return (Spark)super.addSprite(new Spark(this, unit));
    }

    /*
     * Switches to the walking frames when the unit lands.
     */
    @Override
    public final void onTouch(Actor unit) {

        if(unit.hitFloor != 0) {

            // Once it lands, the unit leaves the airborne frame for the walking loop.
            unit.resetToPath(this.walkA);
        }

        // This runs on every touch, landed or not.
        unit.updateFrame(0);
    }

    @Override
    public final Actor addSprite(Actor source) {

        // Every addSprite call here builds a new Spark from the given actor. spawnAt and spawnFrom
        // must call super.addSprite, or they would recurse here forever.
        return this.spawnFrom(source);
    }
}
