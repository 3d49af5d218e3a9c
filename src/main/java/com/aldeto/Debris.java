/*
 * Type 6 sprite for a DropScene that starts facing right on walkA and is solid only while on part3
 * or part4.
 */
package com.aldeto;

public class Debris extends DebrisSprite {

    final DropScene scene;

    public Debris(DropScene scene) {
        super(scene, (byte) 6, 0, 0);

        this.scene = scene;
    }

    public Debris(DropScene scene, int x, int y) {
        super(scene, (byte) 6, x, y);

        this.scene = scene;

        dirX = 1;

        setPath(scene.walkA);
    }

    @Override
    public final boolean isSolid() {
        return path == scene.part3 || path == scene.part4;
    }
}
