package com.aldeto;

public final class ShotLauncher extends BounceSurface {
    /**
     * Field order matters: layer is built before the bodies below take it.
     */
    private final ShotLayer layer = new ShotLayer(this, (byte) 0);
    Body leftBody = new Body(this, 188, 188, 5, 0, 0, this, this.layer, this.layer, (byte) 3, false, false);
    private Body rightBody = new Body(this, 190, 190, 5, 0, 0, this, this.layer, this.layer, (byte) 3, false, false);
    Body chain1;
    private Body chain2;
    private Body chain3;
    private Body chain4;
    private Body chain5;
    private Body chain6;

    public ShotLauncher(KGame game) {
        super(game);
        // The two launch bodies point at each other.
        this.leftBody.next = this.rightBody;
        this.rightBody.next = this.leftBody;
        this.chain1 = new Body(this, 191, 191, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        this.chain2 = new Body(this, 192, 192, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        this.chain3 = new Body(this, 191, 191, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        this.chain4 = new Body(this, 192, 192, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        this.chain5 = new Body(this, 191, 191, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        this.chain6 = new Body(this, 192, 192, 5, 0, 0, null, null, engine.stepTwo, (byte) 0, false, false);
        // Chain bodies link one way in order and end at chain6; ShotLayer sends a colliding shot
        // to chain1.
        this.chain1.next = this.chain2;
        this.chain2.next = this.chain3;
        this.chain3.next = this.chain4;
        this.chain4.next = this.chain5;
        this.chain5.next = this.chain6;
        this.chain6.next = null;
    }

    @Override
    public final Walker createBounce(int x, int y, byte kind) {
        Walker result;
        // With no shots left only sound 19 plays and null is returned, so callers must accept
        // null.
        if (this.game.shots == 0) {
            this.sound.playSound(19);
            result = null;
        } else {
            this.sound.playSound(24);
            // Each launch takes one from both the game total and the level count.
            this.game.shots--;
            this.world.shotsGainedInLevel--;
            result = (Walker) addSprite(new Shot(this, x, y, kind));
        }
        return result;
    }
}
