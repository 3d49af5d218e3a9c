package com.aldeto;

public final class PickupSystem extends SceneBase implements ActionListener {
	final Body slotA;
	private final Body slotE;
	private final Body slotD;
	private final Body slotC;
	final Body slotB;
	private final Body slotT;
	private final Body slotS;
	private final Body slotR;
	private final Body slotQ;
	private final Body slotP;
	private final Body slotO;

	public PickupSystem(KGame game) {
        super(game);

        // Chain A, C, D, E shows frames 164 to 167 once and ends. None of its frames is given this
        // system.
        this.slotA = new Body(this, 164, 164, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.slotC = new Body(this, 165, 165, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.slotD = new Body(this, 166, 166, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.slotE = new Body(this, 167, 167, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);

        this.slotA.next = this.slotC;
        this.slotC.next = this.slotD;
        this.slotD.next = this.slotE;
        this.slotE.next = null;

        // Chain B, O, P, Q, R, S, T runs 167 down to 164 and back to 167, then ends. Only Q, the
        // 164 frame in the middle, is given this system, so onAction fires there.
        this.slotT = new Body(this, 167, 167, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.slotS = new Body(this, 166, 166, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.slotR = new Body(this, 165, 165, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.slotQ = new Body(this, 164, 164, 10, 0, 0, this, null, engine.stepTwo, (byte)0, false, false);
        this.slotP = new Body(this, 165, 165, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.slotO = new Body(this, 166, 166, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.slotB = new Body(this, 167, 167, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.slotB.next = this.slotO;
        this.slotO.next = this.slotP;
        this.slotP.next = this.slotQ;
        this.slotQ.next = this.slotR;
        this.slotR.next = this.slotS;
        this.slotS.next = this.slotT;
        this.slotT.next = null;
    }

    public final RefSprite spawnAt(int px, int py) {

        // Unlike the other spawners, coordinates are passed on without the shift by 8.
        return (RefSprite)super.addSprite(new RefSprite(this, px, py));
    }

    public final RefSprite spawnFrom(UnitSprite unit) {

        return (RefSprite)super.addSprite(new RefSprite(this, unit));
    }

    @Override
    public final void onAction(Actor unit) {

        sound.playSound(26);

        final PickupSystem system = this;

        // The actor must be a RefSprite whose target holds a debris source.
        UnitSprite source = ((RefSprite)unit).getTarget();
        // For the shift below: a source bottom of 32 and a debris bottom of 16 move debris.posY by
        // 16. A lower debris bottom moves it back.
        DebrisSprite debris = source.source;

        // line the piece's bottom up with the source's bottom
        debris.posY += source.bottom - debris.bottom;
        debris.type = source.sourceType;
        debris.resetToPath(debris.path);
        debris.sleepState = 1;
        // The debris joins the entity list before its source is reset.
        system.world.entities.add(debris);

        PlayScreen.removeEntity(source);
    }
}
