package com.aldeto;

public final class HopperListener implements TouchListener {

    final HopperScene scene;

    public HopperListener(HopperScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onTouch(Actor body) {
        // A ceiling hit clears vertical speed, and landing returns the actor to hop1.
        if (body.hitCeiling != 0) {
            body.fallSpeed = 0;
        }

        if (body.hitFloor != 0) {
            body.resetToPath(scene.hop1);
        }

        body.updateFrame(0);
    }
}
