package com.aldeto;

public final class BounceScene extends SceneBase implements TouchListener {

    /**
     * bodyA and bodyB alternate without end, and both use this scene's touch handler.
     */
    Body bodyA = new Body(this, 292, 292, 5, 32, 0, null, null, this, (byte) 1,
            true, false);

    private Body bodyB = new Body(this, 293, 293, 5, 32, 0, null, null, this,
            (byte) 1, true, false);

    public BounceScene(KGame game) {
        super(game);

        bodyA.next = bodyB;

        bodyB.next = bodyA;
    }

    public final Bouncer spawnBouncer(int x, int y) {
        // Shifted left 8 bits and raised 48. For x=3, y=2 this gives (768, 464).
        return (Bouncer) addSprite(new Bouncer(this, x << 8, (y << 8) - 48));
    }

    /** Turns around at walls and where the map check ahead gives 0. */
    @Override
    public final void onTouch(Actor body) {
        if (body.dirX > 0 && body.hitRight != 0) {
            body.dirX = -1;
        } else if (body.dirX < 0 && body.hitLeft != 0) {
            body.dirX = 1;
        }

        // Runs after the wall check, so a wall turn followed by a 0 here flips the direction back.
        int x = body.dirX > 0 ? body.tileRight : body.tileLeft;
        if (world.currentLevel.getEdgeUp(x, body.tileBottom + 1) == 0) {
            body.dirX = -body.dirX;
        }

        body.updateFrame(0);
    }
}
