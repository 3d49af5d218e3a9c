package com.aldeto;

public final class ShooterSystem extends SceneBase implements ActionListener {
	
    Body frameA;
    private Body frameB;
    private Body frameC;
    Body frameD;
    private Body frameE;
    private Body frameF;
    private Body frameG;
    private Body frameH;
    Body frameI;
    private Body frameJ;

    public ShooterSystem(KGame game) {
        super(game);
        // A, B and C form a closed loop. Only B is given this system, so onAction runs when an
        // actor on this loop reaches B.
        this.frameA = new Body(this, 310, 308, 200, 0, 0, null, null, engine.stepOne, (byte)0, false, false);
        this.frameB = new Body(this, 311, 309, 6, 0, 0, this, null, engine.stepOne, (byte)0, false, false);
        this.frameC = new Body(this, 311, 309, 6, 0, 0, null, null, engine.stepOne, (byte)0, false, false);
        this.frameA.next = this.frameB;
        this.frameB.next = this.frameC;
        this.frameC.next = this.frameA;
        // D, E and F form a second loop in the same way, with E given this system.
        this.frameD = new Body(this, 312, 312, 200, 0, 0, null, null, engine.stepOne, (byte)0, false, false);
        this.frameE = new Body(this, 313, 313, 6, 0, 0, this, null, engine.stepOne, (byte)0, false, false);
        this.frameF = new Body(this, 313, 313, 6, 0, 0, null, null, engine.stepOne, (byte)0, false, false);
        this.frameD.next = this.frameE;
        this.frameE.next = this.frameF;
        this.frameF.next = this.frameD;
        this.frameG = new Body(this, 316, 314, 4, 0, 0, engine.bounceSurface, null, engine.bounceSurface, (byte)2, false, false);
        this.frameH = new Body(this, 317, 315, 4, 0, 0, engine.bounceSurface, null, engine.bounceSurface, (byte)2, false, false);
        this.frameG.next = this.frameH;
        this.frameH.next = this.frameG;
        this.frameI = new Body(this, 318, 318, 4, 0, 0, engine.bounceSurface, null, engine.bounceSurface, (byte)3, false, false);
        this.frameJ = new Body(this, 319, 319, 4, 0, 0, engine.bounceSurface, null, engine.bounceSurface, (byte)3, false, false);
        this.frameI.next = this.frameJ;
        this.frameJ.next = this.frameI;
    }

    public final Bullet spawnBullet(int px, int py, byte sign) {

        // Positions are shifted left by 8, so 1 pixel becomes 256 units.
        return (Bullet)super.addSprite(new Bullet(this, px << 8, py << 8, sign));
    }

    /*
     * Spawns a trail from the bullet that reached an action frame.
     */
    @Override
    public final void onAction(Actor out) {
        final ShooterSystem system = this;
        // The cast assumes only Bullet actors reach frame B or E.
        Bullet bomb = (Bullet)out;
        ShotTrail trail = new ShotTrail(system, bomb);
        // The trail goes to the end of the entity list.
        this.world.entities.add(trail);
    }
}
