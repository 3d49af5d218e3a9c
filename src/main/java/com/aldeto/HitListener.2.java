package com.aldeto;

final class HitListener implements TouchListener, ActionListener {

    final PatrolScene scene;

    private HitListener(PatrolScene scene) {
        this.scene = scene;
    }

    HitListener(PatrolScene scene, byte unused) {
        this(scene);
    }

    @Override
    public final void onAction(Actor actor) {
        // Sets the level alert timer to 8 and the viewport to mode 1.
        scene.level.alertTimer = 8;
        scene.viewport.setMode(1);
    }

    @Override
    public final void onTouch(Actor body) {
        // A ceiling hit clears vertical speed.
        if (body.hitCeiling != 0) {
            body.speedY = 0;
        }

        // Landing returns the actor to the walk ring.
        if (body.onGround != 0) {
            body.resetToPath(scene.walkA);
        }

        body.updateFrame(0);
    }
};
