/*
 * Drives Bouncer actors with two bodies linked into a loop, a spawner that adds a Bouncer through
 * addSprite, and a touch handler that flips dirX at walls or above a gap ahead, then refreshes the
 * frame.
 */
package com.aldeto;

public final class BounceScene extends SceneBase implements TouchListener {

    Body bodyA = new Body(this, 292, 292, 5, 32, 0, null, null, this, (byte) 1,
            true, false);

    private Body bodyB = new Body(this, 293, 293, 5, 32, 0, null, null, this,
            (byte) 1, true, false);

    public BounceScene(KGame game) {
        super(game);

        // bodyA and bodyB point at each other, so an actor on this path alternates between them
        // with no end.
        bodyA.next = bodyB;

        bodyB.next = bodyA;
    }

    public final Bouncer spawnBouncer(int x, int y) {
        // The shifts multiply by 256, so x=2, y=2 gives 512 and 512-48=464.
        return (Bouncer) addSprite(new Bouncer(this, x << 8, (y << 8) - 48));
    }

    /** Turns around at walls and where the map check ahead gives 0. */
    @Override
    public final void onTouch(Actor actor) {
        if (actor.dirX > 0 && actor.hitRight != 0) {
            actor.dirX = -1;
        } else if (actor.dirX < 0 && actor.hitLeft != 0) {
            actor.dirX = 1;
        }

        // Checks the tile column on the side the actor faces, one row below its bottom tile.
        int x = actor.dirX > 0 ? actor.tileRight : actor.tileLeft;
        if (world.currentLevel.getEdgeUp(x, actor.tileBottom + 1) == 0) {
            actor.dirX = -actor.dirX;
        }

        actor.updateFrame(0);
    }
}
