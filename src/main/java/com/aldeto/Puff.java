/*
 * Type 27 actor that PuffListener creates around an Egg; it stays still while playing the puff
 * chain.
 */
package com.aldeto;

public class Puff extends Actor {

    final PatrolScene scene;

    public Puff(PatrolScene scene) {
        super(scene);

        this.scene = scene;
    }

    public Puff(PatrolScene scene, Egg egg) {
        // nextInt(255) gives 0..254, so each coordinate falls from 128 before the egg to 1142 past
        // it, as 254*5-128=1142.
        super(scene, (byte) 27, egg.posX - 128
            + scene.game.random.nextInt(255) * 5, egg.posY - 128
            + scene.game.random.nextInt(255) * 5);

        this.scene = scene;

        swaySpeed = 0;
        fallSpeed = 0;

        // Runs puffBody1 to puffBody6 once; the chain then ends.
        setPath(scene.puffBody1);
    }
}
