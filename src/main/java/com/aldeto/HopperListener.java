/*
 * Handles touches for a hopper in the air: a ceiling hit zeroes fallSpeed, landing resets it to
 * hop1, then the frame updates.
 */
package com.aldeto;

public final class HopperListener implements TouchListener {

    final HopperScene scene;

    public HopperListener(HopperScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onTouch(Actor actor) {
        if (actor.hitCeiling != 0) {
            actor.fallSpeed = 0;
        }

        if (actor.hitFloor != 0) {
            actor.resetToPath(scene.hop1);
        }

        actor.updateFrame(0);
    }
}
