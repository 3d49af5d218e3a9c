package com.aldeto;

public final class SparkSystem extends DestructibleScene implements TouchListener {
	
	final Body spawnTrigger;
	final Body slotA;
	private final Body slotB;
	private final Body slotC;
	private final Body slotD;

	public SparkSystem(KGame game) {
        super(game);

        // spawnTrigger is the only frame given this system, which is how onTouch is reached.
        this.spawnTrigger = new Body(this, 354, 350, 0, 0, 0, engine.bounceSurface, null, this, (byte)2, false, false);
        this.slotA = new Body(this, 354, 350, 10, 128, 0, null, null, engine.bounceHandler, (byte)0, false, true);
        this.slotB = new Body(this, 355, 351, 10, 128, 0, null, null, engine.bounceHandler, (byte)0, false, true);
        this.slotC = new Body(this, 356, 352, 10, 128, 0, null, null, engine.bounceHandler, (byte)0, false, true);
        this.slotD = new Body(this, 357, 353, 10, 128, 0, null, null, engine.bounceHandler, (byte)0, false, true);

        // The four walking frames loop from A to D and back to A.
        this.slotA.next = this.slotB;
        this.slotB.next = this.slotC;
        this.slotC.next = this.slotD;
        this.slotD.next = this.slotA;
    }

    public final Spark spawnAt(int px, int py) {

        return (Spark)super.addSprite(new Spark(this, px << 8, py << 8));
    }

    public final Spark spawnFrom(Actor unit) {

        return (Spark)super.addSprite(new Spark(this, unit));
    }

    /*
     * Switches to the walking frames when the unit has contact.
     */
    @Override
    public final void onTouch(Actor unit) {

        if(unit.hitFloor != 0) {

            // Once any contact flag is set, the unit leaves the trigger for the walking loop.
            unit.resetToPath(this.slotA);
        }

        // This runs on every touch, with or without contact.
        unit.updateFrame(0);
    }

    @Override
    public final Actor addSprite(Actor source) {

        // Every addSprite call here builds a new Spark from the given actor. spawnAt and spawnFrom
        // must call super.addSprite, or they would recurse here forever.
        return this.spawnFrom(source);
    }
}
