package com.aldeto;

final class PuffListener implements ActionListener {

    final PatrolScene scene;

    private PuffListener(PatrolScene scene) {
        this.scene = scene;
    }

    PuffListener(PatrolScene scene, byte unused) {
        this(scene);
    }

    @Override
    public final void onAction(Actor actor) {
        // The cast throws ClassCastException for any non-Egg actor on explodeBody1 or explodeBody2.
        Egg egg = (Egg) actor;
        // Both increments are checked, so every value passes the test and 60 is caught once. Which
        // branch fires depends on whether the first or the second increment reaches it.
        egg.timer++;

        if (egg.timer == 60) {
            egg.path = scene.explodeBody2;
        }

        egg.timer++;

        if (egg.timer == 60) {
            egg.frame = null;
            egg.path = scene.endingBody;
        }

        scene.sound.playSound(0);

        Puff puff = new Puff(scene, egg);

        // The Puff is added to world.entities directly rather than through addSprite.
        scene.world.entities.add(puff);
    }
};
