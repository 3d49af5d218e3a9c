package com.aldeto;

final class ShotLayer extends SlopeHandler implements CollisionListener {
    final ShotLauncher launcher;

    private ShotLayer(ShotLauncher launcher) {
        super(launcher);
        this.launcher = launcher;
    }

    /**
     * The byte argument is ignored.
     */
    ShotLayer(ShotLauncher launcher, byte unused) {
        this(launcher);
    }

    @Override
    protected final void onLanded(Actor actor) {
        Shot shot = (Shot) actor;
        // Turns the shot back into a shot pickup (item type 5, the kind 10 frames 188 to 190),
        // inactive and facing up, on the item idle path.
        shot.dirY = -1;
        shot.type = 5;
        shot.frameIndex = 188;
        shot.frameStart = 188;
        shot.frameEnd = 190;
        shot.resetToPath(launcher.idleState);
        shot.dirty = false;
        shot.usesPhysics = false;
    }

    @Override
    public final void onCollide(Actor actor, Actor other) {
        // Only type 24 actors (the boss) are handled: the boss takes a hit and the shot moves to
        // the start of the burst.
        if (other.type == 24) {
            ((Egg) other).takeHit();
            launcher.sound.playSound(0);
            actor.resetToPath(launcher.burst1);
        }
    }
}
