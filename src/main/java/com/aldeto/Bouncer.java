/*
 * Type 13 actor owned by a BounceScene; the positioned constructor sets facing, sleepState and the
 * bodyA path.
 */
package com.aldeto;

public class Bouncer extends Actor {

    final BounceScene scene;

    public Bouncer(BounceScene scene) {
        super(scene, (byte) 13, 0, 0);

        this.scene = scene;
    }

    /**
     * Starts facing right and down, with sleepState 2, on bodyA.
     */
    public Bouncer(BounceScene scene, int x, int y) {
        super(scene, (byte) 13, x, y);

        this.scene = scene;

        dirX = 1;
        dirY = 1;

        sleepState = 2;

        setPath(scene.bodyA);
    }
}
