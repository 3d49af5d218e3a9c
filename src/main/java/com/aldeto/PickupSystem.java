package com.aldeto;

public final class PickupSystem extends SceneBase implements ActionListener {
	final Body puff1;
	private final Body puff4;
	private final Body puff3;
	private final Body puff2;
	final Body revive1;
	private final Body revive7;
	private final Body revive6;
	private final Body revive5;
	private final Body revive4;
	private final Body revive3;
	private final Body revive2;

	public PickupSystem(KGame game) {
        super(game);

        // Chain puff1 to puff4 shows frames 164 to 167 once and ends. None of its frames is given
        // this system.
        this.puff1 = new Body(this, 164, 164, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.puff2 = new Body(this, 165, 165, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.puff3 = new Body(this, 166, 166, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.puff4 = new Body(this, 167, 167, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);

        this.puff1.next = this.puff2;
        this.puff2.next = this.puff3;
        this.puff3.next = this.puff4;
        this.puff4.next = null;

        // Chain revive1 to revive7 runs 167 down to 164 and back to 167, then ends. Only revive4,
        // the 164 frame in the middle, is given this system, so onAction fires there.
        this.revive7 = new Body(this, 167, 167, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.revive6 = new Body(this, 166, 166, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.revive5 = new Body(this, 165, 165, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.revive4 = new Body(this, 164, 164, 10, 0, 0, this, null, engine.stepTwo, (byte)0, false, false);
        this.revive3 = new Body(this, 165, 165, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.revive2 = new Body(this, 166, 166, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.revive1 = new Body(this, 167, 167, 10, 0, 0, null, null, engine.stepTwo, (byte)0, false, false);
        this.revive1.next = this.revive2;
        this.revive2.next = this.revive3;
        this.revive3.next = this.revive4;
        this.revive4.next = this.revive5;
        this.revive5.next = this.revive6;
        this.revive6.next = this.revive7;
        this.revive7.next = null;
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
        // The debris joins the entity list before its source is removed.
        world.entities.add(debris);

        PlayScreen.removeEntity(source);
    }
}
