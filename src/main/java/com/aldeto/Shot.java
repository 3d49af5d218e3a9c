/*
 * Shot actor owned by a ShotLauncher; the one-argument constructor defers wholly to Walker, the
 * other places and launches it in a direction.
 */
package com.aldeto;

public class Shot extends Walker {
    final ShotLauncher launcher;

    public Shot(ShotLauncher launcher) {
        super(launcher);
        this.launcher = launcher;
    }

    public Shot(ShotLauncher launcher, int x, int y, byte launchDir) {
        // Launched shots start on flightA.
        super(launcher, x, y, launchDir, 10, launcher.flightA, 10);
        this.launcher = launcher;
    }
}
