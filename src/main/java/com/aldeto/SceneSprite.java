package com.aldeto;

public class SceneSprite extends Actor {
    OverlayScene scene;
    protected int frameOffsetX, frameOffsetY;

    protected SceneSprite() {
        super(null);
    }

    public void show() {
        dirty = true;
    }

    /**
     * Requires scene to be set. Snaps to the world's pixel scroll, then places the frame at the
     * stored offset.
     */
    public final void alignToScene() {
        posX = scene.world.pixelScrollX;
        posY = scene.world.pixelScrollY;
        setFrameAt(posX + frameOffsetX, posY + frameOffsetY);
    }
}
