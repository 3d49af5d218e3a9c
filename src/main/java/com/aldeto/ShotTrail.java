/*
 * A ball thrown from a Bullet that reached a fire frame; the bullet's kind picks the start offset
 * and speeds, then it runs ShooterSystem's ballA loop.
 */
package com.aldeto;

public class ShotTrail extends Actor {
    final ShooterSystem owner;

    public ShotTrail(ShooterSystem system) {
        super(system);
        this.owner = system;
    }

    public ShotTrail(ShooterSystem system, Bullet shot) {

        super(system);

        this.owner = system;

        // Offsets are in the shot's 1/256 units, so 128 is half a tile and 384 is one and a half.
        switch (shot.kind) {
            case 0:
                posX = 384 + shot.posX;
                posY = 128 + shot.posY;
                dirX = shot.dirX;
                // nextInt(255) >> 4 is 0 to 15, so kind 0 sways at -48 to -63 and kind 1 mirrors
                // this at 48 to 63.
                swaySpeed = -(48 + (system.game.random.nextInt(255) >> 4));
                fallSpeed = -20;
                break;
            case 1:
                posX = shot.posX;
                posY = 128 + shot.posY;
                dirX = shot.dirX;
                swaySpeed = 48 + (system.game.random.nextInt(255) >> 4);
                fallSpeed = -20;
                break;
            // Kind 2 sets neither dirX nor swaySpeed, and any other kind skips the switch.
            case 2:
                posX = shot.posX + 128;
                posY = shot.posY + 384;
                fallSpeed = 20;
                break;
        }
        type = 26;
        dirY = 1;

        setPath(system.ballA);

        sleepState = 3;
    }
}
