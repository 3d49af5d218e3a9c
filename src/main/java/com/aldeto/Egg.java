package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Spawned by PatrolScene facing left on walkA, with timer starting at 12.
 */
public class Egg extends Actor {

    final PatrolScene scene;

    public int timer;

    public Egg(PatrolScene scene) {
        super(scene);

        this.scene = scene;
    }

    public Egg(PatrolScene scene, int x, int y) {
        super(scene, (byte) 24, x, y);

        this.scene = scene;

        dirX = -1;

        setPath(scene.walkA);

        timer = 12;

        sleepState = 2;
    }

    public final void takeHit() {
        // At 0 or below it awards 100000 points, switches to explodeBody1 and sets timer to 0, and
        // PuffListener then counts it upward.
        timer -= 1;
        if (timer <= 0) {
            scene.game.addScore(100000);

            type = 28;

            resetToPath(scene.explodeBody1);

            timer = 0;
        }
    }

    /** Loads the timer. */
    @Override
    public final void load(DataInputStream in) throws IOException {
        // Must read in the same order save writes: base state first, then timer.
        super.load(in);

        timer = in.readInt();
    }

    /** Saves the timer. */
    @Override
    public final void save(DataOutputStream out) throws IOException {
        super.save(out);

        out.writeInt(timer);
    }
}
