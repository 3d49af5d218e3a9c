package com.aldeto;

public final class ShooterSystem extends SceneBase implements ActionListener {
	
    Body sideIdle;
    private Body sideFire;
    private Body sideRecoil;
    Body dropIdle;
    private Body dropFire;
    private Body dropRecoil;
    private Body fallA;
    private Body fallB;
    Body ballA;
    private Body ballB;

    public ShooterSystem(KGame game) {
        super(game);
        // sideIdle, sideFire and sideRecoil form a closed loop. Only sideFire is given this system,
        // so onAction runs when an actor on this loop reaches sideFire.
        this.sideIdle = new Body(this, 310, 308, 200, 0, 0, null, null, engine.stepOne, (byte)0, false, false);
        this.sideFire = new Body(this, 311, 309, 6, 0, 0, this, null, engine.stepOne, (byte)0, false, false);
        this.sideRecoil = new Body(this, 311, 309, 6, 0, 0, null, null, engine.stepOne, (byte)0, false, false);
        this.sideIdle.next = this.sideFire;
        this.sideFire.next = this.sideRecoil;
        this.sideRecoil.next = this.sideIdle;
        // dropIdle, dropFire and dropRecoil form a second loop in the same way, with dropFire given
        // this system.
        this.dropIdle = new Body(this, 312, 312, 200, 0, 0, null, null, engine.stepOne, (byte)0, false, false);
        this.dropFire = new Body(this, 313, 313, 6, 0, 0, this, null, engine.stepOne, (byte)0, false, false);
        this.dropRecoil = new Body(this, 313, 313, 6, 0, 0, null, null, engine.stepOne, (byte)0, false, false);
        this.dropIdle.next = this.dropFire;
        this.dropFire.next = this.dropRecoil;
        this.dropRecoil.next = this.dropIdle;
        this.fallA = new Body(this, 316, 314, 4, 0, 0, engine.bounceSurface, null, engine.bounceSurface, (byte)2, false, false);
        this.fallB = new Body(this, 317, 315, 4, 0, 0, engine.bounceSurface, null, engine.bounceSurface, (byte)2, false, false);
        this.fallA.next = this.fallB;
        this.fallB.next = this.fallA;
        this.ballA = new Body(this, 318, 318, 4, 0, 0, engine.bounceSurface, null, engine.bounceSurface, (byte)3, false, false);
        this.ballB = new Body(this, 319, 319, 4, 0, 0, engine.bounceSurface, null, engine.bounceSurface, (byte)3, false, false);
        this.ballA.next = this.ballB;
        this.ballB.next = this.ballA;
    }

    public final Bullet spawnBullet(int col, int row, byte kind) {

        // Positions are shifted left by 8, so 1 tile becomes 256 units.
        return (Bullet)super.addSprite(new Bullet(this, col << 8, row << 8, kind));
    }

    /*
     * Spawns a trail from the bullet that reached an action frame.
     */
    @Override
    public final void onAction(Actor actor) {
        // The cast assumes only Bullet actors reach sideFire or dropFire.
        Bullet bullet = (Bullet)actor;
        ShotTrail trail = new ShotTrail(this, bullet);
        // The trail goes to the end of the entity list.
        this.world.entities.add(trail);
    }
}
