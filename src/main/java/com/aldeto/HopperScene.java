package com.aldeto;

/**
 * Scene for Hopper actors: a four-body hop ring plus an airborne airBody.
 */
public final class HopperScene extends DestructibleScene implements TouchListener {

    private HopperListener hopListener = new HopperListener(this);

    /**
     * hop1 to hop4 are linked into a closed ring in the constructor.
     */
    Body hop1 = new Body(this, 260, 265, 5, 128, 0, null, null, this, (byte) 0,
            false, true);

    private Body hop2 = new Body(this, 261, 266, 5, 128, 0, null, null, this,
            (byte) 0, false, true);

    private Body hop3 = new Body(this, 262, 267, 5, 128, 0, null, null, this,
            (byte) 0, false, true);

    private Body hop4 = new Body(this, 263, 268, 5, 128, 0, null, null, this,
            (byte) 0, false, true);

    public Body airBody;

    public HopperScene(KGame game) {
        super(game);

        hop1.next = hop2;
        hop2.next = hop3;
        hop3.next = hop4;
        hop4.next = hop1;

        // airBody has no successor. HopperListener moves the actor back to hop1 once it lands.
        airBody = new Body(this, 264, 269, 0, 0, 0, engine.bounceSurface, null,
                hopListener, (byte) 2, false, false);
    }

    public final Hopper spawnHopper(int x, int y) {
        // Shifted left 8 bits and raised 256. For x=3, y=2 this gives (768, 256).
        return (Hopper) addSprite(new Hopper(this, x << 8, (y << 8) - 256));
    }

    /** Turns around at walls and jumps when not on the ground. */
    @Override
    public final void onTouch(Actor actor) {
        if (actor.dirX > 0 && actor.hitRight != 0) {
            actor.dirX = -1;
        } else if (actor.dirX < 0 && actor.hitLeft != 0) {
            actor.dirX = 1;
        } else if (actor.hitFloor == 0) {
            // Undo the last step, then launch at -40 vertically and 32 per facing unit; dirX -1
            // gives swaySpeed -32.
            actor.posX -= actor.velX;
            actor.posY -= actor.velY;
            actor.fallSpeed = -40;
            actor.swaySpeed = actor.dirX * 32;
            actor.resetToPath(airBody);
        }

        actor.updateFrame(0);
    }
}
