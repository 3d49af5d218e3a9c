/*
 * Callback that sets the game status to Resume, installs a new main menu screen for the same game,
 * and then releases the play screen's textures.
 */
package com.aldeto;

final class BackToMenuAction extends CallbackBase {
    final PlayScreen scene;

    BackToMenuAction(PlayScreen scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        scene.game.status = GameStatus.Resume;
        scene.game.scene = new MainMenuScreen(scene.game);
        // Textures are released only after the menu screen is installed.
        scene.releaseTextures();
    }
}
