package com.aldeto;

/**
 * Action listener of DropScene's part8. DropScene.onAction clears the flag again.
 */
public final class StopListener implements ActionListener {

    final DropScene scene;

    public StopListener(DropScene scene) {
        this.scene = scene;
    }

    /**
     * Turns the actor's tile collision (usesPhysics) on.
     */
    @Override
    public final void onAction(Actor actor) {
        actor.usesPhysics = true;
    }
}
