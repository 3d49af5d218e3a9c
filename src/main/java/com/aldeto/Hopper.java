package com.aldeto;

public class Hopper extends DebrisSprite {

    final HopperScene scene;

    public Hopper(HopperScene scene) {
        super(scene, (byte) 8, 0, 0);
        this.scene = scene;
    }

    public Hopper(HopperScene scene, int x, int y) {
        super(scene, (byte) 8, x, y);

        this.scene = scene;

        dirX = 1;
        dirY = 1;

        setPath(scene.hop1);

        // Spawns with hitFloor set; HopperScene.onTouch launches only while hitFloor is 0.
        hitFloor = 1;
    }
}
