/*
 * Scene with a single body that stays in mode 2 and never changes frame, and that uses this scene
 * as both its action and its touch listener. An action shows the owning SceneSprite, and a touch
 * aligns it to the scene.
 */
package com.aldeto;

public class OverlayScene extends SceneBase implements TouchListener, ActionListener {
    private final Body pinnedState = new Body(this, -1, -1, 0, 0, 0, this, null, this, (byte) 2, false, false);

    public OverlayScene(KGame game) {
        super(game);
    }


    /**
     * The owner must be a SceneSprite, or the cast throws ClassCastException.
     */
    @Override
    public final void onAction(Actor owner) {
        ((SceneSprite) owner).show();
    }

    @Override
    public final void onTouch(Actor owner) {
        ((SceneSprite) owner).alignToScene();
    }
}
