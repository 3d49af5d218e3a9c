/*
 * Timer task that adds one to scene.currentTime each time it runs, on the timer's thread.
 */
package com.aldeto;

import java.util.TimerTask;

final class TickTask extends TimerTask {
    final PlayScreen scene;

    TickTask(PlayScreen scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        scene.currentTime++;
    }
}
