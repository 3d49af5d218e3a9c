package com.aldeto;

public class Spark extends DebrisSprite {
    final SparkSystem owner;

    public Spark(SparkSystem system) {
        super(system, (byte)23, 0, 0);
        this.owner = system;
    }

    public Spark(SparkSystem system, int px, int py) {

        super(system, (byte)23, px, py);

        this.owner = system;
        dirX = 1;

        // Starts on the walking loop instead of the airborne frame.
        setPath(system.walkA);
    }

    public Spark(SparkSystem system, Actor source) {

        super(
                system,
                (byte)23,
                (source.dirX > 0 ? 128 : 0) + source.posX,
                source.posY + 128
        );

        this.owner = system;

        dirX = source.dirX;
        dirY = 1;
        // nextInt(255) >> 4 is 0 to 15. Facing right gives 33 to 48, and facing left gives -63 to
        // -48.
        swaySpeed = source.dirX * 48 - (system.game.random.nextInt(255) >> 4);
        fallSpeed = -20;

        // Starts on the airborne frame, so SparkSystem.onTouch decides when it walks.
        setPath(system.airBody);
    }
}
