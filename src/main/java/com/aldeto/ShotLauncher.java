/*
 * Launches Shot actors while game.shots lasts and holds the bodies shots move through: a two-body
 * flight loop and a six-body burst chain. Its ShotLayer is passed to both flight bodies; that
 * layer turns landed shots back into pickups and sends shots that hit type 24 actors to burst1.
 */
package com.aldeto;

public final class ShotLauncher extends BounceSurface {
    /**
     * Declared before flightA and flightB, so it is already set when their initializers pass it.
     */
    private final ShotLayer layer = new ShotLayer(this, (byte) 0);
    Body flightA = new Body(this, 188, 188, 5, 0, 0, this, this.layer, this.layer, (byte) 3, false, false);
    private Body flightB = new Body(this, 190, 190, 5, 0, 0, this, this.layer, this.layer, (byte) 3, false, false);
    Body burst1;
    private Body burst2;
    private Body burst3;
    private Body burst4;
    private Body burst5;
    private Body burst6;

    public ShotLauncher(KGame game) {
        super(game);
        // flightA and flightB point at each other, so a shot in flight keeps alternating between
        // them.
        this.flightA.next = this.flightB;
        this.flightB.next = this.flightA;
        this.burst1 = new Body(this, 191, 191, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        this.burst2 = new Body(this, 192, 192, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        this.burst3 = new Body(this, 191, 191, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        this.burst4 = new Body(this, 192, 192, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        this.burst5 = new Body(this, 191, 191, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        this.burst6 = new Body(this, 192, 192, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        // Burst bodies link one way in order and end at burst6; ShotLayer sends a colliding shot
        // to burst1.
        this.burst1.next = this.burst2;
        this.burst2.next = this.burst3;
        this.burst3.next = this.burst4;
        this.burst4.next = this.burst5;
        this.burst5.next = this.burst6;
        this.burst6.next = null;
    }

    @Override
    public final Walker createBounce(int x, int y, byte launchDir) {
        // With no shots left it plays sound 19 and returns null; otherwise it plays 24, takes one
        // from both game.shots and world.shotsGainedInLevel, and returns the added Shot.
        Walker result;
        if (this.game.shots == 0) {
            this.sound.playSound(19);
            result = null;
        } else {
            this.sound.playSound(24);
            this.game.shots--;
            this.world.shotsGainedInLevel--;
            result = (Walker) addSprite(new Shot(this, x, y, launchDir));
        }
        return result;
    }
}
