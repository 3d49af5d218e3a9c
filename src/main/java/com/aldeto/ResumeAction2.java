package com.aldeto;

final class ResumeAction2 extends CallbackBase {
    final PlayScreen scene;

    ResumeAction2(PlayScreen scene) {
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
