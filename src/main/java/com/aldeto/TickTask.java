package com.aldeto;

import java.util.TimerTask;

final class TickTask extends TimerTask {
    final GameScene3 scene;

    TickTask(GameScene3 scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        // One tick per timer firing, run on the timer's own thread.
        scene.currentTime++;
    }
}
