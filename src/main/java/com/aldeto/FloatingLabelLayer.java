/*
 * Holds the body that FloatingLabel actors take as their path and adds new labels to the front of
 * the world's entity list. onAction counts a label's lifetime down by world.frameDelta and, at
 * zero or below, removes its box and the actor.
 */
package com.aldeto;

public final class FloatingLabelLayer extends SceneBase implements ActionListener {
    final Body body;

    public FloatingLabelLayer(KGame game) {
        super(game);
        body = new Body(this, -1, -1, 0, 0, 0, this, null, null, (byte) 2, false, false);
    }

    public final FloatingLabel addLabel() {
        FloatingLabel result = new FloatingLabel(this, -1);
        world.entities.add(0, result);
        return result;
    }

    @Override
    public final void onAction(Actor owner) {
        FloatingLabel label = (FloatingLabel) owner;
        // With frameDelta 2, a lifetime of 140 ends on the 70th call.
        label.lifetime -= world.frameDelta;
        if (label.lifetime <= 0) {
            world.boxFactory.boxes.remove(label.box);
            label.box = null;
            PlayScreen.removeEntity(owner);
        }
    }
}
