/*
 * Ends a play session by clearing the scene's entities, boxes, panels and level and releasing its
 * textures, then asks the game for a high-score slot. A slot of zero or more opens a name prompt
 * whose two handlers read slot from this object; a negative slot goes to slide show 1.
 */
package com.aldeto;

final class NameEntryAction extends CallbackBase {
    final PlayScreen scene;
    int slot;

    NameEntryAction(PlayScreen scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        scene.game.status = GameStatus.Idle;
        scene.clearLabel();
        scene.entities.clear();
        scene.boxFactory.boxes.clear();
        scene.statsPanel = null;
        scene.loadingBar = null;
        scene.activePanel = null;
        scene.currentLevel = null;
        scene.releaseTextures();
        slot = scene.game.insertHighScore();
        if (slot >= 0) {
            scene.game.scene = new TextInputScreen(scene.game, scene.labels[33], "",
                    new NameConfirmHandler(this), new NameCancelHandler(this));
            scene.game.status = GameStatus.Resume;
        } else {
            scene.game.scene = new SlideShowScreen(scene.game, 1, null);
            scene.game.status = GameStatus.Resume;
        }
    }
}
